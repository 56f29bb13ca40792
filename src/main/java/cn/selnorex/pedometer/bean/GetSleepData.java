package cn.selnorex.pedometer.bean;

import java.util.List;

/**
 * Answer of sleep/record: {"result":0,"data":[{"totalDuration":..},..]}, one entry per sleep
 * with its length in seconds.
 */
public class GetSleepData {
    private int result;
    private List<Record> data;

    public int getResult() {
        return result;
    }

    public List<Record> getData() {
        return data;
    }

    public static class Record {
        private double totalDuration;

        public double getTotalDuration() {
            return totalDuration;
        }
    }
}
