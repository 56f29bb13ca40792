/*
 * Keeps one shared link to a BLE wristband. It binds a bluetooth service, listens for its connect,
 * discover, data and disconnect broadcasts, and sends queued `Leaf` commands one at a time, only
 * once services are discovered. Replies come as frames starting 0x6F and ending 0x8F, with a
 * 16-bit little-endian data length in bytes 3–4. They are parsed directly or rebuilt from several
 * packets, then handed to the head command's parse methods. The parse result decides whether to
 * wait, re-request, continue or end the head through `callBack`, which removes it and notifies its
 * `IResultCallback`. The queue and the `isSendDataFlag`, `mDiscoverBlueTooth` and
 * `mConnectService` flags are shared by all these paths. The class also builds contact payloads
 * and queues them through the same `send` path.
 */
package cn.selnorex.pedometer.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import apps.utils.ActivityStack;
import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;
import apps.utils.PublicData;

import cn.selnorex.pedometer.application.GlobalApp;
import cn.selnorex.pedometer.bean.ContactInfo;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.AboutSetting.ContactsInfo;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetSleepData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetSportData;
import cn.selnorex.pedometer.protocol.AboutState.RemindSetting;
import cn.selnorex.pedometer.protocol.AboutState.SwitchSetting;
import cn.selnorex.pedometer.service.BluetoothLeL38IService;
import cn.selnorex.pedometer.service.BluetoothLeService;
import cn.selnorex.pedometer.service.DFUUpdateService;
import cn.selnorex.pedometer.service.MyPushMsgL38iService;
import cn.selnorex.pedometer.service.SendContactService;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 蓝牙操作工具类<br/>
 */
public class BluetoothUtil implements IResultCallback {
    private static final String TAG = "BluetoothUtil";// 打印日志标签
    /**
     * Created eagerly together with the class; the constructor is private, so `getInstance` hands
     * out only this object.
     */
    private static BluetoothUtil bluetoothUtil = new BluetoothUtil();// BluetoothUtil
    // 类实例
    private BluetoothLeL38IService mBluetoothLeL38IService;
    /**
     * Command queue. The head is the command being sent or answered; `parseBytesArray`,
     * `callBack`, `deleteFirst` and the re-request logic all act on `getFirst()`.
     */
    private LinkedList<Leaf> sendDatas = new LinkedList<Leaf>();// 存储命令的链表
    /**
     * Set by the GATT-connected and data-available broadcasts and cleared on disconnect. The
     * services-discovered branch sends only while this is true.
     */
    private boolean mConnectBlueTooth = false;// 手机蓝牙与设备是否连接的标识
    /**
     * True from `onServiceConnected` until `onServiceDisconnected` or `endBroadcast`; while false,
     * `realSend` goes to `bindLeService` instead of sending.
     */
    private boolean mConnectService = false;// 蓝牙服务是否开启的标识
    /**
     * Set only by services-discovered (while connected) or by incoming data. `realSend` writes to
     * the device only while it is true, and `getConnStatus` reports it.
     */
    private boolean mDiscoverBlueTooth = false;// 是否可以发送数据的标识
    /**
     * Result of the last `connect` call made through `connectDevice`. While true, `realSend` does
     * not start another connect.
     */
    private boolean connStatus=false;
    /**
     * While true, `realSend` holds the whole queue back even when the link is ready.
     */
    private boolean isStartEnableNotificationFlag = false;// 是否处于开启通知的标志
    /**
     * Guards `bindLeService` against binding twice and tells `endBroadcast` whether there is a
     * binding and a receiver to release.
     */
    public boolean mIsBind = false;// 是否绑定蓝牙服务标志
    private int total = 0;// 蓝牙断开重新连接次数
    /**
     * Empty means no device is known. It is filled from the "MAC_KEY" preference in
     * `getmDeviceAddress` or by the two setters.
     */
    private String mDeviceAddress = "";// MAC地址
    /**
     * The application context is used for binding, receivers, toasts and services, so the
     * singleton does not hold any activity.
     */
    private Context context = GlobalApp.globalApp;
    private MediaPlayer mediaPlayer = null;


	private AudioManager mAudioManager;
    private Handler mHandler = new Handler(){
    };
    private Intent intent;




    private boolean playing = false;
    private String songName="";
    private boolean isSendSongName = false;

    private long lastSendTimeStamp=0l;


    /**
     * Returns the live list, not a copy, so a caller that changes it changes what `realSend` sends
     * next.
     */
    public LinkedList<Leaf> getSendDatas() {
        return sendDatas;
    }

    /**
     * 获取蓝牙操作工具类实例
     *
     * @return BluetoothUtil的对象
     */
    public static BluetoothUtil getInstance() {
        return bluetoothUtil;
    }

    /**
     * 构造方法
     */
    private BluetoothUtil() {
    }

    /**
     * 获取蓝牙服务类对象
     *
     * @return
     */
    public BluetoothLeL38IService getBluetoothLeService() {
        // Null until `onServiceConnected` runs, and again after `onServiceDisconnected` or
        // `endBroadcast`.
        return mBluetoothLeL38IService;
    }

    /**
     * 开始蓝牙服务广播
     */
    public void startBroadcast() {
        Logger.i(TAG, "BluetoothUtil 绑定BluetoothLeL38IService服务...");
        // `bindLeService` only logs when a binding already exists, so a repeated call does not
        // register the receiver a second time.
        bindLeService();
    }

    public void send03ValueToDevice() {
        Logger.d("", "Avater  unbind 先发送03到设备，结束上一次的命令");
        // Writes through the service directly, outside the queue; the service field must be
        // non-null here because it is dereferenced without a check.
        mBluetoothLeL38IService.send04Value();

    }

    /**
     * 重新开始蓝牙服务广播
     */
    public void restartBroadcast() {
        // `endBroadcast` resets `mIsBind`, so the following bind always registers and binds again.
        endBroadcast();
        bindLeService();
    }

    /**
     * Puts a command directly behind the in-flight head so it goes out next. Example: queue
     * [A,B,C] and `l` with first content byte 0x05 gives [A,l,B,C]. A command whose first content
     * byte is 0x02 instead replaces the first queued entry (index 1 or later) with the same first
     * byte. If there is no such entry, it is not added.
     */
    public synchronized void sendSecond(Leaf l){

        if(sendDatas.size()>1){
            if(l.getContent()[0] == 0x02){
                // The loop starts at 1 because index 0 is the command already on the wire and must
                // stay until it is answered.
                for (int i = 1; i < sendDatas.size(); i++) {
                    if (sendDatas.get(i).getContent()[0] == l.getContent()[0]) {
                        sendDatas.remove(i);
                        sendDatas.add(i,l);
                        break;
                    }

                }
            }else{
                sendDatas.add(1, l);
            }

        }else{
            // With zero or one queued entries, appending already places `l` at index 0 or 1.
            sendDatas.addLast(l);
        }
        realSend();
    }

    /**
     * 关闭蓝牙服务广播
     */
    public void endBroadcast() {
        Logger.i(TAG, "BluetoothUtil 服务关闭");
        mDeviceAddress = "";
        mConnectBlueTooth = false;
        mConnectService = false;
        mDiscoverBlueTooth = false;
        // The sync service is stopped before the link is torn down. The queue is cleared and the
        // in-flight flag reset, so nothing pending survives a restart.
        Intent syncService = new Intent(context,
                SyncBlueToothDataNew.class);
        context.stopService(syncService);
        isSendDataFlag = false;
        if (sendDatas.size() > 0) {
            sendDatas.clear();
        }

        // The receiver is unregistered under the same flag under which `bindLeService` registered
        // it. Unregistering a receiver that is not registered would throw
        // `IllegalArgumentException`.
        if (mIsBind) {
            context.unbindService(mServiceConnection);
            context.unregisterReceiver(mGattUpdateReceiver);
            // Disconnect is issued before `close` and before the service field is nulled, while
            // the reference is still usable.
            disConnect();
            if (mBluetoothLeL38IService != null) {
                mBluetoothLeL38IService.close();
            }
            mBluetoothLeL38IService = null;
            mIsBind = false;
        }
    }

    /**
     * 断开蓝牙连接
     */
    public void disConnect() {
        if (mBluetoothLeL38IService != null) {
            mBluetoothLeL38IService.disconnect();
        }
    }

    /**
     * 设置MAC地址
     *
     * @param address
     */
    public void setmDeviceAddress(String address) {
        Logger.i(TAG, "设置 mac : " + address);
        mDeviceAddress = address;
    }

    /**
     * 设置MAC地址并进行连接
     *
     * @param address MAC地址
     */
    public void connectByNewMAC(String address) {
        Logger.i(TAG, "设置 mac : " + address + " 并进行连接...!!!");
        mDeviceAddress = address;
        // Without a bound service the address is only stored. `onServiceConnected` later reloads
        // it from preferences, where a non-empty saved value replaces it.
        if (mBluetoothLeL38IService != null) {
            connectDevice(address);
        }
    }

    /**
     * 绑定蓝牙服务
     */
    private void bindLeService() {
        Logger.i(TAG, "上次BluetoothUtil 服务开启状态 : " + mIsBind);
        if (!mIsBind) {
            // Set before the asynchronous bind, so a `realSend` that reaches the unbound branch in
            // the meantime does not bind a second time.
            mIsBind = true;
            // Loads the saved MAC into `mDeviceAddress` before the length check below uses it.
            getmDeviceAddress();
            Intent gattServiceIntent = new Intent(context,
                    BluetoothLeService.class);
            context.bindService(gattServiceIntent, mServiceConnection,
                    context.BIND_AUTO_CREATE);
            // The receiver takes the service's GATT actions plus adapter on/off, locale and
            // location-provider changes; all of them are handled in `mGattUpdateReceiver`.
            IntentFilter filter = BluetoothLeL38IService
                    .makeGattUpdateIntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            context.registerReceiver(mGattUpdateReceiver, filter);

            Logger.i("","Logger-"+mDeviceAddress.length());

            // With a known device, a `SwitchSetting(…, 1, 0)` is queued with this object as
            // callback. The service is not connected yet, so `realSend` only re-enters
            // `bindLeService`; the command waits in the queue until services are discovered.
            if (mDeviceAddress.length() > 0) {
                bluetoothUtil.send(new SwitchSetting(bluetoothUtil, 1, 0));

            }
        }
    }

    /**
     * 判断可否发送数据的标识
     *
     * @return
     */
    public boolean getConnStatus() {
        // Reports `mDiscoverBlueTooth` (ready to write), not `connStatus` or `mConnectBlueTooth`.
        return mDiscoverBlueTooth;
    }

    /**
     * 获取MAC地址
     *
     * @return String MAC地址
     */
    private String getmDeviceAddress() {
        // Only a non-empty stored value replaces `mDeviceAddress`; an empty stored value leaves
        // the previous address in place.
        String str = (String) ConfigHelper.getSharePref(
                context, "setting", "MAC_KEY", 1);
        Logger.i("", "tempMac" + str);
        if (str != "" && str.length() > 0) {
            mDeviceAddress = str;
        }
        Logger.i("", "tempMac" + mDeviceAddress);
        return mDeviceAddress;
    }

    /**
     * 服务初始化后（检验设备是否支持蓝牙）
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            Logger.i(TAG, "BluetoothLeL38IService服务开启成功...,准备连接...");
            // 初始化蓝牙服务对象
            mBluetoothLeL38IService = ((BluetoothLeL38IService.LocalBinder) service)
                    .getService();
            mConnectService = true;
            if (getmDeviceAddress() != "") {
                // Connects to the saved address as soon as the service is available. The send path
                // then waits for the connected and services-discovered broadcasts.
                mBluetoothLeL38IService.connect(getmDeviceAddress());
            } else {
                Logger.i(TAG, "mac为空，不能连接...");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.i(TAG, "BluetoothLeL38IService服务开启失败...");
            // With this false, `realSend` takes its bind branch; `bindLeService` does nothing more
            // while `mIsBind` is still true.
            mConnectService = false;
            mBluetoothLeL38IService = null;
        }
    };

    /**
     * Appends and tries to send. If a command is already in flight, `realSend` sends nothing and
     * the new one waits behind it.
     */
    public void send(Leaf leaf) {
        Logger.i(TAG, "已注册蓝牙消息..." + sendDatas.size());
        sendDatas.addLast(leaf);
        realSend();
    }

    /**
     * Appends the batch in its own order behind whatever is queued.
     */
    public void send(List<Leaf> leafList) {
        Logger.d("","社交推送 sendDatas 的命令有 " + sendDatas.size() + " 条");
        Logger.d("","社交推送 需要发送的指令有 " + leafList.size() + " 条");
        sendDatas.addAll(leafList);
        realSend();
    }




    /**
     * Clears the queue but not `isSendDataFlag`. A late reply then finds an empty queue in
     * `parseBytesArray` and is ignored.
     */
    public void clearSendDatas() {
        if (sendDatas.size() > 0) {
            sendDatas.clear();
        }


    }

    public void continueSend() {

        realSend();

    }

    /**
     * Order of checks: an adapter that is missing or off fails the head with -1, which also clears
     * the queue. An unbound service triggers a bind. A link not yet discovered triggers a connect,
     * but only when not already connecting and `scanStatus` is 0. A ready, idle link sends the
     * head. At most one command is on the wire at a time.
     */
    private void realSend() {
        final BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        Logger.e(TAG, "==>>firstSync mBluetoothAdapter.isEnabled(): "
                + (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()));
        if (mBluetoothAdapter == null) {
            Toast.makeText(context, context.getResources().getString(R.string.open_bluetooth_device),
                    Toast.LENGTH_LONG).show();

            // `callBack(-1)` removes the head, clears the rest of the queue and calls its
            // `onFaild`; with an empty queue nothing happens.
            callBack(-1);
        } else if (!mBluetoothAdapter.isEnabled()) {
            // 蓝牙未打开，提示用户打开蓝牙
            Toast.makeText(context, context.getResources().getString(R.string.open_bluetooth_device),
                    Toast.LENGTH_LONG).show();

            callBack(-1);

        } else if (mConnectService) {
            // 绑定服务成功，准备发送命令...
            Logger.i(TAG, "已注册蓝牙消息..." + mDiscoverBlueTooth);
            if (!mDiscoverBlueTooth) {
                Logger.i(TAG, "还不可以发送数据...connStatus : " + connStatus + " scanStatus : " + BluetoothLeL38IService.scanStatus);
                if (!connStatus
                        && BluetoothLeL38IService.scanStatus == 0) {
                    // Passes an empty address through to the service's `connect`; `connectDevice`
                    // only checks that a MAC is saved.
                    connectDevice("");
                }
            } else {
                Logger.i(TAG, "是否处于发送数据状态 : " + isSendDataFlag + " isStartEnableNotificationFlag : " + isStartEnableNotificationFlag);

                if (!isSendDataFlag && !isStartEnableNotificationFlag) {
                    Logger.i(TAG, "可以发送数据了...sendDatas.size() = " + sendDatas.size());
                    // 可以发送数据了...
                    if (sendDatas.size() > 0) {
                        // The flag is set before the write, so a `send` arriving during the write
                        // only queues its command instead of writing a second one.
                        isSendDataFlag = true;
                        // The head stays in the queue while it is being answered; only `callBack`,
                        // `deleteFirst` or `sendIndexsCommand` remove it.
                        sendDatas.getFirst().sendOrderToDevice(
                                mBluetoothLeL38IService);

                    } else {
                        // 已经发完命令...
                        isSendDataFlag = false;

                    }

                }
            }
        } else {

            // 未绑定服务...
            bindLeService();
        }
    }

    public void sendCameraAck() {
        // Fixed frame with the 0x6F start and 0x8F (-113) end bytes, written directly without
        // queueing or waiting for a reply.
        byte[] bs = {(byte) 0x6f, 1, -127, 2, 0, -47, 0, -113};
        mBluetoothLeL38IService.writeDataToDevice(bs, 2);
    }

    /**
     * Tries to connect only when a MAC is saved in preferences. Any exception from the service,
     * including a null service, is caught and logged, and `connStatus` keeps its old value.
     */
    private void connectDevice(String address) {
        if (getmDeviceAddress() != "") {
            Logger.i(TAG, "mac不为空，不能连接...");
            try {
                connStatus=mBluetoothLeL38IService.connect(address);
            } catch (Exception e) {
                Logger.i(TAG, "mac和watch都为空，不能连接..." + e);
            }
        } else {
            Logger.i(TAG, "mac和watch都为空，不能连接...");
        }
    }

    /**
     * 发送重发命令
     */
    private void sendIndexsCommand() {
        // Replaces the head with one re-request per index still listed in
        // `GlobalVar.indexsResendCommand`, for command codes 84, 86 and -110, each with type 2 and
        // the stored count. Because each is added at the front, indexes [3,7] leave the queue as
        // [request 7, request 3, …]. The index list itself is not emptied here.
        int command = sendDatas.getFirst().getCommandCode();
        if (GlobalVar.indexsResendCommand.size() > 0) {
            // 84:运动数据 86:睡眠数据 -110:提醒数据
            if (command == 84
                    || command == 86
                    || command == -110) {

                // The original request keeps its callback: each re-request is built with
                // `delLeaf.getiResultCallback()`.
                Leaf delLeaf = sendDatas.removeFirst();
                for (Integer index : GlobalVar.indexsResendCommand) {
                    if (command == 84) {
                        sendDatas.addFirst(new GetSportData(delLeaf
                                .getiResultCallback(),
                                2, index,
                                GlobalVar.sportCount));
                    } else if (command == 86) {
                        sendDatas.addFirst(new GetSleepData(delLeaf
                                .getiResultCallback(),
                                2, index,
                                GlobalVar.sleepCount));
                    } else if (command == -110) {
                        sendDatas.addFirst(new RemindSetting(delLeaf
                                .getiResultCallback(),
                                2, index,
                                GlobalVar.remindCount));
                    } else {
                        break;
                    }
                }
            }
        } else {
            // 没有重发命令了
            callBack(1);
        }
        Logger.i(TAG, "数据接收不完整，重新发送命令获取剩余的!!!");
    }

    /**
     * 根据byte相应数据长度，判断拆包数据是单条命令
     *
     * @param src
     * @return 是true否false
     */
    private boolean isSingleCommandByDataLen(byte[] src) {
        boolean flag = false;
        // Bytes 3 (low) and 4 (high) hold the data length. A complete frame is 5 header bytes, the
        // data, and 1 trailer byte. Example: a 10-byte array with byte 3 = 4 and byte 4 = 0 gives
        // 4 = 10 − 6, so it is one frame. `src` must hold at least 5 bytes.
        int lenlow = (src[3] & 0xff);
        int lenhigh = ((src[4] & 0xff) << 8);
        int dataLen = lenhigh + lenlow;
        // 去掉包头和包尾的6个字节
        int realReceiveDataLen = src.length - 6;
        if (dataLen != realReceiveDataLen) {
            Logger.i(TAG,
                    "该命令虽然是以0x6F开始,0x8F结束,但不是单条命令!!!");
        }
        flag = dataLen == realReceiveDataLen;
        return flag;
    }

    /**
     * 清除运动睡眠数据信息
     */
    private void clearSportSleepRemindDatas() {
        // Uses the head's code, so the queue must be non-empty. The head is kept, and the partial
        // data collected for it is discarded before `continueSend` tries again.
        byte command = sendDatas.getFirst().getCommandCode();
        if (command == 84) {

            // 清除运动数据信息
            if (GlobalVar.sportsDatas != null) {
                GlobalVar.sportsDatas.clear();
            }
            // Both sport and sleep share `indexsResendCommand`, so either one's loss also drops
            // the other's pending indexes.
            if (GlobalVar.indexsResendCommand != null) {
                GlobalVar.indexsResendCommand.clear();
            }

        } else if (command == 86) {

            // 清除睡眠数据信息
            if (GlobalVar.sleepDatas != null) {

                GlobalVar.sleepDatas.clear();

            }
            if (GlobalVar.indexsResendCommand != null) {
                GlobalVar.indexsResendCommand.clear();
            }

        } else if (command == -110) {

            // 清除提醒记事备注数据信息
            if (GlobalVar.remindNotesDatas != null) {
                GlobalVar.remindNotesDatas.clear();
            }

        } else if (command == 103) {
            if (GlobalVar.workoutsDatas != null) {
                GlobalVar.workoutsDatas.clear();
            }

        }
        Logger.i(TAG, "接收时发生丢包造成异常，需重新获取!!!");
        // `isSendDataFlag` is not reset here, so this `realSend` sends nothing new while a command
        // is still marked in flight.
        continueSend();

    }

    public void enableSendDataFlag() {
        // Clears the in-flight flag so the next `realSend` may send the head; it does not call
        // `realSend` itself.
        isSendDataFlag = false;
    }

    /**
     * 删除第一条命令
     */
    public void deleteFirst() {
        // The flag is cleared in every case, but the head is removed only for the five listed
        // codes. Any other head stays and is written again by the following `realSend`.
        isSendDataFlag = false;
        if (sendDatas.size() > 0) {
            byte command = sendDatas.getFirst().getCommandCode();
            switch (command) {
                case -48:
                case -47:
                case -46:
                case -43:
                case 1:
                    sendDatas.removeFirst();
                    break;
                default:
                    break;

            }
        }
        realSend();
    }

    /**
     * Set by `realSend` when the head is written and cleared by `callBack`, `deleteFirst`,
     * `enableSendDataFlag` and the services-discovered branch.
     */
    private boolean isSendDataFlag = false;
    /**
     * Reassembly state for replies split over several packets. It lives from the first 0x6F packet
     * until the frame is complete or dropped; `pos` is the next write offset and `bigBytesLen` the
     * expected total.
     */
    private byte[] bigBytes = null;
    private int pos = 0;
    private int bigBytesLen = 0;
    private boolean isBigBytesStartFlag = false;


    /**
     * 说明 接收蓝牙的返回数据
     *
     * @param byteArray
     * @return void
     */
    private void receiveBytesArray(byte[] byteArray) {
        // One packet is parsed at once only when it has both frame bytes, no reassembly is open,
        // and its length field matches exactly.
        if (byteArray[0] == 111
                && byteArray[byteArray.length - 1] == -113
                && isBigBytesStartFlag == false
                && isSingleCommandByDataLen(byteArray)) {
            // 单条命令
            Logger.i(TAG, "单条命令解析...");
            parseBytesArray(byteArray);
        } else {
            // A packet starting with 0x6F that is not a complete frame opens a new reassembly.
            // Packets without 0x6F that arrive while none is open fall through to the reset below
            // and are dropped.
            if (byteArray[0] == 111 && isBigBytesStartFlag == false) {
                Logger.i(TAG, "大字节数组:开始接收("
                        + NumberUtils.binaryToHexString(byteArray) + ")...");
                try {
                    pos = 0;
                    // 数据长度加上包头和包尾，最多140字节
                    bigBytesLen = (byteArray[3] & 0xff)
                            + ((byteArray[4] & 0xff) << 8)
                            + 6;
                    bigBytesLen = bigBytesLen <= 140 ? bigBytesLen : 140;
                    bigBytes = new byte[bigBytesLen];
                    System.arraycopy(byteArray, 0, bigBytes, pos, byteArray.length);
                    pos += byteArray.length;
                    isBigBytesStartFlag = true;
                    // Returns before the reset at the end, so the buffer and offset carry over to
                    // the next packet.
                    return;
                } catch (ArrayIndexOutOfBoundsException e) {
                    // On a copy that does not fit, the partial results of the head are thrown away
                    // and the head is requested again.
                    clearSportSleepRemindDatas();
                    return;
                }
            } else if (isBigBytesStartFlag) {

                try {
                    Logger.i(TAG,
                            "指针位置pos : " + pos + " 此条数组长度bytes.len : "
                                    + byteArray.length + " 总长度totallen : "
                                    + bigBytesLen);
                    System.arraycopy(byteArray, 0, bigBytes, pos, byteArray.length);
                    pos += byteArray.length;
                    // The frame is complete only when the bytes received equal the expected size
                    // exactly; anything less returns and waits.
                    if (pos == bigBytesLen) {
                        if (byteArray[byteArray.length - 1] == -113) {
                            parseBytesArray(bigBytes);
                        } else {
                            // For head code -77 a missing 0x8F is tolerated: the bytes are copied
                            // into an array one longer with 0x8F appended (140 becomes 141) and
                            // parsed as usual.
                            if (sendDatas.getFirst().getCommandCode() == -77) {
                                // 有些命令是需要专门处理的，这里统一处理，改变返回码
                                byte[] temp = new byte[bigBytesLen + 1];
                                temp[bigBytesLen] = -113;
                                System.arraycopy(bigBytes, 0, temp, 0, bigBytesLen);
                                parseBytesArray(temp);

                            } else {
                                // Any other head with a complete frame but no 0x8F fails with -2,
                                // which also clears the queue.
                                callBack(-2);
                            }

                        }
                    } else {
                        return;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    clearSportSleepRemindDatas();
                    return;
                }
            }
        }
        // Reached after a frame was parsed, failed or dropped, so the next 0x6F packet starts a
        // fresh reassembly.
        isBigBytesStartFlag = false;
        pos = 0;
        bigBytesLen = 0;
        bigBytes = null;

    }

    /**
     * 进行命令解析
     *
     * @param byteArray 大字节数组
     */
    private void parseBytesArray(byte[] byteArray) {
        Logger.e(TAG, "解析到的数据 : "
                + NumberUtils.binaryToHexString(byteArray));
        // A reply with an empty queue is logged and ignored.
        if (sendDatas.size() > 0) {
            Leaf l = sendDatas.getFirst();
            int ret = -1;
            byte commandResult = byteArray[1];
            byte cmdType = byteArray[2];
            try {
                // A reply belongs to the head if byte 1 equals its command code, or if byte 1 is
                // 0x01 and byte 5 carries the code. A reply that matches neither leaves `ret` at
                // -1 and fails the head and the queue.
                if (commandResult == l.getCommandCode()
                        || (commandResult == 0x01 && byteArray[5] == l
                        .getCommandCode())) {
                    // Type -128 (0x80) carries data. `dataLen` bytes from offset 5 go to
                    // `parse80BytesArray`; a frame shorter than 5 + `dataLen` makes the copy throw
                    // and takes the catch path.
                    if (cmdType == -128) {

                        Logger.e(TAG, "解析到的数据 : ");
                        int responseDataLenLow = byteArray[3] & 0xff;
                        int responseDataLenHigh = (byteArray[4] & 0xff) << 8;
                        int dataLen = responseDataLenHigh + responseDataLenLow;
                        byte[] responseBytes = new byte[dataLen];
                        System.arraycopy(byteArray, 5,
                                responseBytes, 0, dataLen);
                        Logger.e(TAG, "解析到的数据 : ");
                        ret = l.parse80BytesArray(dataLen, responseBytes);


                        Logger.e(TAG, "解析到的数据 : ");
                    } else if (cmdType == -127) {
                        // Type -127 (0x81) is a set-response. It is parsed only at the exact
                        // length `Commands.ACTION_SET_RESPONSE_LEN`, reading its result from byte
                        // 6; other lengths leave `ret` at -1.
                        if (byteArray.length == Commands.ACTION_SET_RESPONSE_LEN) {
                            byte result = byteArray[6];
                            ret = l.parse81BytesArray(result);
                        }

                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {

                // 异常，清空数据，重新获取
                clearSportSleepRemindDatas();
                return;
            }
            Logger.i(TAG, "ret : " + ret);
            // 3 keeps the head and the in-flight flag and waits for more frames. 4 swaps the head
            // for re-requests. 5 only tries to send. Any other value goes to `callBack`.
            if (ret == 3) {
                // 数据还没有接收完
                Logger.i(TAG, "数据还没有接收完，继续接收数据...");
            } else if (ret == 4) {
                // 重新发送
                sendIndexsCommand();
                continueSend();
            } else if (ret == 5) {
                continueSend();
            } else {
                callBack(ret);

            }

        }
    }

    /**
     * 同步回调
     *
     * @param flag 回调结果码
     */
    private void callBack(int flag) {

        // The head is removed before the callback runs. Codes 1, -1, -2, 2 and 6 also clear the
        // rest of the queue; 0 keeps it. Any other code drops the head without a callback and
        // sends nothing.
        if (sendDatas.size() > 0) {

            Leaf l = sendDatas.removeFirst();

            IResultCallback cb = l.getiResultCallback();
            // Only the flag is reset here. Whether the next command goes out depends on the
            // callback calling `continueSend` (as this class's own `onSuccess` does) or on a later
            // `send`.
            enableSendDataFlag();
            if (l == null) {
                Logger.i(TAG, "没有数据!!!-------");
                sendDatas.clear();
            }
            try {
                switch (flag) {
                    case 0:

                        Logger.i(TAG, "成功,准备回调!!!");
                        cb.onSuccess(l);
                        break;
                    case 1:

                        Logger.i(TAG, "失败,准备回调!!!");
                        sendDatas.clear();
                        cb.onFaild(l);
                        break;
                    case -1:
                        Logger.i(TAG, "错误,准备回调!!!");
                        sendDatas.clear();
                        cb.onFaild(l);
                        break;
                    case -2:

                        Logger.i(TAG, "大字节数组接收错误,准备回调!!!");
                        sendDatas.clear();
                        cb.onFaild(l);
                        break;
                    case 2:
                        Logger.i(TAG, "协议解析错误,准备回调!!!");
                        sendDatas.clear();
                        cb.onFaild(l);
                        break;
                    case 6:
                        Logger.i(TAG, "蓝牙失败,准备回调!!!");
                        sendDatas.clear();
                        cb.onFaild(l);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.i(TAG, "没有数据!!!");
            }

        }

    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();

            Logger.i(TAG, "----------------------蓝牙消息 : " + action
                    + "----------------------");
            // Connected is not yet writable; sending waits for the services-discovered broadcast.
            if ("cn.threeplus.selnorex.pedometer.service.ACTION_GATT_CONNECTED".equals(action)) {
                mConnectBlueTooth = true;
                mDiscoverBlueTooth = false;
            } else if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                Logger.e("LocaleChangeReceiver", "Language change");
                // A language change closes every activity kept in `ActivityStack`.
                ActivityStack.getScreenManager().clearAllActivity();
            } else if ("cn.threeplus.selnorex.pedometer.service.ACTION_GATT_DISCONNECTED".equals(action)) {
                mConnectBlueTooth = false;
                OtherFunctionUtil.getInstance().stopVibratorAlarm();
                Logger.d(TAG, "蓝牙断开" + total + "次...");
                mDiscoverBlueTooth = false;
                Logger.d(TAG, "蓝牙断开重新连接");
                // A disconnect fails the in-flight head and clears the whole queue, then
                // reconnects unless a DFU update is running.
                callBack(1);
                if (mBluetoothLeL38IService != null && !DFUUpdateService.isUpdateing) {
                    connectDevice("");
                }
            } else if ("cn.threeplus.selnorex.pedometer.service.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                Logger.d(
                        TAG,
                        "发现蓝牙,"
                                + (mConnectBlueTooth ? "可以发送数据了!!!"
                                : "还没有连接,还不可以发送数据!!!"));
                // 开始发送命令...
                if (mConnectBlueTooth) {
                    mConnectBlueTooth = true;
                    mDiscoverBlueTooth = true;
                    isSendDataFlag = false;

                    BluetoothLeL38IService.SendTimeOut = true;
                    OtherFunctionUtil.getInstance().startBroadcast();
                    context.startService(new Intent(context, MyPushMsgL38iService.class));
                    realSend();
                } else {
                    mDiscoverBlueTooth = false;
                    // Services reported without a preceding connect event lead to a full restart,
                    // which also clears the queue.
                    restartBroadcast();
                }
            } else if ("cn.threeplus.selnorex.pedometer.service.ACTION_DATA_AVAILABLE"
                    .equals(action)) {
                // Any incoming data counts as proof that the link is connected and writable.
                mConnectBlueTooth = true;
                mDiscoverBlueTooth = true;
                // 返回的数据...
                byte[] bytes = intent
                        .getByteArrayExtra("cn.threeplus.selnorex.pedometer.service.EXTRA_DATA");
                Logger.d(TAG,
                        "接收到蓝牙过来的数据..."
                                + NumberUtils.binaryToHexString(bytes));

                // `receiveBytesArray` reads `byteArray[0]` with no checks, so this expects a
                // non-empty extra.
                receiveBytesArray(bytes);


            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                Logger.i(TAG, "蓝牙消息...!");
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                    Logger.i(TAG, "关闭了蓝牙,因为关闭蓝牙后会有断开广播,这里不需要做任何处理...!!!");
                    // Resetting `scanStatus` to 0 lets a later `realSend` or `connectDevice` start
                    // a new connect.
                    BluetoothLeL38IService.scanStatus = 0;

                    OtherFunctionUtil.getInstance().stopVibratorAlarm();


                    // With the adapter off, only a command actually on the wire is failed; failing
                    // it also clears the queue.
                    if (isSendDataFlag) {

                        callBack(1);
                    }
                } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    Logger.i(TAG, "打开了蓝牙,准备尝试连接...!!!");
                    BluetoothLeL38IService.scanStatus = 0;
                    connectDevice("");
                }
            } else if (intent.getAction().equals(
                    "com.selnorex.new_notification_l28h")) {
                // 发送第三方取到的推送消息
                Logger.i("", "我进来了");
                String event = intent.getStringExtra("event");
                if (event != null) {
                    // Calls `sendOtherMsg` on a newly created object; the static instance only
                    // decides whether to call at all. A new notification passes 0, a removed one
                    // passes 1.
                    MyPushMsgL38iService myPushMsgL38iService = new MyPushMsgL38iService();
                    if (MyPushMsgL38iService.myPushMsgL38iService != null) {
                        Logger.i("", "我进来了" + event);
                        Logger.i("",
                                "我进来了"
                                        + MyPushMsgL38iService.myPushMsgL38iService);
                        myPushMsgL38iService.sendOtherMsg(0, event);
                    }

                }
            } else if (intent.getAction().equals(
                    "com.selnorex.del_notification_l28h")) {
                // 发送第三方取消的推送消息
                String event = intent.getStringExtra("event");
                if (event != null) {
                    if (MyPushMsgL38iService.myPushMsgL38iService != null) {
                        MyPushMsgL38iService.myPushMsgL38iService.sendOtherMsg(1, event);
                    }
                }
            } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                if (PublicData.checkGPS(false, PublicData.activityContext)
                        && PublicData.checkBluetoothStatus()) {
                    if (!mConnectBlueTooth) {
                        Logger.v(TAG, "----------------------蓝牙消息 : 打开GPS("
                                + action + ")--------------------------------------------");
                        Logger.i(TAG,
                                "GPS和蓝牙都开启了,并且现在还没有连接,所以准备重启服务进行重连...");
                        BluetoothLeL38IService.scanStatus = 0;

                        // Sleeps one second on the thread running `onReceive`, which is the main
                        // thread for a receiver registered without a handler, before rebinding.
                        SystemClock.sleep(1000);

                        restartBroadcast();
                    }
                }

            } else {
                Logger.d(TAG, "其他蓝牙消息...");
                intent.getByteArrayExtra("cn.threeplus.selnorex.pedometer.service.EXTRA_DATA");

            }
        }

    };

    public boolean getBlueTooth() {
        // True from the GATT-connected broadcast on, which may be before writes are allowed;
        // `getConnStatus` tells when writing is allowed.
        return mConnectBlueTooth;
    }

    private boolean setSharePref(String key, Object value) {
        // Writes into the same "setting" preference file that `getmDeviceAddress` reads the MAC
        // from.
        return ConfigHelper.setSharePref(context, "setting",
                key, value);
    }

    @Override
    public void onSuccess(Leaf l) {
        // Used as callback for commands this class queues itself, such as the `SwitchSetting` in
        // `bindLeService`. Codes 80, 12 and -112 copy the `GlobalVar` values into preferences.
        byte code = l.getCommandCode();
        if (code == 80) {
            Logger.i(TAG, "首次连接服务，获取手环目标值...");
            setSharePref("total_target_steps_key",
                    GlobalVar.stepGoalsValue);
            setSharePref("total_target_calories_key",
                    GlobalVar.calorieGoalsValue);
            setSharePref("total_target_distance_key",
                    GlobalVar.distanceGoalsValue);
            setSharePref("total_target_sleep_key",
                    GlobalVar.sleepGoalsValue);
            // Together with the call at the end this runs `realSend` twice. The second finds
            // `isSendDataFlag` already set if the first sent something, so no second command goes
            // out.
            continueSend();

        } else if (code == 12) {
            Logger.i(TAG, "首次连接服务，获取手环单位值，单位是:"
                    + GlobalVar.unit);
            setSharePref("UNIT_KEY", GlobalVar.unit == 0 ? "0"
                    : "1");
            continueSend();
        } else if (code == -112) {
            Logger.i(TAG, "首次连接服务，获取手环开关");

            // 自动睡眠开关
            setSharePref("AUTOSLEEP_KEY",
                    GlobalVar.sleepStateSwitch);
            setSharePref("NOTI_CALLSW_ITEM_KEY",
                    GlobalVar.incomePhoneSwitch);
            setSharePref("NOTI_MISCALLSW_ITEM_KEY",
                    GlobalVar.missPhoneSwitch);
            setSharePref("NOTI_SMSSW_ITEM_KEY",
                    GlobalVar.smsSwitch);

            setSharePref("NOTI_EMAILSW_ITEM_KEY",
                    GlobalVar.mailSwitch);
            setSharePref("NOTI_SOCSW_ITEM_KEY",
                    GlobalVar.socialSwitch);
            setSharePref("NOTI_CALSW_ITEM_KEY",
                    GlobalVar.calendarSwitch);
            setSharePref("NOTI_ANTILOST_SW_ITEM_KEY",
                    GlobalVar.antiLostSwitch);
            setSharePref("QUICK_VIEW_KEY",
                    GlobalVar.quickViewSwitch);
        }

        // `getInstance()` returns this same object.
        getInstance().continueSend();

    }

    @Override
    public void onFaild(Leaf l) {

    }

    /**
     * 同步联系人
     */
    public synchronized void sendContect(IResultCallback mBluetoothResultCallback,ArrayList<ContactInfo> contactInfos) {
        Logger.d("同步联系人",":1 ");
        // Removes later entries with the same name (ignoring case) and the same cleaned number,
        // keeping the first. Example: "Ann" 123 and "ann" 1-2-3 both clean to "123", so the second
        // is removed. `j--` rechecks the entry that moved into slot `j`.
        for (int i = 0; i < contactInfos.size(); i++) {
            String displayName = contactInfos.get(i).displayName;
            for (int j = i+1; j < contactInfos.size(); j++) {
                String displayName2 = contactInfos.get(j).displayName;
                if (displayName != null && displayName2 != null) {
                    if (displayName.equalsIgnoreCase(displayName2)) {
                        String phonenum = getPhoneNum(contactInfos.get(i));
                        String phonenum2 = getPhoneNum(contactInfos.get(j));
                        if (phonenum != null && phonenum2 != null) {
                            if (phonenum2.equalsIgnoreCase(phonenum)) {
                                contactInfos.remove(j);
                                j--;
                            }
                        }
                    }
                }
            }
        }

        // Tags mark position: first -96, middle -95, last -94, and -93 for a single contact. Three
        // contacts get -96, -95, -94; an empty list sends nothing.
        byte contact_cmd = 0;
        Logger.d("同步联系人",": 2");
        if(contactInfos!=null && contactInfos.size()>1){
            for (int i = 0; i < contactInfos.size(); i++) {
                // -96:第一个联系人 -94:最后一个联系人 -95:中间的联系人
                if(i == 0){
                    contact_cmd = -96;
                }else if(i==contactInfos.size()-1){
                    contact_cmd = -94;
                }else{
                    contact_cmd = -95;
                }
                sendOneContact(mBluetoothResultCallback, contactInfos.get(i), contact_cmd);
            }
        }else if(contactInfos!=null && contactInfos.size()==1){
            // 只有一个联系人
            sendOneContact(mBluetoothResultCallback,contactInfos.get(0),(byte) -93);
        }
    }

    @NonNull
    private String getPhoneNum(ContactInfo contactInfos) {
        // Keeps digits, `*`, `#` and `+`. Every occurrence of any other character is removed at
        // once. Example: "+1 (555)" becomes "+1555". A null or empty number is returned unchanged.
        String phonenum= contactInfos.phoneNumber;
        if (!TextUtils.isEmpty(phonenum)) {
            for (int j = 0; j < phonenum.length(); j++) {
                String string = phonenum.substring(j, j + 1);
                if (!string.matches("[0123456789*#+]")) {// 符号
                    try {
                        // replace takes the symbol as it is, not as a pattern ("." would remove
                        // every character).
                        phonenum = phonenum.replace(phonenum.substring(j, j + 1), "");
                    } catch (Exception e) {
                        // Fallback that removes the character through a regex, escaping it with a
                        // backslash.
                        phonenum = phonenum.replaceAll("\\" + phonenum.substring(j, j + 1), "");
                    }
                    // The next character moved into this slot; look at it again.
                    j--;
                }
            }
        }
        return phonenum;
    }

    /**
     * Payload order: tag, sort-id bytes (US-ASCII), number length (at most 16), name byte length
     * (at most 30), up to 16 number bytes, up to 30 name bytes. Example: name "Bob", number
     * "12345" gives [tag, sort id…, 5, 3, '1'…'5', 'B','o','b'].
     */
    private synchronized void sendOneContact(IResultCallback mBluetoothResultCallback,ContactInfo contactInfo, byte tag) {
        Logger.d("同步联系人", ": 3");
        // A contact with a blank number is not sent. A blank name is replaced by the number.
        if (!TextUtils.isEmpty(contactInfo.phoneNumber) && !TextUtils
                .isEmpty(contactInfo.phoneNumber.trim())){
        if (TextUtils.isEmpty(contactInfo.displayName) || TextUtils
                .isEmpty(contactInfo.displayName.trim())) {
            // This changes the caller's `ContactInfo` object itself, not a copy.
            contactInfo.displayName = contactInfo.phoneNumber;
        }
        boolean isSendSucess = true;
        ArrayList<Byte> contentBytes = new ArrayList<Byte>();
        contentBytes.add(tag);
        Logger.d("同步联系人", ": 5");
        try {
            // `getSortId()` must not return null; its bytes go right after the tag with no length
            // byte of their own.
            byte[] sortIdByteArray = contactInfo.getSortId().getBytes("US-ASCII");
            for (int n = 0; n < sortIdByteArray.length; n++) {
                contentBytes.add(sortIdByteArray[n]);
            }
        } catch (UnsupportedEncodingException e1) {
            Logger.d("同步联系人", ": 5-1");
            isSendSucess = false;
            e1.printStackTrace();
        }
        String sysphoneCode = contactInfo.phoneNumber;
        String sysphoneName = contactInfo.displayName;
        // 号码最多16位
        int phonelength;
        // The length byte counts characters while the number is sent as US-ASCII bytes; both match
        // for the cleaned characters 0–9, `*`, `#` and `+`.
        if (sysphoneCode.length() >= 16) {
            phonelength = 16;
        } else {
            phonelength = sysphoneCode.length();
        }
        contentBytes.add((byte) phonelength);
        Logger.d("同步联系人", ": 5-2");

        try {
            // The name uses the platform `file.encoding` and is cut by bytes, not characters.
            // Example: 12 three-byte characters are 36 bytes, so the length byte says 30.
            byte[] sysphoneNameByte = sysphoneName
                    .getBytes(System.getProperty("file.encoding"));
            // 名字最多30字节
            int sysphoneNameByteLength = sysphoneNameByte.length > 30 ?
                    30 :
                    sysphoneNameByte.length;
            contentBytes.add((byte) sysphoneNameByteLength);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            Logger.d("同步联系人", ": 5-3");
        }
        Logger.d("同步联系人", ": 5-4");
        try {
            byte[] sysphoneCodeByte = sysphoneCode.getBytes("US-ASCII");
            int sysphoneCodeByteLength;
            if (sysphoneCodeByte.length >= 16) {
                sysphoneCodeByteLength = 16;
            } else {
                sysphoneCodeByteLength = sysphoneCodeByte.length;
            }

            for (int m = 0; m < sysphoneCodeByteLength; m++) {
                if (m < 16) {
                    contentBytes.add(sysphoneCodeByte[m]);
                }
            }

        } catch (UnsupportedEncodingException e1) {
            isSendSucess = false;
            e1.printStackTrace();
            Logger.d("同步联系人", ": 5-5");
        }
        try {
            byte[] sysphoneNameByte ;
            sysphoneNameByte = sysphoneName.getBytes(System
                    .getProperty("file.encoding"));

            for (int m = 0; m < sysphoneNameByte.length; m++) {
                // Keeps bytes 0–29, the same 30 that the length byte above counts.
                if (m <= 29) {
                    contentBytes.add(sysphoneNameByte[m]);
                }
            }

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            isSendSucess = false;
            Logger.d("同步联系人", ": 5-6");
        }
        Logger.d("同步联系人", ": 6");
        // Only payloads longer than 10 bytes are queued. Example: a 1-byte sort id, 3-digit number
        // and 3-byte name give 1+1+2+3+3 = 10 bytes, which is not sent.
        if (isSendSucess && contentBytes != null && contentBytes.size()> 10) {
            byte[] bytes = list2Array(contentBytes);


            // Queued through `send` behind any commands already waiting, so contacts go out in
            // list order.
            BluetoothUtil.getInstance().send(new ContactsInfo(mBluetoothResultCallback,bytes.length, bytes));
            Logger.d("同步联系人", ": 6-6");
        }
        }
        Logger.d("同步联系人", ": 7");
        // The contact service is stopped after the last of several contacts (-94) or the only one
        // (-93), whether or not that contact had a number to send.
        if (tag == -94 || tag == -93) {
            Logger.d("同步联系人", ": 7-1");

        SendContactService.stopService();
        }



    }

    private byte[] list2Array(ArrayList<Byte> contentBytes) {
        // Copies the boxed bytes in order into a new array of the same size.
        byte[] sendContectCommand = new byte[contentBytes.size()];

        for (int i = 0; i < contentBytes.size(); i++) {
            sendContectCommand[i] = contentBytes.get(i);
        }
        return sendContectCommand;
    }

}
