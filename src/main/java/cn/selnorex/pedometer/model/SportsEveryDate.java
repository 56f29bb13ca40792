package cn.selnorex.pedometer.model;

/**
 * One day's sport summary: its stamp, steps and calories.
 */
public class SportsEveryDate {
    public long date_time_stamp;
    public int date_steps;
    public int date_cal;
}
