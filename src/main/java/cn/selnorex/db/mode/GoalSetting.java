/*
 * Holds one row of goal settings as a LitePal model. Because it extends DataSupport, each private
 * field is stored as a column of its table, and instances are saved and loaded through the
 * library, which assigns id. The class has no logic of its own: callers fill it through the full
 * constructor or the setters, then read it back through the getters.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

public class GoalSetting extends DataSupport {
    private int id;     //主键
    private int uid;
    private int firmlyId;
    private String name;
    private int stepGoals;
    private int caloriesGoals;
    private int sleepGoals;
    private int mostSteps;
    private int mostCalories;
    /**
     * Stored as a float, unlike the int goal and record fields beside it, so a fractional value
     * keeps its fraction when saved and read back.
     */
    private float mostSleepTime;

    public GoalSetting() {
    }


    /**
     * Fills every column except id, which stays 0 until LitePal assigns it on save. Seven int
     * arguments sit side by side, so passing two of them in swapped order still compiles and
     * silently stores them reversed.
     */
    public GoalSetting(int uid, int firmlyId, String name, int stepGoals, int caloriesGoals, int sleepGoals, int mostSteps, int mostCalories, float mostSleepTime) {
        this.uid = uid;
        this.firmlyId = firmlyId;
        this.name = name;
        this.stepGoals = stepGoals;
        this.caloriesGoals = caloriesGoals;
        this.sleepGoals = sleepGoals;
        this.mostSteps = mostSteps;
        this.mostCalories = mostCalories;
        this.mostSleepTime = mostSleepTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFirmlyId() {
        return firmlyId;
    }

    public void setFirmlyId(int firmlyId) {
        this.firmlyId = firmlyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStepGoals() {
        return stepGoals;
    }

    /**
     * LitePal's update() skips fields that hold their type's default value, so setting a goal back
     * to 0 here is not written by update() unless setToDefault is called for that column.
     */
    public void setStepGoals(int stepGoals) {
        this.stepGoals = stepGoals;
    }

    public int getCaloriesGoals() {
        return caloriesGoals;
    }

    public void setCaloriesGoals(int caloriesGoals) {
        this.caloriesGoals = caloriesGoals;
    }

    public int getSleepGoals() {
        return sleepGoals;
    }

    public void setSleepGoals(int sleepGoals) {
        this.sleepGoals = sleepGoals;
    }

    public int getMostSteps() {
        return mostSteps;
    }

    public void setMostSteps(int mostSteps) {
        this.mostSteps = mostSteps;
    }

    public int getMostCalories() {
        return mostCalories;
    }

    public void setMostCalories(int mostCalories) {
        this.mostCalories = mostCalories;
    }

    public float getMostSleepTime() {
        return mostSleepTime;
    }

    public void setMostSleepTime(float mostSleepTime) {
        this.mostSleepTime = mostSleepTime;
    }

    @Override
    public String toString() {
        return "GoalSetting{" +
                "id=" + id +
                ", uid=" + uid +
                ", firmlyId=" + firmlyId +
                ", name='" + name + '\'' +
                ", stepGoals=" + stepGoals +
                ", caloriesGoals=" + caloriesGoals +
                ", sleepGoals=" + sleepGoals +
                ", mostSteps=" + mostSteps +
                ", mostCalories=" + mostCalories +
                ", mostSleepTime=" + mostSleepTime +
                '}';
    }
}
