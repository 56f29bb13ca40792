/*
 * Carries one workout record as public fields. It is built either empty and filled field by field,
 * or all at once by the eight-argument constructor. toString prints every field for logs.
 */
package cn.selnorex.pedometer.model;

/**
 * A workout record from the watch (tb_workouts_data); the distance is kept in the table's
 * workouts_energy column.
 */
public class WorkoutsData {
    public int sid;
    public int sport_type;
    public long sport_time_stamp;
    public int sport_steps;
    public int sport_distance;
    public int sport_cal;
    public int sport_heart;
    public int sport_timeTotal;

    /**
     * Leaves the numbers at 0 and nothing else set, for callers that assign fields one by one.
     */
    public WorkoutsData() {
    }

    public WorkoutsData(int pkid, int type, long time, int steps, int distance, int cal, int heart, int total) {
        // pkid is stored as sid, and the last argument, total, as sport_timeTotal.
        this.sid = pkid;
        this.sport_type = type;
        this.sport_time_stamp = time;
        this.sport_steps = steps;
        this.sport_distance = distance;
        this.sport_cal = cal;
        this.sport_heart = heart;
        this.sport_timeTotal = total;
    }

    @Override
    public String toString() {
        return "WorkoutsData{sid=" + sid + ", type=" + sport_type + ", time=" + sport_time_stamp + ", steps=" + sport_steps
                + ", distance=" + sport_distance + ", cal=" + sport_cal + ", heart=" + sport_heart + ", total=" + sport_timeTotal + "}";
    }
}
