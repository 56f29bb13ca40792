/*
 * Stand-in for the New Relic agent's URLConnection instrumentation (not served by any registry):
 * a plain pass-through.
 */
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
