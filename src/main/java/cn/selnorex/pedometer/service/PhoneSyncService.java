/*
 * A bound service that sends a contact list through BluetoothUtil and reports the progress by
 * broadcast. A client binds, receives a MyPhoneBinder and calls setPhoneData. That call queues the
 * contacts, with this service as the result callback, and starts a 500 ms poll of the send queue.
 * Each poll broadcasts the count of commands still queued. When the count reaches zero, a success
 * broadcast goes out and the service stops itself. A failure reported to onFaild sends a fail
 * broadcast and ends the service the same way.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.selnorex.pedometer.bean.ContactInfo;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;

public class PhoneSyncService extends Service implements IResultCallback {
    private static final int CHECK_LEAF = 101;
    private ArrayList<ContactInfo> mList;
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    // Polls the pending send queue, broadcasting progress until it is empty.
    private Runnable mCheckRunnable = new Runnable() {

        public void run() {
            // The "progress" extra is the number of commands still waiting in the shared queue,
            // not a percentage.
            int size = BluetoothUtil.getInstance().getSendDatas().size();
            Intent intent = new Intent();
            intent.setAction("com.android.avater.update");
            intent.putExtra("progress", size);
            PhoneSyncService.this.sendBroadcast(intent);
            Logger.d("TAG", "需要发送的命令的队列有 ：" + size + "条");
            if (size == 0) {
                Intent intent2 = new Intent();
                intent2.setAction("com.android.avater.success");
                PhoneSyncService.this.sendBroadcast(intent2);
                Logger.d("TAG", "命令已经发送完毕，移除定时消息");
                PhoneSyncService.this.mHandler.removeCallbacks(PhoneSyncService.this.mCheckRunnable);
                PhoneSyncService.this.endService();
                return;
            }
            // The runnable re-posts itself only while commands remain, so it polls every 500 ms
            // until the queue drains or endService removes it.
            PhoneSyncService.this.mHandler.postDelayed(PhoneSyncService.this.mCheckRunnable, 500);
        }
    };

    public void onCreate() {
        Logger.d("TAG", "onCreate");
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("TAG", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public class MyPhoneBinder extends Binder {
        public MyPhoneBinder() {
        }

        public void setPhoneData(ArrayList<ContactInfo> phones) {
            PhoneSyncService.this.mList = phones;
            Logger.d("TAG", "PhoneSyncService.this.mList.size = " + PhoneSyncService.this.mList.size());
            // Passing this service as the callback routes each command's outcome to onSuccess or
            // onFaild below.
            BluetoothUtil.getInstance().sendContect(PhoneSyncService.this, PhoneSyncService.this.mList);
            Logger.d("TAG", "需要发送的命令的队列有 ：" + BluetoothUtil.getInstance().getSendDatas().size() + "条");
            PhoneSyncService.this.mHandler.postDelayed(PhoneSyncService.this.mCheckRunnable, 500);
        }
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        Logger.d("TAG", "绑定服务");
        // Each bind returns a new binder, but every binder writes to the same mList and posts to
        // the same handler.
        return new MyPhoneBinder();
    }

    public boolean onUnbind(Intent intent) {
        Logger.d("TAG", "接触绑定服务");
        return super.onUnbind(intent);
    }

    public void onSuccess(Leaf leaf) {
        Logger.d("TAG", "commandCode == " + leaf.getCommandCode());
    }

    /**
     * The failure of any single command aborts the whole sync rather than skipping that entry.
     */
    public void onFaild(Leaf leaf) {
        Logger.d("TAG", "commandCode == " + leaf.getCommandCode());
        Intent intent = new Intent();
        intent.setAction("com.android.avater.fail");
        sendBroadcast(intent);
        endService();
        Logger.d("TAG", "命令已经发送完毕，移除定时消息");
    }

    public void onDestroy() {
        Logger.d("TAG", "onDestroy");
        super.onDestroy();
    }

    /**
     * stopSelf only requests the stop, so any pending poll is also cleared here.
     * removeCallbacksAndMessages(null) drops every queued runnable and message on mHandler, so no
     * further poll fires.
     */
    private void endService() {
        stopSelf();
        this.mHandler.removeCallbacks(this.mCheckRunnable);
        this.mHandler.removeCallbacksAndMessages(null);
    }
}
