package cn.selnorex.pedometer.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.http.OkHttpUtils;

import okhttp3.Request;

/**
 * Device settings of the HR watch: SetUpDeviceActivity with reset,
 * its results handled by SetUpDeviceActivity1Handler (200 opens the model choice; the watch-id rewrite
 * toasts; the firmware prompt, sent on opening once the check gave an update URL, whose download
 * GetUpdateFileRunnable runs).
 */
public class SetUpDeviceActivity1 extends SetUpDeviceActivity {

    String deviceType = "";
    String version = "";
    ProgressDialog progressDialog;
    /**
     * Fetches the firmware zip the server's check named (PublicData.updateUrl) into the files
     * directory; 554562 (downloaded) opens the update screen, a failure toasts.
     */
    Runnable GetUpdateFileRunnable = new Runnable() {
        @Override
        public void run() {
            String url = PublicData.updateUrl;
            PublicData.nordicZipName = url.substring(url.lastIndexOf("/") + 1);
            if (PublicData.nordicZipName.isEmpty()) {
                mHandler.post(() -> downloaded(false));
                return;
            }
            OkHttpUtils.INSTANCE.downLoadZip(url, new OkHttpUtils.ResultCallBack<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    mHandler.post(() -> downloaded(false));
                }

                @Override
                public void onResponse(String path) {
                    mHandler.post(() -> downloaded(true));
                }
            }, getApplicationContext(), PublicData.nordicZipName);
        }
    };

    void downloaded(boolean ok) {
        PublicData.isDownloadZip = ok;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (ok) {
            mHandler.sendEmptyMessage(554562);
        } else {
            Toast.makeText(this, R.string.NetWorkError, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        deviceType = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", 1);
        version = (String) ConfigHelper.getSharePref(this, "setting", "SOFT_VERSION", 1);
        super.onCreate(savedInstanceState);
        btnReset.setVisibility(View.VISIBLE);
        if (!PublicData.updateUrl.isEmpty()) {
            mHandler.sendEmptyMessage(554563);
        }
    }

    @Override
    Handler createHandler() {
        return new SetUpDeviceActivity1Handler(this);
    }
}
