package cn.selnorex.pedometer.activity;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Posts code 4, so the handler rebuilds from the database. The handler never reads the error text
 * placed in obj.
 */
class HeartDataViewNetworkErrorRunnable implements Runnable {
    final HeartDataViewActivity this$0;

    HeartDataViewNetworkErrorRunnable(HeartDataViewActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this$0.mHandler.obtainMessage(4, this$0.getString(R.string.NetWorkError)).sendToTarget();
    }
}
