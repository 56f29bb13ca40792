package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.update.UpdateUtils;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Firmware update: writes the update's commands to the watch's DFU control point (0x1531) and its
 * image to the DFU packet characteristic (0x1532), in pieces of one write each. What the control
 * point notifies, and each finished item (as null), goes to UpdateUtils.parseRevDatas; its end
 * (done or failed) is broadcast as ACTION_UPDATE_RESULT. While it runs, a lost link is not
 * reconnected.
 */
public class DFUUpdateService extends Service {
    private static final String TAG = "DFUUpdateService";

    public static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    /** The update ended; EXTRA_RESULT is UpdateUtils.UPDATE_SUCCESS or UPDATE_FAILD. */
    public static final String ACTION_UPDATE_RESULT = "cn.selnorex.pedometer.service.DFU_UPDATE_RESULT";
    public static final String EXTRA_RESULT = "result";

    /** Bytes in one write. */
    private static final int PIECE = 20;

    /** True while an update is written to the watch. */
    public static boolean isUpdateing = false;

    private final IBinder mBinder = new LocalBinder();
    private final LinkedList<byte[]> pieces = new LinkedList<byte[]>();
    private UUID target;

    public class LocalBinder extends Binder {
        public DFUUpdateService getService() {
            return DFUUpdateService.this;
        }
    }

    private final BroadcastReceiver dfuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothLeL38IService.ACTION_DFU_WRITTEN.equals(intent.getAction())) {
                if (!pieces.isEmpty()) {
                    writeNext();
                    return;
                }
                ended(UpdateUtils.getInstance().parseRevDatas(null));
            } else {
                ended(UpdateUtils.getInstance().parseRevDatas(intent.getByteArrayExtra(BluetoothLeL38IService.EXTRA_DATA)));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(BluetoothLeL38IService.ACTION_DFU_WRITTEN);
        filter.addAction(BluetoothLeL38IService.ACTION_DFU_DATA);
        registerReceiver(dfuReceiver, filter);
        BluetoothLeL38IService service = BluetoothUtil.getInstance().getBluetoothLeService();
        boolean on = service != null && service.enableNotification(DFU_SERVICE, DFU_CONTROL_POINT);
        Logger.i(TAG, "DFU control point notifications: " + on);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Writes one item of the update: to the control point when is1531Flag, else to the packet
     * characteristic.
     */
    public boolean sendDataToPedometer(byte[] data, boolean is1531Flag) {
        isUpdateing = true;
        target = is1531Flag ? DFU_CONTROL_POINT : DFU_PACKET;
        pieces.clear();
        for (int i = 0; i < data.length || i == 0; i += PIECE) {
            byte[] piece = new byte[Math.min(PIECE, data.length - i)];
            System.arraycopy(data, i, piece, 0, piece.length);
            pieces.addLast(piece);
        }
        return writeNext();
    }

    private boolean writeNext() {
        byte[] piece = pieces.removeFirst();
        BluetoothLeL38IService service = BluetoothUtil.getInstance().getBluetoothLeService();
        boolean sent = service != null && service.writeTo(DFU_SERVICE, target, piece);
        Logger.i(TAG, "DFU write " + piece.length + " bytes to " + (target == DFU_CONTROL_POINT ? "1531" : "1532") + ": " + sent);
        return sent;
    }

    private void ended(int result) {
        if (result != UpdateUtils.UPDATE_ING) {
            isUpdateing = false;
            Logger.i(TAG, "update ended: " + result);
            sendBroadcast(new Intent(ACTION_UPDATE_RESULT).putExtra(EXTRA_RESULT, result));
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(dfuReceiver);
        isUpdateing = false;
        super.onDestroy();
    }
}
