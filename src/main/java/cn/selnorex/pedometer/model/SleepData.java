package cn.selnorex.pedometer.model;

/**
 * A raw sleep record from the watch (tb_sleep): 0 deep, 1 light, 2 awake, 3 asleep,
 * 16 sleep start, 17 sleep end.
 */
public class SleepData {
    public int sleep_id;
    public int sleep_type;
    public long sleep_time_stamp;

    public SleepData(int id, int type, long stamp) {
        this.sleep_id = id;
        this.sleep_type = type;
        this.sleep_time_stamp = stamp;
    }

    @Override
    public String toString() {
        return "SleepData{id=" + sleep_id + ", type=" + sleep_type + ", stamp=" + sleep_time_stamp + "}";
    }
}
