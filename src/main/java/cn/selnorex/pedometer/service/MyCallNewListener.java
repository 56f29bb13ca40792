/*
 * Forwards phone call state changes to a Bluetooth-connected device as message pushes. When
 * ringing, it sends the caller's contact name or number, and when the call is answered or goes
 * idle it sends a hang-up push. When idle with missed-call alerts on, it compares the call log's
 * count of new missed calls with a stored count and sends the missed caller's name if the count
 * changed. Device acknowledgements arrive in onSuccess, which chains the next push. The fields
 * gLastCallNo, gLastName and isMissCall carry data from the state callback to that acknowledgement
 * handler.
 */
package cn.selnorex.pedometer.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.application.GlobalApp;
import cn.selnorex.pedometer.protocol.AboutMsgPush.MsgCountPush;
import cn.selnorex.pedometer.protocol.AboutMsgPush.PhoneNamePush;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.Commands;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCallNewListener extends PhoneStateListener implements IResultCallback
{

    private static final String TAG = "MyCallNewListener";
    private static final String TAG1 = "电话推送相关业务";
    private static int lastState = TelephonyManager.CALL_STATE_IDLE; //上次电话状态
    /**
     * Last seen count of new missed calls in the call log, shared by all instances because it is
     * static; comparing against it on idle keeps a missed-call push from being sent when the count
     * has not changed.
     */
    private static int missCallNum = 0;
    /**
     * Time of the last accepted state change; it starts at 0, so the first event always passes the
     * 200 ms check.
     */
    private long lastCallStateTimeStamp;
    private Context mContext;
    private boolean isEnablesms = false;
    private boolean isEnableCall = false;//是否开启来电提醒
    private boolean isEnableMiscall = false;
    private boolean is_email_on = false;
    private boolean is_soc_on = false;
    private boolean is_cal_on = false;
    private String gLastCallNo = "";//栈底记录，非空数据
    private String gLastName = "";//栈底记录，非空数据
    private boolean isMissCall = false;//已发送未接来电姓名，挂断确认后再发时间或条数

    public MyCallNewListener(Context context)
    {
        this.mContext = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state, incomingNumber);
        Logger.i(TAG1,"来电.............  " + incomingNumber + "  ...........");
        //两次电话状态变化的时间限制，间隔太短则跳过
        if (Math.abs(System.currentTimeMillis() - lastCallStateTimeStamp) < 200L)
        {
            Logger.i(TAG,"两次电话状态变化太快，跳过...");
            return;
        }
        // The switches are re-read on every accepted event, so a settings change takes effect at
        // the next call without registering the listener again.
        getNotifyStatus();

        lastCallStateTimeStamp = System.currentTimeMillis();
        switch (state)
        {
            case TelephonyManager.CALL_STATE_RINGING://来电
                String name = getContactNameByNumber(incomingNumber);
                // The contact lookup above already used the original number; only the saved and
                // pushed value becomes the eleven-zero placeholder when the number is null or two
                // characters or shorter.
                if (incomingNumber == null || incomingNumber.length() <= 2)
                {
                    incomingNumber = "00000000000";
                }
                gLastCallNo = incomingNumber;
                gLastName = TextUtils.isEmpty(name) ? "" : name;
                //判断是否设置推送
                if (isEnableCall)
                {
                    Logger.i(TAG1,"推送 ---> 来电.............姓名:" + name + "   号码:" + incomingNumber);
                    String sSendDatas = TextUtils.isEmpty(name) ? incomingNumber : name;
                    // The payload is the default-charset byte form capped at
                    // MSGPUSHTYPE_MAXNAMELEN, and len is one more than the payload size; a 5-byte
                    // name gives len 6 and a 5-byte array.
                    int len = (sSendDatas.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN
                            : sSendDatas.getBytes().length) + 1;
                    byte[] bSendDatas = new byte[len - 1];

                    System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas, 0, len - 1);

                    // Type byte 0 marks an incoming-call name; its acknowledgement in onSuccess
                    // triggers the incoming-call count push.
                    PhoneNamePush phoneNamePush = new PhoneNamePush(MyCallNewListener.this, len, (byte)0, bSendDatas);

                    BluetoothUtil.getInstance().send(phoneNamePush);
                }
                else
                {
                    // With call alerts off, the method returns here and lastState is left
                    // unchanged.
                    return;
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK://接电话,已拨打电话
            case TelephonyManager.CALL_STATE_IDLE://空闲,未接来电都在此时走
                // OFFHOOK falls through into IDLE, so both answering and idle send the hang-up
                // push, whatever the alert switches say, before falling into default.
                Logger.i(TAG1,"推送 --->挂断 发送来电挂断");
                MsgCountPush offCall = new MsgCountPush(this, 2,Commands.MSGPUSHTYPE_OFFCALL, (byte)1);
                BluetoothUtil.getInstance().send(offCall);
            default:
                break;
        }

        if (state == TelephonyManager.CALL_STATE_IDLE && isEnableMiscall)
        {
            try
            {
                // Blocks the thread delivering this callback for 500 ms before the call log is
                // queried.
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            // Idle events may carry no number, so the number saved at ringing is used instead.
            if (TextUtils.isEmpty(incomingNumber))
            {
                //用栈底的值
                incomingNumber = gLastCallNo;
            }

            String contactName = getContactNameByNumber(incomingNumber);
            if (incomingNumber != null && incomingNumber.length() <= 2)
            {
                //allwatch v 处理
            }

            int mNum = getMissCallCount(mContext);
            Logger.i(TAG,"数据库未接来电数量:" + mNum + " 本地未读来电数量:" + missCallNum);
            // If the stored count is 2 and the log reports 3, the name is pushed with type 2 and
            // isMissCall is set. An unchanged count, as when the call was answered, or a count of
            // 0 sends nothing.
            if (mNum != missCallNum && mNum > 0)
            {
                Logger.i(TAG1,"--->未接 发送未接来电");
                String sSendDatas = TextUtils.isEmpty(gLastName) ? gLastCallNo : gLastName;
                int len = (sSendDatas.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN
                        : sSendDatas.getBytes().length)
                        + 1;
                byte[] bSendDatas = new byte[len - 1];
                System.arraycopy(sSendDatas.getBytes(), 0, bSendDatas, 0, len - 1);

                BluetoothUtil.getInstance().send(new PhoneNamePush(MyCallNewListener.this, len, (byte)2, bSendDatas));
                isMissCall = true;
            }
            else
            {
                Logger.i(TAG,"xxx未接 自己挂断,不发送数量");
            }

            // The stored count is always replaced, including by 0 once missed calls are read, so
            // the next comparison starts from the current log.
            missCallNum = mNum;
            Logger.i(TAG,"更新本地未读来电数量:" + missCallNum);

        }
        lastState = state;
    }

    /**
     * Counts call log rows with type 3 (missed) still marked new; it returns 0 when READ_CALL_LOG
     * is not granted, the query returns null, or anything throws, and the cursor is closed in
     * every case.
     */
    private int getMissCallCount(Context context)
    {
        Cursor cur = null;
        int missCallCount = 0;

        try
        {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED)
            {
                cur = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type = 3 and new = 1", null, null);

                missCallCount = cur != null ? cur.getCount() : 0;

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cur != null)
                cur.close();
        }

        return missCallCount;
    }

    /**
     * 获取当前的消息通知开关状态
     *
     */
    private void getNotifyStatus()
    {
        isEnableCall = (Boolean)getSharePref("NOTI_CALLSW_ITEM_KEY", 4);
        isEnableMiscall = (Boolean)getSharePref("NOTI_MISCALLSW_ITEM_KEY", 4);
        Logger.i(TAG,"通知设置状态 来电("+isEnableCall+") 未接来电("+isEnableMiscall+")");
    }

    /**
     *
     * @param key
     *            key值
     * @param type
     *            value类型
     * @return 返回结果
     */
    private Object getSharePref(String key, int type)
    {
        // Reads from the "setting" preferences through the application context held by GlobalApp,
        // not through mContext.
        return ConfigHelper.getSharePref(GlobalApp.globalApp.getApplicationContext(), "setting", key, type);
    }

    /**
     * Looks the number up through the contacts phone-filter URI and returns the first match's
     * display_name. It returns null when there is no row, the name is null, or the query throws.
     */
    private String getContactNameByNumber(String phoneNumber)
    {
        try
        {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNumber);
            Cursor cursor = this.mContext.getContentResolver().query(uri, new String[] { "display_name" }, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                String string = cursor.getString(0);
                Logger.i(TAG,string);
                if (string != null)
                {
                    cursor.close();
                    return string;
                }
                else
                {
                    cursor.close();
                    return null;
                }
            }
            else
            {
                if (cursor != null)
                    cursor.close();
                return null;
            }

        }
        catch (Exception e)
        {
            // 查询失败时返回null
        }
        return null;
    }

    @Override
    public void onSuccess(Leaf leaf)
    {
        // The content must hold at least one byte; that first byte is the push type being
        // acknowledged.
        byte cmdType = leaf.getCommandCode();
        byte type = leaf.getContent()[0];
        Logger.d(TAG1,"蓝牙回调 type = " + type);
        // Under code 112 the type byte is compared with the values this class gives PhoneNamePush
        // (0 for incoming, 3 for the timestamp); under 114 it is compared with the MsgCountPush
        // type constants.
        if (cmdType == 112)
        {
            if (type == 0)//来电
            {
                Logger.i(TAG1,"--->来电提醒 , type = " + type);
                MsgCountPush incomeCall = new MsgCountPush(this, 2, Commands.MSGPUSHTYPE_INCOMECALL, (byte)1);
                BluetoothUtil.getInstance().send(incomeCall);

            }
            else if (type == 1)//未接来电
            {
                Logger.i(TAG1,"--->未接来电 , type = " + type);

            }
            else if (type == 3)//未接来电发送条数
            {
                Logger.i(TAG1,"--->未接来电发送条数 , type = " + type);
                int mNum = getMissCallCount(mContext);
                // A count of 0 is sent as 1 so the device always receives a nonzero number; the
                // byte cast wraps counts above 127, for example 200 becomes -56.
                mNum = mNum > 0 ? mNum : 1;
                MsgCountPush msgCountPush = new MsgCountPush(this,2, Commands.MSGPUSHTYPE_MISSCALL, (byte)mNum);

                BluetoothUtil.getInstance().send(msgCountPush);
            }
        }
        else if (cmdType == 114)
        {

            if (type == Commands.MSGPUSHTYPE_INCOMECALL)//发送来电提醒完成
            {
                Logger.d(TAG1,"发送来电提醒流程完成");

            }
            else if (type == Commands.MSGPUSHTYPE_OFFCALL && isMissCall)//发送来电挂断完成
            {
                // Only a hang-up push that went with a missed-call name is followed by the missed
                // call's time or count; an answered call, or the idle state at registration, is not.
                isMissCall = false;
                Logger.d(TAG1,"发送来电挂断成功！开始发送未接来电提醒");
                Logger.d(TAG1,"开始发送未接来电");
                String sSendDatas = TextUtils.isEmpty(gLastName) ? gLastCallNo : gLastName;
                int len = (sSendDatas.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN
                        : sSendDatas.getBytes().length)
                        + 1;
                byte[]  bSendDatas = null;
                // For this device name, a timestamp is sent instead of a count; the pattern yields
                // 15 ASCII characters, so len 16 keeps the payload-plus-one rule. If encoding
                // throws, the push is sent with a null payload.
                if (PublicData.selectDeviceName.equals("Allwatch V"))
                {
                    len = 16;

                    try
                    {
                        SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
                        sSendDatas = pattern.format(new Date());
                        bSendDatas = sSendDatas.getBytes("US-ASCII");
                        Logger.i(TAG,"电话 整理要发送的时间(" + sSendDatas + ")");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    BluetoothUtil.getInstance().send(new PhoneNamePush(MyCallNewListener.this, len,(byte)3, bSendDatas));

                }
                else
                {

                    // Other devices get the missed-call count from the call log, clamped the same
                    // way as for code 112.
                    Logger.d(TAG1,"未接来电发送条数 type = " + type);
                    int mNum = getMissCallCount(mContext);
                    mNum = mNum > 0 ? mNum : 1;
                    MsgCountPush msgCountPush = new MsgCountPush(this, 2,Commands.MSGPUSHTYPE_MISSCALL, (byte)mNum);
                    BluetoothUtil.getInstance().send(msgCountPush);
                }
            }
            else if (type == 0)//发送条数成功
            {
                Logger.d(TAG1,"发送条数成功！");
            }
        }
    }

    /**
     * Failures are ignored, so a push chain stops at the failed step, and isMissCall stays set
     * until a later hang-up acknowledgement clears it.
     */
    @Override
    public void onFaild(Leaf leaf)
    {

    }
}
