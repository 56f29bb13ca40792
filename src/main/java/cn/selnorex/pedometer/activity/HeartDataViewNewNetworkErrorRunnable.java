package cn.selnorex.pedometer.activity;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Posts code 4, which retries the cloud or falls back to the database. The error text in obj is
 * not read.
 */
class HeartDataViewNewNetworkErrorRunnable implements Runnable {
    final HeartDataViewNewActivity this$0;

    HeartDataViewNewNetworkErrorRunnable(HeartDataViewNewActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this$0.mHandler.obtainMessage(4, this$0.getString(R.string.NetWorkError)).sendToTarget();
    }
}
