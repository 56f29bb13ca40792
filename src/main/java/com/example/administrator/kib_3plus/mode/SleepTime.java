package com.example.administrator.kib_3plus.mode;

/**
 * One interval of a sleep state, from startTime to endTime, in the unit of the records it came from.
 */
public class SleepTime {
    public long startTime;
    public long endTime;

    public SleepTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "SleepTime{" + startTime + "-" + endTime + "}";
    }
}
