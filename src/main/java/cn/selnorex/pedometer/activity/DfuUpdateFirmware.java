package cn.selnorex.pedometer.activity;

import android.app.Activity;

/**
 * The firmware update screen, opened by SetUpDeviceActivity1$1 for HR watches; the issue
 * "Firmware update" completes it.
 */
public class DfuUpdateFirmware extends Activity {
}
