package cn.selnorex.pedometer.bean;

import java.util.List;

/**
 * Answer of get_sport_total: {"data":[{"steps":..,"cal":..,"dist":..,"sportDuration":..}]}, the
 * day's totals of steps, calories (kcal), distance (m) and active time (s).
 */
public class GetSportDateNew {
    private List<Total> data;

    public List<Total> getData() {
        return data;
    }

    public static class Total {
        private int steps;
        private double cal;
        private int dist;
        private int sportDuration;

        public int getSteps() {
            return steps;
        }

        public double getCal() {
            return cal;
        }

        public int getDist() {
            return dist;
        }

        public int getSportDuration() {
            return sportDuration;
        }
    }
}
