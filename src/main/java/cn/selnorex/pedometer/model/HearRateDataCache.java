/*
 * Holds one heart-rate summary as public fields. The constructor sets every field in declaration
 * order, and toString prints them for logs. The date and both stamps are strings; the rate values
 * are ints.
 */
package cn.selnorex.pedometer.model;

/**
 * A heart-rate summary in the local cache (tb_heart_cache_data).
 */
public class HearRateDataCache {
    public String deviceId;
    public int heartRate;
    public String countDate;
    public int min;
    public int max;
    public int avg;
    public String stimestamp;
    public String etimestamp;

    /**
     * min, max and avg are adjacent ints, so passing them in the wrong order still compiles and is
     * not caught.
     */
    public HearRateDataCache(String deviceId, int heartRate, String countDate, int min, int max, int avg,
                             String stimestamp, String etimestamp) {
        this.deviceId = deviceId;
        this.heartRate = heartRate;
        this.countDate = countDate;
        this.min = min;
        this.max = max;
        this.avg = avg;
        this.stimestamp = stimestamp;
        this.etimestamp = etimestamp;
    }

    @Override
    public String toString() {
        // stimestamp prints as "start" and etimestamp as "end".
        return "HearRateDataCache{deviceId=" + deviceId + ", heartRate=" + heartRate + ", countDate=" + countDate
                + ", min=" + min + ", max=" + max + ", avg=" + avg + ", start=" + stimestamp + ", end=" + etimestamp + "}";
    }
}
