package cn.selnorex.pedometer.service;

import android.content.Context;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Reads the result code of a server answer.
 */
public class HttpResDataService {

    private static final String TAG = "HttpResDataService";
    public static final int SUCCESS = 0;
    public static final int ACCOUNT_EXISTS = 1105;
    public static final int FAIL = -1;

    private final Context mContext;

    public HttpResDataService(Context context) {
        mContext = context;
    }

    /**
     * @param status the answer's result code
     * @param body   the answer's text, logged with a failure
     * @param type   the kind of request ("1" registration)
     * @return 0 ok, 1105 account exists, else -1 (failure)
     */
    public int commonParse(int status, String body, String type) {
        switch (status) {
            case SUCCESS:
            case ACCOUNT_EXISTS:
                Logger.d(TAG, "type " + type + ": result " + status);
                return status;
            default:
                Logger.e(TAG, "type " + type + ": failed, result " + status + ", body " + body);
                return FAIL;
        }
    }
}
