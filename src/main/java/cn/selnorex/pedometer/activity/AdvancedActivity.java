package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.DialogUtil;
import apps.utils.ParseUtil;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.AboutSetting.Brightness;
import cn.selnorex.pedometer.protocol.AboutSetting.Inactivity;
import cn.selnorex.pedometer.protocol.AboutSetting.SleepTime;
import cn.selnorex.pedometer.protocol.AboutSetting.TimeFormat;
import cn.selnorex.pedometer.protocol.AboutState.BindStart;
import cn.selnorex.pedometer.protocol.AboutState.SwitchSetting;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.service.BluetoothLeService;

import java.util.Locale;

/**
 * Advanced watch settings: time format, call and SMS push, brightness, bed and wake times,
 * auto-sleep, the inactivity reminder, unbind and disconnect. Each change goes to the watch at
 * once; its answer reaches AdvancedActivityHandler as that setting's success or failure code, arg1 = the
 * request (Randomcode), or no answer its timeout code. The inactivity reminder shows what the
 * watch holds.
 */
public class AdvancedActivity extends Activity {

    static String TAG = "AdvancedActivity";
    /** How long a request waits for the watch before its timeout code. */
    static final long TIMEOUT = 10000;
    /** The value being set; AdvancedActivityHandler shows and stores it on success. */
    static int brinessValue, sleep_24_awakeTimeH, sleep_awakeTimeM, sleep_24_bedTimeH, sleep_bedTimeM;

    Handler mHandler;
    boolean mIsBind, isSynPushData, isShowDate, is24H, isShowBattery, isAlreadyReturn, IsSyning,
            isSynTimeFormatSuccess, is_callpush, is_smspush;
    /** 0 month before day, 1 day before month. */
    int showdateType;
    BluetoothLeService mBluetoothLeService;
    AlertDialog.Builder builder;
    ProgressDialog progressDialog;
    int Randomcode, gpush_type;
    CompoundButton tog_24h, tog_show_date, tog_show_battery, tog_date_type, tog_callpush, tog_smspush, cbxSleepSW,
            cbx_inactivitysw;
    ViewGroup ll_brightness, ll_inactivity_weeks;
    TextView tv_bed_time, tv_awake_time, tv_save;
    EditText et_inactivity_interval, et_inactivity_start, et_inactivity_end;
    int inactivity_interval;
    String inactivity_start, inactivity_end, inactivity_weeks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced);
        mHandler = new AdvancedActivityHandler(this);
        mIsBind = PublicData.BindingPedometer;
        mBluetoothLeService = (BluetoothLeService) BluetoothUtil.getInstance().getBluetoothLeService();
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());

        tog_24h = (CompoundButton) findViewById(R.id.tog_24h);
        tog_show_date = (CompoundButton) findViewById(R.id.tog_show_date);
        tog_show_battery = (CompoundButton) findViewById(R.id.tog_show_battery);
        tog_date_type = (CompoundButton) findViewById(R.id.tog_date_type);
        initTimeFormat();
        for (CompoundButton b : new CompoundButton[]{tog_24h, tog_show_date, tog_show_battery, tog_date_type}) {
            b.setOnClickListener(v -> sendTimeFormat());
        }

        tog_callpush = (CompoundButton) findViewById(R.id.tog_callpush);
        tog_smspush = (CompoundButton) findViewById(R.id.tog_smspush);
        is_callpush = (Boolean) ConfigHelper.getSharePref(this, "setting", "NOTI_CALLSW_ITEM_KEY", 4);
        is_smspush = (Boolean) ConfigHelper.getSharePref(this, "setting", "NOTI_SMSSW_ITEM_KEY", 4);
        tog_callpush.setChecked(is_callpush);
        tog_smspush.setChecked(is_smspush);
        tog_callpush.setOnClickListener(v -> sendPush(1));
        tog_smspush.setOnClickListener(v -> sendPush(2));

        loadStored();
        ll_brightness = (ViewGroup) findViewById(R.id.ll_brightness);
        setBrightnessStaus(brinessValue);
        for (int i = 0; i < ll_brightness.getChildCount(); i++) {
            final int level = i + 1;
            ll_brightness.getChildAt(i).setOnClickListener(v -> {
                brinessValue = level;
                BluetoothUtil.getInstance().send(new Brightness(request(4648, 4673, 4673, true), 1, level));
            });
        }

        tv_bed_time = (TextView) findViewById(R.id.tv_bed_time);
        tv_awake_time = (TextView) findViewById(R.id.tv_awake_time);
        setTvAwakeTime(sleep_24_awakeTimeH, sleep_awakeTimeM, sleep_24_bedTimeH, sleep_bedTimeM);
        tv_bed_time.setOnClickListener(v -> new TimePickerDialog(this, (p, h, m) -> {
            sleep_24_bedTimeH = h;
            sleep_bedTimeM = m;
            sendSleepTime();
        }, sleep_24_bedTimeH, sleep_bedTimeM, true).show());
        tv_awake_time.setOnClickListener(v -> new TimePickerDialog(this, (p, h, m) -> {
            sleep_24_awakeTimeH = h;
            sleep_awakeTimeM = m;
            sendSleepTime();
        }, sleep_24_awakeTimeH, sleep_awakeTimeM, true).show());
        cbxSleepSW = (CompoundButton) findViewById(R.id.cbx_sleep_sw);
        setAutoSleepSw((Boolean) ConfigHelper.getSharePref(this, "setting", "AUTOSLEEP_SW_ITEM_KEY", 4));
        cbxSleepSW.setOnClickListener(v -> {
            byte[] m = NotificationActivity.switchBytes();
            m[0] = (byte) (m[0] & ~0x08 | (cbxSleepSW.isChecked() ? 0x08 : 0));
            BluetoothUtil.getInstance().send(new SwitchSetting(request(4649, 4657, 4659, false), 3, m[0], m[1], (byte) 0));
        });

        cbx_inactivitysw = (CompoundButton) findViewById(R.id.cbx_inactivitysw);
        et_inactivity_interval = (EditText) findViewById(R.id.et_inactivity_interval);
        et_inactivity_start = (EditText) findViewById(R.id.et_inactivity_start);
        et_inactivity_end = (EditText) findViewById(R.id.et_inactivity_end);
        ll_inactivity_weeks = (ViewGroup) findViewById(R.id.ll_inactivity_weeks);
        tv_save = (TextView) findViewById(R.id.tv_save);
        cbx_inactivitysw.setChecked((Boolean) ConfigHelper.getSharePref(this, "setting", "INACTIVITY_SW_KEY", 4));
        int interval = (Integer) ConfigHelper.getSharePref(this, "setting", "INACTIVITY_INTERVAL_KEY", 2);
        et_inactivity_interval.setText(interval > 0 ? String.valueOf(interval) : "");
        et_inactivity_start.setText((String) ConfigHelper.getSharePref(this, "setting", "INACTIVITY_START_KEY", 1));
        et_inactivity_end.setText((String) ConfigHelper.getSharePref(this, "setting", "INACTIVITY_END_KEY", 1));
        showWeeks((String) ConfigHelper.getSharePref(this, "setting", "INACTIVITY_WEEKS_KEY", 1));
        setClickAble(false);
        // The watch's own reminder on screen; its step threshold (GlobalVar) goes back with Save.
        BluetoothUtil.getInstance().send(new Inactivity(new IResultCallback() {
            @Override
            public void onSuccess(Leaf leaf) {
                mHandler.post(() -> showInactivity());
            }

            @Override
            public void onFaild(Leaf leaf) {
            }
        }, 1, 0));
        tv_save.setOnClickListener(v -> {
            if (cbx_inactivitysw.isEnabled()) {
                sendInactivity();
            } else {
                tv_save.setText(R.string.save);
                setClickAble(true);
            }
        });

        findViewById(R.id.btn_adv_unbind).setOnClickListener(v -> BluetoothUtil.getInstance().send(
                new BindStart(request(0, 1, true), 5, (byte) 0, new byte[4])));
        // Disconnect drops the link of the bound watch (666).
        View disconnect = findViewById(R.id.btn_disconnect);
        disconnect.setVisibility(mBluetoothLeService != null ? View.VISIBLE : View.GONE);
        disconnect.setOnClickListener(v -> mHandler.sendEmptyMessage(666));
    }

    /**
     * A new request: the watch's answer posts ok or fail to the helper with arg1 = its Randomcode.
     * On failure the values being set return to the stored ones.
     */
    IResultCallback request(final int ok, final int fail, boolean progress) {
        final int code = Randomcode = NotificationActivity.random.nextInt(Integer.MAX_VALUE);
        isAlreadyReturn = false;
        IsSyning = true;
        isSynPushData = true;
        if (progress && !isFinishing()) {
            progressDialog = DialogUtil.showMsg(this, getString(R.string.advanced_sending));
            progressDialog.show();
        }
        return new IResultCallback() {
            @Override
            public void onSuccess(Leaf leaf) {
                if (leaf instanceof SwitchSetting) {
                    leaf.parse80BytesArray(2, leaf.getContent());
                }
                mHandler.obtainMessage(ok, code, 0).sendToTarget();
            }

            @Override
            public void onFaild(Leaf leaf) {
                loadStored();
                mHandler.obtainMessage(fail, code, 0).sendToTarget();
            }
        };
    }

    /** A request whose timeout code (gated by Randomcode and isAlreadyReturn) follows unless answered first. */
    IResultCallback request(int ok, int fail, int timeout, boolean progress) {
        IResultCallback callback = request(ok, fail, progress);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(timeout, Randomcode, 0), TIMEOUT);
        return callback;
    }

    /** Brightness and the bed and wake times as stored. */
    void loadStored() {
        brinessValue = (Integer) ConfigHelper.getSharePref(this, "setting", "BRIGHTNESS_ITEM_KEY", 2);
        sleep_24_awakeTimeH = (Integer) ConfigHelper.getSharePref(this, "setting", "SLEEP_AWAKETIMEH_KEY", 2);
        sleep_awakeTimeM = (Integer) ConfigHelper.getSharePref(this, "setting", "SLEEP_AWAKETIMEM_KEY", 2);
        sleep_24_bedTimeH = (Integer) ConfigHelper.getSharePref(this, "setting", "SLEEP_BEDTIMEH_KEY", 2);
        sleep_bedTimeM = (Integer) ConfigHelper.getSharePref(this, "setting", "SLEEP_BEDTIMEM_KEY", 2);
    }

    /** The stored time format (time_format_key, DATE_TYPE_ITEM_KEY) on screen. */
    void initTimeFormat() {
        String format = (String) ConfigHelper.getSharePref(this, "setting", "time_format_key", 1);
        is24H = format.startsWith("24");
        isShowDate = format.contains("_d");
        isShowBattery = format.contains("_b");
        showdateType = (Integer) ConfigHelper.getSharePref(this, "setting", "DATE_TYPE_ITEM_KEY", 2);
        tog_24h.setChecked(is24H);
        tog_show_date.setChecked(isShowDate);
        tog_show_battery.setChecked(isShowBattery);
        tog_date_type.setChecked(showdateType == 1);
    }

    void sendTimeFormat() {
        is24H = tog_24h.isChecked();
        isShowDate = tog_show_date.isChecked();
        isShowBattery = tog_show_battery.isChecked();
        showdateType = tog_date_type.isChecked() ? 1 : 0;
        // 4641 stores battery and date order only with the date shown: the watch gets what is stored.
        int dateType = isShowDate ? showdateType : (Integer) ConfigHelper.getSharePref(this, "setting", "DATE_TYPE_ITEM_KEY", 2);
        BluetoothUtil.getInstance().send(new TimeFormat(request(4641, 4642, 4643, true), 4, (byte) (is24H ? 1 : 0),
                (byte) (isShowDate ? 1 : 0), (byte) (isShowDate && isShowBattery ? 1 : 0), (byte) dateType));
    }

    /** 1 call push, 2 SMS push: the switch as tapped goes to the watch. */
    void sendPush(int type) {
        gpush_type = type;
        byte[] m = NotificationActivity.switchBytes();
        m[0] = (byte) (m[0] & ~(type == 1 ? 0x10 : 0x40)
                | (type == 1 ? (tog_callpush.isChecked() ? 0x10 : 0) : (tog_smspush.isChecked() ? 0x40 : 0)));
        BluetoothUtil.getInstance().send(new SwitchSetting(request(4644, 4645, 4646, true), 3, m[0], m[1], (byte) 0));
    }

    void sendSleepTime() {
        BluetoothUtil.getInstance().send(new SleepTime(request(4649, 4661, 4662, false), 4, sleep_24_bedTimeH, sleep_bedTimeM,
                sleep_24_awakeTimeH, sleep_awakeTimeM));
    }

    void sendInactivity() {
        String[] start = et_inactivity_start.getText().toString().split(":");
        String[] end = et_inactivity_end.getText().toString().split(":");
        StringBuilder weeks = new StringBuilder();
        for (int i = 0; i < ll_inactivity_weeks.getChildCount(); i++) {
            weeks.append(((CompoundButton) ll_inactivity_weeks.getChildAt(i)).isChecked() ? '1' : '0');
        }
        int sH, sM, eH, eM;
        try {
            inactivity_interval = Integer.parseInt(et_inactivity_interval.getText().toString().trim());
            sH = Integer.parseInt(start[0].trim());
            sM = Integer.parseInt(start[1].trim());
            eH = Integer.parseInt(end[0].trim());
            eM = Integer.parseInt(end[1].trim());
        } catch (RuntimeException e) {
            return;
        }
        inactivity_start = String.format(Locale.US, "%02d:%02d", sH, sM);
        inactivity_end = String.format(Locale.US, "%02d:%02d", eH, eM);
        inactivity_weeks = weeks.toString();
        int sw = Integer.parseInt((cbx_inactivitysw.isChecked() ? "1" : "0") + inactivity_weeks, 2);
        BluetoothUtil.getInstance().send(new Inactivity(request(4663, 4661, 4662, true), 8, (byte) sw, inactivity_interval,
                sH, sM, eH, eM, ParseUtil.intToByteArray((int) GlobalVar.stepsInactivity, 2)));
    }

    /** The reminder the watch holds (GlobalVar, filled by its answer to the query). */
    void showInactivity() {
        cbx_inactivitysw.setChecked(GlobalVar.onInactivity);
        et_inactivity_interval.setText(String.valueOf(GlobalVar.intervalInactivity));
        et_inactivity_start.setText(String.format(Locale.US, "%02d:%02d", GlobalVar.startInactivity / 60, GlobalVar.startInactivity % 60));
        et_inactivity_end.setText(String.format(Locale.US, "%02d:%02d", GlobalVar.endInactivity / 60, GlobalVar.endInactivity % 60));
        showWeeks(GlobalVar.weekInactivity);
    }

    void showWeeks(String weeks) {
        for (int i = 0; i < ll_inactivity_weeks.getChildCount(); i++) {
            ((CompoundButton) ll_inactivity_weeks.getChildAt(i)).setChecked(weeks.length() > i && weeks.charAt(i) == '1');
        }
    }

    void closeProgressDiag() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Marks the brightness level (1-3) shown. */
    void setBrightnessStaus(int level) {
        for (int i = 0; i < ll_brightness.getChildCount(); i++) {
            ll_brightness.getChildAt(i).setSelected(i + 1 == level);
        }
    }

    void setTvAwakeTime(int awakeH, int awakeM, int bedH, int bedM) {
        tv_awake_time.setText(getString(R.string.advanced_awake_time, awakeH, awakeM));
        tv_bed_time.setText(getString(R.string.advanced_bed_time, bedH, bedM));
    }

    void setAutoSleepSw(boolean on) {
        cbxSleepSW.setChecked(on);
    }

    /** Whether the inactivity reminder can be edited. */
    void setClickAble(boolean able) {
        cbx_inactivitysw.setEnabled(able);
        et_inactivity_interval.setEnabled(able);
        et_inactivity_start.setEnabled(able);
        et_inactivity_end.setEnabled(able);
        for (int i = 0; i < ll_inactivity_weeks.getChildCount(); i++) {
            ll_inactivity_weeks.getChildAt(i).setEnabled(able);
        }
        if (!able) {
            tv_save.setText(R.string.edit);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        closeProgressDiag();
        super.onDestroy();
    }
}
