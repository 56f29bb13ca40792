package cn.selnorex.sp.interfaces;

/**
 * describe ：存储库相关接口，包括文本信息的写入、获取与删除。
 * <p>
 * {@link #setSPValue(String, Object)} <br>
 * {@link #getSPValue(String, int)} <br>
 * {@link #delSPValue(String)} <br>
 * {@link #delSPFile()}<br>
 */
public interface PMSPCall
{
    /**
     * describe ：存储库写入文本信息的接口。
     */
    boolean setSPValue(String key, Object value);

    /**
     * describe ：存储库获取文本信息的接口。
     */
    Object getSPValue(String key, int value);

    /**
     * describe ：删除存储库文件内容；
     */
    boolean delSPFile();

    /**
     * describe ：删除存储库单条内容；
     */
    boolean delSPValue(String key);


    /**
     * describe ：存储库写入文本信息的接口。
     */

    void setBirthdayYear(int mBirthdayYear);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setBirthdayMonth(int mBirthdayMonth);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setBirthdayDay(int mBirthdayDay);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setBedtimeHour(int mBedtimeHour);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setBedTimeMin(int mBedTimeMin);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setAwakeTimeHour(int mAwakeTimeHour);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setAwakeTimeMin(int mAwakeTimeMin);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setCallSwitch(boolean mCallSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setSMSSwitch(boolean mSMSSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setEmailSwitch(boolean mEmailSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setSocialSwitch(boolean mSocialSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setAntiSwitch(boolean mAntiSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setUnit(int mUnit);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setStepGoal(int mStepGoal);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setDistanceGoal(int mDistanceGoal);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setSleepGoal(int mSleepGoal);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setBatteryPower(int mBatteryPower);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setBatteryShow(int mBatteryShow);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setDeviceName(String mDeviceName);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setMAC(String mMAC);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setEmail(String mEmail);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setNickName(String mNickName);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setUID(int mUID);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setWatchID(String mWatchID);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setAccountID(String mAccountID);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setPassword(String mPassword);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setName(String mName);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setCountry(String mCountry);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setCaloriesGoal(int mCaloriesGoal);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setCaloriesType(int mCaloriesType);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setAntiShock(int mAntiShock);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setSMSShock(int mSMSShock);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setCallShock(int mCallShock);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setEmailShock(int mEmailShock);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setVolume(int mVolume);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setSocialShock(int mSocialShock);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setWatchFaceIndex(int mWatchFaceIndex);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setGender(int mGender);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setHeight(float mHeight);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setWeight(float mWeight);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setInactivityAlertSwitch(boolean mInactivityAlertSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setInactivityAlertStartHour(int mInactivityAlertStartHour);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setInactivityAlertStartMin(int mInactivityAlertStartMin);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setInactivityAlertEndHour(int mInactivityAlertEndHour);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setInactivityAlertEndMin(int mInactivityAlertEndMin);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setInactivityAlertCycle(int mInactivityAlertCycle);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setInactivityAlertInterval(int mInactivityAlertInterval);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setSoftVersion(String mSoftVersion);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setShockStrength(int mShockStrength);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setTimeFormat(int mTimeFormat);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setDateFormat(int mDateFormat);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setLunarFormat(int mLunarFormat);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setToken(String mToken);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setThirdPartLogin(boolean mThirdPartLogin);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setIsSend03(boolean isSend03);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setUltraviolet(int mUltraviolet);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setLanguage(int language);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setMissCallSwitch(boolean mMissCallSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setMissCallShock(int mMissCallShock);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setRaiseWakeSwitch(boolean mRaiseWakeSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setHeartRateMax(int mHeartRateMax);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setHeartRateMin(int mHeartRateMin);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setAutoSyncSwitch(boolean mAutoSyncSwitch);

    /**
     * Written as an int. It pairs with getCalendarShock(), which reads the same value back as an
     * int.
     */
    void setCalendarShock(int mCalendarShock);

    /**
     * Stored as a boolean and read back through getCalendarSwitch().
     */
    void setCalendarSwitch(boolean mCalendarSwitch);

    /**
     * Stored as a String and read back through getImagePath().
     */
    void setImagePath(String mImagePath);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setHeartRateAutoTrackSwitch(boolean mHeartRateAutoTrackSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setHeartRateFrequency(int mHeartRateFrequency);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setHeartRateFunction(boolean mHeartRateFunction);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setPresetSleepSwitch(boolean mPresetSleepSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setBackgroundStyle(int mBackgroundStyle);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setAutoLogin(boolean mAutoLogin);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setHeartRateRangeAlertSwitch(boolean mHeartRateRangeAlertSwitch);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setLastSyncTime(String mLastSyncTime);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setDeviceVersion(String mDeviceVersion);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setNetFirmwareUrl(String mNetFirmwareUrl);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setDeviceType(String mDeviceType);


    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setNetFirmwareVersion(String mNetFirmwareVersion);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setUserId(int userId);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setSportSleepMode(int sleepMode);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setSportDataShow(int sportDataShow);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setSportTimeGoal(int sportTimeGoal);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setUserInfoId(int mUserInfoId);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setGoalAchievementStep(String step);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setGoalAchievementDistance(String distance);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setGoalAchievementCalories(String calories);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setGoalAchievementSleep(String sleep);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setProductCode(String productCode);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setScreenBrightness(int brightness);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setUsageHabits(int usageHabits);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setUsernameFormat(int usernameFormat);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setScreenFormat(int screenFormat);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setWatchIDL28T(String mWatchIDL28T);

    /**
     * describe ：存储库写入文本信息的接口。
     */
    void setPowerL28T(int mPowerL28T);


    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getUserId();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getSportSleepMode();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getSportDataShow();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getSportTimeGoal();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getUserInfoId();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getGoalAchievementStep();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getGoalAchievementDistance();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getGoalAchievementCalories();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getGoalAchievementSleep();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getProductCode();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getScreenBrightness();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getUsageHabits();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getUsernameFormat();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getScreenFormat();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getBirthdayYear();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getBirthdayMonth();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getBirthdayDay();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getBedtimeHour();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getBedTimeMin();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getAwakeTimeHour();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getAwakeTimeMin();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getCallSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getSMSSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getEmailSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getSocialSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getAntiSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getUnit();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getStepGoal();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getDistanceGoal();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getSleepGoal();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getBatteryPower();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getBatteryShow();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getDeviceName();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getMAC();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getEmail();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getNickName();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getUID();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getWatchID();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getAccountID();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getPassword();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getName();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getCountry();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getCaloriesGoal();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getCaloriesType();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getAntiShock();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getSMSShock();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getCallShock();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getEmailShock();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getVolume();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getSocialShock();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getWatchFaceIndex();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getGender();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    float getHeight();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    float getWeight();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getInactivityAlertSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getInactivityAlertStartHour();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getInactivityAlertStartMin();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getInactivityAlertEndHour();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getInactivityAlertEndMin();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getInactivityAlertCycle();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getInactivityAlertInterval();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getDeviceVersion();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getDeviceType();


    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getShockStrength();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getTimeFormat();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getDateFormat();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getLunarFormat();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getAutoLogin();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getThirdPartLogin();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getIsSend03();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getUltraviolet();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getLanguage();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getMissCallSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getMissCallShock();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getRaiseWakeSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getHeartRateMax();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getHeartRateMin();


    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getAutoSyncSwitch();


    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getCalendarShock();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getCalendarSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getImagePath();


    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getHeartRateAutoTrackSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getHeartRateFrequency();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getHeartRateFunction();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getPresetSleepSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    int getBackgroundStyle();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    boolean getHeartRateRangeAlertSwitch();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getLastSyncTime();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getToken();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getNetFirmwareVersion();

    /**
     * describe ：存储库获取文本信息的接口。
     */
    String getNetFirmwareUrl();

}
