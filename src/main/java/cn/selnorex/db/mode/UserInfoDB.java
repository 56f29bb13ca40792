/*
 * Holds one user's profile and device settings as a LitePal-mapped row: identity, birth date,
 * activity goals, notification switches, heart-rate and sedentary-alert options, and the preset
 * sleep window. Each field is filled with a default at construction, then overwritten by whichever
 * constructor or setter the caller uses, and is persisted or loaded through the DataSupport
 * methods inherited from LitePal. No method checks ranges or cross-field rules, so every value
 * reaches storage exactly as it was set. toString renders all fields in one labelled line, mostly
 * with Chinese labels, for logging.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport lets LitePal map each private field to a column and gives instances the
 * inherited save, update and delete operations. LitePal builds instances through the no-argument
 * constructor when it reads rows back.
 */
public class UserInfoDB extends DataSupport {
    /**
     * LitePal treats a field named id as the primary key and assigns it when a new row is saved.
     * No constructor here sets it, so it reads 0 until LitePal or setId supplies a value.
     */
    private int id;
    private String uid;//用户ID
    private String nick_Name;//用户名
    private int genders;//性别
    private String macs;//蓝牙地址
    private String bg_src;//头像地址
    private String emails;//邮箱

    //用户所设置的数据  默认数据在这里
    private int stepGoal = 10000;//步数目标
    /**
     * Like the step goal above it, this initializer applies to objects made with the no-argument
     * or the short constructor. Only the long constructor and the setter replace it.
     */
    private int carloriesGoal = 1200;//卡路里目标
    /**
     * Plain int with a default of 5; the class attaches no unit to it, and the unit field is never
     * consulted when this value is read or written.
     */
    private int distanceGoal = 5;//距离目标

    /**
     * Defaults to 60. As with the other goals, zero or negative values are accepted unchanged.
     */
    private int activityGoal = 60;//运动时长目标
    private int sleepGoal = 8;//睡眠目标

    /**
     * The eight notification and sync switches have no initializer, so Java starts them all at
     * false. Only the long constructor or the matching setters turn them on.
     */
    private boolean isAutoSyncs;//自动同步数据开关
    private boolean callComings;//来电开关
    private boolean missCalled;//未接来电开关
    private boolean smsMessage;//信息开关
    private boolean eMails;//邮箱开关
    private boolean socails;//社交开关
    private boolean mcalendars;//日历开关
    private boolean defendMiss;//防丢失开关


    //常规功能开关
    private boolean hearRateAutoSwitch;//自动心率开关
    /**
     * Only the value 15 is set here; nothing ties it to hearRateAutoSwitch, so it is kept and
     * saved whether or not the switch is on.
     */
    private int heartFrequency = 15;//自动心率时间间隔
    private boolean heartRateLimit;//心率上下限开关
    /**
     * Defaults are 50 and 180, but nothing keeps heartRateLow below heartRateHigh or within any
     * range. A caller that stores 200 and 60 gets them saved as given.
     */
    private int heartRateLow = 50;//下限提醒
    private int heartRateHigh = 180;//上限提醒
    /**
     * Both display options are ints without initializers, so they start at 0. The short
     * constructor never touches them, so a profile made that way keeps 0.
     */
    private int timeFormatts;//时间格式
    private int timeFaceTypes;//表盘类型


    //久坐提醒
    private boolean inactivityAlertSwitch;//久坐提醒开关
    /**
     * Default 15, independent of heartFrequency even though both start at the same number.
     */
    private int inactivityAlertInterval = 15;//久坐提醒   时间间隔
    /**
     * 8 * 60 is 8 hours written as 480 minutes. The end time below uses the same expression, so by
     * default start and end are both 480.
     */
    private int inactivityAlertStartTime = 8 * 60;//久坐提醒     开始时间
    private int inactivityAlertEndTime = 8 * 60;//久坐提醒     结束时间
    /**
     * Default 100; accepted as given, including zero or negative counts.
     */
    private int inactivityAlertSteps = 100;//久坐提醒多少步
    /**
     * The default is a string of seven '0' characters. The setter and long constructor take any
     * string, including null or one of another length, without checking it.
     */
    private String inactivityAlertlFrequency = "0000000";//久坐提醒 周期频率


    //自动进入睡眠模式 预设睡眠时间
    private boolean isAutoIntoSleepModeSwitch;//自动进入睡眠模式开关
    /**
     * 12 * 60 gives 720 minutes, 12 hours. The end time below starts at the same 720, so the
     * default window has equal start and end.
     */
    private int isAutoIntoSleepModeStartTime = 12 * 60;//预设睡眠开始时间
    private int isAutoIntoSleepModeEndTime = 12 * 60;//预设睡眠结束时间

    /**
     * Birth date defaults to year 1900, month 1, day 1. The three parts are stored separately and
     * never validated against each other, so month 13 or day 31 in February is kept as given.
     */
    private int mYears = 1900;
    private int mmonths = 1;
    private int mDays = 1;
    /**
     * No initializer, so it is 0 unless set by the short constructor or setUnit. The long
     * constructor leaves it at 0.
     */
    private int unit;


    /**
     * Leaves every field at its declared default. LitePal needs this constructor to create objects
     * when reading rows.
     */
    public UserInfoDB() {

    }

    /**
     * Copies every setting except id and unit, replacing all field defaults with the arguments.
     * Arguments are positional and many share a type, so swapping two ints or two booleans
     * compiles silently and stores the values in the wrong columns.
     */
    public UserInfoDB(String uid, String nick_Name, int genders, String macs, String bg_src, String emails, int stepGoal, int carloriesGoal, int distanceGoal, int activityGoal, int sleepGoal, boolean isAutoSyncs, boolean callComings, boolean missCalled, boolean smsMessage, boolean eMails, boolean socails, boolean mcalendars, boolean defendMiss, boolean hearRateAutoSwitch, int heartFrequency, boolean heartRateLimit, int heartRateLow, int heartRateHigh, int timeFormatts, int timeFaceTypes, boolean inactivityAlertSwitch, int inactivityAlertInterval, int inactivityAlertStartTime, int inactivityAlertEndTime, int inactivityAlertSteps, String inactivityAlertlFrequency, boolean isAutoIntoSleepModeSwitch, int isAutoIntoSleepModeStartTime, int isAutoIntoSleepModeEndTime, int mYears, int mmonths, int mDays) {
        this.uid = uid;
        this.nick_Name = nick_Name;
        this.genders = genders;
        this.macs = macs;
        this.bg_src = bg_src;
        this.emails = emails;
        this.stepGoal = stepGoal;
        this.carloriesGoal = carloriesGoal;
        this.distanceGoal = distanceGoal;
        this.activityGoal = activityGoal;
        this.sleepGoal = sleepGoal;
        this.isAutoSyncs = isAutoSyncs;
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
    }

    /**
     * Sets identity, birth date and unit only. Goals, heart-rate limits, alert times and the
     * frequency string keep their field defaults; switches stay false. macs and bg_src stay null.
     * Note that emails comes before genders here, unlike the long constructor.
     */
    public UserInfoDB(String uid, String nick_Name, String emails, int genders, int mYears, int mmonths, int mDays, int unit) {
        this.uid = uid;
        this.nick_Name = nick_Name;
        this.genders = genders;
        this.emails = emails;
        this.mYears = mYears;
        this.mmonths = mmonths;
        this.mDays = mDays;
        this.unit = unit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick_Name() {
        return nick_Name;
    }

    public void setNick_Name(String nick_Name) {
        this.nick_Name = nick_Name;
    }

    public int getGenders() {
        return genders;
    }

    public void setGenders(int genders) {
        this.genders = genders;
    }

    public String getMacs() {
        return macs;
    }

    public void setMacs(String macs) {
        this.macs = macs;
    }

    public String getBg_src() {
        return bg_src;
    }

    public void setBg_src(String bg_src) {
        this.bg_src = bg_src;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public int getCarloriesGoal() {
        return carloriesGoal;
    }

    public void setCarloriesGoal(int carloriesGoal) {
        this.carloriesGoal = carloriesGoal;
    }

    public int getDistanceGoal() {
        return distanceGoal;
    }

    public void setDistanceGoal(int distanceGoal) {
        this.distanceGoal = distanceGoal;
    }

    public int getActivityGoal() {
        return activityGoal;
    }

    public void setActivityGoal(int activityGoal) {
        this.activityGoal = activityGoal;
    }

    public int getSleepGoal() {
        return sleepGoal;
    }

    public void setSleepGoal(int sleepGoal) {
        this.sleepGoal = sleepGoal;
    }

    /**
     * The field is itself named isAutoSyncs, so this getter shares its name with the field. The
     * setter below drops the "is" and takes autoSyncs.
     */
    public boolean isAutoSyncs() {
        return isAutoSyncs;
    }

    public void setAutoSyncs(boolean autoSyncs) {
        isAutoSyncs = autoSyncs;
    }

    public boolean isCallComings() {
        return callComings;
    }

    public void setCallComings(boolean callComings) {
        this.callComings = callComings;
    }

    public boolean isMissCalled() {
        return missCalled;
    }

    public void setMissCalled(boolean missCalled) {
        this.missCalled = missCalled;
    }

    public boolean isSmsMessage() {
        return smsMessage;
    }

    public void setSmsMessage(boolean smsMessage) {
        this.smsMessage = smsMessage;
    }

    /**
     * Getter and setter keep the field's lower-case "e", giving iseMails and seteMails.
     */
    public boolean iseMails() {
        return eMails;
    }

    public void seteMails(boolean eMails) {
        this.eMails = eMails;
    }

    public boolean isSocails() {
        return socails;
    }

    public void setSocails(boolean socails) {
        this.socails = socails;
    }

    public boolean isMcalendars() {
        return mcalendars;
    }

    public void setMcalendars(boolean mcalendars) {
        this.mcalendars = mcalendars;
    }

    public boolean isDefendMiss() {
        return defendMiss;
    }

    public void setDefendMiss(boolean defendMiss) {
        this.defendMiss = defendMiss;
    }

    public boolean isHearRateAutoSwitch() {
        return hearRateAutoSwitch;
    }

    public void setHearRateAutoSwitch(boolean hearRateAutoSwitch) {
        this.hearRateAutoSwitch = hearRateAutoSwitch;
    }

    public int getHeartFrequency() {
        return heartFrequency;
    }

    public void setHeartFrequency(int heartFrequency) {
        this.heartFrequency = heartFrequency;
    }

    public boolean isHeartRateLimit() {
        return heartRateLimit;
    }

    public void setHeartRateLimit(boolean heartRateLimit) {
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

    public boolean isInactivityAlertSwitch() {
        return inactivityAlertSwitch;
    }

    public void setInactivityAlertSwitch(boolean inactivityAlertSwitch) {
        this.inactivityAlertSwitch = inactivityAlertSwitch;
    }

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

    /**
     * Stores the string as given, with no length or content check.
     */
    public void setInactivityAlertlFrequency(String inactivityAlertlFrequency) {
        this.inactivityAlertlFrequency = inactivityAlertlFrequency;
    }

    /**
     * Same naming pattern as isAutoSyncs: the field already starts with "is". The setter is
     * setAutoIntoSleepModeSwitch.
     */
    public boolean isAutoIntoSleepModeSwitch() {
        return isAutoIntoSleepModeSwitch;
    }

    public void setAutoIntoSleepModeSwitch(boolean autoIntoSleepModeSwitch) {
        isAutoIntoSleepModeSwitch = autoIntoSleepModeSwitch;
    }

    /**
     * Unlike the switch accessors, the start and end time accessors keep "Is" in their names
     * (getIsAutoIntoSleepModeStartTime).
     */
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
     * Accessors for the three date parts use the field names as they stand, so callers write
     * getmYears, getMmonths and getmDays.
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

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // String concatenation prints a null String field as the text null, so a profile from the
        // short constructor shows macs and bg_src as 'null'. The four heart-rate settings after
        // the automatic heart-rate switch are labelled with their English field names; every other
        // field has a Chinese label. Covers every field, including id and unit.
        return "UserInfoDB{" +
                "数据库索引=" + id +
                ", 用户ID='" + uid + '\'' +
                ", 用户名='" + nick_Name + '\'' +
                ", 性别=" + genders +
                ", 蓝牙地址='" + macs + '\'' +
                ", 头像地址='" + bg_src + '\'' +
                ", 邮箱='" + emails + '\'' +
                ", 步数目标=" + stepGoal +
                ", 卡路里目标=" + carloriesGoal +
                ", 距离目标=" + distanceGoal +
                ", 运动时长目标=" + activityGoal +
                ", 睡眠目标=" + sleepGoal +
                ", 自动同步开关=" + isAutoSyncs +
                ", 来电开关=" + callComings +
                ", 未接来电开关=" + missCalled +
                ", 短信开关=" + smsMessage +
                ", 邮箱开关=" + eMails +
                ", 社交开关=" + socails +
                ", 日历开关=" + mcalendars +
                ", 防丢失开关=" + defendMiss +
                ", 自动心率开关=" + hearRateAutoSwitch +
                ", heartFrequency=" + heartFrequency +
                ", heartRateLimit=" + heartRateLimit +
                ", heartRateLow=" + heartRateLow +
                ", heartRateHigh=" + heartRateHigh +
                ", 时间格式=" + timeFormatts +
                ", 表盘类型=" + timeFaceTypes +
                ", 久坐提醒开关=" + inactivityAlertSwitch +
                ", 久坐提醒间隔=" + inactivityAlertInterval +
                ", 久坐提醒开始时间=" + inactivityAlertStartTime +
                ", 久坐提醒结束时间=" + inactivityAlertEndTime +
                ", 久坐提醒 步数=" + inactivityAlertSteps +
                ", 久坐提醒 周期频率='" + inactivityAlertlFrequency + '\'' +
                ", 预设睡眠开关=" + isAutoIntoSleepModeSwitch +
                ", 预设睡眠开始时间=" + isAutoIntoSleepModeStartTime +
                ", 预设睡眠结束时间=" + isAutoIntoSleepModeEndTime +
                ", 年=" + mYears +
                ", 月=" + mmonths +
                ", 日=" + mDays +
                ", 单位=" + unit +
                '}';
    }
}
