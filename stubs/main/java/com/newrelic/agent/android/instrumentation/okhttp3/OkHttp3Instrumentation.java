/*
 * Stand-in for the New Relic agent's OkHttp 3 instrumentation (no served version of the agent
 * has all the instrumentation classes the code calls):
 * plain pass-throughs to OkHttp.
 */
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttp3Instrumentation {

    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
