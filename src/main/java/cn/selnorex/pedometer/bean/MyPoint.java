package cn.selnorex.pedometer.bean;

/**
 * One point of a data chart: the start of its hour or day (unix seconds) and its value.
 */
public class MyPoint {
    public long x;
    public float y;

    public MyPoint(long x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "MyPoint{x=" + x + ", y=" + y + "}";
    }
}
