package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;

import apps.utils.PublicData;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Code 0 parses the cloud body. Code 4 fetches heart-rate data from the cloud when the network is
 * up, and otherwise builds it from the database.
 */
class HeartDataViewNewActivityHandler extends Handler {
    final HeartDataViewNewActivity this$0;

    HeartDataViewNewActivityHandler(HeartDataViewNewActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this$0.respondBody = this$0.cloudDataService.respondBody;
                Logger.d("", ">>结果：" + this$0.respondBody);
                this$0.parseDayDateNew(this$0.respondBody);
                return;
            case 4:
                try {
                    if (PublicData.isNetWorkAvailable(this$0)) {
                        this$0.getCloudHeartRateData(this$0.calendar);
                        return;
                    }
                    // Offline, the start and end time both take the calendar's single instant
                    // before the local rebuild runs.
                    this$0.hearEtime = this$0.calendar.getTimeInMillis();
                    this$0.hearStime = this$0.calendar.getTimeInMillis();
                    this$0.combineHeartRateDayByDBNew();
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
