/*
 * A started service that, when created, reads every contact on a background thread and hands the
 * list to BluetoothUtil for sending. Outcomes go to MyCallBack, which only logs them, so nothing
 * here stops the service when sending ends. The static startService and stopService control it
 * through the application context.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.selnorex.pedometer.application.GlobalApp;
import cn.selnorex.pedometer.bean.ContactInfo;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.protocol.OtherFunctionUtil;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;

public class SendContactService extends Service {
    private static final String TAG = "同步联系人";

    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so it is run only through the static helpers.
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "服务启动: ");
        // Read contacts off the main thread and queue them for sending.
        new Thread(new Runnable() {

            public void run() {
                // The read runs off the main thread. The list may be null, which the log line
                // allows for, and it is passed on as is.
                ArrayList<ContactInfo> allContacts = OtherFunctionUtil.getInstance().getAllContacts();
                Logger.d(SendContactService.TAG, "allContacts = " + (allContacts == null ? 0 : allContacts.size()));
                MyCallBack callBack = new MyCallBack();
                BluetoothUtil.getInstance().sendContect(callBack, allContacts);
            }
        }).start();
    }

    class MyCallBack implements IResultCallback {
        MyCallBack() {
        }

        public void onSuccess(Leaf leaf) {
            Logger.d(SendContactService.TAG, "onSuccess: ");
        }

        public void onFaild(Leaf leaf) {
            Logger.d(SendContactService.TAG, "onFaild: ");
        }
    }

    public static void startService() {
        Logger.d(TAG, ": startService");
        Intent intent = new Intent(GlobalApp.getInstance().getApplicationContext(), SendContactService.class);
        // Stopping first makes the following start create a fresh instance, so onCreate runs and a
        // new read-and-send happens. Starting an already running service would only reach
        // onStartCommand.
        GlobalApp.getInstance().getApplicationContext().stopService(intent);
        GlobalApp.getInstance().getApplicationContext().startService(intent);
    }

    public static void stopService() {
        Logger.d(TAG, ": stopService");
        Intent intent = new Intent(GlobalApp.getInstance().getApplicationContext(), SendContactService.class);
        GlobalApp.getInstance().getApplicationContext().stopService(intent);
    }
}
