package cn.selnorex.pedometer.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.Collections;

/**
 * The platform LE scanner (API 21+): scans for watches advertising one name; one scan at a time.
 */
public class BluetoothScanUtil {

    private static final String TAG = "BluetoothScanUtil";
    private static final BluetoothScanUtil instance = new BluetoothScanUtil();

    private BluetoothLeScanner scanner;
    private ScanCallback callback;

    private BluetoothScanUtil() {
    }

    public static BluetoothScanUtil getInstance() {
        return instance;
    }

    /**
     * Starts a scan for devices advertising this name; results go to the callback. False when the
     * phone has no LE scanner or Bluetooth is off.
     */
    public synchronized boolean startScan(String deviceName, ScanCallback scanCallback) {
        stopScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            Logger.e(TAG, "no LE scanner");
            return false;
        }
        callback = scanCallback;
        Logger.i(TAG, "scan for " + deviceName);
        scanner.startScan(Collections.singletonList(new ScanFilter.Builder().setDeviceName(deviceName).build()),
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback);
        return true;
    }

    /** Stops the running scan, if any. */
    public synchronized void stopScan() {
        if (scanner != null && callback != null) {
            Logger.i(TAG, "scan stopped");
            scanner.stopScan(callback);
        }
        scanner = null;
        callback = null;
    }
}
