package cn.selnorex.pedometer.activity;

import android.os.Handler;

/**
 * The heart-rate day screen under its former name (opened from a day's heart-rate chart): its
 * handler (HeartDataViewNewActivityHandler) asks the cloud again on a network error while the phone is
 * online, and reads the phone's table when it is not.
 */
public class HeartDataViewNewActivity extends NewHeartDataActicity {

    @Override
    Handler createHandler() {
        return new HeartDataViewNewActivityHandler(this);
    }

    @Override
    Runnable createNetworkErrorRunnable() {
        return new HeartDataViewNewNetworkErrorRunnable(this);
    }
}
