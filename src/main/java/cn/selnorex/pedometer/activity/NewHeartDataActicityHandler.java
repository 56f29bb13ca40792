package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * NewHeartDataActicity's handler: code 0 draws the cloud's day; code 4 (a network error, posted by
 * NetworkErrorRunnable) draws the day from the phone's heart-rate table.
 */
class NewHeartDataActicityHandler extends Handler {
    final NewHeartDataActicity activity;

    NewHeartDataActicityHandler(NewHeartDataActicity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.respondBody = activity.cloudDataService.respondBody;
                activity.parseDayDateNew(activity.respondBody);
                break;
            case 4:
                Logger.i("NewHeartDataActicity", "network error: " + msg.obj);
                activity.combineHeartRateDayByDBNew();
                break;
            default:
                break;
        }
    }
}
