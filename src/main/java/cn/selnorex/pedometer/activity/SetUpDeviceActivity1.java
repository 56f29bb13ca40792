package cn.selnorex.pedometer.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import apps.utils.ConfigHelper;

/**
 * Device settings of the other watches: SetUpDeviceActivity with reset,
 * its results handled by SetUpDeviceActivity1$1 (200 opens the model choice; the watch-id rewrite
 * toasts; the firmware prompt, whose download GetUpdateFileRunnable runs).
 */
public class SetUpDeviceActivity1 extends SetUpDeviceActivity {

    String deviceType = "";
    String version = "";
    ProgressDialog progressDialog;
    /** Fetches the firmware file; set by the firmware update (UpdateUtils). */
    Runnable GetUpdateFileRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        deviceType = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", 1);
        version = (String) ConfigHelper.getSharePref(this, "setting", "SOFT_VERSION", 1);
        super.onCreate(savedInstanceState);
        btnReset.setVisibility(View.VISIBLE);
    }

    @Override
    Handler createHandler() {
        return new SetUpDeviceActivity1$1(this);
    }
}
