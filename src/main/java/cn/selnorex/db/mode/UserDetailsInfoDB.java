/*
 * Stores one user record as a single LitePal model. Extending DataSupport makes each private field
 * a column, so the library saves, updates and loads instances while the class itself only carries
 * values. Most values are plain ints, and the rest are Strings. Going by their names, the fields
 * group into goals, notification toggles, heart-rate limits, time display, inactivity alerts,
 * automatic sleep mode and a year/month/day triple. A record is built either empty and filled
 * through setters, or all at once through the long constructor, then read back field by field;
 * toString gives a one-line text dump of most of it.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

/**
 * Each non-static field below maps to a column named after it, so renaming a field changes which
 * column LitePal reads and writes for it.
 */
public class UserDetailsInfoDB extends DataSupport {
    private int id;     //主键
    /**
     * Filled only through the constructor's last argument, and left out of the toString output
     * along with m_pic_src.
     */
    private String m_pic_net;
    private String m_uid;
    private String m_nickName;
    private int m_gender;
    private String m_mac;
    private String m_email;
    private int m_stepGoal;
    private int m_caloriesGoal;
    private int m_distanceGoal;
    private int m_activityGoal;
    private int m_sleepGoal;
    /**
     * Kept as an int rather than a boolean, and nothing here limits it to 0 or 1, so any int value
     * is stored and returned as given.
     */
    private int m_isAutoSync;


    /**
     * The six notification fields from here on are independent ints with no validation in this
     * class; each one is stored and returned unchanged.
     */
    private int callComings;
    private int missCalled;
    private int smsMessage;
    private int eMails;
    private int socails;
    private int mcalendars;

    private int defendMiss;
    private int hearRateAutoSwitch;  //心率开关

    /**
     * These heart-rate values are separate ints. Nothing here checks that heartRateLow stays below
     * heartRateHigh or within heartRateLimit, so callers must keep that order themselves if they
     * rely on it.
     */
    private int heartFrequency;
    private int heartRateLimit;
    private int heartRateLow;
    private int heartRateHigh;
    /**
     * Both are int codes whose meanings are not defined in this class; any int is accepted and
     * stored.
     */
    private int timeFormatts;
    private int timeFaceTypes;

    private int inactivityAlertSwitch;   //久坐提醒开关
    private int inactivityAlertInterval; //久坐提醒间隔
    /**
     * Start and end are separate ints with no range or ordering check, so an end earlier than the
     * start is stored exactly as given.
     */
    private int inactivityAlertStartTime;
    private int inactivityAlertEndTime;
    private int inactivityAlertSteps;


    /**
     * Unlike the other inactivity-alert fields, this one is a String, so whatever text the caller
     * supplies, including null, is stored and returned as is.
     */
    private String inactivityAlertlFrequency;

    /**
     * Mirrors the inactivity-alert layout: a switch plus start and end ints, none of them checked
     * against each other.
     */
    private int isAutoIntoSleepModeSwitch;
    private int isAutoIntoSleepModeStartTime;
    private int isAutoIntoSleepModeEndTime;
    /**
     * Year, month and day are three separate ints rather than one date value, so nothing checks
     * that they form a real date. For example, month 13 or day 31 in a 30-day month is kept
     * unchanged.
     */
    private int mYears;
    private int mmonths;
    private int mDays;
    private String m_pic_src;

    /**
     * Leaves every int at 0 and every String at null, so a record built this way and only partly
     * filled through setters still carries those defaults in the untouched fields.
     */
    public UserDetailsInfoDB() {
    }

    /**
     * Assigns all 39 arguments and leaves id at 0 until LitePal sets it on save. The parameter
     * order follows the field order, except that m_pic_src and then m_pic_net come last. Long runs
     * of int parameters sit together, so a swap compiles silently; for example, exchanging
     * heartRateLow and heartRateHigh stores them reversed.
     */
    public UserDetailsInfoDB(String m_uid, String m_nickName, int m_gender, String m_mac, String m_email, int m_stepGoal, int m_caloriesGoal, int m_distanceGoal, int m_activityGoal, int m_sleepGoal, int m_isAutoSync, int callComings, int missCalled, int smsMessage, int eMails, int socails, int mcalendars, int defendMiss, int hearRateAutoSwitch, int heartFrequency, int heartRateLimit, int heartRateLow, int heartRateHigh, int timeFormatts, int timeFaceTypes, int inactivityAlertSwitch, int inactivityAlertInterval, int inactivityAlertStartTime, int inactivityAlertEndTime, int inactivityAlertSteps, String inactivityAlertlFrequency, int isAutoIntoSleepModeSwitch, int isAutoIntoSleepModeStartTime, int isAutoIntoSleepModeEndTime, int mYears, int mmonths, int mDays, String m_pic_src, String m_pic_net) {
        this.m_uid = m_uid;
        this.m_nickName = m_nickName;
        this.m_gender = m_gender;
        this.m_mac = m_mac;
        this.m_email = m_email;
        this.m_stepGoal = m_stepGoal;
        this.m_caloriesGoal = m_caloriesGoal;
        this.m_distanceGoal = m_distanceGoal;
        this.m_activityGoal = m_activityGoal;
        this.m_sleepGoal = m_sleepGoal;
        this.m_isAutoSync = m_isAutoSync;
        this.callComings = callComings;
        this.missCalled = missCalled;
        this.smsMessage = smsMessage;
        this.eMails = eMails;
        this.socails = socails;
        this.mcalendars = mcalendars;
        this.defendMiss = defendMiss;
        this.hearRateAutoSwitch = hearRateAutoSwitch;
        this.heartFrequency = heartFrequency;
        this.heartRateLimit = heartRateLimit;
        this.heartRateLow = heartRateLow;
        this.heartRateHigh = heartRateHigh;
        this.timeFormatts = timeFormatts;
        this.timeFaceTypes = timeFaceTypes;
        this.inactivityAlertSwitch = inactivityAlertSwitch;
        this.inactivityAlertInterval = inactivityAlertInterval;
        this.inactivityAlertStartTime = inactivityAlertStartTime;
        this.inactivityAlertEndTime = inactivityAlertEndTime;
        this.inactivityAlertSteps = inactivityAlertSteps;
        this.inactivityAlertlFrequency = inactivityAlertlFrequency;
        this.isAutoIntoSleepModeSwitch = isAutoIntoSleepModeSwitch;
        this.isAutoIntoSleepModeStartTime = isAutoIntoSleepModeStartTime;
        this.isAutoIntoSleepModeEndTime = isAutoIntoSleepModeEndTime;
        this.mYears = mYears;
        this.mmonths = mmonths;
        this.mDays = mDays;
        this.m_pic_src = m_pic_src;
        this.m_pic_net = m_pic_net;
    }

    @Override
    public String toString() {
        // Prints id and every other field except m_pic_src and m_pic_net, with String values
        // wrapped in single quotes. A null String concatenates as the text null inside those
        // quotes.
        return "UserDetailsInfoDB{" +
                "id=" + id +
                ", m_uid='" + m_uid + '\'' +
                ", m_nickName='" + m_nickName + '\'' +
                ", m_gender=" + m_gender +
                ", m_mac='" + m_mac + '\'' +
                ", m_email='" + m_email + '\'' +
                ", m_stepGoal=" + m_stepGoal +
                ", m_caloriesGoal=" + m_caloriesGoal +
                ", m_distanceGoal=" + m_distanceGoal +
                ", m_activityGoal=" + m_activityGoal +
                ", m_sleepGoal=" + m_sleepGoal +
                ", m_isAutoSync=" + m_isAutoSync +
                ", callComings=" + callComings +
                ", missCalled=" + missCalled +
                ", smsMessage=" + smsMessage +
                ", eMails=" + eMails +
                ", socails=" + socails +
                ", mcalendars=" + mcalendars +
                ", defendMiss=" + defendMiss +
                ", hearRateAutoSwitch=" + hearRateAutoSwitch +
                ", heartFrequency=" + heartFrequency +
                ", heartRateLimit=" + heartRateLimit +
                ", heartRateLow=" + heartRateLow +
                ", heartRateHigh=" + heartRateHigh +
                ", timeFormatts=" + timeFormatts +
                ", timeFaceTypes=" + timeFaceTypes +
                ", inactivityAlertSwitch=" + inactivityAlertSwitch +
                ", inactivityAlertInterval=" + inactivityAlertInterval +
                ", inactivityAlertStartTime=" + inactivityAlertStartTime +
                ", inactivityAlertEndTime=" + inactivityAlertEndTime +
                ", inactivityAlertSteps=" + inactivityAlertSteps +
                ", inactivityAlertlFrequency='" + inactivityAlertlFrequency + '\'' +
                ", isAutoIntoSleepModeSwitch=" + isAutoIntoSleepModeSwitch +
                ", isAutoIntoSleepModeStartTime=" + isAutoIntoSleepModeStartTime +
                ", isAutoIntoSleepModeEndTime=" + isAutoIntoSleepModeEndTime +
                ", mYears=" + mYears +
                ", mmonths=" + mmonths +
                ", mDays=" + mDays +
                '}';
    }

    public String getM_pic_src() {
        return m_pic_src;
    }

    public void setM_pic_src(String m_pic_src) {
        this.m_pic_src = m_pic_src;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getM_uid() {
        return m_uid;
    }

    public void setM_uid(String m_uid) {
        this.m_uid = m_uid;
    }

    public String getM_nickName() {
        return m_nickName;
    }

    public void setM_nickName(String m_nickName) {
        this.m_nickName = m_nickName;
    }

    public int getM_gender() {
        return m_gender;
    }

    public void setM_gender(int m_gender) {
        this.m_gender = m_gender;
    }

    public String getM_mac() {
        return m_mac;
    }

    public void setM_mac(String m_mac) {
        this.m_mac = m_mac;
    }

    public String getM_email() {
        return m_email;
    }

    public void setM_email(String m_email) {
        this.m_email = m_email;
    }

    public int getM_stepGoal() {
        return m_stepGoal;
    }

    public void setM_stepGoal(int m_stepGoal) {
        this.m_stepGoal = m_stepGoal;
    }

    public int getM_caloriesGoal() {
        return m_caloriesGoal;
    }

    /**
     * A value of 0 set here and then passed through LitePal's update() leaves the stored goal
     * unchanged, because update() skips default values unless setToDefault names the column.
     */
    public void setM_caloriesGoal(int m_caloriesGoal) {
        this.m_caloriesGoal = m_caloriesGoal;
    }

    public int getM_distanceGoal() {
        return m_distanceGoal;
    }

    public void setM_distanceGoal(int m_distanceGoal) {
        this.m_distanceGoal = m_distanceGoal;
    }

    public int getM_activityGoal() {
        return m_activityGoal;
    }

    public void setM_activityGoal(int m_activityGoal) {
        this.m_activityGoal = m_activityGoal;
    }

    public int getM_sleepGoal() {
        return m_sleepGoal;
    }

    public void setM_sleepGoal(int m_sleepGoal) {
        this.m_sleepGoal = m_sleepGoal;
    }

    public int getM_isAutoSync() {
        return m_isAutoSync;
    }

    public void setM_isAutoSync(int m_isAutoSync) {
        this.m_isAutoSync = m_isAutoSync;
    }

    public int getCallComings() {
        return callComings;
    }

    public void setCallComings(int callComings) {
        this.callComings = callComings;
    }

    public int getMissCalled() {
        return missCalled;
    }

    public void setMissCalled(int missCalled) {
        this.missCalled = missCalled;
    }

    public int getSmsMessage() {
        return smsMessage;
    }

    public void setSmsMessage(int smsMessage) {
        this.smsMessage = smsMessage;
    }

    public int geteMails() {
        return eMails;
    }

    public void seteMails(int eMails) {
        this.eMails = eMails;
    }

    public int getSocails() {
        return socails;
    }

    public void setSocails(int socails) {
        this.socails = socails;
    }

    public int getMcalendars() {
        return mcalendars;
    }

    public void setMcalendars(int mcalendars) {
        this.mcalendars = mcalendars;
    }

    public int getDefendMiss() {
        return defendMiss;
    }

    public void setDefendMiss(int defendMiss) {
        this.defendMiss = defendMiss;
    }

    public int getHearRateAutoSwitch() {
        return hearRateAutoSwitch;
    }

    public void setHearRateAutoSwitch(int hearRateAutoSwitch) {
        this.hearRateAutoSwitch = hearRateAutoSwitch;
    }

    public int getHeartFrequency() {
        return heartFrequency;
    }

    public void setHeartFrequency(int heartFrequency) {
        this.heartFrequency = heartFrequency;
    }

    public int getHeartRateLimit() {
        return heartRateLimit;
    }

    public void setHeartRateLimit(int heartRateLimit) {
        this.heartRateLimit = heartRateLimit;
    }

    public int getHeartRateLow() {
        return heartRateLow;
    }

    public void setHeartRateLow(int heartRateLow) {
        this.heartRateLow = heartRateLow;
    }

    public int getHeartRateHigh() {
        return heartRateHigh;
    }

    public void setHeartRateHigh(int heartRateHigh) {
        this.heartRateHigh = heartRateHigh;
    }

    public int getTimeFormatts() {
        return timeFormatts;
    }

    public void setTimeFormatts(int timeFormatts) {
        this.timeFormatts = timeFormatts;
    }

    public int getTimeFaceTypes() {
        return timeFaceTypes;
    }

    public void setTimeFaceTypes(int timeFaceTypes) {
        this.timeFaceTypes = timeFaceTypes;
    }

    public int getInactivityAlertSwitch() {
        return inactivityAlertSwitch;
    }

    public void setInactivityAlertSwitch(int inactivityAlertSwitch) {
        this.inactivityAlertSwitch = inactivityAlertSwitch;
    }

    /**
     * Returned exactly as stored; no unit or range is fixed in this class, so reader and writer
     * must agree on one.
     */
    public int getInactivityAlertInterval() {
        return inactivityAlertInterval;
    }

    public void setInactivityAlertInterval(int inactivityAlertInterval) {
        this.inactivityAlertInterval = inactivityAlertInterval;
    }

    public int getInactivityAlertStartTime() {
        return inactivityAlertStartTime;
    }

    public void setInactivityAlertStartTime(int inactivityAlertStartTime) {
        this.inactivityAlertStartTime = inactivityAlertStartTime;
    }

    public int getInactivityAlertEndTime() {
        return inactivityAlertEndTime;
    }

    public void setInactivityAlertEndTime(int inactivityAlertEndTime) {
        this.inactivityAlertEndTime = inactivityAlertEndTime;
    }

    public int getInactivityAlertSteps() {
        return inactivityAlertSteps;
    }

    public void setInactivityAlertSteps(int inactivityAlertSteps) {
        this.inactivityAlertSteps = inactivityAlertSteps;
    }

    public String getInactivityAlertlFrequency() {
        return inactivityAlertlFrequency;
    }

    public void setInactivityAlertlFrequency(String inactivityAlertlFrequency) {
        this.inactivityAlertlFrequency = inactivityAlertlFrequency;
    }

    public int getIsAutoIntoSleepModeSwitch() {
        return isAutoIntoSleepModeSwitch;
    }

    public void setIsAutoIntoSleepModeSwitch(int isAutoIntoSleepModeSwitch) {
        this.isAutoIntoSleepModeSwitch = isAutoIntoSleepModeSwitch;
    }

    public int getIsAutoIntoSleepModeStartTime() {
        return isAutoIntoSleepModeStartTime;
    }

    public void setIsAutoIntoSleepModeStartTime(int isAutoIntoSleepModeStartTime) {
        this.isAutoIntoSleepModeStartTime = isAutoIntoSleepModeStartTime;
    }

    public int getIsAutoIntoSleepModeEndTime() {
        return isAutoIntoSleepModeEndTime;
    }

    public void setIsAutoIntoSleepModeEndTime(int isAutoIntoSleepModeEndTime) {
        this.isAutoIntoSleepModeEndTime = isAutoIntoSleepModeEndTime;
    }

    /**
     * The accessors getmYears, getMmonths and getmDays differ in capitalisation because each
     * follows its own field's spelling; callers must use these exact names.
     */
    public int getmYears() {
        return mYears;
    }

    public void setmYears(int mYears) {
        this.mYears = mYears;
    }

    public int getMmonths() {
        return mmonths;
    }

    public void setMmonths(int mmonths) {
        this.mmonths = mmonths;
    }

    public int getmDays() {
        return mDays;
    }

    public void setmDays(int mDays) {
        this.mDays = mDays;
    }
}
