package cn.selnorex.pedometer.interfaces;

/**
 * Told the heart rate (BPM) of the sample a heart-rate chart has selected.
 */
public interface HeartRateCallBack {
    void getHeartRateValue(int avg);
}
