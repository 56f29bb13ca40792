package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

/**
 * The day's sport totals cached for a watch that is not bound to the account, one row per user,
 * watch and date (yyyyMMdd). LitePal maps each field to a column by name.
 */
public class UnBandSportDB extends DataSupport {
    private int id;
    private String userId;
    private String watchId;
    private String date;
    private int step;
    private int car;
    private int activity;
    private int dis;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }
}
