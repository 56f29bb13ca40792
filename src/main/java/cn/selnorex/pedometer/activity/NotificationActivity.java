/*
 * Mirrors eight on-screen switches into boolean flags and sends them to the watch as one
 * SwitchSetting command through BluetoothUtil. onCreate shows the stored switch states, wires each
 * switch to onSwitch by its index and wires save to a full send. send merges the flags into switch
 * bytes rebuilt from GlobalVar, so bits this screen does not own keep the watch's last reported
 * values. Each send tags the request with a fresh random code that switchResult hands back in
 * arg1. curSynType and Randomcode are overwritten on every send, so they describe only the latest
 * request.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.AboutState.SwitchSetting;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Notification switches of the HR and Allwatch V watches: "all" and the seven items. A tap sends
 * the watch's switches (SwitchSetting) at once; save sends them all (1001). The watch's answer
 * reaches NotificationActivityHandler as 12839 (ok) or 12838 (refused), arg1 = the request.
 */
public class NotificationActivity extends Activity {

    static final String TAG = "NotificationActivity";
    static final Random random = new Random();

    Handler mHandler;
    boolean mIsBind, isResultFlag, isSynUpload, isAlreadyReturn, IsSyning, isSynTimeFormatSuccess;
    boolean needHandler = true;
    /**
     * count grows by one on every send; Randomcode and curSynType hold the most recent request
     * only.
     */
    int Randomcode, curSynType, count;
    View tv_save;
    View showProgressBar;
    CompoundButton noti_all_btn, noti_call_btn, noti_missed_btn, noti_sms_btn, noti_email_btn, noti_soc_btn,
            noti_cal_btn, noti_anti_btn;
    BluetoothLeService mBluetoothLeService;
    String deviceType = "";
    /**
     * Every SwitchSetting that is sent is appended here.
     */
    List<Leaf> leafs = new ArrayList<>();
    boolean is_call_on, is_miscall_on, is_sms_on, is_email_on, is_soc_on, is_cal_on, is_antilost_on, is_all_on;
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mHandler = createHandler();
        mIsBind = PublicData.BindingPedometer;
        deviceType = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", 1);
        mBluetoothLeService = (BluetoothLeService) BluetoothUtil.getInstance().getBluetoothLeService();
        tv_save = findViewById(R.id.tv_save);
        showProgressBar = findViewById(R.id.show_progress_bar);
        // The array order gives each switch its index: 0 all, then call, missed call, SMS, e-mail,
        // social, calendar, anti-lost.
        CompoundButton[] switches = {
                noti_all_btn = (CompoundButton) findViewById(R.id.noti_all_btn),
                noti_call_btn = (CompoundButton) findViewById(R.id.noti_call_btn),
                noti_missed_btn = (CompoundButton) findViewById(R.id.noti_missed_btn),
                noti_sms_btn = (CompoundButton) findViewById(R.id.noti_sms_btn),
                noti_email_btn = (CompoundButton) findViewById(R.id.noti_email_btn),
                noti_soc_btn = (CompoundButton) findViewById(R.id.noti_soc_btn),
                noti_cal_btn = (CompoundButton) findViewById(R.id.noti_cal_btn),
                noti_anti_btn = (CompoundButton) findViewById(R.id.noti_anti_btn)};
        for (int i = 0; i < switches.length; i++) {
            final int type = i;
            switches[i].setOnClickListener(v -> onSwitch(type));
        }
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        // Save reads the screen first, so the sent flags match the switches, and uses type 1001 to
        // set it apart from the 0 to 7 of a single tap.
        tv_save.setOnClickListener(v -> {
            readSwitches();
            send(1001);
        });
        setNotificationShow();
    }

    Handler createHandler() {
        return new NotificationActivityHandler(this);
    }

    /** A tap on a switch (0 all, 1-7 the items): the watch gets the switches at once. */
    void onSwitch(int type) {
        readSwitches();
        if (type == 0) {
            // Tapping "all" copies its new state to the seven item flags, so the watch gets all on
            // or all off whatever the item switches show.
            is_call_on = is_miscall_on = is_sms_on = is_email_on = is_soc_on = is_cal_on = is_antilost_on = is_all_on;
        }
        send(type);
    }

    /** The flags as the screen shows the switches. */
    void readSwitches() {
        is_all_on = noti_all_btn.isChecked();
        is_call_on = noti_call_btn.isChecked();
        is_miscall_on = noti_missed_btn.isChecked();
        is_sms_on = noti_sms_btn.isChecked();
        is_email_on = noti_email_btn.isChecked();
        is_soc_on = noti_soc_btn.isChecked();
        is_cal_on = noti_cal_btn.isChecked();
        is_antilost_on = noti_anti_btn.isChecked();
    }

    /** Sends the flags to the watch, in the switches it last reported. */
    void send(int type) {
        curSynType = type;
        // nextInt(Integer.MAX_VALUE) is never negative: it runs from 0 to 2147483646.
        Randomcode = random.nextInt(Integer.MAX_VALUE);
        isAlreadyReturn = false;
        IsSyning = true;
        count++;
        showSending();
        byte[] m = switchBytes();
        // ~0xF1 keeps bits 0x02, 0x04 and 0x08 (auto sync, sleep, sleep state) from the watch and
        // replaces the other five: with 0x06 reported and only the call flag on, the byte becomes
        // 0x16.
        m[0] = (byte) (m[0] & ~0xF1 | (is_antilost_on ? 0x01 : 0) | (is_call_on ? 0x10 : 0)
                | (is_miscall_on ? 0x20 : 0) | (is_sms_on ? 0x40 : 0) | (is_soc_on ? 0x80 : 0));
        // ~0x03 keeps bits 0x04 and up (sedentary, low power, second remind, ring, quick view) and
        // replaces mail and calendar: 0x24 with both flags on becomes 0x27.
        m[1] = (byte) (m[1] & ~0x03 | (is_email_on ? 0x01 : 0) | (is_cal_on ? 0x02 : 0));
        Leaf leaf = new SwitchSetting(switchResult(mHandler, Randomcode, 12839, 12838), 3, m[0], m[1], (byte) 0);
        leafs.add(leaf);
        BluetoothUtil.getInstance().send(leaf);
    }

    void showSending() {
        tv_save.setVisibility(View.GONE);
        showProgressBar.setVisibility(View.VISIBLE);
    }

    void closeProgressDiag() {
        showProgressBar.setVisibility(View.GONE);
    }

    /** Shows the stored switches. */
    void setNotificationShow() {
        // needHandler is false only while the stored states are applied; readSwitches then brings
        // the flags in line with the screen.
        needHandler = false;
        noti_all_btn.setChecked(stored("NOTI_ALLSW_ITEM_KEY"));
        noti_call_btn.setChecked(stored("NOTI_CALLSW_ITEM_KEY"));
        noti_missed_btn.setChecked(stored("NOTI_MISCALLSW_ITEM_KEY"));
        noti_sms_btn.setChecked(stored("NOTI_SMSSW_ITEM_KEY"));
        noti_email_btn.setChecked(stored("NOTI_EMAILSW_ITEM_KEY"));
        noti_soc_btn.setChecked(stored("NOTI_SOCSW_ITEM_KEY"));
        noti_cal_btn.setChecked(stored("NOTI_CALSW_ITEM_KEY"));
        noti_anti_btn.setChecked(stored("NOTI_ANTILOST_SW_ITEM_KEY"));
        needHandler = true;
        readSwitches();
    }

    boolean stored(String key) {
        // Type 4 reads a Boolean from the "setting" file.
        return (Boolean) ConfigHelper.getSharePref(this, "setting", key, 4);
    }

    /** The watch's switches as it last reported them (SwitchSetting bit table). */
    static byte[] switchBytes() {
        // Byte 1 sets only bits 0x01 to 0x40, so its 0x80 bit is always 0.
        return new byte[]{
                (byte) ((GlobalVar.antiLostSwitch ? 0x01 : 0) | (GlobalVar.autoSyncSwitch ? 0x02 : 0)
                        | (GlobalVar.sleepSwitch ? 0x04 : 0) | (GlobalVar.sleepStateSwitch ? 0x08 : 0)
                        | (GlobalVar.incomePhoneSwitch ? 0x10 : 0) | (GlobalVar.missPhoneSwitch ? 0x20 : 0)
                        | (GlobalVar.smsSwitch ? 0x40 : 0) | (GlobalVar.socialSwitch ? 0x80 : 0)),
                (byte) ((GlobalVar.mailSwitch ? 0x01 : 0) | (GlobalVar.calendarSwitch ? 0x02 : 0)
                        | (GlobalVar.sedentarySwitch ? 0x04 : 0) | (GlobalVar.lowPowerSwitch ? 0x08 : 0)
                        | (GlobalVar.secondRemindSwitch ? 0x10 : 0) | (GlobalVar.ringSwitch ? 0x20 : 0)
                        | (GlobalVar.quickViewSwitch ? 0x40 : 0))};
    }

    /** The watch's answer to switches sent: on success they are its switches; ok or fail, arg1 = request. */
    static IResultCallback switchResult(final Handler handler, final int request, final int ok, final int fail) {
        return new IResultCallback() {
            @Override
            public void onSuccess(Leaf leaf) {
                // The answer's content is parsed before ok is posted, so the parse has run by the
                // time the handler sees the message.
                leaf.parse80BytesArray(2, leaf.getContent());
                handler.obtainMessage(ok, request, 0).sendToTarget();
            }

            @Override
            public void onFaild(Leaf leaf) {
                // A refusal posts fail with the same request code and parses nothing.
                handler.obtainMessage(fail, request, 0).sendToTarget();
            }
        };
    }
}
