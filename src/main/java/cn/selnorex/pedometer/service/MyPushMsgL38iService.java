/*
 * Bridges phone events to a Bluetooth wearable. This Android service watches the SMS provider,
 * call-state changes and broadcasts that name apps whose notifications appeared or were removed,
 * and turns each event into protocol leaves (names, texts, timestamps, counts) that it hands to
 * BluetoothUtil. Counters and baselines are static fields, so they persist across service
 * instances in the process; the SMS and missed-call paths compare a fresh provider count with
 * their baseline before deciding to send. onCreate must run first: it loads the switch settings,
 * records baseline unread-SMS and missed-call counts, builds the delayed missed-call handler and
 * registers the four listeners that onDestroy removes. As the IResultCallback, the service reacts
 * to acknowledgements: after certain sub-types it sends a follow-up count, and it then always asks
 * BluetoothUtil to continue sending.
 */
package cn.selnorex.pedometer.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.Contact.ContactUtils;
import cn.selnorex.pedometer.application.GlobalApp;
import cn.selnorex.pedometer.protocol.AboutMsgPush.MsgCountPush;
import cn.selnorex.pedometer.protocol.AboutMsgPush.PhoneNamePush;
import cn.selnorex.pedometer.protocol.AboutMsgPush.SmsPush;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;

import static cn.selnorex.pedometer.protocol.Commands.*;

/**
 * Also serves as the result callback for leaves it sends: onSuccess chains follow-up count pushes,
 * and every acknowledgement ends by calling continueSend.
 */
public class MyPushMsgL38iService extends Service implements
        IResultCallback {
    private final static String TAG = "MyPushMsgL38iService";
    private final static int AUTOSYN_INTERVAL = 60;
    /**
     * Used as the log tag for every call and SMS trace, so filtering logs on this tag isolates the
     * reminder flow.
     */
    private final static String CALL = "电话提醒";
    /**
     * 计电话 短信提醒开关
     */
    private boolean isEnablesms = false;
    /**
     * Call, missed-call and SMS switches, together with the email, social and calendar flags
     * below, are reloaded from preferences by getNotifyStatus before each decision rather than
     * cached at start.
     */
    private boolean isEnableCall = false;
    private boolean isEnableMiscall = false;
    /**
     * Last unread SMS/MMS total seen from ContactUtils. The observer sends only when the fresh
     * total differs from it, then stores the fresh total.
     */
    private static int unReadsmsNum = 0;
    /**
     * Call state from the previous accepted callback. A transition from RINGING to IDLE is read as
     * a call that was never answered.
     */
    private static int lastState = 0;
    /**
     * Category totals rebuilt from the per-app counters by refreshMsgCount; they are never
     * incremented directly.
     */
    private static int calMsgCount = 0;
    private static int mailMsgCount = 0;
    private static int socMsgCount = 0;
    private static long lastSyncCheckTimeStamp = 0;
    /**
     * The what-code of the delayed message that carries a missed caller's name or number to
     * mHandler.
     */
    private final static int MISS_CALL = 0X10;
    // 监听电话
    private TelephonyManager tm;
    // 监听来电话
    private AvaterPhoneListener phoneListener;
    /**
     * Points to the live instance from onCreate until onDestroy, and is null outside that window,
     * so any outside caller must check for null.
     */
    public static MyPushMsgL38iService myPushMsgL38iService = null;

    private Timer timer1;
    /**
     * Baseline of new missed calls in the call log. Both the handler and onSuccess compare against
     * it and then overwrite it with the fresh count.
     */
    private static int missCallNum = 0;
    private Handler mHandler;
    /**
     * Time of the last call-state change that was handled in full. Any change within 200 ms of it
     * goes down the fast path in MyCallListener.
     */
    private long lastCallstateTimeStamp;
    private MyCallListener customPhoneListener;
    private boolean is_email_on = false;
    private boolean is_soc_on = false;
    private boolean is_cal_on = false;
    private MyNewCallListener newCallListener;
    private MyCallNewListener myCallNewListener;
    /**
     * Number and name captured at RINGING. The number is reused when the later IDLE callback
     * arrives without one.
     */
    private String gLastCallNo = "";
    private String gLastName = "";

    /**
     * One counter per app. sendOtherMsg adds one for each new notification and resets to zero on
     * any removal, so a dismissal clears the whole app count rather than lowering it by one.
     */
    private static int gmailCount;
    private static int lineCount;
    private static int hangoutsCount;
    private static int linkedinCount;
    private static int viberCount;
    private static int snapchatCount;
    private static int outlookcount;
    private static int qqmailCount;
    private static int mail139Count;
    private static int sinamailCount;
    private static int wpsmailCount;
    private static int yahoomailCount;
    private static int netmailCount;
    private static int androidCalCount;
    private static int gCalCount;
    private static int qqLiteCount;
    private static int qqCount;
    private static int facebCount;
    private static int whatAppCount;
    private static int facebMsgCount;
    private static int twitterCount;
    private static int weixiCount;
    private static int instCount;
    private static int skype1Count;
    private static int skype2Count;
    private static int uberCount;

    private final ContentObserver mSmsMmsObserver = new SmsMmsContentObserver();

    /**
     * Carries both the notification add/remove events and the screen state, which sendOtherMsg
     * reads to decide whether to push anything at all.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("", "intent.getAction()" + intent.getAction());
            // The "event" extra holds the package name of the posting app. A missing extra is
            // ignored, so no counter changes.
            if (intent.getAction().equals("com.selnorex.new_notification_l28h")) {
                Logger.i("", "我进来了" + intent.getDataString());
                String pkgName = intent.getStringExtra("event");
                if (pkgName != null) {
                    Logger.i("", "我进来了" + pkgName);
                    //Type  0 新信息 1消除信息
                    sendOtherMsg(0, pkgName);
                }
            } else if (intent.getAction().equals("com.selnorex.del_notification_l28h")) {
                String pkgName = intent.getStringExtra("event");
                Logger.i("", "我进来了" + pkgName);
                if (pkgName != null) {
                    sendOtherMsg(1, pkgName);
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) || intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Kept in shared PublicData. While the screen is on, sendOtherMsg drops
                // notification events entirely, and their counters are not touched either.
                PublicData.isScreenOn = intent.getAction().equals(Intent.ACTION_SCREEN_ON);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Rebuilds the three category totals from scratch. For example, outlookcount 2 plus gmailCount
     * 1, with the other mail counters at zero, gives mailMsgCount 3. Each new per-app counter must
     * be added here or its category total will not include it.
     */
    private void refreshMsgCount() {
        Logger.i("", "refreshMsgCount");
        mailMsgCount = outlookcount + qqmailCount + mail139Count + sinamailCount + wpsmailCount + yahoomailCount + netmailCount + gmailCount;
        calMsgCount = androidCalCount + gCalCount;
        socMsgCount = qqLiteCount + qqCount + facebCount + facebMsgCount + twitterCount + lineCount + whatAppCount + weixiCount + skype1Count + skype2Count + instCount + viberCount + snapchatCount + hangoutsCount + linkedinCount + uberCount;
    }


    /**
     * Reads from the "setting" preference file. Callers cast the returned Object to boolean, so
     * the stored value must be a non-null Boolean or the cast throws.
     */
    private Object getSharePref(String strSharePrefName, int nSharePrefMode) {
        return ConfigHelper.getSharePref(GlobalApp.globalApp
                .getApplicationContext(), "setting", strSharePrefName,
                nSharePrefMode);
    }

    /**
     * Uses multi-process mode on each read so that switches saved by another process are picked up
     * on the next event without restarting the service.
     */
    private void getNotifyStatus() {
        Logger.i("", "getNotifyStatus");
        isEnableCall = (boolean) getSharePref("NOTI_CALLSW_ITEM_KEY",
                Context.MODE_MULTI_PROCESS);
        isEnableMiscall = (boolean) getSharePref("NOTI_MISCALLSW_ITEM_KEY",
                Context.MODE_MULTI_PROCESS);
        isEnablesms = (boolean) getSharePref("NOTI_SMSSW_ITEM_KEY",
                Context.MODE_MULTI_PROCESS);
        is_email_on = (boolean) getSharePref("NOTI_EMAILSW_ITEM_KEY",
                Context.MODE_MULTI_PROCESS);
        is_soc_on = (boolean) getSharePref("NOTI_SOCSW_ITEM_KEY",
                Context.MODE_MULTI_PROCESS);
        is_cal_on = (boolean) getSharePref("NOTI_CALSW_ITEM_KEY",
                Context.MODE_MULTI_PROCESS);
        Logger.i(CALL, "通知设置状态 来电(" + isEnableCall + ") 未接来电(" + isEnableMiscall + ") 短信(" + isEnablesms
                + ") 社交(" + is_soc_on + ") 邮件(" + is_email_on + ") 日历(" + is_cal_on + ")");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("", "MyNotiPushService  Create.............");
        // Set to 50 seconds before creation time.
        lastSyncCheckTimeStamp = System.currentTimeMillis() - 50 * 1000;
        myPushMsgL38iService = this;
        getNotifyStatus();

        // Observes before the baseline below is read, so a change arriving between the two calls
        // is compared against the baseline once it is set.
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, mSmsMmsObserver);

        // Baseline for the observer: it sends only when the unread total later differs from this
        // value.
        unReadsmsNum = ContactUtils.UpdateUnreadMmsSms(getApplicationContext());

        // Baseline for missed calls. It returns 0 when READ_CALL_LOG is denied, so without that
        // permission every later count also stays at 0 and the handler never sends.
        missCallNum = getMissCallCount(getApplicationContext());
        Logger.i(TAG, "数据库未接来电数量: " + "本地未读来电数量:" + missCallNum);

        // Created on the thread running onCreate, so delayed MISS_CALL messages run on that
        // thread's looper.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only MISS_CALL is handled; other what-codes fall through to default and are
                // ignored.
                switch (msg.what) {
                    case MISS_CALL:
                        int mNum = getMissCallCount(getApplicationContext());
                        Logger.i(TAG, "数据库未接来电数量:" + mNum + " 本地未读来电数量:" + missCallNum);
                        // Sends only if the call log gained new missed calls since the baseline.
                        // Example: baseline 1 and log count 2 send the name, time and count; a log
                        // count still at 1 sends nothing.
                        if (mNum > missCallNum) {
                            String sSendDatas = (String) msg.obj;
                            Logger.i("", "sSendDatas=" + sSendDatas);
                            LinkedList<Leaf> leafs = new LinkedList<Leaf>();
                            // Caps the default-charset byte length at MSGPUSHTYPE_MAXNAMELEN. The
                            // +1 makes len one more than the copied bytes: a 3-byte name gives len
                            // 4 and an array of 3.
                            int len = sSendDatas.getBytes().length > MSGPUSHTYPE_MAXNAMELEN ? MSGPUSHTYPE_MAXNAMELEN
                                    : sSendDatas.getBytes().length;
                            len += 1;
                            byte bSendDatas[] = new byte[len - 1];

                            System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas,
                                    0, len - 1);

                            try {
                                // Sub-type 0x02 marks the name leaf of a missed call, which
                                // differs from the sub-type 0 used for a ringing call.
                                leafs.addLast(new PhoneNamePush(
                                        MyPushMsgL38iService.this, len, (byte) 0x02, bSendDatas));


                                // 16 is the 15 ASCII characters of the yyyyMMdd'T'HHmmss stamp
                                // plus one, following the same length-plus-one rule as the name.
                                len = 0x10;
                                sSendDatas = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US)
                                        .format(new Date());
                                bSendDatas = sSendDatas.getBytes("US-ASCII");
                                Logger.i(TAG, "电话 整理要发送的时间(" + sSendDatas + ")");
                                leafs.addLast(new PhoneNamePush(
                                        MyPushMsgL38iService.this, len, (byte) 0x03, bSendDatas));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // The count leaf always carries 1 here, not the call-log total mNum.
                            leafs.addLast(new MsgCountPush(
                                    MyPushMsgL38iService.this, 2,
                                    MSGPUSHTYPE_MISSCALL, (byte) (1)));

                            // The three leaves go out as one list, in the order name, time, count.
                            BluetoothUtil.getInstance().send(
                                    leafs);

                            // Moves the baseline up so the same missed call is not reported twice.
                            missCallNum = mNum;


                            Logger.i(TAG, "更新本地未读来电数量:" + missCallNum);
                        } else {
                            Logger.i(TAG, "数据库未接来电数量:" + mNum + " 本地未读来电数量:" + missCallNum);
                            // Also lowers the baseline when the log count falls, for example after
                            // missed calls are marked seen, so the next increase is measured from
                            // the new value.
                            missCallNum = mNum;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        customPhoneListener = new MyCallListener();
        // Call-state callbacks drive both incoming-call and missed-call pushes through
        // MyCallListener.
        tm.listen(customPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);


        // Extends the GATT filter, so those actions are delivered too; onReceive acts only on the
        // two notification actions and the screen going on or off.
        IntentFilter intent1 = BluetoothLeL38IService.makeGattUpdateIntentFilter();
        intent1.addAction("com.selnorex.new_notification_l28h");
        intent1.addAction("com.selnorex.del_notification_l28h");
        intent1.addAction(Intent.ACTION_SCREEN_ON);
        intent1.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mGattUpdateReceiver, intent1);

        // Receives call and outgoing-call broadcasts; its onReceive only logs a ringing number and
        // sends nothing.
        phoneListener = new AvaterPhoneListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CALL);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneListener, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Undoes each registration made in onCreate and clears the static instance, so later
        // outside calls see null.
        super.onDestroy();
        Logger.i("电话电话电话", "onDestroy");
        myPushMsgL38iService = null;
        tm.listen(customPhoneListener, PhoneStateListener.LISTEN_NONE);
        if (phoneListener != null)
            unregisterReceiver(phoneListener);
        if (mGattUpdateReceiver != null)
            unregisterReceiver(mGattUpdateReceiver);
        getContentResolver().unregisterContentObserver(mSmsMmsObserver);
    }

    /**
     * 根据电话号码匹配出联系人名
     */
    private String getContactNameByNumber(String phoneNumber) {
        // Looks the number up through the contacts phone-filter URI and returns the first display
        // name. It returns null when nothing matches, when the name is null, or when the query
        // throws.
        String number = phoneNumber;
        try {
            Uri uri = Uri.parse("content://com.android.contacts/"
                    + "data/phones/filter/" + number);
            Cursor cursor = getContentResolver().query(uri,
                    new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String string = cursor.getString(0);
                    Logger.i(TAG, string);
                    if (string != null) {
                        cursor.close();
                        return string;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Holds one call or SMS event. name may be null or empty, in which case sendCallAndSMS sends
     * phoneNo instead; content and recvTime are filled only for SMS.
     */
    class CallSMSInfo {
        public String name;
        public String phoneNo;
        public byte type; // 0 来电, 2 未接来电
        public String content;
        public long recvTime;

        public CallSMSInfo(String name, String phoneNo, byte type) {
            super();
            this.name = name;
            this.phoneNo = phoneNo;
            this.type = type;

        }

        public CallSMSInfo() {
            super();

        }
    }


    /**
     * Returns the newest unread incoming inbox message received within the last 30 seconds, or
     * null when none is found or the query fails. The time window keeps an older unread message
     * from being re-sent when the unread total changes for another reason.
     */
    public CallSMSInfo getLastSMS() {
        CallSMSInfo info = null;
        try {
            info = new CallSMSInfo();
            final String SMS_URI_INBOX = "content://sms/inbox";
            String[] projection = {"address", // 地址
                    "person", // 人员
                    "body", "date",};

            String where = " type = 1 and read = 0 and  date >  "
                    + (System.currentTimeMillis() - 30000L);
            Cursor cur = getContentResolver().query(Uri.parse(SMS_URI_INBOX),
                    projection, where, null, "date desc"); // 按日期倒序排列

            if (cur == null)
                return null;
            if (cur.moveToNext()) {
                String number = cur.getString(cur.getColumnIndex("address")); // 手机号
                // Immediately replaced by the lookup result, which is null when the number is not
                // in contacts.
                String name = "1";
                try {
                    name = getContactNameByNumber(number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String body = cur.getString(cur.getColumnIndex("body"));
                info.name = name;
                info.phoneNo = number;
                info.content = body;
                info.recvTime = cur.getLong(cur.getColumnIndex("date"));

            } else {
                info = null;
            }
            cur.close();
        } catch (Exception e) {
            info = null;
        }
        return info;

    }

    /**
     * type 0 counts a new notification and any other value clears that app's counter. Matching is
     * by substring and the first matching branch wins, so the order of branches decides which
     * counter a package name lands on. Unknown packages leave msgType at -1 and nothing is sent.
     */
    public void sendOtherMsg(int type, String pkgName) {
        if(!PublicData.isScreenOn){
            byte msgType = -1;
            Logger.i("","pkgName"+pkgName+"，type"+type);
            if (pkgName.toLowerCase().contains("com.google.android.gm")) {
                Logger.i("","pkgName"+pkgName+"，type"+type);
                // Pre-increment, then assignment: a counter at 2 becomes 3 on a new notification
                // and 0 on a removal.
                gmailCount = type == 0 ? ++gmailCount : 0;
                msgType = MSGPUSHTYPE_EMAIL;

                Logger.i("", "gmailCount=" + gmailCount + "，mailMsgCount=" + mailMsgCount + ",msgType=" + msgType);

            } else if (pkgName.contains("com.outlook.Z7") || pkgName.contains("com.microsoft.office.outlook")) {
                outlookcount = type == 0 ? ++outlookcount : 0;
                msgType = MSGPUSHTYPE_EMAIL;
            } else if (pkgName.toLowerCase().contains("com.tencent.androidqqmail")) {
                qqmailCount = type == 0 ? ++qqmailCount : 0;
                msgType = MSGPUSHTYPE_EMAIL;
            } else if (pkgName.toLowerCase().contains("cn.cj.pe")) {
                mail139Count = type == 0 ? ++mail139Count : 0;
                msgType = MSGPUSHTYPE_EMAIL;
            } else if (pkgName.toLowerCase().contains("com.netease.mobimail")) {
                netmailCount = type == 0 ? ++netmailCount : 0;
                msgType = MSGPUSHTYPE_EMAIL;
            } else if (pkgName.toLowerCase().contains("com.sina.mail")) {
                sinamailCount = type == 0 ? ++sinamailCount : 0;
                msgType = MSGPUSHTYPE_EMAIL;
            } else if (pkgName.toLowerCase().contains("com.kingsoft.email")) {
                wpsmailCount = type == 0 ? ++wpsmailCount : 0;
                msgType = MSGPUSHTYPE_EMAIL;
            } else if (pkgName.toLowerCase().contains("com.yahoo.mobile.client.android.mail")) {
                yahoomailCount = type == 0 ? ++yahoomailCount : 0;
                msgType = MSGPUSHTYPE_EMAIL;
            } else if (pkgName.toLowerCase().contains("com.android.calendar") || pkgName.toLowerCase().contains("com.bbk.calendar") || pkgName.toLowerCase().contains("com.htc.calendar")) {
                androidCalCount = type == 0 ? ++androidCalCount : 0;
                msgType = MSGPUSHTYPE_CALENDAR;
            } else if (pkgName.toLowerCase().contains("com.google.android.calendar")) {
                gCalCount = type == 0 ? ++gCalCount : 0;
                msgType = MSGPUSHTYPE_CALENDAR;
            } else if (pkgName.toLowerCase().contains("com.tencent.qqlite")) {
                qqLiteCount = type == 0 ? ++qqLiteCount : 0;
                msgType = MSGPUSHTYPE_QQ;
            } else if (pkgName.toLowerCase().contains("com.tencent.mobileqq")) {
                qqCount = type == 0 ? ++qqCount : 0;
                msgType = MSGPUSHTYPE_QQ;
            } else if (pkgName.toLowerCase().contains("com.facebook.katana")) {
                facebCount = type == 0 ? ++facebCount : 0;
                msgType = MSGPUSHTYPE_FACEBOOK;
            } else if (pkgName.toLowerCase().contains("com.facebook.orca")) {
                facebMsgCount = type == 0 ? ++facebMsgCount : 0;
                msgType = MSGPUSHTYPE_MESSENGER;
            } else if (pkgName.toLowerCase().contains("com.twitter.android")) {
                twitterCount = type == 0 ? ++twitterCount : 0;
                msgType = MSGPUSHTYPE_TWITTER;
            } else if (pkgName.toLowerCase().contains("com.whatsapp")) {
                whatAppCount = type == 0 ? ++whatAppCount : 0;
                msgType = MSGPUSHTYPE_WHATSAPP;
            } else if (pkgName.toLowerCase().contains("com.tencent.mm")) {
                weixiCount = type == 0 ? ++weixiCount : 0;
                msgType = MSGPUSHTYPE_WECHAT;
            } else if (pkgName.toLowerCase().contains("jp.naver.line.android")) {
                lineCount = type == 0 ? ++lineCount : 0;
                msgType = MSGPUSHTYPE_LINE;
            } else if (pkgName.toLowerCase().contains("com.skype.android.verizon")) {
                skype1Count = type == 0 ? ++skype1Count : 0;
                msgType = MSGPUSHTYPE_SKYPE;
            } else if (pkgName.toLowerCase().contains("com.skype.polaris") || pkgName.toLowerCase().contains("com.skype.rover")) {
                skype2Count = type == 0 ? ++skype2Count : 0;
                msgType = MSGPUSHTYPE_SKYPE;
            } else if (pkgName.toLowerCase().contains("com.instagram.android")) {
                instCount = type == 0 ? ++instCount : 0;
                msgType = MSGPUSHTYPE_INSTAGRAM;
            } else if (pkgName.toLowerCase().contains("com.viber.voip")) {
                viberCount = type == 0 ? ++viberCount : 0;
                msgType = MSGPUSHTYPE_VIBER;
            } else if (pkgName.toLowerCase().contains("com.snapchat.android")) {
                snapchatCount = type == 0 ? ++snapchatCount : 0;
                msgType = MSGPUSHTYPE_SNAPCHAT;
            } else if (pkgName.toLowerCase().contains("com.google.android.talk")) {
                hangoutsCount = type == 0 ? ++hangoutsCount : 0;
                msgType = MSGPUSHTYPE_HANGOUTS;
            } else if (pkgName.toLowerCase().contains("com.linkedin.android")) {
                linkedinCount = type == 0 ? ++linkedinCount : 0;
                msgType = MSGPUSHTYPE_LINKEDIN;
            } else if (pkgName.toLowerCase().contains("com.ubercab")) {
                uberCount = type == 0 ? ++uberCount : 0;
                msgType = MSGPUSHTYPE_UBER;
            }

            // Reached with -1 only when no branch matched the package.
            if (msgType == -1) {
                return;
            } else {
                // The totals are rebuilt before sending, so the counts sent below already include
                // this event.
                refreshMsgCount();
                getNotifyStatus();
                // For per-app pushes, bytes[0] is the app's own count and bytes[1] is the social
                // total. The byte cast keeps only the low 8 bits, so a count of 300 is sent as 44.
                byte bytes[] = new byte[2];
                if (msgType == MSGPUSHTYPE_SOCIAL) {
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 2,
                                    msgType, (byte) socMsgCount));
                } else if (msgType == MSGPUSHTYPE_EMAIL) {
                    Logger.i("", "mailMsgCount=" + mailMsgCount);
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 2,
                                    msgType, (byte) mailMsgCount));
                } else if (msgType == MSGPUSHTYPE_CALENDAR) {
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 2,
                                    msgType, (byte) calMsgCount));
                } else if (msgType == MSGPUSHTYPE_WECHAT) {
                    bytes[0] = (byte) weixiCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_VIBER) {
                    bytes[0] = (byte) viberCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_SNAPCHAT) {
                    bytes[0] = (byte) snapchatCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_WHATSAPP) {
                    bytes[0] = (byte) whatAppCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_QQ) {
                    // Both QQ variants are summed into one figure, just as the two Skype counters
                    // are further down.
                    bytes[0] = (byte) (qqLiteCount + qqCount);
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_FACEBOOK) {
                    bytes[0] = (byte) facebCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_HANGOUTS) {
                    bytes[0] = (byte) hangoutsCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_MESSENGER) {
                    bytes[0] = (byte) facebMsgCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_INSTAGRAM) {
                    bytes[0] = (byte) instCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_TWITTER) {
                    bytes[0] = (byte) twitterCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_LINKEDIN) {
                    bytes[0] = (byte) linkedinCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_UBER) {
                    bytes[0] = (byte) uberCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_LINE) {
                    bytes[0] = (byte) lineCount;
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                } else if (msgType == MSGPUSHTYPE_SKYPE) {
                    bytes[0] = (byte) (skype1Count + skype2Count);
                    bytes[1] = (byte) socMsgCount;
                    BluetoothUtil.getInstance().send(
                            new MsgCountPush(this, 3,
                                    msgType, bytes));
                }
            }
        }
    }


    /**
     * type 0 sends a call and type 1 sends an SMS; a null ci sends nothing. Any exception, such as
     * a null number or SMS body, is caught and only logged, so that event is lost.
     */
    public void sendCallAndSMS(int type, CallSMSInfo ci) {
        try {
            if (ci != null) {
                String sSendDatas;
                // Falls back to the number when no contact name was found.
                if (TextUtils.isEmpty(ci.name)) {
                    sSendDatas = ci.phoneNo;
                } else {
                    sSendDatas = ci.name;
                }

                // Same capping rule as the handler: copied bytes equal min(length,
                // MSGPUSHTYPE_MAXNAMELEN), and len is that value plus one.
                int len = sSendDatas.getBytes().length > MSGPUSHTYPE_MAXNAMELEN ? MSGPUSHTYPE_MAXNAMELEN
                        : sSendDatas.getBytes().length;
                len += 1;
                Logger.i(CALL, "type" + type);
                Logger.i(CALL, "callSMSInfo" + ci.type);
                Logger.i(CALL, "callSMSInfo" + ci.toString());
                byte bSendDatas[];
                if (type == 0) {

                    // For this one device name, a missed call is deferred to the MISS_CALL
                    // handler. For every other device, name and count are sent at once, and
                    // onSuccess later pushes the missed-call total when the device acknowledges
                    // sub-type 0x02.
                    if(PublicData.selectDeviceName.equals("Allwatch V")){
                        bSendDatas = new byte[len - 1];

                        System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas,
                                0, len - 1);
                        Logger.i(CALL, (ci.type == 0 ? "来电" : "未接来电") + " 整理要发送的姓名:"
                                + sSendDatas);
                        // Missed calls are not sent directly. They go to the MISS_CALL handler
                        // after 300 ms, which checks the call log before sending.
                        if (ci.type == 2) {

                            Logger.d(CALL, "延迟300 ms 发送未接来电");
                            Message msg = mHandler.obtainMessage();
                            msg.what =MISS_CALL;
                            msg.obj = sSendDatas;
                            // The delay gives the call log time to record the missed call before
                            // the handler compares counts.
                            mHandler.sendMessageDelayed(msg,300);
                        } else if (ci.type == 0) {
                            LinkedList<Leaf> leafs = new LinkedList<Leaf>();
                            Logger.d(CALL, "开始发送电话号码和条数");
                            // ci.type (0 here) becomes the name leaf's sub-type.
                            leafs.addLast(new PhoneNamePush(
                                    MyPushMsgL38iService.this, len, ci.type, bSendDatas));
                            leafs.addLast(new MsgCountPush(
                                    MyPushMsgL38iService.this, 2,
                                    MSGPUSHTYPE_INCOMECALL, (byte) (1)));

                            BluetoothUtil.getInstance().send(
                                    leafs);
                        }
                    }else{
                        bSendDatas = new byte[len - 1];

                        System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas,
                                0, len - 1);
                        Logger.i(CALL, (ci.type == 0 ? "来电" : "未接来电") + " 整理要发送的姓名:"
                                + sSendDatas);
                        LinkedList<Leaf> leafs = new LinkedList<Leaf>();
                        Logger.d(CALL, "开始发送电话号码和条数");
                        // ci.type passes through unchanged, so for missed calls the sub-type is 2,
                        // which is the value onSuccess checks under command 0x70.
                        leafs.addLast(new PhoneNamePush(
                                MyPushMsgL38iService.this, len, ci.type, bSendDatas));
                        // Both incoming and missed calls send the incoming-call count of 1 on this
                        // path.
                        leafs.addLast(new MsgCountPush(
                                MyPushMsgL38iService.this, 2,
                                MSGPUSHTYPE_INCOMECALL, (byte) (1)));

                        BluetoothUtil.getInstance().send(
                                leafs);
                    }

                } else if (type == 1) {
                    LinkedList<Leaf> leafs = new LinkedList<Leaf>();
                    bSendDatas = new byte[len - 1];
                    System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas, 0,
                            len - 1);
                    Logger.i(CALL, "短信 整理要发送的姓名(" + sSendDatas + ")");
                    leafs.add(new SmsPush(this, len, (byte) 0, bSendDatas));

                    sSendDatas = ci.content;
                    // The body is capped at MSGPUSHTYPE_MAXCONTENTLEN rather than the name limit.
                    len = sSendDatas.getBytes().length > MSGPUSHTYPE_MAXCONTENTLEN ? MSGPUSHTYPE_MAXCONTENTLEN
                            : sSendDatas.getBytes().length;
                    len += 1;
                    bSendDatas = new byte[len - 1];

                    System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas, 0,
                            len - 1);
                    Logger.i(CALL, "短信 整理要发送的内容(" + sSendDatas + ")");
                    leafs.add(new SmsPush(this, len, (byte) 1, bSendDatas));

                    // 16 again: the 15-character stamp plus one. The time comes from the SMS
                    // receive date rather than the current clock.
                    len = 0x10;
                    sSendDatas = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US)
                            .format(new Date(ci.recvTime));
                    bSendDatas = sSendDatas.getBytes("US-ASCII");
                    Logger.i(CALL, "短信 整理要发送的时间(" + sSendDatas + ")");
                    leafs.add(new SmsPush(this, len, (byte) 0x02, bSendDatas));

                    BluetoothUtil.getInstance().send(
                            leafs);
                }
            }
        } catch (Exception e) {
            Logger.i("", "e==" + e.getMessage());
        }

    }

    /**
     * 电话监听器
     */
    class MyCallListener extends PhoneStateListener {
        private static final String TAG = "MyPushMsgL38iService";
        private String lastCallNo;

        /**
         * Ignores all changes while no device is connected; lastState is not updated then, so a
         * ring that begins while disconnected can't later count as missed.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Logger.d(CALL, "来电的状态 = " + state + "," + "来电号码 = "
                    + incomingNumber + ",lastState = " + lastState);

            if (!BluetoothUtil.getInstance().getBlueTooth()) {
                Logger.i(CALL, "还没有连接设备,来电不处理...!!!");
                return;
            }
            int pstate = state;
            // Changes within 200 ms of the last handled one skip settings, missed-call and ringing
            // logic, but IDLE or OFFHOOK still schedule the call-ended count, so a very fast
            // hang-up still clears the device.
            if (Math.abs(System.currentTimeMillis()
                    - lastCallstateTimeStamp) < 200) {
                Logger.i(CALL, "两次电话状态变化太快，跳过...");

                switch (pstate) {
                    case TelephonyManager.CALL_STATE_IDLE:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger.i(CALL, "两次电话状态变化太快，如果是快速挂断就需要做处理.=");
                        // 挂断的时候 noti消失
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d(CALL, "延迟500ms 发送条数");
                                // Sent 500 ms after the state change, with count 1, to signal the
                                // call has ended.
                                BluetoothUtil.getInstance()
                                        .send(new MsgCountPush(
                                                MyPushMsgL38iService.this, 2,
                                                MSGPUSHTYPE_OFFCALL, (byte) (1)));
                            }
                        }, 500);
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        break;
                    default:
                        break;
                }
            } else {
                // Reloads the switches first so the isEnableMiscall and isEnableCall checks below
                // use current settings; the timestamp then opens a new 200 ms window.
                getNotifyStatus();
                lastCallstateTimeStamp = System
                        .currentTimeMillis();


                Logger.w(CALL, "电话状态发生改变..." + state + "---" + incomingNumber
                        + lastState);
                // Ringing followed by idle (not answered) goes down the missed-call path; ringing
                // followed by off-hook is an answered call. For the one device name checked in
                // sendCallAndSMS, the handler then sends only if the call log's missed count has grown.
                if (lastState == TelephonyManager.CALL_STATE_RINGING
                        && state == TelephonyManager.CALL_STATE_IDLE) {//挂断电话时

                    // When the IDLE callback gives no number, the number saved at RINGING is used
                    // instead. The contact lookup runs before the placeholder below is
                    // substituted.
                    if (incomingNumber == null || incomingNumber.length() <= 0) {
                        incomingNumber = gLastCallNo;
                    }
                    final String name = getContactNameByNumber(incomingNumber);
                    // Numbers of two characters or fewer, including null, are replaced by eleven
                    // zeros so the device always receives a non-empty string.
                    if (incomingNumber == null || incomingNumber.length() <= 2) {
                        Logger.i(CALL, "电话状态发生改变--->赋值00000000000");
                        incomingNumber = "00000000000";
                    }

                    Logger.i(TAG, "电话状态发生改变--->挂断 发送来电挂断");
                    if (isEnableMiscall) {
                        Logger.d(CALL, "发送未接来电");
                        // Type 2 marks the call as missed inside sendCallAndSMS.
                        sendCallAndSMS(0, new CallSMSInfo(name,
                                incomingNumber, (byte) 2));
                    }
                }
                // Updated only after the RINGING-to-IDLE check, so the check always compares
                // against the previous state.
                lastState = state;
                Logger.w(CALL, "电话状态发生改变..." + state + "---" + incomingNumber
                        + lastState);

                // Every handled IDLE or OFFHOOK also sends the call-ended count after 500 ms,
                // including answered calls and the first IDLE after registration.
                switch (pstate) {
                    case TelephonyManager.CALL_STATE_IDLE:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger.i(CALL, "电话状态发生改变 两次电话状态变化太快，如果是快速挂断就需要做处理.");
                        // 挂断的时候 noti消失
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d(CALL, "延迟500 ms 发送的条数");
                                BluetoothUtil.getInstance()
                                        .send(new MsgCountPush(
                                                MyPushMsgL38iService.this, 2,
                                                MSGPUSHTYPE_OFFCALL, (byte) (1)));
                            }
                        }, 500);
                        break;
                    default:
                        break;
                }

                switch (pstate) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        // The name is saved even when the incoming-call switch is off, so the
                        // later missed-call path can still reuse the number.
                        final String name = getContactNameByNumber(incomingNumber);
                        if (incomingNumber == null || incomingNumber.length() <= 2) {
                            Logger.i(CALL, "电话状态发生改变--->赋值00000000000");
                            incomingNumber = "00000000000";
                        }


                        gLastCallNo = incomingNumber;
                        gLastName = TextUtils.isEmpty(name) ? "" : name;
                        if (isEnableCall) {
                            Logger.i(CALL, "电话状态发生改变 来电............." + "姓名:"
                                    + name + "   号码:" + incomingNumber);
                            sendCallAndSMS(0, new CallSMSInfo(gLastName,
                                    gLastCallNo, (byte) 0));
                        }

                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * 监听来电的广播
     */
    private class AvaterPhoneListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(
                    "android.intent.action.NEW_OUTGOING_CALL")) {
                // Reads the current call state from the system rather than from the broadcast;
                // only a ringing state is logged.
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Service.TELEPHONY_SERVICE);
                switch (telephonyManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        // 如果是来电
                        String inComing = intent
                                .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        Logger.d("", "广播监听到的来电号码 ：" + inComing + "--!!");
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Counts call-log rows that are missed calls still flagged new. It returns 0 when
     * READ_CALL_LOG is denied or the query throws, and the cursor is closed in every case by the
     * finally block.
     */
    public static int getMissCallCount(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_DENIED) {
            Log.e("TAG", "没有读取通话记录的权限。直接返回0");
            return 0;
        } else {
            Cursor cursor = null;
            try {
                int count = 0;
                cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        null,
                        CallLog.Calls.TYPE + " = " + CallLog.Calls.MISSED_TYPE + " and new = 1",
                        null,
                        null);
                if (cursor != null) {
                    count = cursor.getCount();
                }

                return count;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return 0;
        }
    }

    /**
     * Its Handler is created while the service object is being built, so onChange runs on the
     * looper of that thread.
     */
    private class SmsMmsContentObserver extends ContentObserver {
        public SmsMmsContentObserver() {
            super(new android.os.Handler());
        }

        /**
         * Any change in the unread total, up or down, triggers a send. When the total drops
         * because messages were read, getLastSMS usually finds nothing recent and sendCallAndSMS
         * ignores the null. The baseline is updated only while SMS reminders are on.
         */
        @Override
        public void onChange(boolean selfChange) {
            Logger.i("", "SmsMmsContentObserver");
            getNotifyStatus();

            int mNum = ContactUtils
                    .UpdateUnreadMmsSms(getApplicationContext());
            if (isEnablesms) {
                Logger.i("", "mNum=" + mNum + ".unReadsmsNum=" + unReadsmsNum);
                if (mNum != unReadsmsNum) {

                    sendCallAndSMS(1, getLastSMS());
                    unReadsmsNum = mNum;

                    super.onChange(selfChange);
                }
            }

        }
    }


    /**
     * Reads bytes[0] as the acknowledged leaf's sub-type, so the content must hold at least one
     * byte.
     */
    @Override
    public void onSuccess(Leaf leaf) {
        byte bytes[] = leaf.getContent();
        byte commandCode = leaf.getCommandCode();
        byte type = bytes[0];
        if (commandCode == 0x70) {

            if (type == 0) {
                Logger.i("", "type=" + type);
            } else if (type == 0x02) {
                Logger.i("", "type=" + type);
                // For this one device name the handler already checked the log, so no second push
                // is made here.
                if(!PublicData.selectDeviceName.equals("Allwatch V")){
                    Logger.i(CALL, " 发送未接来电显示提醒");
                    int mNum = getMissCallCount(getApplicationContext());
                    Logger.i(CALL, "数据库未接来电数量:" + mNum + " 本地未读来电数量:" + missCallNum);
                    // Example: baseline 1 and log count 2 send a missed-call count of 2. A log
                    // count of 0 sends nothing but still resets the baseline to 0.
                    if (mNum != missCallNum && mNum > 0) {
                        //中心设备强制提醒未接来电
                        BluetoothUtil.getInstance()
                                .send(new MsgCountPush(
                                        MyPushMsgL38iService.this, 2,
                                        MSGPUSHTYPE_MISSCALL, (byte) (mNum)));
                    }
                    missCallNum = mNum;
                }

            }
        } else if (commandCode == 0x71) {
            if (type == 0) {
                Logger.i(TAG, "发送短信姓名成功,准备发送短信时间...");
            } else if (type == 1) {
                Logger.i(TAG, "发送短信内容成功,准备发送让设备显示!!!短信条数"
                        + unReadsmsNum);

                // Sends the unread total recorded by the observer, cast to a byte.
                BluetoothUtil.getInstance().send(
                        new MsgCountPush(
                                MyPushMsgL38iService.this, 2,
                                MSGPUSHTYPE_SMS, (byte) (unReadsmsNum)));
            } else if (type == 0x02) {
                Logger.i(TAG, "发送短信时间成功,准备发送短信内容...");
            }
        }

        // Called for every acknowledgement whatever its command code, so any new branch above must
        // not return before it.
        BluetoothUtil.getInstance().continueSend();

    }

    @Override
    public void onFaild(Leaf leaf) {

    }
}
