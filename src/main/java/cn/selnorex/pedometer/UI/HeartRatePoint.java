/*
 * One heart-rate sample, a timestamp and an average value, which the chart sorts by time and plots
 * as a point.
 */
package cn.selnorex.pedometer.UI;

public class HeartRatePoint {
    public long timeStamp;
    public int avg;

    public HeartRatePoint(long timeStamp, int avg) {
        this.timeStamp = timeStamp;
        this.avg = avg;
    }

    @Override
    public String toString() {
        return "HeartRatePoint{" +
                "timeStamp=" + timeStamp +
                ", avg=" + avg +
                '}';
    }
}
