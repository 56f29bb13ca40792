package cn.selnorex.pedometer.activity;

import android.os.Handler;

import org.json.JSONException;

/**
 * The heart-rate day screen under its oldest name (opened from a day's row of the week or month of
 * heart rate), with its handler (HeartDataViewActivity$1) and network-error runnable ($2).
 */
public class HeartDataViewActivity extends NewHeartDataActicity {

    @Override
    Handler createHandler() {
        return new HeartDataViewActivity$1(this);
    }

    @Override
    Runnable createNetworkErrorRunnable() {
        return new HeartDataViewActivity$2(this);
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
