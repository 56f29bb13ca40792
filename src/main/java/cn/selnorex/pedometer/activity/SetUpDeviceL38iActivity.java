package cn.selnorex.pedometer.activity;

import android.app.Activity;

/**
 * Device settings of the L38i watches (opened by the main screen after a reset); its screen joins
 * with the pairing and device settings.
 */
public class SetUpDeviceL38iActivity extends Activity {
}
