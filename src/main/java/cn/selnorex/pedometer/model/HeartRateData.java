/*
 * Carries one heart-rate record as ten public fields. The ten-argument constructor fills them in
 * declaration order, and toString prints most of them for logs.
 */
package cn.selnorex.pedometer.model;

/**
 * A heart-rate record from the watch (tb_heart_data).
 */
public class HeartRateData {
    public int heartRate_id;
    public int heartRate_mode;
    public long heartRate_time_stamp;
    public int heartRate_value;
    public int heartRate_index;
    public int heartRate_min;
    public int heartRate_max;
    public int heartRate_avg;
    public long heartRate_start_time_stamp;
    public long heartRate_end_time_stamp;

    /** The index comes before min, max and avg. */
    public HeartRateData(int pkid, int mode, long time, int value, int index, int min, int max, int avg,
                         long start, long end) {
        // The pkid argument is stored as heartRate_id.
        this.heartRate_id = pkid;
        this.heartRate_mode = mode;
        this.heartRate_time_stamp = time;
        this.heartRate_value = value;
        this.heartRate_index = index;
        // min, max and avg, like value and index, are plain ints taken in argument order. A swap
        // compiles silently and shows only in the stored data.
        this.heartRate_min = min;
        this.heartRate_max = max;
        this.heartRate_avg = avg;
        this.heartRate_start_time_stamp = start;
        this.heartRate_end_time_stamp = end;
    }

    @Override
    public String toString() {
        // The start and end stamps are left out, so logs do not show a record's span.
        return "HeartRateData{id=" + heartRate_id + ", mode=" + heartRate_mode + ", time=" + heartRate_time_stamp
                + ", value=" + heartRate_value + ", index=" + heartRate_index + ", min=" + heartRate_min
                + ", max=" + heartRate_max + ", avg=" + heartRate_avg + "}";
    }
}
