/*
 * Finds a watch of the chosen model over Bluetooth LE and binds it to the signed-in user.
 * startSearch begins a scan with a timeout. The first matching result runs found, which stops the
 * scan, reads the serial from the advertisement, connects and sends BindStart. The watch's answer
 * arrives through onSuccess or onFaild, which cancel the bind timeout and post a code to the
 * handler. postInfo reports the bound watch to the server; the handler drives the screen through
 * Set_DisplayStatus.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.DialogUtil;
import apps.utils.ParseUtil;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.AboutState.BindStart;
import cn.selnorex.pedometer.protocol.BluetoothScanUtil;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Random;

import okhttp3.Request;

/**
 * Scans for a watch of the model picked in SelectDeviceActivity (PublicData.selectDeviceName) and
 * binds it: step 1 scans, step 2 connects and sends BindStart with the user id. The results reach
 * DeviceSearchingActivityHandler as codes: 2840 found (binding), 2819 bound, 2823 bind failed, 2824 the
 * scan stopped, 2016052401 nothing bound. Display status 1 bound, 2 failed, 3 binding.
 */
public class DeviceSearchingActivity extends Activity implements IResultCallback {

    static final String TAG = "DeviceSearchingActivity";
    /**
     * The scan is given 10 s to find a watch, and the bind 20 s to be answered.
     */
    static final long SCAN_PERIOD = 10000;
    static final long BIND_PERIOD = 20000;

    /** True while a bind is under way. */
    static boolean mBinding;

    Handler mHandler;
    boolean mIsBind;
    boolean isBondSuccess;
    boolean AlreadyReturn;
    boolean mScanning;
    boolean IsFindDevice;
    boolean DisMissH1;
    boolean Needresponse;
    boolean isShow;
    /**
     * A new random value is picked for each search and sent as arg1 with the 2823 and 2824
     * messages.
     */
    int randomCode;
    /**
     * 1 means scanning and 2 means binding. found acts only in step 1, so a second scan result for
     * the same search is ignored.
     */
    int curBindStep;
    String mDeviceAddress = "";
    String Sn = "";
    DBService dbService;
    BluetoothAdapter mBluetoothAdapter;
    ProgressDialog progressDialog;
    TextView tvSearchStatus;
    View btnSearchDone;

    /** The scan below API 21. */
    BluetoothAdapter.LeScanCallback mLeScanCallback = (device, rssi, scanRecord) -> {
        // This older scan has no name filter, so the model name is checked here. A device with no
        // name never matches.
        if (PublicData.selectDeviceName.equals(device.getName())) {
            mHandler.post(() -> found(device.getAddress(), scanRecord));
        }
    };

    /** The scan from API 21 (BluetoothScanUtil filters on the model name). */
    final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // The result is posted so that found runs on the handler's thread, not on the scan
            // callback's thread.
            mHandler.post(() -> found(result.getDevice().getAddress(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes()));
        }
    };

    /** Uploads the bound watch with its firmware version. */
    Runnable UploadFwVerRunnable = () -> postInfo((String) ConfigHelper.getSharePref(this, "setting", "SOFT_VERSION", 1));

    /** The scan found nothing in SCAN_PERIOD: stop it (2824) and show that nothing was bound. */
    final Runnable scanTimeout = () -> {
        // The stop code goes first, then the "nothing bound" status.
        mHandler.obtainMessage(2824, randomCode, 0).sendToTarget();
        mHandler.sendEmptyMessage(2016052401);
    };

    /** The watch did not answer the bind in BIND_PERIOD. */
    final Runnable bindTimeout = () -> mHandler.obtainMessage(2823, randomCode, 0).sendToTarget();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_searching);
        mHandler = new DeviceSearchingActivityHandler(this);
        dbService = new DBService(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        tvSearchStatus = (TextView) findViewById(R.id.tv_search_status);
        btnSearchDone = findViewById(R.id.btn_search_done);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        btnSearchDone.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
        startSearch();
    }

    /** Step 1: scan for the picked model. */
    void startSearch() {
        // Resets the per-search state so that a new search starts again from step 1.
        mIsBind = true;
        AlreadyReturn = false;
        IsFindDevice = false;
        isBondSuccess = false;
        randomCode = new Random().nextInt();
        curBindStep = 1;
        Needresponse = true;
        progressDialog = DialogUtil.showMsg(this, getString(R.string.device_searching));
        progressDialog.show();
        boolean started;
        // From API 21 the scanner utility is used, below it the adapter's older LE scan. If there
        // is no adapter, the older scan counts as not started.
        if (Build.VERSION.SDK_INT >= 21) {
            started = BluetoothScanUtil.getInstance().startScan(PublicData.selectDeviceName, scanCallback);
        } else {
            started = mBluetoothAdapter != null && mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
        Logger.i(TAG, "scan for " + PublicData.selectDeviceName + " started: " + started);
        // If the scan never started, the search reports "nothing bound" right away, and no timeout
        // is posted.
        if (!started) {
            mHandler.sendEmptyMessage(2016052401);
            return;
        }
        mScanning = true;
        // The timeout is posted only once the scan runs. found removes it when a watch turns up
        // first.
        mHandler.postDelayed(scanTimeout, SCAN_PERIOD);
    }

    /** Step 2: the watch was found; connect and bind it to the user. */
    void found(String address, byte[] scanRecord) {
        if (curBindStep != 1 || AlreadyReturn) {
            return;
        }
        // The scan timeout is removed first, so it cannot report "nothing bound" while the bind is
        // running.
        mHandler.removeCallbacks(scanTimeout);
        if (Build.VERSION.SDK_INT >= 21) {
            BluetoothScanUtil.getInstance().stopScan();
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        mScanning = false;
        mDeviceAddress = address;
        // The serial taken here is later sent as watchId in postInfo.
        Sn = serialOf(scanRecord);
        Logger.i(TAG, "found " + address + " serial " + Sn);
        curBindStep = 2;
        mBinding = true;
        mHandler.sendEmptyMessage(2840);
        String uid = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_USERID_ITEM", 1);
        BluetoothUtil bu = BluetoothUtil.getInstance();
        bu.connectByNewMAC(address);
        // The user id goes out as 4 bytes from ParseUtil.intToByteArray. An empty id is sent as 0.
        bu.send(new BindStart(this, 5, (byte) 1, ParseUtil.intToByteArray(uid.isEmpty() ? 0 : Integer.parseInt(uid), 4)));
        // The bind timeout is posted after sending. onSuccess and onFaild both remove it, so only
        // one outcome is reported.
        mHandler.postDelayed(bindTimeout, BIND_PERIOD);
    }

    /** The serial number in the advertisement's manufacturer data (after the 2-byte company id). */
    static String serialOf(byte[] record) {
        // Walks the advertisement's length-prefixed elements. A zero or negative length byte, as
        // in trailing padding, ends the walk.
        for (int i = 0; record != null && i + 1 < record.length && record[i] > 0; i += record[i] + 1) {
            int len = record[i];
            // An element is used only if its type is 0xFF, it holds more than the 2-byte company
            // id, and it fits inside the record.
            if ((record[i + 1] & 0xff) == 0xFF && len > 3 && i + len < record.length) {
                // The serial skips the length, type and two id bytes. For example, [6, 0xFF, c0,
                // c1, 'A', 'B', 'C'] gives "ABC" from index 4, with length 6 − 3 = 3.
                return new String(record, i + 4, len - 3, StandardCharsets.US_ASCII);
            }
        }
        return "";
    }

    @Override
    public void onSuccess(Leaf leaf) {
        mHandler.removeCallbacks(bindTimeout);
        mHandler.sendEmptyMessage(2819);
    }

    @Override
    public void onFaild(Leaf leaf) {
        mHandler.removeCallbacks(bindTimeout);
        mBinding = false;
        mHandler.obtainMessage(2823, randomCode, 0).sendToTarget();
    }

    void closeProgressDiag() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void Set_DisplayStatus(int status) {
        Logger.i(TAG, "display status " + status);
        // Status 1 reads bound and 3 reads binding. Any other value, including 2, reads not bound.
        tvSearchStatus.setText(status == 1 ? R.string.device_bound : status == 3 ? R.string.device_binding
                : R.string.device_not_bound);
        // The Done button, which returns to MainActivity, appears only once the watch is bound.
        btnSearchDone.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    void setSharePref(String key, Object value) {
        ConfigHelper.setSharePref(this, "setting", key, value);
    }

    /** Reports the bound watch (serial, MAC, model) for the user to the server. */
    void uploadInfoToServer() {
        // With a null version, the "version" key is left out of the upload.
        postInfo(null);
    }

    void postInfo(String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_USERID_ITEM", 1));
        map.put("watchId", Sn);
        map.put("mac", mDeviceAddress);
        // The model sent is PublicData.bindDeviceName, not the selectDeviceName the scan used.
        map.put("deviceType", PublicData.bindDeviceName);
        if (version != null) {
            map.put("version", version);
        }
        OkHttpUtils.INSTANCE.postAsynAvater(OkHttpUtils.HOST + OkHttpUtils.CHILD_BIND, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.e(TAG, "upload of the bound watch failed: " + e);
            }

            @Override
            public void onResponse(String response) {
                Logger.i(TAG, "bound watch uploaded: " + response);
            }
        }, map, "child_bind");
    }

    @Override
    protected void onDestroy() {
        mIsBind = false;
        // Removing every pending runnable stops the scan and bind timeouts from firing after the
        // screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mScanning) {
            // Both stop calls are made, whichever scan ran. The older one is skipped only when
            // there is no adapter.
            BluetoothScanUtil.getInstance().stopScan();
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
        closeProgressDiag();
        super.onDestroy();
    }
}
