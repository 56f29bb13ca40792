/*
 * Posts message 4, carrying the network-error string, to the activity's handler, which answers by
 * loading heart-rate data from the local database.
 */
package cn.selnorex.pedometer.activity;

import cn.selnorex.pedometer.l42b.allwatchV.R;

class HeartDataViewNetworkErrorRunnable implements Runnable {
    final HeartDataViewActivity activity;

    HeartDataViewNetworkErrorRunnable(HeartDataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mHandler.obtainMessage(4, activity.getString(R.string.NetWorkError)).sendToTarget();
    }
}
