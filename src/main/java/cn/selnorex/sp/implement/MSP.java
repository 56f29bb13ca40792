/*
 * Exposes each stored app and watch setting as a typed getter and setter pair on one enum
 * singleton, which keeps no state of its own and forwards every call to SPManager.INSTANCE. A
 * getter passes a fixed key and the type code that matches its cast, then casts the Object that
 * comes back. The matching setter passes the same key literal and the raw value. Height and weight
 * are the only pairs that convert values, storing tenths as an int. The two net firmware getters
 * turn a null or empty result into an empty string.
 */
package cn.selnorex.sp.implement;

import android.text.TextUtils;

import cn.selnorex.sp.SPManager;
import cn.selnorex.sp.interfaces.PMSPCall;

/**
 * Title: MSP
 * <p/>
 * Description: shared preference access; data type 1 = String, 2 = int, 4 = boolean
 */
public enum MSP implements PMSPCall {
    /**
     * Holds no fields, so all persistent state lives behind SPManager.INSTANCE and this constant
     * needs no setup before use. Each getter and setter pair is tied together only by repeating
     * the same key literal, so renaming a key on one side breaks the pair and leaves values saved
     * under the old key unread.
     */
    INSTANCE;

    /**
     * Software version
     *
     * @param softVersion
     */
    @Override
    public void setSoftVersion(String softVersion) {
        // This enum has no typed getter for this key, so read it back through getSPValue with the
        // text type code. The boolean result from SPManager is dropped here, as it is in every
        // typed setter in this enum.
        SPManager.INSTANCE.setSPValue("soft_version", softVersion);
    }

    /**
     * L28T设备唯一标示
     *
     * @param watchIDL28T
     */
    @Override
    public void setWatchIDL28T(String watchIDL28T) {
        // Stored under its own key, separate from watch_ID used by getWatchID and setWatchID, so
        // setting one leaves the other unchanged.
        SPManager.INSTANCE.setSPValue("watch_id_L28t", watchIDL28T);
    }

    /**
     * L28T电池电量
     *
     * @param power
     */
    @Override
    public void setPowerL28T(int power) {
        // Kept apart from the battery_power key used by getBatteryPower and setBatteryPower; the
        // two battery values are independent entries and may differ.
        SPManager.INSTANCE.setSPValue("power_L28t", power);
    }

    @Override
    public Object getSPValue(String configKey, int dataType) {
        // Returns SPManager's Object without casting, so the caller must cast it and must choose
        // the type code that matches how the key was written. The typed getters below fix one code
        // and one cast for each key.
        return SPManager.INSTANCE.getSPValue(configKey, dataType);
    }

    @Override
    public boolean setSPValue(String configKey, Object configValue) {
        // Unlike the typed setters, passes SPManager's boolean result back to the caller. Use this
        // form when a failed write has to be detected.
        return SPManager.INSTANCE.setSPValue(configKey, configValue);
    }

    @Override
    public boolean delSPFile() {
        // Removes the whole store through SPManager. Afterwards, what the int and boolean getters
        // return depends on SPManager's result for a missing key, because a null would make their
        // unboxing casts throw NullPointerException.
        return SPManager.INSTANCE.delSPFile();
    }

    @Override
    public boolean delSPValue(String configKey) {
        // Removes one key. The same caveat then applies to that key's typed getter: an int or
        // boolean getter cannot return null, so it either unboxes SPManager's fallback value or
        // throws.
        return SPManager.INSTANCE.delSPValue(configKey);
    }

    @Override
    public int getStepGoal() {
        // The (int) cast on an Object unboxes through Integer. If SPManager hands back anything
        // other than an Integer, the cast throws ClassCastException, and a null throws
        // NullPointerException. Every int getter below behaves the same way.
        return (int) SPManager.INSTANCE.getSPValue("goal_step", 2);
    }

    @Override
    public void setStepGoal(int stepGoal) {
        // The int is autoboxed to Integer to fit setSPValue's Object parameter. The key must stay
        // identical to the one in getStepGoal, and that holds for every pair below.
        SPManager.INSTANCE.setSPValue("goal_step", stepGoal);
    }

    @Override
    public int getDistanceGoal() {
        // Returned as the raw stored int with no scaling, unlike height and weight. Any unit
        // meaning of the number is left to the callers.
        return (int) SPManager.INSTANCE.getSPValue("goal_distance", 2);
    }

    @Override
    public void setDistanceGoal(int distanceGoal) {
        SPManager.INSTANCE.setSPValue("goal_distance", distanceGoal);
    }

    @Override
    public int getSportTimeGoal() {
        return (int) SPManager.INSTANCE.getSPValue("goal_sport_time", 2);
    }

    @Override
    public void setSportTimeGoal(int sportTimeGoal) {
        SPManager.INSTANCE.setSPValue("goal_sport_time", sportTimeGoal);
    }

    @Override
    public int getCaloriesGoal() {
        // Plain int goal stored under goal_calories. It is a separate key from calories_type and
        // goal_achievement_calories, and nothing here keeps the three consistent.
        return (int) SPManager.INSTANCE.getSPValue("goal_calories", 2);
    }

    @Override
    public void setCaloriesGoal(int caloriesGoal) {
        SPManager.INSTANCE.setSPValue("goal_calories", caloriesGoal);
    }

    @Override
    public int getSleepGoal() {
        return (int) SPManager.INSTANCE.getSPValue("goal_sleep", 2);
    }

    @Override
    public void setSleepGoal(int sleepGoal) {
        SPManager.INSTANCE.setSPValue("goal_sleep", sleepGoal);
    }

    @Override
    public int getUserInfoId() {
        // user_info_id, user_id and uid are three distinct int keys. This enum does not link them,
        // so writing one leaves the others as they were.
        return (int) SPManager.INSTANCE.getSPValue("user_info_id", 2);
    }

    @Override
    public void setUserInfoId(int userInfoId) {
        SPManager.INSTANCE.setSPValue("user_info_id", userInfoId);
    }

    @Override
    public int getUserId() {
        return (int) SPManager.INSTANCE.getSPValue("user_id", 2);
    }

    @Override
    public void setUserId(int userId) {
        SPManager.INSTANCE.setSPValue("user_id", userId);
    }

    @Override
    public String getNickName() {
        // A String cast lets null through without error. Unlike the int and boolean getters, this
        // getter and the other text getters can therefore return null whenever SPManager does.
        return (String) SPManager.INSTANCE.getSPValue("nick_name", 1);
    }

    @Override
    public void setNickName(String nickName) {
        SPManager.INSTANCE.setSPValue("nick_name", nickName);
    }

    @Override
    public String getImagePath() {
        return (String) SPManager.INSTANCE.getSPValue("img_path", 1);
    }

    @Override
    public void setImagePath(String imgPath) {
        SPManager.INSTANCE.setSPValue("img_path", imgPath);
    }

    @Override
    public String getName() {
        return (String) SPManager.INSTANCE.getSPValue("name", 1);
    }

    @Override
    public void setName(String name) {
        SPManager.INSTANCE.setSPValue("name", name);
    }

    @Override
    public String getEmail() {
        return (String) SPManager.INSTANCE.getSPValue("email", 1);
    }

    @Override
    public void setEmail(String email) {
        SPManager.INSTANCE.setSPValue("email", email);
    }

    @Override
    public String getPassword() {
        return (String) SPManager.INSTANCE.getSPValue("password", 1);
    }

    @Override
    public void setPassword(String password) {
        SPManager.INSTANCE.setSPValue("password", password);
    }

    @Override
    public int getGender() {
        return (int) SPManager.INSTANCE.getSPValue("gender", 2);
    }

    @Override
    public void setGender(int gender) {
        SPManager.INSTANCE.setSPValue("gender", gender);
    }

    @Override
    public int getBirthdayYear() {
        // Birthday is split into three independent int keys. Nothing here checks that year, month
        // and day form a real date, so callers should write all three together.
        return (int) SPManager.INSTANCE.getSPValue("birthday_year", 2);
    }

    @Override
    public void setBirthdayYear(int birthdayYear) {
        SPManager.INSTANCE.setSPValue("birthday_year", birthdayYear);
    }

    @Override
    public int getBirthdayMonth() {
        return (int) SPManager.INSTANCE.getSPValue("birthday_month", 2);
    }

    @Override
    public void setBirthdayMonth(int birthdayMonth) {
        SPManager.INSTANCE.setSPValue("birthday_month", birthdayMonth);
    }

    @Override
    public int getBirthdayDay() {
        return (int) SPManager.INSTANCE.getSPValue("birthday_day", 2);
    }

    @Override
    public void setBirthdayDay(int birthdayDay) {
        SPManager.INSTANCE.setSPValue("birthday_day", birthdayDay);
    }

    @Override
    public float getHeight() {
        // Height is held as an int count of tenths. Dividing by the float literal 10F keeps the
        // fraction: a stored 1755 returns 175.5, whereas dividing by the int 10 would give 175.
        int height = (int) SPManager.INSTANCE.getSPValue("height", 2);

        return height / 10F;
    }

    @Override
    public void setHeight(float height) {
        // Scales to tenths and casts, which truncates toward zero instead of rounding. For
        // example, 180.25 becomes 1802.5, is stored as 1802, and getHeight then returns 180.2.
        // Precision beyond one decimal place is lost.
        int iHeight = (int) (height * 10);

        SPManager.INSTANCE.setSPValue("height", iHeight);
    }

    @Override
    public float getWeight() {
        // Weight uses the same tenths scheme as height, so a stored 625 reads back as 62.5.
        int weight = (int) SPManager.INSTANCE.getSPValue("weight", 2);

        return weight / 10F;
    }

    @Override
    public void setWeight(float weight) {
        // Truncates like setHeight: 62.58 multiplied by 10 gives about 625.8, which is stored as
        // 625 and later read as 62.5.
        int iWeight = (int) (weight * 10);

        SPManager.INSTANCE.setSPValue("weight", iWeight);
    }

    @Override
    public int getUnit() {
        // The unit value is a plain int and is never consulted by getHeight, getWeight or any
        // other method here. Those methods divide by ten whatever this setting holds.
        return (int) SPManager.INSTANCE.getSPValue("unit", 2);
    }

    @Override
    public void setUnit(int unit) {
        SPManager.INSTANCE.setSPValue("unit", unit);
    }

    @Override
    public String getCountry() {
        return (String) SPManager.INSTANCE.getSPValue("country", 1);
    }

    @Override
    public void setCountry(String country) {
        SPManager.INSTANCE.setSPValue("country", country);
    }

    @Override
    public int getUsageHabits() {
        return (int) SPManager.INSTANCE.getSPValue("usage_habits", 2);
    }

    @Override
    public void setUsageHabits(int usageHabits) {
        SPManager.INSTANCE.setSPValue("usage_habits", usageHabits);
    }

    @Override
    public int getLanguage() {
        // Language is kept as an int code, not a locale string, and this enum does not map it to
        // anything.
        return (int) SPManager.INSTANCE.getSPValue("language", 2);
    }

    @Override
    public void setLanguage(int language) {
        SPManager.INSTANCE.setSPValue("language", language);
    }

    @Override
    public int getWatchFaceIndex() {
        return (int) SPManager.INSTANCE.getSPValue("watch_face_index", 2);
    }

    @Override
    public void setWatchFaceIndex(int watchFaceIndex) {
        SPManager.INSTANCE.setSPValue("watch_face_index", watchFaceIndex);
    }

    @Override
    public int getDateFormat() {
        return (int) SPManager.INSTANCE.getSPValue("date_format", 2);
    }

    @Override
    public void setDateFormat(int dateFormat) {
        SPManager.INSTANCE.setSPValue("date_format", dateFormat);
    }

    @Override
    public int getTimeFormat() {
        return (int) SPManager.INSTANCE.getSPValue("time_format", 2);
    }

    @Override
    public void setTimeFormat(int timeFormat) {
        SPManager.INSTANCE.setSPValue("time_format", timeFormat);
    }

    @Override
    public int getBatteryShow() {
        return (int) SPManager.INSTANCE.getSPValue("battery_show", 2);
    }

    @Override
    public void setBatteryShow(int batteryShow) {
        SPManager.INSTANCE.setSPValue("battery_show", batteryShow);
    }

    @Override
    public int getLunarFormat() {
        return (int) SPManager.INSTANCE.getSPValue("lunar_format", 2);
    }

    @Override
    public void setLunarFormat(int lunarFormat) {
        SPManager.INSTANCE.setSPValue("lunar_format", lunarFormat);
    }

    @Override
    public int getScreenFormat() {
        return (int) SPManager.INSTANCE.getSPValue("screen_format", 2);
    }

    @Override
    public void setScreenFormat(int screenFormat) {
        SPManager.INSTANCE.setSPValue("screen_format", screenFormat);
    }

    @Override
    public int getBackgroundStyle() {
        return (int) SPManager.INSTANCE.getSPValue("background_style", 2);
    }

    @Override
    public void setBackgroundStyle(int backgroundStyle) {
        SPManager.INSTANCE.setSPValue("background_style", backgroundStyle);
    }

    @Override
    public int getSportDataShow() {
        return (int) SPManager.INSTANCE.getSPValue("sport_data_show", 2);
    }

    @Override
    public void setSportDataShow(int sportDataShow) {
        SPManager.INSTANCE.setSPValue("sport_data_show", sportDataShow);
    }

    @Override
    public int getUsernameFormat() {
        return (int) SPManager.INSTANCE.getSPValue("username_format", 2);
    }

    @Override
    public void setUsernameFormat(int usernameFormat) {
        SPManager.INSTANCE.setSPValue("username_format", usernameFormat);
    }

    @Override
    public boolean getAutoSyncSwitch() {
        // The (boolean) cast unboxes through Boolean, so a null or non-Boolean result throws
        // instead of reading as false. Type code 4 must stay paired with this cast for every flag
        // getter.
        return (boolean) SPManager.INSTANCE.getSPValue("auto_sync_switch", 4);
    }

    @Override
    public void setAutoSyncSwitch(boolean autoSyncSwitch) {
        SPManager.INSTANCE.setSPValue("auto_sync_switch", autoSyncSwitch);
    }

    @Override
    public boolean getPresetSleepSwitch() {
        return (boolean) SPManager.INSTANCE.getSPValue("preset_sleep_switch", 4);
    }

    @Override
    public void setPresetSleepSwitch(boolean presetSleepSwitch) {
        SPManager.INSTANCE.setSPValue("preset_sleep_switch", presetSleepSwitch);
    }

    @Override
    public int getBedtimeHour() {
        // The key is bed_time_hour, while the method names are spelled Bedtime. Search stored data
        // by the key literal, not the method name.
        return (int) SPManager.INSTANCE.getSPValue("bed_time_hour", 2);
    }

    @Override
    public void setBedtimeHour(int bedtimeHour) {
        SPManager.INSTANCE.setSPValue("bed_time_hour", bedtimeHour);
    }

    @Override
    public int getBedTimeMin() {
        return (int) SPManager.INSTANCE.getSPValue("bed_time_min", 2);
    }

    @Override
    public void setBedTimeMin(int bedtimeMin) {
        SPManager.INSTANCE.setSPValue("bed_time_min", bedtimeMin);
    }

    @Override
    public int getAwakeTimeHour() {
        // Bedtime and awake time are each split into separate hour and minute keys. Nothing
        // relates them here, so an awake time earlier than the bedtime is stored as given.
        return (int) SPManager.INSTANCE.getSPValue("awake_time_hour", 2);
    }

    @Override
    public void setAwakeTimeHour(int awakeTimeHour) {
        SPManager.INSTANCE.setSPValue("awake_time_hour", awakeTimeHour);
    }

    @Override
    public int getAwakeTimeMin() {
        return (int) SPManager.INSTANCE.getSPValue("awake_time_min", 2);
    }

    @Override
    public void setAwakeTimeMin(int awakeTimeMin) {
        SPManager.INSTANCE.setSPValue("awake_time_min", awakeTimeMin);
    }

    @Override
    public int getCaloriesType() {
        return (int) SPManager.INSTANCE.getSPValue("calories_type", 2);
    }

    @Override
    public void setCaloriesType(int caloriesType) {
        SPManager.INSTANCE.setSPValue("calories_type", caloriesType);
    }

    @Override
    public boolean getRaiseWakeSwitch() {
        return (boolean) SPManager.INSTANCE.getSPValue("raise_wake_switch", 4);
    }

    @Override
    public void setRaiseWakeSwitch(boolean raiseWakeSwitch) {
        SPManager.INSTANCE.setSPValue("raise_wake_switch", raiseWakeSwitch);
    }

    @Override
    public boolean getInactivityAlertSwitch() {
        return (boolean) SPManager.INSTANCE.getSPValue("inactivity_alert_switch", 4);
    }

    @Override
    public void setInactivityAlertSwitch(boolean inactivityAlertSwitch) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_switch", inactivityAlertSwitch);
    }

    @Override
    public int getInactivityAlertInterval() {
        // The inactivity alert uses six separate int keys (interval, start hour and minute, end
        // hour and minute, cycle) plus one flag. Each is stored on its own, and no order between
        // start and end is checked.
        return (int) SPManager.INSTANCE.getSPValue("inactivity_alert_interval", 2);
    }

    @Override
    public void setInactivityAlertInterval(int inactivityAlertInterval) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_interval", inactivityAlertInterval);
    }

    @Override
    public int getInactivityAlertStartHour() {
        return (int) SPManager.INSTANCE.getSPValue("inactivity_alert_start_hour", 2);
    }

    @Override
    public void setInactivityAlertStartHour(int inactivityAlertStartHour) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_start_hour", inactivityAlertStartHour);
    }

    @Override
    public int getInactivityAlertStartMin() {
        return (int) SPManager.INSTANCE.getSPValue("inactivity_alert_start_min", 2);
    }

    @Override
    public void setInactivityAlertStartMin(int inactivityAlertStartMin) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_start_min", inactivityAlertStartMin);
    }

    @Override
    public int getInactivityAlertEndHour() {
        return (int) SPManager.INSTANCE.getSPValue("inactivity_alert_end_hour", 2);
    }

    @Override
    public void setInactivityAlertEndHour(int inactivityAlertEndHour) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_end_hour", inactivityAlertEndHour);
    }

    @Override
    public int getInactivityAlertEndMin() {
        return (int) SPManager.INSTANCE.getSPValue("inactivity_alert_end_min", 2);
    }

    @Override
    public void setInactivityAlertEndMin(int inactivityAlertEndMin) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_end_min", inactivityAlertEndMin);
    }

    @Override
    public int getInactivityAlertCycle() {
        return (int) SPManager.INSTANCE.getSPValue("inactivity_alert_cycle", 2);
    }

    @Override
    public void setInactivityAlertCycle(int inactivityAlertCycle) {
        SPManager.INSTANCE.setSPValue("inactivity_alert_cycle", inactivityAlertCycle);
    }

    @Override
    public boolean getCallSwitch() {
        // Each notification kind has a boolean switch key and a separate int shock key. Reading or
        // writing one never touches the other.
        return (boolean) SPManager.INSTANCE.getSPValue("call_switch", 4);
    }

    @Override
    public void setCallSwitch(boolean callSwitch) {
        SPManager.INSTANCE.setSPValue("call_switch", callSwitch);
    }

    @Override
    public boolean getMissCallSwitch() {
        // The key is spelled miscall_switch, not the MissCall of the method name. miscall_shock
        // below uses the same spelling.
        return (boolean) SPManager.INSTANCE.getSPValue("miscall_switch", 4);
    }

    @Override
    public void setMissCallSwitch(boolean missCallSwitch) {
        SPManager.INSTANCE.setSPValue("miscall_switch", missCallSwitch);
    }

    @Override
    public boolean getSMSSwitch() {
        return (boolean) SPManager.INSTANCE.getSPValue("sms_switch", 4);
    }

    @Override
    public void setSMSSwitch(boolean smsSwitch) {
        SPManager.INSTANCE.setSPValue("sms_switch", smsSwitch);
    }

    @Override
    public boolean getEmailSwitch() {
        return (boolean) SPManager.INSTANCE.getSPValue("email_switch", 4);
    }

    @Override
    public void setEmailSwitch(boolean emailSwitch) {
        SPManager.INSTANCE.setSPValue("email_switch", emailSwitch);
    }

    @Override
    public boolean getSocialSwitch() {
        return (boolean) SPManager.INSTANCE.getSPValue("social_switch", 4);
    }

    @Override
    public void setSocialSwitch(boolean socialSwitch) {
        SPManager.INSTANCE.setSPValue("social_switch", socialSwitch);
    }

    @Override
    public boolean getCalendarSwitch() {
        return (boolean) SPManager.INSTANCE.getSPValue("calendar_switch", 4);
    }

    @Override
    public void setCalendarSwitch(boolean calendarSwitch) {
        SPManager.INSTANCE.setSPValue("calendar_switch", calendarSwitch);
    }

    @Override
    public boolean getAntiSwitch() {
        return (boolean) SPManager.INSTANCE.getSPValue("anti_switch", 4);
    }

    @Override
    public void setAntiSwitch(boolean antiSwitch) {
        SPManager.INSTANCE.setSPValue("anti_switch", antiSwitch);
    }

    @Override
    public int getAntiShock() {
        return (int) SPManager.INSTANCE.getSPValue("anti_shock", 2);
    }

    @Override
    public void setAntiShock(int antiShock) {
        SPManager.INSTANCE.setSPValue("anti_shock", antiShock);
    }

    @Override
    public int getCallShock() {
        return (int) SPManager.INSTANCE.getSPValue("call_shock", 2);
    }

    @Override
    public void setCallShock(int callShock) {
        SPManager.INSTANCE.setSPValue("call_shock", callShock);
    }

    @Override
    public int getMissCallShock() {
        return (int) SPManager.INSTANCE.getSPValue("miscall_shock", 2);
    }

    @Override
    public void setMissCallShock(int missCallShock) {
        SPManager.INSTANCE.setSPValue("miscall_shock", missCallShock);
    }

    @Override
    public int getSMSShock() {
        return (int) SPManager.INSTANCE.getSPValue("sms_shock", 2);
    }

    @Override
    public void setSMSShock(int smsShock) {
        SPManager.INSTANCE.setSPValue("sms_shock", smsShock);
    }

    @Override
    public int getEmailShock() {
        return (int) SPManager.INSTANCE.getSPValue("email_shock", 2);
    }

    @Override
    public void setEmailShock(int emailShock) {
        SPManager.INSTANCE.setSPValue("email_shock", emailShock);
    }

    @Override
    public int getSocialShock() {
        return (int) SPManager.INSTANCE.getSPValue("social_shock", 2);
    }

    @Override
    public void setSocialShock(int socialShock) {
        SPManager.INSTANCE.setSPValue("social_shock", socialShock);
    }

    @Override
    public int getCalendarShock() {
        return (int) SPManager.INSTANCE.getSPValue("calendar_shock", 2);
    }

    @Override
    public void setCalendarShock(int calendarShock) {
        SPManager.INSTANCE.setSPValue("calendar_shock", calendarShock);
    }

    @Override
    public int getShockStrength() {
        return (int) SPManager.INSTANCE.getSPValue("shock_strength", 2);
    }

    @Override
    public void setShockStrength(int shockStrength) {
        SPManager.INSTANCE.setSPValue("shock_strength", shockStrength);
    }

    @Override
    public boolean getHeartRateAutoTrackSwitch() {
        // heart_rate_auto_track_switch and heart_rate_function are different flag keys. Setting
        // one leaves the other unchanged.
        return (boolean) SPManager.INSTANCE.getSPValue("heart_rate_auto_track_switch", 4);
    }

    @Override
    public void setHeartRateAutoTrackSwitch(boolean heartRateAutoTrackSwitch) {
        SPManager.INSTANCE.setSPValue("heart_rate_auto_track_switch", heartRateAutoTrackSwitch);
    }

    @Override
    public int getHeartRateFrequency() {
        return (int) SPManager.INSTANCE.getSPValue("heart_rate_frequency", 2);
    }

    @Override
    public void setHeartRateFrequency(int heartRateFrequency) {
        SPManager.INSTANCE.setSPValue("heart_rate_frequency", heartRateFrequency);
    }

    @Override
    public boolean getHeartRateRangeAlertSwitch() {
        return (boolean) SPManager.INSTANCE.getSPValue("heart_rate_range_alert_switch", 4);
    }

    @Override
    public void setHeartRateRangeAlertSwitch(boolean heartRateRangeAlertSwitch) {
        SPManager.INSTANCE.setSPValue("heart_rate_range_alert_switch", heartRateRangeAlertSwitch);
    }

    @Override
    public int getHeartRateMin() {
        // The minimum and maximum are stored under separate keys and never compared here, so a
        // minimum above the maximum is saved unchanged.
        return (int) SPManager.INSTANCE.getSPValue("heart_rate_min", 2);
    }

    @Override
    public void setHeartRateMin(int heartRateMin) {
        SPManager.INSTANCE.setSPValue("heart_rate_min", heartRateMin);
    }

    @Override
    public int getHeartRateMax() {
        return (int) SPManager.INSTANCE.getSPValue("heart_rate_max", 2);
    }

    @Override
    public void setHeartRateMax(int heartRateMax) {
        SPManager.INSTANCE.setSPValue("heart_rate_max", heartRateMax);
    }

    @Override
    public String getWatchID() {
        // Uses watch_ID, which is distinct from watch_id_L28t written by setWatchIDL28T, so the
        // two identifiers are kept as separate entries.
        return (String) SPManager.INSTANCE.getSPValue("watch_ID", 1);
    }

    @Override
    public void setWatchID(String watchID) {
        SPManager.INSTANCE.setSPValue("watch_ID", watchID);
    }

    @Override
    public String getMAC() {
        return (String) SPManager.INSTANCE.getSPValue("mac", 1);
    }

    @Override
    public void setMAC(String MAC) {
        // The MAC is stored exactly as passed. No formatting or case change is applied before it
        // reaches SPManager.
        SPManager.INSTANCE.setSPValue("mac", MAC);
    }

    @Override
    public boolean getIsSend03() {
        return (boolean) SPManager.INSTANCE.getSPValue("is_send03", 4);
    }

    @Override
    public void setIsSend03(boolean isSend03) {
        SPManager.INSTANCE.setSPValue("is_send03", isSend03);
    }

    @Override
    public String getDeviceName() {
        return (String) SPManager.INSTANCE.getSPValue("device_name", 1);
    }

    @Override
    public void setDeviceName(String deviceName) {
        SPManager.INSTANCE.setSPValue("device_name", deviceName);
    }

    @Override
    public String getDeviceType() {
        // The device type is stored as text with type code 1, even though settings such as unit
        // and language are int codes. Read it through the generic getter with code 1 to match the
        // String cast.
        return (String) SPManager.INSTANCE.getSPValue("device_type", 1);
    }

    @Override
    public void setDeviceType(String deviceType) {
        SPManager.INSTANCE.setSPValue("device_type", deviceType);
    }

    @Override
    public String getDeviceVersion() {
        return (String) SPManager.INSTANCE.getSPValue("device_version", 1);
    }

    @Override
    public void setDeviceVersion(String deviceVersion) {
        SPManager.INSTANCE.setSPValue("device_version", deviceVersion);
    }

    @Override
    public String getProductCode() {
        return (String) SPManager.INSTANCE.getSPValue("product_code", 1);
    }

    @Override
    public void setProductCode(String productCode) {
        SPManager.INSTANCE.setSPValue("product_code", productCode);
    }

    @Override
    public String getGoalAchievementStep() {
        // Goal achievement values are stored as text, while the goals themselves, such as
        // goal_step, are ints. Reading one with the other's type code and cast would throw
        // ClassCastException if SPManager returns the stored type.
        return (String) SPManager.INSTANCE.getSPValue("goal_achievement_step", 1);
    }

    @Override
    public void setGoalAchievementStep(String goalAchievementStep) {
        SPManager.INSTANCE.setSPValue("goal_achievement_step", goalAchievementStep);
    }

    @Override
    public String getGoalAchievementDistance() {
        return (String) SPManager.INSTANCE.getSPValue("goal_achievement_distance", 1);
    }

    @Override
    public void setGoalAchievementDistance(String goalAchievementDistance) {
        SPManager.INSTANCE.setSPValue("goal_achievement_distance", goalAchievementDistance);
    }

    @Override
    public String getGoalAchievementCalories() {
        return (String) SPManager.INSTANCE.getSPValue("goal_achievement_calories", 1);
    }

    @Override
    public void setGoalAchievementCalories(String goalAchievementCalories) {
        SPManager.INSTANCE.setSPValue("goal_achievement_calories", goalAchievementCalories);
    }

    @Override
    public String getGoalAchievementSleep() {
        return (String) SPManager.INSTANCE.getSPValue("goal_achievement_sleep", 1);
    }

    @Override
    public void setGoalAchievementSleep(String goalAchievementSleep) {
        SPManager.INSTANCE.setSPValue("goal_achievement_sleep", goalAchievementSleep);
    }

    @Override
    public int getSportSleepMode() {
        return (int) SPManager.INSTANCE.getSPValue("sport_sleep_mode", 2);
    }

    @Override
    public void setSportSleepMode(int sportSleepMode) {
        SPManager.INSTANCE.setSPValue("sport_sleep_mode", sportSleepMode);
    }

    @Override
    public int getUltraviolet() {
        return (int) SPManager.INSTANCE.getSPValue("ultraviolet", 2);
    }

    @Override
    public void setUltraviolet(int ultraviolet) {
        SPManager.INSTANCE.setSPValue("ultraviolet", ultraviolet);
    }

    @Override
    public String getLastSyncTime() {
        // The sync time is a plain string, and this enum imposes no format on it. Readers must
        // parse whatever the writers stored.
        return (String) SPManager.INSTANCE.getSPValue("last_sync_time", 1);
    }

    @Override
    public void setLastSyncTime(String scyncTime) {
        SPManager.INSTANCE.setSPValue("last_sync_time", scyncTime);
    }

    @Override
    public String getToken() {
        return (String) SPManager.INSTANCE.getSPValue("token", 1);
    }

    @Override
    public void setToken(String token) {
        SPManager.INSTANCE.setSPValue("token", token);
    }

    @Override
    public String getAccountID() {
        return (String) SPManager.INSTANCE.getSPValue("account_id", 1);
    }

    @Override
    public void setAccountID(String accountID) {
        SPManager.INSTANCE.setSPValue("account_id", accountID);
    }

    @Override
    public int getBatteryPower() {
        // Separate from power_L28t written by setPowerL28T, so the two battery values can diverge.
        return (int) SPManager.INSTANCE.getSPValue("battery_power", 2);
    }

    @Override
    public void setBatteryPower(int batteryPower) {
        SPManager.INSTANCE.setSPValue("battery_power", batteryPower);
    }

    @Override
    public int getScreenBrightness() {
        return (int) SPManager.INSTANCE.getSPValue("screen_brightness", 2);
    }

    @Override
    public void setScreenBrightness(int screenBrightness) {
        SPManager.INSTANCE.setSPValue("screen_brightness", screenBrightness);
    }

    @Override
    public int getVolume() {
        return (int) SPManager.INSTANCE.getSPValue("volume", 2);
    }

    @Override
    public void setVolume(int volume) {
        SPManager.INSTANCE.setSPValue("volume", volume);
    }

    @Override
    public int getUID() {
        return (int) SPManager.INSTANCE.getSPValue("uid", 2);
    }

    @Override
    public void setUID(int uid) {
        SPManager.INSTANCE.setSPValue("uid", uid);
    }

    @Override
    public boolean getAutoLogin() {
        return (boolean) SPManager.INSTANCE.getSPValue("auto_login", 4);
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        SPManager.INSTANCE.setSPValue("auto_login", autoLogin);
    }

    @Override
    public boolean getThirdPartLogin() {
        // The key is third_party_login, while the method names say ThirdPart. The key literal is
        // what persists.
        return (boolean) SPManager.INSTANCE.getSPValue("third_party_login", 4);
    }

    @Override
    public void setThirdPartLogin(boolean isThirdPartyLogin) {
        SPManager.INSTANCE.setSPValue("third_party_login", isThirdPartyLogin);
    }


    @Override
    public boolean getHeartRateFunction() {
        return (boolean) SPManager.INSTANCE.getSPValue("heart_rate_function", 4);
    }

    @Override
    public void setHeartRateFunction(boolean isOpen) {
        SPManager.INSTANCE.setSPValue("heart_rate_function", isOpen);
    }

    @Override
    public String getNetFirmwareVersion() {
        // The cast comes first, and a null from SPManager survives the String cast.
        // TextUtils.isEmpty then treats both null and a zero-length string as empty.
        String version = (String) SPManager.INSTANCE.getSPValue("net_firmware_version", 1);

        if (TextUtils.isEmpty(version)) {
            // Turns null into an empty string, so callers can use String methods on the result
            // without a null check. A stored empty string is returned the same way.
            version = "";
        }

        return version;
    }

    @Override
    public void setNetFirmwareVersion(String netFirmwareVersion) {
        // No change is made on write: a null passed here goes to SPManager as it is, and only the
        // getter above turns it into an empty string.
        SPManager.INSTANCE.setSPValue("net_firmware_version", netFirmwareVersion);
    }

    @Override
    public String getNetFirmwareUrl() {
        // Same null-to-empty handling as getNetFirmwareVersion, so an unset URL reads as an empty
        // string and never as null.
        String url = (String) SPManager.INSTANCE.getSPValue("net_firmware_url", 1);

        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        return url;
    }

    @Override
    public void setNetFirmwareUrl(String netFirmwareUrl) {
        // Writes the URL unchanged. Any change to this key must be mirrored in getNetFirmwareUrl,
        // which reads the same literal.
        SPManager.INSTANCE.setSPValue("net_firmware_url", netFirmwareUrl);
    }
}
