/*
 * Stand-in for the New Relic agent's Gson instrumentation (no served version of the agent
 * has all the instrumentation classes the code calls):
 * a plain pass-through to Gson.
 */
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonInstrumentation {

    public static <T> T fromJson(Gson gson, String json, Type type) {
        return gson.fromJson(json, type);
    }
}
