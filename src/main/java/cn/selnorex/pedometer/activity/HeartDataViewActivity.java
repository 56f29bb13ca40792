package cn.selnorex.pedometer.activity;

import android.os.Handler;

import org.json.JSONException;

/**
 * The heart-rate day screen under its oldest name (opened from a day's row of the week or month of
 * heart rate), with its handler (HeartDataViewActivityHandler) and network-error runnable
 * (HeartDataViewNetworkErrorRunnable).
 */
public class HeartDataViewActivity extends NewHeartDataActicity {

    @Override
    Handler createHandler() {
        return new HeartDataViewActivityHandler(this);
    }

    @Override
    Runnable createNetworkErrorRunnable() {
        return new HeartDataViewNetworkErrorRunnable(this);
    }

    /** The cloud's day (the two flags of the older callers change nothing). */
    void parseDayData(String body, boolean cache, boolean draw) {
        parseDayDateNew(body);
    }

    /** The day from the phone's heart-rate table. */
    void combineHeartRateDayByDB(boolean draw) throws JSONException {
        combineHeartRateDayByDBNew();
    }
}
