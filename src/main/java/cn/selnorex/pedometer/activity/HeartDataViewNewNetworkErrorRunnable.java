/*
 * Posts message 4 with the network-error string; the handler ignores the text and either retries
 * the cloud request or falls back to the database.
 */
package cn.selnorex.pedometer.activity;

import cn.selnorex.pedometer.l42b.allwatchV.R;

class HeartDataViewNewNetworkErrorRunnable implements Runnable {
    final HeartDataViewNewActivity activity;

    HeartDataViewNewNetworkErrorRunnable(HeartDataViewNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mHandler.obtainMessage(4, activity.getString(R.string.NetWorkError)).sendToTarget();
    }
}
