/*
 * Drives the newer heart-rate screen: code 0 parses the cloud response held by cloudDataService.
 * Code 4 retries the cloud request for the activity's calendar when a network is available, and
 * otherwise merges the day from the local database. Any exception in code 4 is printed and
 * dropped.
 */
package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;

import apps.utils.PublicData;

import com.example.administrator.kib_3plus.Utils.Logger;

class HeartDataViewNewActivityHandler extends Handler {
    final HeartDataViewNewActivity activity;

    HeartDataViewNewActivityHandler(HeartDataViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.respondBody = activity.cloudDataService.respondBody;
                Logger.d("", ">>结果：" + activity.respondBody);
                activity.parseDayDateNew(activity.respondBody);
                return;
            case 4:
                try {
                    if (PublicData.isNetWorkAvailable(activity)) {
                        activity.getCloudHeartRateData(activity.calendar);
                        return;
                    }
                    // Without a network, start and end are both set to the same instant from
                    // calendar before the database merge.
                    activity.hearEtime = activity.calendar.getTimeInMillis();
                    activity.hearStime = activity.calendar.getTimeInMillis();
                    activity.combineHeartRateDayByDBNew();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
