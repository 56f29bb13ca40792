/*
 * Holds, as mutable public static fields with no locking, the values the protocol messages decode
 * from the watch and the lists their multi-answer reads fill. Readers see whatever the last parse
 * wrote. The sport, sleep, reminder and heart-rate lists are cleared by their message classes when
 * a fetch starts.
 */
package cn.selnorex.pedometer.protocol;

import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.model.WorkoutsData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Values read from the watch by the protocol messages.
 */
public class GlobalVar {

    // records and counts
    public static List<Integer> indexsResendCommand = new ArrayList<Integer>();
    /**
     * Record counts written by TotalSportSleepCount (sport and sleep, plus reminders and workouts
     * when the answer is long enough) and by TotalHeartCount; they stay 0 until those answers
     * arrive.
     */
    public static int sportCount, sleepCount, remindCount, heartCount;
    public static int workoutsCount;
    public static List<SportsData> sportsDatas = new ArrayList<SportsData>();
    public static List<SleepData> sleepDatas = new ArrayList<SleepData>();
    public static List<RemindNotesData> remindNotesDatas = new ArrayList<RemindNotesData>();
    public static LinkedList<WorkoutsData> workoutsDatas = new LinkedList<WorkoutsData>();
    /**
     * GetHeartData fills this list and clears it whenever a fetch starts or restarts.
     */
    public static List<HeartRateData> heartRateDatas = new ArrayList<HeartRateData>();

    // goals
    public static int stepGoalsValue, calorieGoalsValue, distanceGoalsValue, sleepGoalsValue, stepTimeGoalsValue;
    public static int unit;

    // switches
    public static boolean antiLostSwitch, autoSyncSwitch, sleepSwitch, sleepStateSwitch, incomePhoneSwitch,
            missPhoneSwitch, smsSwitch, socialSwitch, mailSwitch, calendarSwitch, sedentarySwitch,
            lowPowerSwitch, secondRemindSwitch, ringSwitch, quickViewSwitch;

    public static int batteryPower;

    // heart-rate alarm
    public static int topHeart, intervalHeart, autoHeart;

    // inactivity reminder
    public static long stepsInactivity;
    public static int endInactivity, startInactivity, intervalInactivity;
    public static boolean onInactivity;
    public static String weekInactivity = "";

    public static String binUid = "";

    // versions
    public static String softVersion = "", nodicVersion = "", fontVersion = "", heartVersion = "",
            kl17Version = "", touchVersion = "", allVersion = "";

    // 1 = the watch is in sleep mode
    public static int sportSleepMode;

    // today's totals the watch shows
    public static int deviceDisplayStep, deviceDisplayCalorie, deviceDisplayStepTime;
    /**
     * DeviceDisplaySportSleep writes a whole number of metres here, decoded from four bytes.
     */
    public static float deviceDisplayDistance;
}
