package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Model choice before pairing: each row names a watch model the app knows; picking one stores it
 * as PublicData.selectDeviceName and opens DeviceSearchingActivity to scan for it.
 */
public class SelectDeviceActivity extends Activity {

    static final int[] ROWS = {R.id.select_device_hr, R.id.select_device_allwatch_v, R.id.select_device_lite};
    static final String[] MODELS = {"HR", "Allwatch V", "LITE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        for (int i = 0; i < ROWS.length; i++) {
            final String model = MODELS[i];
            findViewById(ROWS[i]).setOnClickListener(v -> {
                PublicData.selectDeviceName = model;
                startActivity(new Intent(this, DeviceSearchingActivity.class));
            });
        }
    }
}
