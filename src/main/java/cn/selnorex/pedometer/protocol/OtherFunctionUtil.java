/*
 * Takes data frames forwarded by the Bluetooth service, reassembles split frames and dispatches on
 * the main-command byte to find-phone alarm, camera shutter, contact-sync acknowledgements, SMS
 * reply and music control. Music state (songName, playing, isSpotifyMusic, isSendSongName) is
 * shared: player broadcasts and EventBus title messages write it, device commands read it, and
 * sendSongName and sendVolume report it back to the watch. startBroadcast registers the receivers
 * and sets mAudioManager and the reusable intent that the player-broadcast control path needs, and
 * endBroadcast removes them. The single instance is built when the class loads and registers
 * itself on the default EventBus.
 */
package cn.selnorex.pedometer.protocol;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextUtils;

import apps.utils.NumberUtils;
import apps.utils.ParseUtil;
import apps.utils.PublicData;

import cn.selnorex.pedometer.activity.CameraActivity;
import cn.selnorex.pedometer.application.GlobalApp;
import cn.selnorex.pedometer.bean.ContactInfo;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.AboutMsgPush.SendResponse;
import cn.selnorex.pedometer.protocol.AboutSetting.Language;
import cn.selnorex.pedometer.protocol.AboutSetting.SendSong;
import cn.selnorex.pedometer.protocol.AboutSetting.SendSongVolume;
import cn.selnorex.pedometer.service.BluetoothLeL38IService;
import cn.selnorex.pedometer.service.MyNotification;
import cn.selnorex.pedometer.spotifymusic.CheckMusicState;
import cn.selnorex.pedometer.spotifymusic.TittleMessage;

import com.example.administrator.kib_3plus.MyApplication;
import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  处理设备发来的音乐控制、寻找手机、短信回复、联系人等命令，单例模式
 */
public class OtherFunctionUtil implements IResultCallback {
    private static final String TAG = "OtherFunctionUtil";
    /**
     * Application context, read while the static singleton is being built, so GlobalApp.globalApp
     * must already be set when the class is first touched.
     */
    private Context context = GlobalApp.globalApp.getApplicationContext();
    /**
     * Guards startBroadcast and endBroadcast so the receivers are registered once and unregistered
     * only when registered.
     */
    private boolean mIsBind = false;
    // 音乐
    private AudioManager mAudioManager;// 控制音量实例
    private MyOnAudioFocusChangeListener mListener;
    //寻找手机 震动 播放铃声
    private MediaPlayer mediaPlayer = null;
    /**
     * True while the alarm ringtone runs; a repeated find-phone start then only re-shows the
     * dialog instead of restarting the player.
     */
    private boolean isPlayRingFlag = false;

    /**
     * Reply-template code from the SMS command, kept until onSuccess turns it into text.
     */
    private byte smsCode;

    /**
     * Set by setCameraOpen(true) and cleared through mHandler; the watch's shutter command takes a
     * photo only while it is set.
     */
    private boolean isCameraFlag = false;
    //发送消息队列
    private LinkedList<byte[]> sendDatas = new LinkedList<byte[]>();
    /**
     * Last time sendSongName actually sent; later sends within 300 ms are skipped.
     */
    private long lastSendTimeStamp = 0;
    /**
     * Both stamps back a 500 ms window in which a repeated skip command is ignored.
     */
    private long lastNextTimeStamp = 0;// 限制下一首
    private long lastPreTimeStamp = 0;// 限制上一首
    /**
     * Owner for the find-phone dialog; startVibratorAlarm replaces it with the current activity
     * before building the dialog.
     */
    private Context mContext = null;

    //拍照handler，在构造方法中准备好Looper之后创建
    private Handler mHandler;

    //判断音量是否发生变化
    private int tempVolume = 0;

    /**
     * Contact name or phone number taken from the SMS command, resolved to a number in onSuccess.
     */
    private String smsName = "";

    // 单例
    private static OtherFunctionUtil otherFunctionUtil = new OtherFunctionUtil();

    /**
     * Runs during static initialisation on whichever thread first uses the class; a Looper is
     * prepared there if missing so the default Handler constructor has one to bind to.
     */
    private OtherFunctionUtil() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // Every message, whatever its what value, clears isCameraFlag.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //关闭拍照
                        isCameraFlag = false;
                        break;
                    default:
                        isCameraFlag = false;
                        break;
                }
            }
        };

        // getActiveSessions takes a notification-listener component, so the media-session calls
        // use this one.
        componentName = new ComponentName(MyApplication.getInstance(), MyNotification.class);
        // Below Lollipop mediaSessionManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSessionManager = (MediaSessionManager) MyApplication.getInstance().getSystemService(Context.MEDIA_SESSION_SERVICE);
        }
        // Subscribes checkMusicState and getMusicTittleMessage for the life of the singleton.
        EventBus.getDefault().register(this);
    }

    /**
     * Eager singleton, so every caller shares the receivers, queue and music state.
     */
    public static OtherFunctionUtil getInstance() {
        return otherFunctionUtil;
    }

    /**
     * 获得联系人
     */
    public ArrayList<ContactInfo> getAllContacts() {
        // Holds the name+number text of every row added so far, used to skip repeated rows.
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<ContactInfo> list = new ArrayList<>();
        Cursor phones = null;
        try {
            // The query sorts by the "phonebook_label" column, which is also turned into each
            // contact's sortId.
            String[] PHONES_PROJECTION = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts._ID,
                    "phonebook_label",
                    ContactsContract.Data.DATA_VERSION
            };
            // Get all phone numbers.
            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, "phonebook_label");

            // A null or empty cursor leaves the list empty.
            if (phones != null && phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    ContactInfo contactInfo = new ContactInfo();

                    int numberFieldColumnIndex = phones.getColumnIndex(PHONES_PROJECTION[1]);
                    int sortId = phones.getColumnIndex(PHONES_PROJECTION[3]);
                    int displayName = phones.getColumnIndex(PHONES_PROJECTION[0]);
                    int id = phones.getColumnIndex(PHONES_PROJECTION[2]);
                    int version = phones.getColumnIndex(PHONES_PROJECTION[4]);

                    contactInfo.displayName = phones.getString(displayName);
                    contactInfo.phoneNumber = phones.getString(numberFieldColumnIndex);
                    String contactSb = contactInfo.displayName + contactInfo.phoneNumber;
                    // First letter A-Z of the label, otherwise "#".
                    contactInfo.sortId = OtherFunctionUtil.getSortKey(phones.getString(sortId));
                    contactInfo.id = phones.getString(id);
                    contactInfo.version = phones.getString(version);
                    contactInfo.isSelect = false;

                    // A row is skipped when its name+number already occurs anywhere in the buffer;
                    // for example a second row "Ann"+"555" after "Ann555" was added is dropped.
                    String tmp = stringBuffer.toString();
                    if (!tmp.contains(contactSb)) {
                        stringBuffer.append(contactSb);
                        list.add(contactInfo);
                    }
                }
                Logger.e("list.size = ", list.size() + "");

                // Nulled after closing so the finally block does not close it a second time.
                phones.close();
                phones = null;
            }
        } catch (Exception ex) {
            // On a query or read failure the rows gathered so far are still returned.
            ex.printStackTrace();
        } finally {
            if (phones != null) {
                phones.close();
            }
        }
        return list;
    }

    /**
     * Find-phone dialog, kept so stopVibratorAlarm can cancel it and a repeated start can show it
     * again.
     */
    private AlertDialog dialog;

    /**
     * Reused player-command broadcast; its "command" extra is overwritten on each play, pause,
     * previous or next.
     */
    private Intent intent;

    private MediaSessionManager mediaSessionManager;

    private ComponentName componentName;

    /**
     * Reassembly buffer for a frame that arrives in several pieces.
     */
    private byte[] bigBytes;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void checkMusicState(CheckMusicState message) {
        // Also assigns mAudioManager, so the state is refreshed even before startBroadcast.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        playing = mAudioManager.isMusicActive();
        Logger.d("spotify music", "当前是否在播放音乐：" + (playing? "在播放":"没有播放") + "，当前的音乐名称：" + songName);
    }

    /**
     * 音量调节广播
     **/
    private MyVolumeReceiver mVolumeReceiver;

    /**
     * Listens for the platform's volume-change broadcast so local volume changes can be pushed to
     * the watch.
     */
    private void registerVolumeReceiver() {
        mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(mVolumeReceiver, filter);
    }

    @Override
    public void onSuccess(Leaf leaf) {
        // Only a leaf with command code 11 triggers the reply; an empty template text sends
        // nothing, a contact match wins, a phone-number-shaped smsName is used as the number, and
        // with neither no SMS is sent.
        if (leaf.getCommandCode() == 11) {
            try {
                String content = ParseUtil.smsCodeToContent(smsCode);
                if (!"".equals(content)) {
                    String phoneNumber = getContactsNumberByName(smsName);
                    if (phoneNumber == null && PhoneNumberUtils.isGlobalPhoneNumber(smsName)) {
                        phoneNumber = smsName;
                    }
                    if (phoneNumber != null) {
                        sendSMS(phoneNumber, content);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A failed leaf sends no SMS and tells the device nothing.
     */
    @Override
    public void onFaild(Leaf leaf) {
    }

    /**
     * 初始化环境
     */
    public void startBroadcast() {
        // Repeat calls are no-ops until endBroadcast clears mIsBind.
        if (!mIsBind) {
            Logger.i(TAG, "开启OtherFunction...");
            mIsBind = true;
            IntentFilter intentFilter = BluetoothLeL38IService.makeGattUpdateIntentFilter();
            intentFilter.setPriority(1000);
            context.registerReceiver(mGattUpdateReceiver, intentFilter);

            registerMusicReceiver();
            registerSMSReceiver();
            registerVolumeReceiver();

            // Needed by the music commands; play, pause, previous and next use intent, which is
            // null before this.
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            intent = new Intent("com.android.music.musicservicecommand");
        }
    }

    /**
     * Tracks the standard player broadcasts; getMusicTittleMessage unregisters this receiver when
     * media-session mode starts.
     */
    private void registerMusicReceiver() {
        IntentFilter musicFilter = new IntentFilter();
        musicFilter.addAction("com.android.music.metachanged");
        musicFilter.addAction("com.android.music.queuechanged");
        musicFilter.addAction("com.android.music.playbackcomplete");
        musicFilter.addAction("com.android.music.playstatechanged");


        // Very high priority so this receiver runs early among ordered receivers.
        musicFilter.setPriority(2147000000);

        context.registerReceiver(musicControlBroadcastReceiver, musicFilter);
        mIsMusicBind = true;
    }

    private boolean mIsMusicBind = false;

    /**
     * Idempotent: only a registered receiver is removed.
     */
    private void unregisterMusicReceiver() {
        if (mIsMusicBind) {
            mIsMusicBind = false;
            context.unregisterReceiver(musicControlBroadcastReceiver);
        }
    }

    /**
     * 结束环境
     */
    public void endBroadcast() {
        Logger.i(TAG, "结束OtherFunction");
        // Does nothing unless startBroadcast ran; the music receiver may already be gone, hence
        // its own guard.
        if (mGattUpdateReceiver != null && mIsBind) {
            mIsBind = false;
            context.unregisterReceiver(mGattUpdateReceiver);
            unregisterMusicReceiver();
            context.unregisterReceiver(mSMSReceiver);
            context.unregisterReceiver(mVolumeReceiver);
        }
    }

    /**
     * Byte frames go through the queue; Leaf objects use the other send overload.
     */
    private void send(byte[] datas) {
        sendDatas.addLast(datas);
        realSend();
    }

    private void realSend() {
        // While disconnected nothing is removed, so the frame waits in sendDatas.
        if (BluetoothUtil.getInstance().getConnStatus()) {
            if (sendDatas.size() > 0) {
                BluetoothUtil.getInstance().getBluetoothLeService().sendLargeBytes(sendDatas.removeFirst(), 2);
            }
        } else {
            Logger.i(TAG, "还不能发送数据,没有发现服务...");
        }
    }

    /** 音乐 **/

    boolean isNext = false;


    /**
     * Answers the device's music-state query: with no known song it pauses if music is active or
     * sends a one-byte 0xff song packet, otherwise it forces the song name out; for one device
     * name it then blocks 450 ms and forces a volume packet.
     */
    private void checkMusicStatus() {
        playing = mAudioManager.isMusicActive();
        if (TextUtils.isEmpty(songName)) {
            if (playing) {
                pause();
            } else {
                // Two-byte length holding 1 in the first byte, matching the one-byte content.
                byte[] len = new byte[2];
                len[0] = 1;
                len[1] = 0;
                byte[] content = new byte[1];
                content[0] = (byte) 0xff;
                send(new SendSong(len, content));
            }
        } else {
            isSendSongName = true;
            sendSongName();
        }
        if (PublicData.selectDeviceName.equals("Allwatch V")) {
            SystemClock.sleep(450);
            sendVolume(true);
        }
    }

    /**
     * 发送音量到手表 判断上次音量和知否发生变化
     *
     * @param isSend
     */
    private void sendVolume(boolean isSend) {
        // Sends only when the stream volume differs from the last value sent or isSend forces it;
        // for example 7 of max 15 gives 7/15*100 = 46.67, sent as 46.
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
        Logger.i(TAG, "上次发送音量"+tempVolume+"stream音量"+currentVolume);
        if (tempVolume != currentVolume || isSend) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            //算出当前已经更改后的音量
            byte volumePercent = (byte) ((float) currentVolume / maxVolume * 100);
            //赋值给临时变量
            tempVolume = currentVolume;
            // Leading 2 precedes the percentage in the volume packet.
            send(new SendSongVolume(new byte[]{2, volumePercent}));
        }
    }

    /**
     * In media-session mode the sessions are driven directly; otherwise the player gets a "play"
     * command broadcast, and if music already plays with a known name the name is sent at once
     * since the player may not broadcast a change.
     */
    private void play() {
        if (isSpotifyMusic) {
            pauseSong(true);
        } else {
            Logger.i(TAG, "播放音乐...");
            isSendSongName = true;
            if (playing && songName != "") {
                Logger.i(TAG, "播放器目前的状态是:播放，可能发送广播播放无效，现在单独发送播放状态...!!!");
                sendSongName();
            }
            intent.putExtra("command", "play");
            Logger.i(TAG, "设备控制--->播放");

            context.sendBroadcast(intent);
        }
    }

    /**
     * Mirrors play: a paused player with a known song gets its state sent directly before the
     * "pause" broadcast.
     */
    private void pause() {
        // 播放->暂停
        Logger.i(TAG, "暂停音乐...");
        if (isSpotifyMusic) {
            pauseSong(false);
        } else {
            isSendSongName = true;
            if (!playing && songName != "") {
                Logger.i(TAG, "播放器目前的状态是:暂停，可能发送广播暂停无效，现在单独发送暂停状态...!!!");
                sendSongName();
            }

            intent.putExtra("command", "pause");
            Logger.i(TAG, "设备控制--->暂停");

            context.sendBroadcast(intent);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public synchronized void pauseSong(boolean flag) {
        try {
            List<MediaController> mediaControllers = this.mediaSessionManager.getActiveSessions(componentName);
            for (MediaController mc : mediaControllers) {
                if (mc.getPlaybackState() != null) {
                    MediaController.TransportControls MT = mc.getTransportControls();
                    if (flag)
                        MT.play();
                    else
                        MT.pause();
                    
                    // The name is cut to at most MSGPUSHTYPE_MAXNAMELEN bytes of its
                    // default-charset encoding.
                    int size = songName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : songName.getBytes().length;
                    // Length counts the status byte plus the name bytes.
                    byte[] currentPackageLen = ParseUtil.intToByteArray(size+1, 2);
                    byte[] content = new byte[size+1];
                    content[0] = flag ? (byte) 0x00 : (byte) 0x01;
                    System.arraycopy(songName.getBytes(), 0, content, 1, size);
                    BluetoothUtil.getInstance().send(new SendSong(currentPackageLen, content));
                }
            }
        } catch (Exception e) {
            // Any failure, such as mediaSessionManager being null below Lollipop or missing
            // notification access, is only logged.
            Logger.d("spotify music", "5.0一下手机不能使用");
            
            Logger.d("spotify music", "");
        }
    }

    private void preMusic() {
        Logger.i("", "下一首操作太快，不做处理" + Math.abs(System.currentTimeMillis() - lastPreTimeStamp));
        // Debounce: two commands 300 ms apart drop the second; only the broadcast path updates
        // lastPreTimeStamp.
        if (Math.abs(System.currentTimeMillis() - lastPreTimeStamp) <= 500) {
            Logger.i("", "上一首操作太快，不做处理");
        } else {
            if (isSpotifyMusic){
                preSpotifyMusic();
            }else {
                lastPreTimeStamp = System.currentTimeMillis();
                // 刷新歌名的开关
                isSendSongName = true;
                intent.putExtra("command", "previous");
                Logger.i(TAG, "设备控制--->上一首");
                isNext = true;
                context.sendBroadcast(intent);

            }
        }

    }

    /**
     * 当当前为spotify音乐播放控制
     */
    private void preSpotifyMusic(){
        // Skips back on every active session that has a playback state, not only the one playing.
        List<MediaController> mediaControllers = this.mediaSessionManager.getActiveSessions(componentName);
        for (MediaController mc: mediaControllers) {
            if (mc.getPlaybackState() != null){
                MediaController.TransportControls transportControls = mc.getTransportControls();
                transportControls.skipToPrevious();
            }
        }
    }

    private void nextMusic() {
        Logger.i("", "下一首操作太快，不做处理" + Math.abs(System.currentTimeMillis() - lastNextTimeStamp));
        // Same 500 ms debounce as preMusic, using lastNextTimeStamp.
        if (Math.abs(System.currentTimeMillis() - lastNextTimeStamp) <= 500) {
            Logger.i("", "下一首操作太快，不做处理");
        } else {
            if (isSpotifyMusic) {
                nextSpotifyMusic();
            }else {
                lastNextTimeStamp = System.currentTimeMillis();
                // 刷新歌名的开关
                isSendSongName = true;
                intent.putExtra("command", "next");
                Logger.i(TAG, "设备控制--->下一首");
                isNext = true;
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * 当当前有spotify音乐正在播放，进行下一首播放控制
     */
    private void nextSpotifyMusic(){

        // Skips forward on every active session that has a playback state.
        List<MediaController> mediaControllers = this.mediaSessionManager.getActiveSessions(componentName);
        for (MediaController m :
                mediaControllers) {
            if (m.getPlaybackState() != null) {
                MediaController.TransportControls trans = m.getTransportControls();
                trans.skipToNext();
            }
        }
    }

    /**
     * Write offset into bigBytes and the frame length it expects.
     */
    private int pos = 0;
    private int bigBytesLen = 0;
    private boolean isBigBytesStartFlag = false;

    /**
     * Frames start with 0x6F and end with 0x8F; a complete one is parsed at once, otherwise the
     * first piece sizes bigBytes and later pieces are appended until the expected length is
     * reached.
     */
    private void receiveBytesArray(byte[] bytes) {

        // 如果是响应包
        if (bytes != null && bytes.length > 2 && bytes[1] == -46 && bytes[bytes.length - 2] == 0) {
            isBigBytesStartFlag = false;
        }
        // 0x6F开头, 0x8F结尾
        if (bytes[0] == 111 && bytes[bytes.length - 1] == -113 && !isBigBytesStartFlag && isSingleCommandByDataLen(bytes)) {
            Logger.i(TAG, "单条命令解析...");
            parseBytesArray(bytes);
        } else {
            if (bytes[0] == 111 && !isBigBytesStartFlag) {
                try {
                    pos = 0;
                    // Little-endian payload length in bytes 3 and 4 plus 6 bytes of framing;
                    // bytes[3]=0x10, bytes[4]=0 gives a 22-byte buffer, capped at 140.
                    bigBytesLen = (bytes[3] & 0xff) + ((bytes[4] & 0xff) << 8) + 6;
                    bigBytesLen = bigBytesLen <= 140 ? bigBytesLen : 140;//数据包长度最多取140
                    bigBytes = new byte[bigBytesLen];
             /*拷贝数组从原始数据从0开始拷贝bytes.length个到新数组从pos开始*/
                    System.arraycopy(bytes, 0, bigBytes, pos, bytes.length);
                    pos += bytes.length;
                    isBigBytesStartFlag = true;
                    // Keeps the flag set and waits for continuation pieces.
                    return;
                } catch (ArrayIndexOutOfBoundsException e) {
                /* 大包长度不正确导致数组越界直接丢弃 */
                    return;
                }
            }

            if (isBigBytesStartFlag) {
                try {
                    Logger.i(TAG, "指针位置pos : " + pos + " 此条数组长度bytes.len : " + bytes.length + " 总长度totallen : " + bigBytesLen);
                    System.arraycopy(bytes, 0, bigBytes, pos, bytes.length);
                    pos += bytes.length;
                    // Not yet complete: keep the partial frame.
                    if (pos != bigBytesLen) {
                        return;
                    }
                    // A full buffer is parsed only when the piece that filled it ends with 0x8F;
                    // either way the state is reset below.
                    if (bytes[bytes.length - 1] == -113) {
                        parseBytesArray(bigBytes);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
              /* 如果最后一个数据包的长度也不正确同样丢弃*/
                    // The frame is dropped whole, so the next one starts afresh.
                    isBigBytesStartFlag = false;
                    return;
                }
            }
        }
        // Reached after a single frame or a finished assembly, so the next frame starts fresh.
        isBigBytesStartFlag = false;
        pos = 0;
        bigBytesLen = 0;
        bigBytes = null;
    }

    //判断是否为单条命令
    //长度是3,4字节决定
    private boolean isSingleCommandByDataLen(byte[] bytes) {

        // Bytes 3 and 4 are the little-endian payload length; the frame adds 5 header bytes and
        // the end byte, so a 2-byte payload arrives as 8 bytes.
        int curByteLen = (bytes[3] & 0xff) + ((bytes[4] & 0xff) << 8);
        int realByteLen = bytes.length - 6;
        if (curByteLen != realByteLen) {
            Logger.i(TAG, "该命令虽然以0x6F开始,0x8F结束,但不是单条命令!!!");
        }
        return curByteLen == realByteLen;
    }

    private void parseBytesArray(byte[] bytes) {

        // Byte 1 selects the function, byte 2 the action, and the byte before the end marker
        // carries the last payload value.
        byte mainCommand = bytes[1];
        byte cmd = bytes[2];
        byte arg = bytes[bytes.length - 2];

        Logger.e(TAG, "bytes=" + NumberUtils.binaryToHexString(bytes));
        switch (mainCommand) {
            // 短信  呼叫电话
            case -44:
                try {
                    // bytes[5] is the reply template; bytes 6 up to the end marker are the name in
                    // UTF-8. The SMS itself goes out only in onSuccess once the Language leaf
                    // succeeds; a too-short frame just logs.
                    smsCode = bytes[5];
                    smsName = new String(Arrays.copyOfRange(bytes, 6, bytes.length - 1), "utf8");
                    send(new Language(this, 1, 0));
                } catch (Exception e) {
                    Logger.e(TAG,"发送短信出错");
                }
                break;
            // 寻找手机
            case -46:
                Logger.i(TAG, "寻找手机... action : " + cmd + " content : " + arg);
                // Only action 113 acts: value 0 starts the alarm, 1 stops it, other values are
                // ignored.
                if (cmd == 113) {
                    if (arg == 0) {
                        startVibratorAlarm();
                    } else if (arg == 1) {
                        stopVibratorAlarm();
                    }
                }
                break;
            // 拍照: the watch's shutter while the camera screen is open
            case -47:
                Logger.i(TAG, "拍照... action : " + cmd + " content : " + arg);
                // The foreground activity must be the camera screen as well, and only then is the
                // shutter acknowledged.
                if (isCameraFlag && GlobalApp.getActivity() instanceof CameraActivity) {
                    ((CameraActivity) GlobalApp.getActivity()).takePhoto();
                    BluetoothUtil.getInstance().sendCameraAck();
                }
                break;
            //发送联系人
            case 1: {
                // An ack for response code -43 removes the head of BluetoothUtil's pending list
                // when the status byte is 0, or when the last payload byte is 1.
                byte responseCode = bytes[5];
                boolean right = (bytes[6] == 0);
                Logger.i(TAG, "发送联系人... action : " + cmd + " content : " + arg);
                if (cmd == -127 && responseCode == -43) {
                    if (right) {
                        BluetoothUtil.getInstance().deleteFirst();
                    } else {
                        if (arg == 0x01) {
                            BluetoothUtil.getInstance().deleteFirst();
                        }
                    }

                }
                break;
            }

            //音频控制
            case -48: {

                // Same byte as cmd: 0x70 is a query answered only when arg is 0, 0x71 a set
                // command.
                byte status = bytes[2];
                if (status == 0x70) {
                    Logger.i(TAG, "设备查询音乐状态" + mAudioManager.isMusicActive() + " content : " + arg);
                    if (arg == 0)
                        checkMusicStatus();
                } else if (status == 0x71) {
                    Logger.i(TAG, "设备设置音乐状态");
                    byte flag = bytes[bytes.length - 2];
                    switch (flag) {
                        case 0:
                            play();
                            break;
                        case 1:
                            pause();
                            break;
                        case 2:
                            preMusic();
                            break;
                        case 3:
                            nextMusic();
                            break;
                        default:
                            // Values other than 0 to 3 are read as a volume only when the
                            // preceding byte is 4; anything else is ignored.
                            byte flag2 = bytes[bytes.length - 3];
                            if (flag2 == 0x04) {//音量
                                int tempVolume = bytes[bytes.length - 2] & 0xff;
                                Logger.e(TAG, "设备的音量值:" + tempVolume);
                                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                // Percent to stream index, rounded: 50% of max 15 gives 7.5 + 0.5
                                // = 8. The local tempVolume shadows the field, so sendVolume still
                                // compares against the last value it sent.
                                int current = (int) ((float) tempVolume * maxVolume / 100 + 0.5f);
                                // Flag 0 changes the volume without showing the system volume UI.
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
                            }
                            break;
                    }

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 短信广播
     */
    private void registerSMSReceiver() {
        // Receives the sent-result PendingIntent that sendSMS attaches.
        IntentFilter mSMSResultFilter = new IntentFilter();
        mSMSResultFilter.addAction(SENT_SMS_ACTION);
        context.registerReceiver(mSMSReceiver, mSMSResultFilter);
    }

    /**
     * Leaf commands use BluetoothUtil.sendSecond, bypassing sendDatas.
     */
    private void send(Leaf leaf) {
        BluetoothUtil.getInstance().sendSecond(leaf);
    }

    /**
     * Shared by the sent intent in sendSMS and the receiver's filter.
     */
    public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    /**
     * 当前短信发送返回信息广播
     */
    private final BroadcastReceiver mSMSReceiver = new BroadcastReceiver() {
        public void onReceive(Context _context, Intent _intent) {
            /*
             * 处理短信发送结果
             */
            try {
                String phone = _intent.getStringExtra("KEY_PHONENUM");
                // Only RESULT_OK is reported, as a response under the same -44 main command; other
                // results are logged and the device gets no reply.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        send(new SendResponse(new byte[]{-44, 0}));
                        break;
                    default:
                        Logger.e("TAG", "Send Message to " + phone + " fail!");
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Fixed request code, used with FLAG_ONE_SHOT for every sent-result PendingIntent.
     */
    private int requestCode = 100;

    /**
     * Sends one text part; only the sent result is tracked, as no delivery intent is given.
     */
    private void sendSMS(String phoneNumber, String content) {
        Intent itSend = new Intent(SENT_SMS_ACTION);

        itSend.putExtra("KEY_PHONENUM", phoneNumber);

        PendingIntent mSendPI = PendingIntent.getBroadcast(context, requestCode, itSend, PendingIntent.FLAG_ONE_SHOT);
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phoneNumber, null, content, mSendPI, null);
    }

    /**
     * Matches display names with LIKE %name%; the first match is kept unless a later row equals
     * the name exactly, e.g. "Li" against rows "Lisa" then "Li" returns Li's number. Failure or no
     * match gives null.
     */
    public String getContactsNumberByName(String name) {
        String phoneNumber = null;
        Cursor cursor = null;
        try {
            // Get all phone numbers.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?", new String[]{"%" + name + "%"}, null);

            if (cursor != null && cursor.getCount() > 0) {
                int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int displayNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                // The first contact whose name contains it, unless one is named exactly so.
                while (cursor.moveToNext())
                {// 当前联系人的电话号码
                    boolean exact = name.equals(cursor.getString(displayNameIndex));
                    if (phoneNumber == null || exact) {
                        phoneNumber = cursor.getString(numberFieldColumnIndex);
                        Logger.i(TAG, "phoneNumber=" + phoneNumber);
                    }
                    if (exact) break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            phoneNumber = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneNumber;
    }

    /**
     * 得到联系人首字母
     */
    private static String getSortKey(String sortKeyString) {
        // Uppercased first character if it is A to Z, otherwise "#": "bob" gives "B", and a null,
        // blank or non-Latin label gives "#".
        String key = "#";
        if (sortKeyString == null) {
            key = "#";
        } else if (sortKeyString.trim().length() == 0) {
            key = "#";
        } else {
            key = sortKeyString.substring(0, 1).toUpperCase();
            if (!key.matches("[A-Z]")) {
                key = "#";
            }
        }
        return key;
    }

    //设备控制--->停止震动报警
    public void stopVibratorAlarm() {

        // Clearing the flag lets the next start build a new player and dialog; the player is
        // stopped here and released on the next start.
        isPlayRingFlag = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (dialog != null) {
            dialog.cancel();
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /** The camera screen opened (true) or closed: the watch is told with OpenCamera (1 open, 0 closed); a close clears the flag through mHandler. */
    public void setCameraOpen(boolean open) {
        if (open) {
            isCameraFlag = true;
        } else {
            // Clearing goes through mHandler, so it runs on the Looper of the thread that built
            // the singleton.
            mHandler.sendEmptyMessage(1);
        }
        // The flag changes even when disconnected; only the OpenCamera message needs the link.
        if (BluetoothUtil.getInstance().getConnStatus()) {
            send(new OpenCamera(this, (byte) (open ? 1 : 0)));
        }
    }

    //设备控制--->开始震动报警
    private void startVibratorAlarm() {

        // Every call brings the app forward and vibrates 1500 ms; only the first call while not
        // ringing starts the looping alarm sound and builds the dialog, and the dialog's button
        // calls stopVibratorAlarm.
        try {
            moveTaskToFront();

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            //start vibrator
            vibrator.vibrate(1500);

            if (!isPlayRingFlag) {
                isPlayRingFlag = true;
                // Default alarm ringtone, or null if none is set.
                Uri notification = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
                // The old player is released before being replaced.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // null when no alarm ringtone is set: the phone then only vibrates and shows the dialog
                mediaPlayer = MediaPlayer.create(GlobalApp.globalApp.getApplicationContext(), notification);
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }

                // A dialog needs an activity; with none in front only sound and vibration run.
                mContext = GlobalApp.getActivity();
                if (mContext != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(context.getResources().getString(R.string.other_function_t1));
                    builder.setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopVibratorAlarm();
                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                }

            } else if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void moveTaskToFront() {
        // Scans up to 100 tasks and moves the first whose top activity is in this package to the
        // front; since Lollipop the platform limits this list to the caller's own tasks.
        ActivityManager mAm = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo rti : taskList) {

            Logger.i("", "rti.getPackageName=" + rti.topActivity.getPackageName());
            Logger.i("", "context.getPackageName()=" + context.getPackageName());

            if (rti.topActivity.getPackageName().equals(context.getPackageName())) {
                Logger.i(TAG, "在后台,移到前台...");
                mAm.moveTaskToFront(rti.id, 0);
                return;
            }

        }
        Logger.i(TAG, "在前台，不需要。。。");
    }

    private void sendSongName() {
        // Sends only when a caller set isSendSongName and over 300 ms passed since the last send;
        // the flag is consumed here.
        if (isSendSongName && Math.abs(System.currentTimeMillis() - lastSendTimeStamp) > 300) {
            lastSendTimeStamp = System.currentTimeMillis();
            isSendSongName = false;
            Logger.i(TAG, "发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + playing);


            int size = songName.getBytes().length > Commands.MSGPUSHTYPE_MAXNAMELEN ? Commands.MSGPUSHTYPE_MAXNAMELEN : songName.getBytes().length;
            byte[] currentPackageLen = ParseUtil.intToByteArray(size+1, 2);
            byte[] content = new byte[size+1];

            // Blocks 300 ms, then takes the play state from AudioManager instead of the broadcast
            // value.
            SystemClock.sleep(300);
            playing = mAudioManager.isMusicActive();

            Logger.i(TAG, "发送歌曲名 : " + songName + " 歌名长度 : " + songName.getBytes().length + " isplaying : " + playing);

            // Status byte 0 playing, 1 not, then the name: "Hello" gives length 6 and content
            // {0,'H','e','l','l','o'}.
            content[0] = playing ? (byte)0x00 : (byte)0x01;
            System.arraycopy(songName.getBytes(), 0, content, 1, size);
            send(new SendSong(currentPackageLen, content));
        }
    }

    /**
     * True after a TittleMessage and false after a player broadcast with a track; chooses
     * media-session control over command broadcasts.
     */
    private boolean isSpotifyMusic = false;
    private boolean playing = false;
    private String songName = "";
    /**
     * One-shot permission set by control actions and player broadcasts and consumed by
     * sendSongName.
     */
    private boolean isSendSongName = false;

    private BroadcastReceiver musicControlBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Player updates are ignored while the watch is disconnected.
                if (BluetoothUtil.getInstance().getConnStatus()) {
                    playMusic2(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusicTittleMessage(TittleMessage message){
        Logger.d("spotify music", "接受到的歌曲名为：" + message.getTitle());
        // Only stores the title; nothing is sent to the watch until a control action or query.
        songName = message.getTitle();

        isSpotifyMusic = true;
        //关闭播放器的广播
        unregisterMusicReceiver();
    }

    private void playMusic2(Intent intent) {
        Logger.e(TAG, "playMusic2--");
        // Uses the track and playing extras; a broadcast without a track changes nothing.
        String track = intent.getStringExtra("track");
        boolean playFlag = intent.getBooleanExtra("playing", false);
        intent.getIntExtra("listPosition", 0);

        Logger.i(TAG, "接收到广播，广播内容:" + intent.getExtras().toString());
        Logger.i("", "playFlag=" + playFlag);
        if (!TextUtils.isEmpty(track)) {
            isSendSongName = true;
            Logger.i("", "isForcedNextSkip=" + intent.hasExtra("isForcedNextSkip"));
            Logger.i("", "isNext=" + isNext);
            // A forced skip is treated as playing whatever the playing extra says.
            if (intent.hasExtra("isForcedNextSkip")) {
                Logger.e(TAG, "执行上一首或下一首动作");
                isNext = false;
                playFlag = true;
            }
            playing = playFlag;
            songName = track;
            Logger.d("spotify music", "监听到广播中播放音乐，屏蔽掉Spotify Music 的相关处理");
            Logger.i("", "playing=" + playing);
            isSpotifyMusic = false;
            sendSongName();
        }
    }

    // 接收蓝牙服务转发的设备数据
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only the other-function data action is handled; its byte payload goes to reassembly.
            if ("cn.threeplus.selnorex.pedometer.service.ACTION_DATA_OTHER_FUNCTION_AVAILABLE".equals(action)) {
                byte[] bytes = intent.getByteArrayExtra("cn.threeplus.selnorex.pedometer.service.EXTRA_DATA");
                receiveBytesArray(bytes);
            }

        }
    };

    private class MyVolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //音量发生改变则发送到手表
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") && PublicData.selectDeviceName.equals("Allwatch V")) {
                sendVolume(false);
            }
        }
    }

    private class MyOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only logs the focus change value.
            Logger.i(TAG, "focusChange=" + focusChange);
        }
    }


}
