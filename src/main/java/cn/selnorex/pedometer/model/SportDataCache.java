package cn.selnorex.pedometer.model;

/**
 * One hour of sport totals in the local cache (tb_sports_cache_data): the day key, the hour and
 * the steps, calories and distance recorded in it.
 */
public class SportDataCache {
    public long sportDataDate;
    public int sportDataHour;
    public int sportDataSteps;
    public int sportDataCal;
    public float sportDataDis;

    /** Calories come before distance, unlike the table's column order. */
    public SportDataCache(long date, int hour, int steps, int cal, float dis) {
        this.sportDataDate = date;
        this.sportDataHour = hour;
        this.sportDataSteps = steps;
        this.sportDataCal = cal;
        this.sportDataDis = dis;
    }

    @Override
    public String toString() {
        return "SportDataCache{date=" + sportDataDate + ", hour=" + sportDataHour + ", steps=" + sportDataSteps
                + ", cal=" + sportDataCal + ", dis=" + sportDataDis + "}";
    }
}
