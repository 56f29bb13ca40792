/*
 * Holds one sleep session as fourteen public fields, all set by the constructor in declaration
 * order, and prints them all through toString for logs. The times are longs, the five durations
 * are doubles, and the ids, status and wake count are ints.
 */
package cn.selnorex.pedometer.model;

/**
 * One sleep session in the local cache (tb_sleep_cache_data): its times, its durations in
 * minutes and, in days, the detail of its records.
 */
public class SleepDataCache {
    public int id;
    public long startTime0;
    public long endTime0;
    public double sleepDuration;
    public double awakeDuration;
    public double lightDuration;
    public double deepDuration;
    public double totalDuration;
    public String days;
    public int detailId;
    public int groupId;
    /**
     * startTime1 is a second start time kept alongside startTime0; toString prints it as "start1".
     */
    public long startTime1;
    public int status;
    /**
     * awakeCount is an int count, separate from the awakeDuration double.
     */
    public int awakeCount;

    /**
     * Five doubles come in a row: sleep, awake, light, deep, then total. A swapped pair compiles
     * and goes unnoticed, so callers must follow this order exactly.
     */
    public SleepDataCache(int id, long startTime0, long endTime0, double sleepDuration, double awakeDuration,
                          double lightDuration, double deepDuration, double totalDuration, String days,
                          int detailId, int groupId, long startTime1, int status, int awakeCount) {
        this.id = id;
        this.startTime0 = startTime0;
        this.endTime0 = endTime0;
        this.sleepDuration = sleepDuration;
        this.awakeDuration = awakeDuration;
        this.lightDuration = lightDuration;
        this.deepDuration = deepDuration;
        this.totalDuration = totalDuration;
        this.days = days;
        this.detailId = detailId;
        this.groupId = groupId;
        this.startTime1 = startTime1;
        this.status = status;
        this.awakeCount = awakeCount;
    }

    @Override
    public String toString() {
        // startTime0 and endTime0 print as "start" and "end".
        return "SleepDataCache{id=" + id + ", start=" + startTime0 + ", end=" + endTime0 + ", sleep=" + sleepDuration
                + ", awake=" + awakeDuration + ", light=" + lightDuration + ", deep=" + deepDuration
                + ", total=" + totalDuration + ", days=" + days + ", detailId=" + detailId + ", groupId=" + groupId
                + ", start1=" + startTime1 + ", status=" + status + ", awakeCount=" + awakeCount + "}";
    }
}
