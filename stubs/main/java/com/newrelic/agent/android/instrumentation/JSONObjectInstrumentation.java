/*
 * Stand-in for the New Relic agent's JSONObject instrumentation (no served version of the agent
 * has all the instrumentation classes the code calls):
 * a plain pass-through.
 */
package com.newrelic.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
