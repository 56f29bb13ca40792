package cn.selnorex.pedometer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * Device settings of the L38i watch (Allwatch V; after a reset MainHandler opens it for HR too):
 * SetUpDeviceActivity with reset, its results handled by SetUpDeviceL38iActivityHandler (200 opens the
 * model choice).
 */
public class SetUpDeviceL38iActivity extends SetUpDeviceActivity {

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnReset.setVisibility(View.VISIBLE);
    }

    @Override
    Handler createHandler() {
        return new SetUpDeviceL38iActivityHandler(this);
    }
}
