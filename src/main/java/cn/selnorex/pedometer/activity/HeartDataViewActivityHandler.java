/*
 * Handles two messages for the heart-rate detail screen: code 0 parses the cloud response held by
 * cloudDataService as day data, and code 4 rebuilds the day from the local database.
 */
package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;

import com.example.administrator.kib_3plus.Utils.Logger;

import org.json.JSONException;

class HeartDataViewActivityHandler extends Handler {
    final HeartDataViewActivity activity;

    HeartDataViewActivityHandler(HeartDataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.i("test_test", "code : " + msg.what);
        switch (msg.what) {
            case 0:
                activity.respondBody = activity.cloudDataService.respondBody;
                Logger.d("", ">>结果：" + activity.respondBody);
                activity.parseDayData(activity.respondBody, false, true);
                return;
            // Code 4 is the message HeartDataViewNetworkErrorRunnable posts; its message object is
            // not read here, and a JSONException from the database merge is only printed.
            case 4:
                try {
                    activity.combineHeartRateDayByDB(true);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
