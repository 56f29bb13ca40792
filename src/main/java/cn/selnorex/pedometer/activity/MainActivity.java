/*
 * Builds the home screen from cached watch totals plus local and cloud records, and turns the sync
 * broadcasts, the sync and sleep taps and the version answer into numbered messages on mHandler.
 * onCreate binds the views, registers syncReceiver and starts the app and firmware version checks.
 * onResume redraws the six cards and reports whether a watch MAC is stored. onDestroy releases the
 * receiver, the timer and the queued messages. Every preference read or write goes to the
 * "setting" file through getSharePref and setSharePref. The card array is filled once and
 * afterwards only updated, so repeated refreshes add no views.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;
import apps.utils.TimeUtils;

import butterknife.ButterKnife;

import cn.selnorex.pedometer.UI.CircleDataView;
import cn.selnorex.pedometer.UI.NewWeightPop;
import cn.selnorex.pedometer.UI.VersionDialog;
import cn.selnorex.pedometer.adapter.MenuAdapter;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.protocol.AboutSetting.DateTime;
import cn.selnorex.pedometer.service.DBService;
import cn.selnorex.pedometer.service.DataService;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;
import cn.selnorex.pedometer.update.UpdateUtils;
import cn.selnorex.sp.implement.MSP;

import com.example.administrator.kib_3plus.Utils.DBHelper;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import okhttp3.Request;

/**
 * Main screen of a logged-in user: today's totals in six cards, the sync button, the sleep-mode
 * switch and the side menu. MainHandler handles its messages.
 */
public class MainActivity extends FragmentActivity {

    private static final String TAG = "MainActivity";

    /**
     * The receiver, the Bluetooth callbacks and the HTTP callback all post here, and onDestroy
     * empties its queue.
     */
    Handler mHandler = new MainHandler(this);
    VersionDialog mVersionDialog;
    boolean isFirstSynchFinsh = false;
    String deviceType = "";
    String remindFlag = "";
    ImageButton imgbtnSync;
    ProgressBar showProgressBar;
    CompoundButton tgbt_sleep;
    TextView tvBoundStatus;
    TextView tvUpdate;
    DrawerLayout drawerLayout;
    ListView lvMenu;
    NewWeightPop weightPop;
    /**
     * Filled on the first reFreshViewValus call; index order (steps, calories, distance, active,
     * sleep, heart) matches the values, goals and types arrays built there.
     */
    final CircleDataView[] cards = new CircleDataView[6];
    long beginTime;
    long pastTime;
    Timer sleepTimer;
    BluetoothUtil bluetoothUtil;

    /** Sets the watch clock, which its sleep times count in; a failure stores the switch back. */
    Runnable SetSleepTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a live link the runnable does nothing, so no failure message is sent either.
            if (!bluetoothUtil.getConnStatus()) {
                return;
            }
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1: March is 2 and goes out as 3.
            bluetoothUtil.send(new DateTime(new IResultCallback() {
                @Override
                public void onSuccess(Leaf leaf) {
                    // Lets BluetoothUtil move on to its next queued command once the watch has
                    // acknowledged the time.
                    bluetoothUtil.continueSend();
                }

                @Override
                public void onFaild(Leaf leaf) {
                    mHandler.sendEmptyMessage(39320);
                }
            }, 7, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
        }
    };

    /**
     * The sync's broadcasts: finished (20160507), its service's end (999), the watch's sleep mode on
     * (111) or off (100).
     */
    final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SyncBlueToothDataNew.ACTION_SYNC_FINISHED.equals(action)) {
                mHandler.sendEmptyMessage(20160507);
            } else if (SyncBlueToothDataNew.ACTION_SYNC_DESTROY.equals(action)) {
                mHandler.sendEmptyMessage(999);
            } else if (SyncBlueToothDataNew.CURRENT_SLEEP_MODE_ON.equals(action)) {
                mHandler.sendEmptyMessage(111);
            } else if (SyncBlueToothDataNew.CURRENT_SLEEP_MODE_OFF.equals(action)) {
                mHandler.sendEmptyMessage(100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        deviceType = (String) getSharePref("CURRENT_BIND_DEVICE_ITEM", 1);
        remindFlag = PublicData.remindFlag;
        bluetoothUtil = BluetoothUtil.getInstance();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        imgbtnSync = (ImageButton) findViewById(R.id.imgbtnSync);
        showProgressBar = (ProgressBar) findViewById(R.id.showProgressBar);
        tgbt_sleep = (CompoundButton) findViewById(R.id.tgbt_sleep);
        tvBoundStatus = (TextView) findViewById(R.id.tv_bound_status);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        lvMenu = (ListView) findViewById(R.id.lv_menu);
        lvMenu.setAdapter(new MenuAdapter(this));
        lvMenu.setOnItemClickListener((parent, view, position, id) -> onMenuItem(position));
        findViewById(R.id.btn_menu).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        imgbtnSync.setOnClickListener(v -> onSyncClicked());
        // Type 4 reads a Boolean, so the switch starts at the stored auto-sleep state.
        tgbt_sleep.setChecked((Boolean) getSharePref("AUTOSLEEP_SW_ITEM_KEY", 4));
        tgbt_sleep.setOnClickListener(v -> {
            // Both messages go to the same handler in this order, so 65536 is handled before
            // 39315.
            mHandler.sendEmptyMessage(65536);
            mHandler.sendEmptyMessage(39315);
        });
        IntentFilter filter = new IntentFilter(SyncBlueToothDataNew.ACTION_SYNC_FINISHED);
        filter.addAction(SyncBlueToothDataNew.CURRENT_SLEEP_MODE_ON);
        filter.addAction(SyncBlueToothDataNew.CURRENT_SLEEP_MODE_OFF);
        filter.addAction(SyncBlueToothDataNew.ACTION_SYNC_DESTROY);
        // Registered here and unregistered in onDestroy; the two must stay paired, as
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(syncReceiver, filter);
        checkAppVersion();
        tvUpdate.setOnClickListener(v -> startActivity(new Intent(this, DfuUpdateFirmware.class)));
        // Context and handler are handed to UpdateUtils before checkVersion is called below.
        UpdateUtils.getInstance().setContext(this);
        UpdateUtils.getInstance().setHandler(mHandler);
        // With a bound watch the versions are asked once its link is up (BluetoothUtil's queue).
        if (!((String) getSharePref("MAC_KEY", 1)).isEmpty()) {
            UpdateUtils.getInstance().checkVersion(getString(R.string.firmware_check_url));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // deviceType is read again because the bound watch can change on another screen while this
        // one is paused.
        deviceType = (String) getSharePref("CURRENT_BIND_DEVICE_ITEM", 1);
        reFreshViewValus();
        boolean bound = !((String) getSharePref("MAC_KEY", 1)).isEmpty();
        // arg1 is 1 when a MAC is stored and 0 otherwise; arg2 is not used.
        mHandler.obtainMessage(39314, bound ? 1 : 0, 0).sendToTarget();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(syncReceiver);
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
        // A null token removes every pending message and posted runnable of this handler, so none
        // of them runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The type argument selects the stored kind, as the casts at the call sites show: 1 String, 2
     * Integer, 4 Boolean, 5 Float.
     */
    Object getSharePref(String key, int type) {
        return ConfigHelper.getSharePref(this, "setting", key, type);
    }

    void setSharePref(String key, Object value) {
        ConfigHelper.setSharePref(this, "setting", key, value);
    }

    /** With a bound watch: the button gives way to the progress bar and the sync starts. */
    void onSyncClicked() {
        // With no stored MAC, 20160524 goes to the handler and the sync button stays visible.
        if (((String) getSharePref("MAC_KEY", 1)).isEmpty()) {
            mHandler.sendEmptyMessage(20160524);
            return;
        }
        imgbtnSync.setVisibility(View.GONE);
        showProgressBar.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessage(20170116);
    }

    void startSyncService() {
        // Started as a Service; its progress comes back through the broadcasts syncReceiver
        // listens for.
        startService(new Intent(this, SyncBlueToothDataNew.class));
    }

    /**
     * Today's totals: the watch's day totals plus the cloud's difference (UnBandSportDB), the
     * night's sleep (the watch's records or the cloud's, whichever is longer), the last heart rate;
     * each against its goal.
     */
    void reFreshViewValus() {
        // Day key in yyyyMMdd form, the form passed to DBHelper's queries below.
        String today = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        String uid = (String) getSharePref("CURRENT_USERID_ITEM", 1);
        String watchId = ConfigHelper.GetBind_DN(this);
        // Watch totals cached in preferences: steps, kcal and active seconds as Integer, distance
        // as a Float that is divided by 1000 below.
        int steps = (Integer) getSharePref("TEMP_DAYSTEP", 2);
        int cal = (Integer) getSharePref("TEMP_DAYCAL", 2);
        float meters = (Float) getSharePref("TEMP_DAYDIS", 5);
        int seconds = (Integer) getSharePref("TEMP_DAYMINS", 2);
        // Each cloud row for this user, watch and day adds to the watch's totals; with no rows the
        // totals stay the watch's own.
        for (cn.selnorex.db.mode.UnBandSportDB cloud : DBHelper.getUnBandSportDB(uid, watchId, today)) {
            steps += cloud.getStep();
            cal += cloud.getCar();
            meters += cloud.getDis();
            seconds += cloud.getActivity();
        }
        // Kilometres, or miles when UNIT_KEY is "1": 8000 gives 8.0, or about 4.97 in miles.
        float distance = meters / 1000f;
        if ("1".equals(getSharePref("UNIT_KEY", 1))) {
            distance = distance * 0.621371f;
        }
        DBService db = new DBService(this);
        // The cut-off is 12 hours before TimeUtils.getTimesMorning's value, scaled by 1000 to
        // compare with sleep_time_stamp, so records from those 12 hours count too.
        long night = (TimeUtils.getTimesMorning(Calendar.getInstance()) - 12 * 3600) * 1000L;
        List<SleepData> sleeps = new ArrayList<SleepData>();
        for (SleepData s : db.getSleepDataList()) {
            if (s.sleep_time_stamp >= night) sleeps.add(s);
        }
        // getTotalTime's result is clamped at 0 and divided by 60000 into minutes before it is
        // compared with the cloud's value: 27000000 gives 450 minutes.
        float sleepMinutes = Math.max(Math.max(DataService.getTotalTime(sleeps), 0) / 60000f,
                DBHelper.getSleepData(uid, watchId, today));
        List<HeartRateData> hearts = db.getHeartRateDataList();
        // An empty table shows 0; otherwise the list's last entry is used, so the table's order
        // decides which reading counts as the last.
        int heart = hearts.isEmpty() ? 0 : hearts.get(hearts.size() - 1).heartRate_value;

        // Active seconds become minutes: 5400 s shows as 90.
        float[] values = {steps, cal, distance, seconds / 60f, sleepMinutes, heart};
        // The sleep goal is multiplied by 60 to sit on the same scale as sleepMinutes; the heart
        // card's goal is fixed at 200.
        float[] goals = {(Integer) getSharePref("total_target_steps_key", 2),
                (Integer) getSharePref("total_target_calories_key", 2),
                (Integer) getSharePref("total_target_distance_key", 2),
                (Integer) getSharePref("total_target_active_minutes_key", 2),
                (Integer) getSharePref("total_target_sleep_key", 2) * 60, 200};
        int[] types = {CircleDataView.STEP_VIEW, CircleDataView.CALORIES_VIEW, CircleDataView.DISTANS_VIEW,
                CircleDataView.ACTIVITY_VIEW, CircleDataView.SLEEP_VIEW, CircleDataView.HEARTRATE_VIEW};
        LinearLayout holder = (LinearLayout) findViewById(R.id.ll_cards);
        // 160 dp in pixels: at a density of 3.0 each row is 480 px high.
        int height = (int) (160 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < cards.length; i++) {
            // Cards are built only when their slot is empty, so later refreshes skip this block
            // and only set new values.
            if (cards[i] == null) {
                // An even index opens a new row, so cards pair up two per row: card 3 goes into
                // row 1 (i / 2) as its second child; a new LinearLayout lays out horizontally by
                // default.
                if (i % 2 == 0) {
                    holder.addView(new LinearLayout(this), LinearLayout.LayoutParams.MATCH_PARENT, height);
                }
                cards[i] = new CircleDataView(this, values[i], goals[i], types[i]);
                // Each card opens its chart: the heart card the heart-rate day, the others DetailDataViewActivity.
                final int viewType = new int[]{3, 4, 5, 7, 6, 9}[i];
                cards[i].setId(new int[]{R.id.card_steps, R.id.card_calories, R.id.card_distance, R.id.card_active, R.id.card_sleep, R.id.card_heart}[i]);
                cards[i].setOnClickListener(v -> startActivity(new Intent(this, viewType == 9 ? NewHeartDataActicity.class
                        : DetailDataViewActivity.class).putExtra("viewType", viewType)));
                // The card draws to the canvas's size: its own layer gives it a canvas of its size.
                cards[i].setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ((LinearLayout) holder.getChildAt(i / 2)).addView(cards[i],
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            // Goal and value are set on every refresh, for new and existing cards alike.
            cards[i].setGoalval(goals[i]);
            cards[i].setCurval(values[i]);
        }
        Logger.i(TAG, "today: " + steps + " steps, " + cal + " kcal, " + distance + ", " + seconds
                + " s active, " + sleepMinutes + " min sleep, heart " + heart);
    }

    void showBoundStatus(int status) {
        // Any nonzero status counts as bound.
        tvBoundStatus.setText(status != 0 ? R.string.main_bound : R.string.main_not_bound);
    }

    /** Asks the user to pair a watch; yes leads where the menu's pair-device row leads. */
    void askBindOrNot() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.main_ask_bind)
                .setPositiveButton(android.R.string.yes, (d, w) -> onMenuItem(1))
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /** Asks whether to update the watch's firmware now; yes opens the update screen. */
    void checkUpDevice(boolean ask) {
        // With ask false nothing is shown.
        if (ask) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.update_ask)
                    .setPositiveButton(android.R.string.yes, (d, w) -> startActivity(new Intent(this, DfuUpdateFirmware.class)))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }

    void showUpdateAvailable() {
        tvUpdate.setVisibility(View.VISIBLE);
    }

    /** Asks the server once whether the store has a newer app; its text goes to VersionDialog. */
    void checkAppVersion() {
        // The version stays empty if the package lookup fails, and the request still goes out with
        // an empty appVersion.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.e(TAG, "no version: " + e);
        }
        OkHttpUtils.INSTANCE.getAsyncWithoutParms(OkHttpUtils.HOST + OkHttpUtils.CHECK_VERSION + "?appVersion=" + version,
                new OkHttpUtils.ResultCallBack<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Logger.e(TAG, "version check failed: " + e);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only result "0" posts 2017111 with the server's message text as obj;
                            // any other result, or a body that is not JSON, is only logged.
                            if ("0".equals(json.optString("result"))) {
                                mHandler.obtainMessage(2017111, json.optString("message")).sendToTarget();
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "version answer: " + e);
                        }
                    }
                }, "check_version");
    }

    /**
     * Side-menu rows: 1 pair device, 2 leaderboard, 3 reminders, 4 workouts, 5 goals, 6 account
     * (weight, log out), 7 the watch's settings, 8 feedback (the mail composer).
     */
    void onMenuItem(int position) {
        // The drawer closes for every position, including those with no case, such as 0 or
        // anything past 8.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (position) {
            case 1:
                startActivity(new Intent(this, SelectDeviceActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, FriendsNewActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, RemindersActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, WorkoutsActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, GoalsActivity.class));
                break;
            case 7:
                // Without a bound pedometer the model is empty and the generic settings screen
                // opens; "HR" and "Allwatch V" each have their own screen.
                String model = PublicData.BindingPedometer ? (String) getSharePref("CURRENT_BIND_DEVICE_ITEM", 1) : "";
                startActivity(new Intent(this, "HR".equals(model) ? SetUpDeviceActivity1.class
                        : "Allwatch V".equals(model) ? SetUpDeviceL38iActivity.class : SetUpDeviceActivity.class));
                break;
            case 6:
                new AlertDialog.Builder(this)
                        .setItems(new String[]{getString(R.string.main_weight), getString(R.string.main_logout)},
                                (d, which) -> {
                                    // Item 0 is the weight; any other index logs out.
                                    if (which == 0) showWeight();
                                    else logout();
                                })
                        .show();
                break;
            case 8:
                // A bare mailto: leaves the recipient to the user; only the subject is filled in.
                startActivity(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)));
                break;
            default:
                break;
        }
    }

    /** The weight picker at the stored weight; Save stores the picked weight in kg. */
    void showWeight() {
        float kg = MSP.INSTANCE.getWeight();
        // The picker index of the stored weight, counted from the first entry of arrWeight_Int and
        // clamped at 0, or 50 with no stored weight: if the first entry were 30, 72.4 kg rounds to
        // 72 and gives index 42.
        int current = kg > 0 ? Math.max(0, Math.round(kg) - Integer.parseInt(PublicData.arrWeight_Int[0])) : 50;
        weightPop = new NewWeightPop(this, PublicData.arrWeight_Int, current, PublicData.arrWeight_Dec, 0,
                null, 0, 5, 0, v -> {
                    if (v.getId() == R.id.WeightWheelSave) {
                        // In lbs the whole part comes from the lbs list and the total is divided
                        // by 2.2046 before storing: 154.3 lbs stores about 69.99 kg.
                        boolean lbs = PublicData.weightVal_unit == 1;
                        String[] ints = lbs ? PublicData.arrWeightlbs_Int : PublicData.arrWeight_Int;
                        float value = Integer.parseInt(ints[PublicData.weightVal_int]) + PublicData.weightVal_dec / 10f;
                        MSP.INSTANCE.setWeight(lbs ? value / 2.2046f : value);
                    }
                    // Dismissed on any click that reaches this listener, whether it saved or not.
                    weightPop.dismiss();
                });
        weightPop.showAtLocation(drawerLayout, Gravity.BOTTOM, 0, 0);
    }

    /** Logs out: the splash opens the welcome screen from now on. */
    void logout() {
        setSharePref("logout_key", 1);
        Intent intent = new Intent(this, WelComeNewActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this screen and everything under it from the
        // task, so Back cannot return to the logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
