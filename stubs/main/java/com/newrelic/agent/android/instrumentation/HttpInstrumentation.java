/*
 * Stand-in for the New Relic agent's URLConnection instrumentation (no served version of the agent
 * has all the instrumentation classes the code calls):
 * a plain pass-through.
 */
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
