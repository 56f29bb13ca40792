/*
 * Carries one sport record as public fields. The constructor fills them in declaration order, and
 * toString prints every field for logs.
 */
package cn.selnorex.pedometer.model;

/**
 * A sport record from the watch (tb_sports_data).
 */
public class SportsData {
    public int sport_id;
    public int sport_type;
    public long sport_time_stamp;
    public int sport_steps;
    public int sport_energy;
    public int sport_cal;
    public int sport_timeTotal;

    public SportsData(int pkid, int type, long time, int steps, int energy, int cal, int totalTime) {
        // pkid is stored as sport_id, and the last argument, totalTime, as sport_timeTotal.
        this.sport_id = pkid;
        this.sport_type = type;
        this.sport_time_stamp = time;
        this.sport_steps = steps;
        // energy and cal are adjacent ints, so mixing them up still compiles.
        this.sport_energy = energy;
        this.sport_cal = cal;
        this.sport_timeTotal = totalTime;
    }

    @Override
    public String toString() {
        return "SportsData{id=" + sport_id + ", type=" + sport_type + ", time=" + sport_time_stamp + ", steps=" + sport_steps
                + ", energy=" + sport_energy + ", cal=" + sport_cal + ", totalTime=" + sport_timeTotal + "}";
    }
}
