package cn.selnorex.pedometer.activity;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Posts the localized network-error text to the heart-data activity's handler as message 4;
 * `sendToTarget` queues it, so `run` may be called from any thread.
 */
class NetworkErrorRunnable implements Runnable {
    final NewHeartDataActicity activity;

    NetworkErrorRunnable(NewHeartDataActicity heartActivity) {
        this.activity = heartActivity;
    }

    @Override
    public void run() {
        activity.mHandler.obtainMessage(4, activity.getString(R.string.NetWorkError)).sendToTarget();
    }
}
