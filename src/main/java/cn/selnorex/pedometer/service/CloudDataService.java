package cn.selnorex.pedometer.service;

import android.os.Handler;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import org.json.JSONObject;

import okhttp3.Request;

/**
 * One request for a period's data from the cloud (OkHttpUtils.HOST + SPORT_GET_DAY / WEEK /
 * MONTH) for the user from a day on (yyyy-MM-dd). The answer's body is kept in respondBody and
 * code 0 posted to the handler; a failed request or a refused answer posts code 4, or runs the
 * network-error runnable when one is given.
 */
public class CloudDataService {
    private static final String TAG = "CloudDataService";

    public String respondBody;
    private final Handler handler;
    private final Runnable networkError;

    public CloudDataService(Handler handler, Runnable networkError) {
        this.handler = handler;
        this.networkError = networkError;
    }

    public void getData(String path, String userId, String date) {
        Logger.i(TAG, "get " + path + " of " + userId + " from " + date);
        OkHttpUtils.INSTANCE.postAsynByParams(OkHttpUtils.HOST + path, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.e(TAG, "request failed: " + e);
                failed();
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (!"0".equals(new JSONObject(response).optString("result"))) {
                        Logger.e(TAG, "refused: " + response);
                        failed();
                        return;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "answer: " + e);
                    failed();
                    return;
                }
                respondBody = response;
                handler.sendEmptyMessage(0);
            }
        }, "userId=" + userId + "&date=" + date, TAG);
    }

    private void failed() {
        if (networkError != null) {
            handler.post(networkError);
        } else {
            handler.sendEmptyMessage(4);
        }
    }
}
