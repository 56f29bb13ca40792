/*
 * Runs one data sync with the connected watch as an Android started service: each device reply
 * arrives in onSuccess, and that method sends the next command, so the protocol moves forward one
 * step per reply. The order is bind check, sport/sleep mode, record counts, display/sport/sleep
 * data, clock setting, then battery, heart count and, if needed, language, and last heart data.
 * Replies are read from static GlobalVar fields, and the records are saved through async database
 * tasks built on one DBService. Static flags stop a second sync while one is running, and a
 * one-minute handler message stops the service if a sync stalls.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import apps.utils.ConfigHelper;
import apps.utils.LanguageUtil;
import apps.utils.PublicData;

import cn.selnorex.pedometer.asyntask.DBSaveHeartRateDataTask;
import cn.selnorex.pedometer.asyntask.DBSaveSleepCachesDataTask;
import cn.selnorex.pedometer.asyntask.DBSaveSleepDataTask;
import cn.selnorex.pedometer.asyntask.DBSaveSportDataTask;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.protocol.AboutSetting.BatteryPower;
import cn.selnorex.pedometer.protocol.AboutSetting.DateTime;
import cn.selnorex.pedometer.protocol.AboutSetting.DeviceVersion;
import cn.selnorex.pedometer.protocol.AboutSetting.Language;
import cn.selnorex.pedometer.protocol.AboutSportSleep.DeviceDisplaySportSleep;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetHeartData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetSleepData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetSportData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.SportSleepMode;
import cn.selnorex.pedometer.protocol.AboutSportSleep.TotalHeartCount;
import cn.selnorex.pedometer.protocol.AboutSportSleep.TotalSportSleepCount;
import cn.selnorex.pedometer.protocol.AboutState.BindStart;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 同步本地服务
 */
public class SyncBlueToothDataNew extends Service implements IResultCallback {
    // 睡眠模式开
    public static final String CURRENT_SLEEP_MODE_ON = "cn.selnorex.pedometer.service.CURRENT_SLEEP_MODE_ON";
    // 睡眠模式关
    public static final String CURRENT_SLEEP_MODE_OFF = "cn.selnorex.pedometer.service.CURRENT_SLEEP_MODE_OFF";
    /**
     * Sent by getEnd when the sync ends, on success or failure, before the later heart-rate and
     * battery steps.
     */
    public static final String ACTION_SYNC_FINISHED = "cn.threeplus.selnorex.pedometer.service.ACTION_SYNC_FINISHED";
    /**
     * Broadcast from onDestroy, so listeners hear that the service has gone whatever the reason it
     * stopped.
     */
    public static final String ACTION_SYNC_DESTROY = "cn.threeplus.selnorex.pedometer.service.ACTION_SYNC_DESTROY";
    public static final String ACTION_HEART_DATA_AVAILABLE = "cn.threeplus.selnorex.pedometer.service.ACTION_HEART_DATA_AVAILABLE";
    /**
     * Only action the DisconnectListener reacts to; it is registered in intoSync.
     */
    public static final String ACTION_DISCONNECT_CONNECT = "com.selnorex.odm.avater";

    private static final String TAG = SyncBlueToothDataNew.class.getName();
    /**
     * 睡眠模式开
     */
    private static final int SLEEP_MODE_ON = 111;

    /**
     * 睡眠模式关
     */
    private static final int SLEEP_MODE_OFF = 100;

    /**
     * 启动上传数据服务
     */
    private static final int CANCEL = 9999;

    /**
     * Handler message that ends a sync still running after TIME_PERIOD; every path that stops the
     * service on purpose removes it.
     */
    private static final int UNFINISH_CLOSE = 1111;

    /**
     * Timeout in milliseconds: 60 * 1000 = 60000, so one minute per sync.
     */
    private static final long TIME_PERIOD = 60 * 1000;

    /**
     * Static, so it lasts across service instances; set in intoSync and cleared only in onDestroy,
     * which stops a second onCreate from starting a second sync.
     */
    private static boolean isCreate = false;

    /**
     * 同步是否完成
     */
    private static boolean isSyncFinish = false;

    /**
     * Lets only the first of the sport-done (83) and sleep-done (85) replies send the clock
     * command; intoSync, case 3 and onDestroy reset it.
     */
    private static boolean isSetTimeBefore = false;

    /**
     * User id read at sync start and compared with the id the watch reports in the -109 reply.
     */
    private static String mUid = "";

    /**
     * Set at the end of intoSync; DisconnectListener checks it so it does not restart a sync that
     * is running.
     */
    private boolean isIntoSync = false;

    private DBService dbService;

    /**
     * Start time in milliseconds, used by case 4 to log how long the sync took.
     */
    private long synTime = 0;

    /**
     * Reused command queue for getDeviceDisplay_SportData_SleepData, cleared before each fill.
     */
    private LinkedList<Leaf> mLeafs = new LinkedList<>();


    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The sync starts from onCreate, not onStartCommand, so repeat start requests while the
     * service is alive do not restart it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initService();

    }


    /**
     * Synchronized so two calls cannot both see isCreate false and start two syncs at once.
     */
    private synchronized void initService() {
        if (isCreate) {

            Logger.d(TAG, "\u540c\u6b65\u670d\u52a1\u5df2\u7ecf\u521b\u5efa\uff01");
        } else {
            // isSyncFinish is set true by setDateTime and cleared in onDestroy; while it is true a
            // new instance does not start a sync.
            if (isSyncFinish) {
                Logger.d(TAG, "\u4e0a\u4e00\u6b21\u7684\u540c\u6b65\u6d41\u7a0b\u8fd8\u6ca1\u6709\u8d70\u5b8c\uff0c\u6240\u4ee5\u4e0d\u91cd\u65b0\u5f00\u59cb\u540c\u6b65");
            } else {
                intoSync();
            }

        }
    }


    /**
     * Sets up the shared state for a sync before it sends the first command, because replies can
     * arrive as soon as BindStart goes out.
     */
    private void intoSync() {
        isCreate = true;

        // Registered here and unregistered in onDestroy.
        listener = new DisconnectListener();
        //监听广播接收者
        IntentFilter action = new IntentFilter();
        action.addAction(ACTION_DISCONNECT_CONNECT);
        registerReceiver(listener, action);

        synTime = System.currentTimeMillis();
        // Read from the "setting" preferences under CURRENT_USERID_ITEM, with 1 passed as the
        // default value.
        mUid = (String) ConfigHelper.getSharePref(SyncBlueToothDataNew.this, "setting",
                "CURRENT_USERID_ITEM", 1);
        // Global flag other code can read to know a sync is running; getEnd, onFaild and onDestroy
        // clear it.
        PublicData.isSynningSportData = true;
        dbService = new DBService(this);
        isSetTimeBefore = false;

        // Drops any messages left from earlier, then sets the one-minute timeout before the first
        // command is sent.
        mHandler.removeCallbacksAndMessages(null);
        // 同步超时后自动结束当前Service
        mHandler.sendEmptyMessageDelayed(UNFINISH_CLOSE, TIME_PERIOD);
        synTime = System.currentTimeMillis();


        Logger.d(TAG, "\u540c\u6b65\u5f00\u59cb");
        // First command of the chain; its reply arrives as code -109 in onSuccess.
        BluetoothUtil.getInstance().send(new BindStart(SyncBlueToothDataNew.this,
                1, (byte) 0));

        isIntoSync = true;

    }


    /**
     * Marks the data part of the sync as done: it queues CANCEL (which starts UploadDataService),
     * clears the global sync flag and broadcasts ACTION_SYNC_FINISHED; it does not stop this
     * service.
     */
    private void getEnd() {
        mHandler.sendEmptyMessage(CANCEL);
        PublicData.isSynningSportData = false;
        final Intent intents = new Intent(ACTION_SYNC_FINISHED);
        sendBroadcast(intents);
    }

    /**
     * Uses the default return of the base class; no work is done per start command.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Callback for each successful device reply. The command code picks the next step, and except
     * for the user-mismatch case, every reply ends with continueSend so the queue in BluetoothUtil
     * moves on.
     */
    @Override
    public void onSuccess(Leaf leaf) {
        // The code is a byte, so a negative case such as -109 matches the signed value of the
        // byte.
        byte code = leaf.getCommandCode();
        switch (code) {
            // Bind reply: if the watch's bound user differs from mUid, the sync ends at once and
            // IsReSet is set.
            case -109:
                // 绑定的用户与当前用户不一致
                if (!mUid.equals(GlobalVar.binUid)) {
                    // This early return skips the continueSend call at the end of the method, so
                    // no queued command follows.
                    PublicData.IsReSet = true;
                    getEnd();
                    return;
                }

                // Same user: clear the reset flag and ask for the sport/sleep mode; its reply
                // comes back as code 81.
                PublicData.IsReSet = false;
                Logger.d(TAG, "\u67e5\u8be2\u8bbe\u5907\u7684\u8fd0\u52a8\u6a21\u5f0f");
                BluetoothUtil.getInstance().send(
                        new SportSleepMode(SyncBlueToothDataNew.this,
                                1, 0));
                break;
            // Copies the version numbers into PublicData and preferences, and clears
            // isSetTimeBefore so a later sync step can set the clock again.
            case 3:
                setDeviceInfoSPValue();
                isSetTimeBefore = false;
                break;
            // Mode reply: the handler broadcasts the mode first; in sleep mode (1) the data
            // download is skipped and only the clock is set, otherwise the record counts are asked
            // for (reply 82).
            case 81:
                // 通知当前睡眠模式状态
                mHandler.sendEmptyMessage(GlobalVar.sportSleepMode == 1 ? SLEEP_MODE_ON : SLEEP_MODE_OFF);

                if (GlobalVar.sportSleepMode == 1) {
                    setDateTime();
                    break;
                }

                // 发送获取运动睡眠数据的命令
                Logger.d(TAG, "\u67e5\u8be2\u8fd0\u52a8\u6761\u6570\u548c\u7761\u7720\u6761\u6570");
                BluetoothUtil.getInstance().send(
                        new TotalSportSleepCount(SyncBlueToothDataNew.this,
                                1, 0));
                break;
            // Counts known: queue the display request and the sport/sleep data requests together.
            case 82:
                Logger.d(TAG, "\u83b7\u53d6\u7761\u7720\u3001\u8fd0\u52a8\u3001\u8bbe\u5907\u663e\u793a\u7684\u6570\u636e-->\u4e09\u79cd\u6570\u636e");
                getDeviceDisplay_SportData_SleepData();
                break;

            // Display totals received and stored; if both counts are 0 no data reply will follow
            // to set the clock, so it is set here.
            case 87: {
                Logger.d(TAG, "\u83b7\u53d6\u8bbe\u5907\u663e\u793a\u7684\u6570\u636e\u6210\u529f\uff0c\u5e76\u4fdd\u5b58\uff01");
                setSPValues();
                if (GlobalVar.sportCount == 0
                        && GlobalVar.sleepCount == 0) {
                    setDateTime();
                }
            }
            break;
            // Sport download done: the count is reset and the resend index list cleared; the clock
            // is set only if the sleep-done branch has not set it already.
            case 83: {
                GlobalVar.sportCount = 0;
                if (GlobalVar.indexsResendCommand != null) {
                    GlobalVar.indexsResendCommand.clear();
                }
                if (!isSetTimeBefore) {
                    isSetTimeBefore = true;
                    setDateTime();
                }
            }
            break;
            // Sport records arrived; they are saved on a background task only when the list holds
            // at least one record.
            case 84:
                Logger.d(TAG, "\u83b7\u53d6\u8fd0\u52a8\u6570\u636e\u6210\u529f\uff0c\u5e76\u4fdd\u5b58");
                if (GlobalVar.sportsDatas != null
                        && GlobalVar.sportsDatas.size() > 0) {
                    DBSaveSportDataTask dBSportData = new DBSaveSportDataTask(dbService, SyncBlueToothDataNew.this);
                    dBSportData.execute(GlobalVar.sportsDatas);
                }
                break;
            // Sleep download done; same pattern as case 83, with isSetTimeBefore making sure only
            // one DateTime is sent.
            case 85:
                GlobalVar.sleepCount = 0;
                if (GlobalVar.indexsResendCommand != null) {
                    GlobalVar.indexsResendCommand.clear();
                }
                if (!isSetTimeBefore) {
                    isSetTimeBefore = true;
                    setDateTime();
                }
                break;
            // Sleep records are saved twice: raw through DBSaveSleepDataTask and, after
            // DataService.convertSleepData, as SleepDataCache rows through a second task.
            case 86:
                if (GlobalVar.sleepDatas != null
                        && GlobalVar.sleepDatas.size() > 0) {
                    ArrayList<SleepDataCache> sleepDataCaches = DataService
                            .convertSleepData(GlobalVar.sleepDatas);
                    DBSaveSleepDataTask dBSaveSleepData = new DBSaveSleepDataTask(dbService, SyncBlueToothDataNew.this);
                    dBSaveSleepData.execute(GlobalVar.sleepDatas);
                    DBSaveSleepCachesDataTask dBSaveSleepCaches = new DBSaveSleepCachesDataTask(
                            getApplicationContext(), dbService);
                    dBSaveSleepCaches.execute(sleepDataCaches);
                }
                break;

            // Heart-rate count reply: with a count above 0 the records are asked for (multi-packet
            // request); with 0 the service stops and the timeout is cancelled.
            case 89:
                // 获取分包心率数据
                if (GlobalVar.heartCount > 0) {
                    BluetoothUtil.getInstance().send(
                            new GetHeartData(SyncBlueToothDataNew.this, 2, 0,
                                    GlobalVar.heartCount));
                } else {
                    Logger.d(TAG, "\u5fc3\u7387\u6761\u6570\u4e3a 0 ");
                    // 销毁service
                    stopSelf();
                    mHandler.removeMessages(UNFINISH_CLOSE);
                }
                break;
            // Heart records arrived: saved in the background if present, otherwise the service
            // stops here as in case 89.
            case 91:
                // 保存心率数据
                if (GlobalVar.heartRateDatas != null
                        && GlobalVar.heartRateDatas.size() > 0) {
                    DBSaveHeartRateDataTask dBSaveHeartRateData = new DBSaveHeartRateDataTask(
                            dbService, SyncBlueToothDataNew.this);
                    dBSaveHeartRateData.execute(GlobalVar.heartRateDatas);
                } else {
                    Logger.d(TAG, "\u5fc3\u7387\u6761\u6570\u4e3a 0 ");
                    // 销毁service
                    stopSelf();
                    mHandler.removeMessages(UNFINISH_CLOSE);
                }

                break;
            // Heart data delete confirmed; this is the last step of a full sync, so the lists are
            // cleared and the service stops.
            case 90:
                // 删除心率数据
                Logger.d(TAG, "\u5220\u9664\u5fc3\u7387\u6570\u636e\u6210\u529f\uff01");
                GlobalVar.sleepCount = 0;
                if (GlobalVar.indexsResendCommand != null) {
                    GlobalVar.indexsResendCommand.clear();
                }
                // No null check here, unlike case 91; heartRateDatas must be non-null when this
                // reply arrives.
                GlobalVar.heartRateDatas.clear();
                // 销毁service
                stopSelf();
                mHandler.removeMessages(UNFINISH_CLOSE);
                break;
            // Battery level is saved to preferences and the version query is sent last.
            case 8:
                // 获取设备电量成功，保存
                ConfigHelper.setSharePref(SyncBlueToothDataNew.this, "setting",
                        "BATTERY_ITEM_KEY", GlobalVar.batteryPower);
                Logger.d(TAG, "\u6700\u540e\u67e5\u7248\u672c\u53f7");
                BluetoothUtil.getInstance()
                        .send(new DeviceVersion(SyncBlueToothDataNew.this,
                                1, 1));
                break;

            // Clock set on the device: the data sync is reported finished, then one queue holds
            // battery, heart count and, if the language changed, the language command.
            case 4:
                getEnd();
                Logger.i(TAG, "\u672c\u6b21\u540c\u6b65\u5b8c\u6bd5,\u7528\u65f6" + (System.currentTimeMillis() - synTime) + "\u6beb\u79d2!!!");

                // 最后查询电量
                Logger.d(TAG, "\u6700\u540e\u67e5\u7535\u91cf");
                // Local list so these follow-up commands are sent as one batch, apart from mLeafs.
                LinkedList<Leaf> leafs = new LinkedList<>();
                leafs.addLast(new BatteryPower(SyncBlueToothDataNew.this, 1, 0));
                leafs.addLast(new TotalHeartCount(SyncBlueToothDataNew.this, 1, 0));
                // The change flag is reset once the watch took the language (case 11), so a
                // failure before that sends it again at the next sync.
                boolean isChangeLanguage = LanguageUtil.getInstance().isLanguageChanged(getApplicationContext());
                if (isChangeLanguage) {
                    Logger.d(TAG, "\u9700\u8981\u540c\u6b65\u8bed\u8a00\u4e86");
                    leafs.add(getLanguage());
                }
                BluetoothUtil.getInstance().send(leafs);

                break;
            // Language accepted by the device, so the change flag is cleared and the command is
            // not sent again next sync.
            case 11:
                LanguageUtil.getInstance().setLanguageChangeState(getApplicationContext(), false);
                break;

            default:
                break;
        }


        // Moves BluetoothUtil on to the next queued command after each handled reply.
        BluetoothUtil.getInstance().continueSend();
    }

    /**
     * 纠正设备类型软件版本号
     */
    private void setDeviceInfoSPValue() {
        // 软件版本号-->不同的设备具有一定的数量的版本号
        if (PublicData.selectDeviceName.equals("Allwatch V")) { // Allwatch V手表
            // 软件版本
            PublicData.softVersion = GlobalVar.nodicVersion;
            // 字体库版本
            PublicData.resMapVersion = GlobalVar.fontVersion;
            // 心率算法版本
            PublicData.heartrateVersion = GlobalVar.heartVersion;
            // KL17版本
            PublicData.kl17Version = GlobalVar.kl17Version;
            // 触摸版本
            PublicData.touchVersion = GlobalVar.touchVersion;
            // First branch: the software version comes from nodicVersion, and the KL17 and touch
            // versions are stored as well; the keys all go in the "setting" preferences.
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "SOFT_VERSION",
                    GlobalVar.nodicVersion);
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "FONT_VERSION",
                    GlobalVar.fontVersion);
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "HEART_VERSION",
                    GlobalVar.heartVersion);
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "TOUCH_VERSION",
                    GlobalVar.touchVersion);
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "KL17_VERSION",
                    GlobalVar.kl17Version);
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "ALL_VERSION",
                    GlobalVar.allVersion);

        } else {
            // 软件版本
            PublicData.softVersion = GlobalVar.softVersion;
            // 字体库版本
            PublicData.resMapVersion = GlobalVar.fontVersion;
            // 心率算法版本
            PublicData.heartrateVersion = GlobalVar.heartVersion;

            // Other devices: the software version comes from softVersion, and only the soft, font,
            // heart and combined versions are stored.
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "SOFT_VERSION",
                    GlobalVar.softVersion);
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "FONT_VERSION",
                    GlobalVar.fontVersion);
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "HEART_VERSION",
                    GlobalVar.heartVersion);
            ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                    "setting", "ALL_VERSION",
                    GlobalVar.allVersion);
        }
    }

    /**
     * Any failed command ends the whole sync: the send queue is cleared, the push service stopped,
     * the link dropped, a toast shown, then the end broadcast sent and the service stopped.
     */
    @Override
    public void onFaild(Leaf leaf) {
        Logger.d(TAG, "\u540c\u6b65\u5931\u8d25\u56de\u8c03 \u52a8\u4f5c\u7801  = " + leaf.getCommandCode());
        // 同步失败，清空发送队列
        BluetoothUtil.getInstance().clearSendDatas();
        // 关闭服务，断开连接
        try {
            // Wrapped in try so an error while stopping the push service or disconnecting is only
            // logged and the cleanup below still runs.
            Intent intent = new Intent(SyncBlueToothDataNew.this, MyPushMsgL38iService.class);
            stopService(intent);
            BluetoothUtil.getInstance().disConnect();
        } catch (Exception e) {
            Logger.i(".", "e=" + e.toString());
        }
        Toast.makeText(SyncBlueToothDataNew.this, getString(R.string.synchronous_failure), Toast.LENGTH_SHORT).show();

        // getEnd also queues CANCEL, so the upload service is started after a failure too.
        getEnd();
        PublicData.isSynningSportData = false;
        stopSelf();

    }

    /**
     * 获取睡眠、运动、设备显示的数据-->三种数据
     */
    private void getDeviceDisplay_SportData_SleepData() {

        // Always asks for the display totals; the sport and sleep requests are added only for
        // counts above 0, e.g. sportCount 5 and sleepCount 0 gives two commands.
        mLeafs.clear();
        mLeafs.addLast(new DeviceDisplaySportSleep(this, 1, 0));
        Logger.d(TAG, "\u8fd0\u52a8\u6570\u636e\u6761\u6570 = " + GlobalVar.sportCount + " \u6761 \u7761\u7720\u6570\u636e\u6761\u6570 = "
                + GlobalVar.sleepCount + " \u6761");
        if (GlobalVar.sportCount > 0) {
            mLeafs.addLast(new GetSportData(this, 2, 0, GlobalVar.sportCount));
        }
        if (GlobalVar.sleepCount > 0) {
            mLeafs.addLast(new GetSleepData(this, 2, 0, GlobalVar.sleepCount));
        }
        // Replies come back as codes 87, 84/83 and 86/85 in onSuccess.
        BluetoothUtil.getInstance().send(mLeafs);
    }

    /**
     * Writes the watch's display totals under two key sets, the TEMP_ keys and the cur_*_total
     * keys, with the same values.
     */
    private void setSPValues() {
        setSharePref("TEMP_DAYSTEP", GlobalVar.deviceDisplayStep);
        // Calorie value is divided by 1000 before it is stored.
        setSharePref("TEMP_DAYCAL", GlobalVar.deviceDisplayCalorie / 1000);
        // Sport time is multiplied by 60, e.g. 45 becomes 2700.
        setSharePref("TEMP_DAYMINS", GlobalVar.deviceDisplayStepTime * 60);
        setSharePref("DEVICE_DISPLAY_STEP", GlobalVar.deviceDisplayStep);
        setSharePref("TEMP_DAYDIS",GlobalVar.deviceDisplayDistance);

        setSharePref("cur_steps_total", GlobalVar.deviceDisplayStep);
        setSharePref("cur_calories_total", GlobalVar.deviceDisplayCalorie / 1000);
        setSharePref("cur_sporttime_total", GlobalVar.deviceDisplayStepTime * 60);
        setSharePref("cur_dis_total", GlobalVar.deviceDisplayDistance);

    }

    /**
     * Created in intoSync; onDestroy unregisters it, so intoSync must have run before the service
     * is destroyed.
     */
    private DisconnectListener listener;

    /**
     * Resets the static flags so the next service instance can sync again, and announces the
     * shutdown with ACTION_SYNC_DESTROY.
     */
    @Override
    public void onDestroy() {
        Logger.d(TAG, "\u540c\u6b65Service \u7ed3\u675f");
        PublicData.isSynningSportData = false;
        isSetTimeBefore = false;
        final Intent intents = new Intent();
        intents.setAction(ACTION_SYNC_DESTROY);
        sendBroadcast(intents);
        isCreate = false;
        isSyncFinish = false;
        // Removes a pending timeout or CANCEL message so neither runs after the service has gone.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(listener);
        listener = null;
        super.onDestroy();
    }

    /**
     * Handler built with no Looper, so it uses the looper of the thread that creates the service;
     * messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SLEEP_MODE_ON:
                    sendBroadcast(new Intent(CURRENT_SLEEP_MODE_ON));
                    break;
                case SLEEP_MODE_OFF:
                    sendBroadcast(new Intent(CURRENT_SLEEP_MODE_OFF));
                    break;
                // Sent by getEnd; starts the upload of the data just synced.
                case CANCEL:
                    // 启动上传数据服务
                    Intent intent2 = new Intent(getApplicationContext(), UploadDataService.class);
                    startService(intent2);
                    break;

                // One minute passed without reaching a stop path, so the service stops itself and
                // onDestroy cleans up.
                case UNFINISH_CLOSE:
                    Logger.d(TAG, "\u540c\u6b65\u8d85\u65f6\uff0c\u81ea\u52a8\u7ed3\u675f\u5f53\u524dService");
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置设备显示的时间
     */
    private void setDateTime() {
        // Sends the phone's local time to the device; its reply is expected as code 4, which ends
        // the data part of the sync.
        Calendar c = Calendar.getInstance();
        int nY = c.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so 1 is added: March gives 2 + 1 = 3.
        int nM = c.get(Calendar.MONTH) + 1;
        int nD = c.get(Calendar.DAY_OF_MONTH);
        int nH = c.get(Calendar.HOUR_OF_DAY);
        int nMinute = c.get(Calendar.MINUTE);
        int nSec = c.get(Calendar.SECOND);
        Logger.d(TAG, "\u8bbe\u7f6e\u8bbe\u5907\u7684\u65f6\u95f4");
        // Set before sending, so from here on initService in a new instance will not start another
        // sync until onDestroy clears it.
        isSyncFinish = true;
        BluetoothUtil.getInstance().send(
                new DateTime(SyncBlueToothDataNew.this,
                        7, nY, nM, nD, nH,
                        nMinute, nSec));
    }

    /**
     * Every value is written to the "setting" preferences file.
     */
    private boolean setSharePref(final String key, final Object obj) {
        return ConfigHelper.setSharePref(SyncBlueToothDataNew.this,
                "setting", key, obj);
    }

    /**
     * 根据系统语言生成设置语言的命令
     */
    private Language getLanguage() {
        // Maps the system locale's language code, upper-cased, to the device's language byte;
        // checks run in order and stop at the first match, e.g. "de" becomes "DE" and gives 0x08.
        Language mLanguage;
        //系统语言
        Locale locale = getResources().getConfiguration().locale;
        //系统语言
        String language = locale.getLanguage().toUpperCase();
        //判断当前语言
        if (language.contains("PL")) {
            Logger.d(TAG, "\u8bbe\u7f6e\u8bed\u8a00: PL");
            mLanguage = new Language(this, 1, 0x0A);
        } else if (language.contains("RO")) {
            Logger.d(TAG, "\u8bbe\u7f6e\u8bed\u8a00: RO");
            mLanguage = new Language(this, 1, 0x20);

        } else if (language.contains("DE")) {
            Logger.d(TAG, "\u8bbe\u7f6e\u8bed\u8a00: DE");
            mLanguage = new Language(this, 1, 0x08);
        } else if (language.contains("ES")) {
            Logger.d(TAG, "\u8bbe\u7f6e\u8bed\u8a00: ES");

            mLanguage = new Language(this, 1, 0x06);
        } else if (language.contains("HU")) {
            Logger.d(TAG, "\u8bbe\u7f6e\u8bed\u8a00: HU");

            mLanguage = new Language(this, 1, 0x21);
        } else if (language.contains("EN")) {
            Logger.d(TAG, "\u8bbe\u7f6e\u8bed\u8a00: EN");

            // English and any language not listed get the same value.
            mLanguage = new Language(this, 1, 0x00);
        } else {
            Logger.d(TAG, "\u8bbe\u7f6e\u8bed\u8a00: EN");
            mLanguage = new Language(this, 1, 0x00);
        }
        return mLanguage;
    }


    /**
     * Inner receiver, so it reads and sets this service's fields directly.
     */
    class DisconnectListener extends BroadcastReceiver {
        // 收到广播时，若同步流程尚未开始则开始同步
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_DISCONNECT_CONNECT:
                    // intoSync sets isIntoSync to true after it registers this receiver, so a
                    // broadcast during a running sync only logs.
                    if (isIntoSync) {
                        Logger.d(TAG, "\u540c\u6b65\u6d41\u7a0b\u5df2\u7ecf\u5728\u8d70\uff0c\u4e0d\u9700\u8981\u518d\u6b21\u540c\u6b65\u4e86");
                    } else {
                        intoSync();
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
