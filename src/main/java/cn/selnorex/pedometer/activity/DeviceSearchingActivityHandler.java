/*
 * Reacts to binding-progress messages for a Bluetooth LE device search screen, and does nothing
 * unless the activity's mIsBind flag is set. Code 2819 is the success path: it marks the bond,
 * stores the device address and serial, and wipes cached sport data, remind notes and notification
 * switches. It then writes default goals and finally calls uploadInfoToServer. Codes 2823 and 2824
 * end an attempt that reached bind step 2 or 1, but only when msg.arg1 matches randomCode and no
 * earlier result has set AlreadyReturn. The remaining codes mostly close the progress dialog and
 * switch the screen state through Set_DisplayStatus.
 */
package cn.selnorex.pedometer.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.protocol.BluetoothScanUtil;
import cn.selnorex.pedometer.service.BluetoothLeService;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DeviceSearchingActivityHandler extends Handler {
    final DeviceSearchingActivity activity;

    DeviceSearchingActivityHandler(DeviceSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.i("DeviceSearchingActivity", "===>>msg.what = " + msg.what);
        // While mIsBind is false every message is dropped, the success code included.
        if (activity.mIsBind) {
            switch (msg.what) {
                // Closes the progress dialog and switches to display state 3.
                case 2840:
                    Logger.i("DeviceSearchingActivity", "ContinueBindingL38i");
                    activity.closeProgressDiag();
                    activity.Set_DisplayStatus(3);
                    return;
                case 2819:
                    activity.isBondSuccess = true;
                    BluetoothLeService.isBindedBefore = true;
                    activity.setSharePref("AUTO_SYNC_KEY", true);
                    // The firmware-version upload runs on a new thread for every device name
                    // except HR, Allwatch V and LITE.
                    if (!(PublicData.selectDeviceName.equals("HR") || PublicData.selectDeviceName.equals("Allwatch V") || PublicData.selectDeviceName.equals("LITE"))) {
                        new Thread(activity.UploadFwVerRunnable).start();
                    }
                    DeviceSearchingActivity.mBinding = false;
                    // Once AlreadyReturn is set, later 2823 and 2824 messages return early at
                    // their randomCode check.
                    activity.AlreadyReturn = true;
                    activity.mScanning = false;
                    activity.closeProgressDiag();
                    ConfigHelper.setSharePref(activity, "setting", "FIRST_BINDING_KEY", true);
                    ConfigHelper.setSharePref(activity, "setting", "LOCAL_DEL_SERVER_FLAG", "0");
                    // The running daily totals start again from 0 for the newly bound device.
                    ConfigHelper.setSharePref(activity, "setting", "cur_steps_total", 0);
                    ConfigHelper.setSharePref(activity, "setting", "cur_calories_total", 0);
                    ConfigHelper.setSharePref(activity, "setting", "cur_dis_total", 0);
                    ConfigHelper.setSharePref(activity, "setting", "cur_sporttime_total", 0);
                    // The MAC address and serial stored here identify the bound device, and
                    // bindDeviceName is copied from selectDeviceName so both name the device just
                    // bound.
                    ConfigHelper.setSharePref(activity, "setting", "MAC_KEY", activity.mDeviceAddress);
                    ConfigHelper.setSharePref(activity, "setting", PublicData.CURRENT_BIND_ID_ITEM, activity.Sn);
                    ConfigHelper.setSharePref(activity, "setting", "HEART_RATE_FREQUENCY_HINT", false);
                    ConfigHelper.setSharePref(activity, "setting", "SLEEP_RATE_FREQUENCY_HINT", false);
                    PublicData.BindingPedometer = true;
                    PublicData.bindDeviceName = PublicData.selectDeviceName;
                    ConfigHelper.setSharePref(activity, "setting", "CURRENT_BIND_DEVICE_ITEM", PublicData.bindDeviceName);
                    // The pattern gives a year-month-day string for today; passing it as both
                    // bounds limits the deletion to the current day's sports cache.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar cal1 = Calendar.getInstance();
                    String curDay = sdf.format(cal1.getTime());
                    activity.dbService.delSportsCacheData(curDay, curDay);
                    activity.IsFindDevice = true;
                    // Remind notes are kept only for HR and Allwatch V; unlike the firmware check
                    // above, LITE does lose them.
                    if (!(PublicData.selectDeviceName.equals("HR") || PublicData.selectDeviceName.equals("Allwatch V"))) {
                        activity.dbService.deleteRemindNotesTableData();
                    }
                    activity.dbService.clearAllCacheData();
                    ConfigHelper.setSharePref(activity, "setting", "is_cent_kilometers_key", false);
                    // The value types differ by key: int zero for steps, calories and minutes, and
                    // float zero for distance and sleep.
                    ConfigHelper.setSharePref(activity, "setting", "TEMP_DAYSTEP", 0);
                    ConfigHelper.setSharePref(activity, "setting", "TEMP_DAYDIS", 0.0f);
                    ConfigHelper.setSharePref(activity, "setting", "TEMP_DAYCAL", 0);
                    ConfigHelper.setSharePref(activity, "setting", "TEMP_DAYMINS", 0);
                    ConfigHelper.setSharePref(activity, "setting", "TEMP_DAYSLEEP", 0.0f);
                    activity.DisMissH1 = true;
                    activity.Set_DisplayStatus(1);
                    activity.Needresponse = false;
                    // Only LITE has its time format forced to "12".
                    if (PublicData.selectDeviceName.equals("LITE")) {
                        ConfigHelper.setSharePref(activity, "setting", "time_format_key", "12");
                    }
                    // Every notification, anti-lost and auto-sleep switch starts off after a new
                    // binding.
                    ConfigHelper.setSharePref(activity, "setting", "NOTI_ALLSW_ITEM_KEY", false);
                    ConfigHelper.setSharePref(activity, "setting", "NOTI_CALLSW_ITEM_KEY", false);
                    ConfigHelper.setSharePref(activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", false);
                    ConfigHelper.setSharePref(activity, "setting", "NOTI_SMSSW_ITEM_KEY", false);
                    ConfigHelper.setSharePref(activity, "setting", "NOTI_EMAILSW_ITEM_KEY", false);
                    ConfigHelper.setSharePref(activity, "setting", "NOTI_SOCSW_ITEM_KEY", false);
                    ConfigHelper.setSharePref(activity, "setting", "NOTI_CALSW_ITEM_KEY", false);
                    ConfigHelper.setSharePref(activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", false);
                    ConfigHelper.setSharePref(activity, "setting", "AUTOSLEEP_SW_ITEM_KEY", false);
                    ConfigHelper.setSharePref(activity, "setting", "AUTOSLEEP_KEY", false);
                    // Default goals are 10000 steps, distance 5, 1200 calories, sleep 8 and 60
                    // active minutes.
                    ConfigHelper.setSharePref(activity, "setting", "total_target_steps_key", 10000);
                    ConfigHelper.setSharePref(activity, "setting", "total_target_distance_key", 5);
                    ConfigHelper.setSharePref(activity, "setting", "total_target_calories_key", 1200);
                    ConfigHelper.setSharePref(activity, "setting", "total_target_sleep_key", 8);
                    ConfigHelper.setSharePref(activity, "setting", "total_target_active_minutes_key", 60);
                    Logger.e("DeviceSearchingActivity", "绑定成功前,本地设置的单位unit:" + ((String) ConfigHelper.getSharePref(activity, "setting", "UNIT_KEY", 1)));
                    // Runs last, after all local preferences have been written.
                    activity.uploadInfoToServer();
                    return;
                case 2823:
                    activity.isBondSuccess = false;
                    // For HR and Allwatch V, isShow and display state 2 are set before the
                    // randomCode check, so they happen even for a mismatched or already answered
                    // attempt.
                    if (PublicData.selectDeviceName.equals("HR") || PublicData.selectDeviceName.equals("Allwatch V")) {
                        activity.isShow = true;
                        activity.Set_DisplayStatus(2);
                    }
                    // arg1 must equal the activity's randomCode. For example, with randomCode 7 a
                    // message carrying arg1 5 is ignored, and so is any message after a success.
                    if (activity.randomCode != msg.arg1 || activity.AlreadyReturn) {
                        return;
                    }
                    // Acts only when binding had reached step 2: scanning stops through
                    // stopLeScan, the dialog closes and, if no device was found, display state 2
                    // is shown.
                    if (activity.curBindStep == 2) {
                        activity.Needresponse = false;
                        activity.mScanning = false;
                        activity.mBluetoothAdapter.stopLeScan(activity.mLeScanCallback);
                        activity.closeProgressDiag();
                        if (!activity.IsFindDevice) {
                            activity.Set_DisplayStatus(2);
                            activity.IsFindDevice = false;
                            return;
                        }
                        return;
                    }
                    return;
                case 2824:
                    if (activity.randomCode != msg.arg1 || activity.AlreadyReturn) {
                        return;
                    }
                    // At step 1 the scan is stopped with the API 21+ scanner when available, and
                    // with the legacy stopLeScan callback otherwise.
                    if (activity.curBindStep == 1) {
                        activity.Needresponse = false;
                        activity.mScanning = false;
                        if (Build.VERSION.SDK_INT >= 21) {
                            BluetoothScanUtil.getInstance().stopScan();
                        } else {
                            activity.mBluetoothAdapter.stopLeScan(activity.mLeScanCallback);
                        }
                        activity.closeProgressDiag();
                        return;
                    }
                    return;
                // Closes the dialog and shows display state 2 without touching the bond flags.
                case 2016052401:
                    activity.closeProgressDiag();
                    activity.Set_DisplayStatus(2);
                    return;
                // Received but deliberately ignored.
                case 2839:
                    return;
                default:
                    // Any other code clears isBondSuccess; the device-name checks after it change
                    // nothing else.
                    activity.isBondSuccess = false;
                    if (PublicData.selectDeviceName.equals("Allwatch V")) {
                        return;
                    }
                    if (PublicData.selectDeviceName.equals("HR")) {
                        return;
                    }
                    return;
            }
        }
    }
}
