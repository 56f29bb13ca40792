package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.selnorex.pedometer.protocol.BluetoothUtil;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.UUID;

/**
 * Firmware update: writes the update's commands to the watch's DFU control point (0x1531) and its
 * image to the DFU packet characteristic (0x1532). While it runs, a lost link is not reconnected.
 */
public class DFUUpdateService extends Service {
    private static final String TAG = "DFUUpdateService";

    public static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    /** True while an update is written to the watch. */
    public static boolean isUpdateing = false;

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public DFUUpdateService getService() {
            return DFUUpdateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Writes one piece of the update: to the control point when is1531Flag, else to the packet
     * characteristic.
     */
    public boolean sendDataToPedometer(byte[] data, boolean is1531Flag) {
        isUpdateing = true;
        BluetoothLeL38IService service = BluetoothUtil.getInstance().getBluetoothLeService();
        boolean sent = service != null && service.writeTo(DFU_SERVICE, is1531Flag ? DFU_CONTROL_POINT : DFU_PACKET, data);
        Logger.i(TAG, "DFU write " + data.length + " bytes to " + (is1531Flag ? "1531" : "1532") + ": " + sent);
        return sent;
    }

    @Override
    public void onDestroy() {
        isUpdateing = false;
        super.onDestroy();
    }
}
