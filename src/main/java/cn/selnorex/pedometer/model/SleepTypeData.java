package cn.selnorex.pedometer.model;

/**
 * A day's sleep total in the local cache (tb_sleep_cache_total): its type, the day stamp and the
 * sleep time.
 */
public class SleepTypeData {
    public int sleep_type;
    public long sleep_time_stamp;
    public double sleep_time;

    public SleepTypeData(int type, long stamp, double time) {
        this.sleep_type = type;
        this.sleep_time_stamp = stamp;
        this.sleep_time = time;
    }

    @Override
    public String toString() {
        return "SleepTypeData{type=" + sleep_type + ", stamp=" + sleep_time_stamp + ", time=" + sleep_time + "}";
    }
}
