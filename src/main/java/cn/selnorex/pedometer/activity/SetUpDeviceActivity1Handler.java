/*
 * Turns status codes posted to the device setup screen into screen actions, reading and writing
 * the activity's package-visible fields (builder, dbService, mBluetoothLeService, deviceType,
 * version) directly. Code -200 shows a failure dialog, 200 clears sports and sleep data and moves
 * to device selection, and 4820 unbinds the device by resetting stored settings, update flags and
 * the Bluetooth link. Two codes show toasts, one opens the DFU screen for "HR" devices, and 554563
 * asks before a download. That prompt's yes button hands control to UpdateDownloadClickListener,
 * which reaches the activity back through this handler's activity field.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.BluetoothUtil;

import com.example.administrator.kib_3plus.Utils.Logger;

class SetUpDeviceActivity1Handler
  extends Handler
{
  /**
   * Shared with UpdateDownloadClickListener, which reads the activity through this field, so it
   * has to stay package-visible.
   */
  final SetUpDeviceActivity1 activity;
  
  SetUpDeviceActivity1Handler(SetUpDeviceActivity1 activity)
  {
    this.activity = activity;
  }
  
  /**
   * The implicit no-argument Handler constructor binds to the creating thread's Looper, so this
   * handler has to be built on the UI thread for the dialog, toast and activity calls below to be
   * valid.
   */
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case -200: 
      // The builder is kept on the activity and replaced on every failure message, so each one
      // gets a fresh dialog.
      this.activity.builder = new AlertDialog.Builder(this.activity);
      this.activity.builder.setTitle(R.string.tips);
      this.activity.builder.setMessage(R.string.setting_failed);
      this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
      this.activity.builder.show();
      break;
    case 200: 
    {
      // The stored data is cleared before the jump to SelectDeviceActivity, and finish() then
      // drops this screen from the back stack.
      this.activity.dbService.delAllSportsCacheData();
      this.activity.dbService.deleteSportsData();
      this.activity.dbService.deleteSleepData();
      Intent intent = new Intent(this.activity, SelectDeviceActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
      break;
    }
    // Unbind sequence: close the service link first, then clear the bind id, MAC and battery
    // values and turn every notification and sleep switch off. It then writes default goals,
    // clears the five update flags and ends the Bluetooth session, with real_close last.
    case 4820: 
      if (this.activity.mBluetoothLeService != null) {
        this.activity.mBluetoothLeService.close();
      }
      PublicData.BindingPedometer = false;
      ConfigHelper.setSharePref(this.activity, "setting", PublicData.CURRENT_BIND_ID_ITEM, "");
      ConfigHelper.setSharePref(this.activity, "setting", "BATTERY_ITEM_KEY", 0);
      ConfigHelper.setSharePref(this.activity, "setting", "AUTO_SYNC_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NORDIC_VER_MAJOR_ITEM", 0);
      ConfigHelper.setSharePref(this.activity, "setting", "NORDIC_VER_MINOR_ITEM", 0);
      ConfigHelper.setSharePref(this.activity, "setting", "MAC_KEY", "");
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_ALLSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_CALLSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_SMSSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_EMAILSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_SOCSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_CALSW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "AUTOSLEEP_SW_ITEM_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "AUTOSLEEP_KEY", false);
      ConfigHelper.setSharePref(this.activity, "setting", "QUICK_VIEW_KEY", false);
      // The four goal defaults (10000 steps, 5 distance, 1200 calories, 8 sleep) go through
      // PublicData.appContext2 rather than the activity, into the same "setting" store name.
      ConfigHelper.setSharePref(PublicData.appContext2, "setting", "total_target_steps_key", 10000);
      ConfigHelper.setSharePref(PublicData.appContext2, "setting", "total_target_distance_key", 5);
      ConfigHelper.setSharePref(PublicData.appContext2, "setting", "total_target_calories_key", 1200);
      ConfigHelper.setSharePref(PublicData.appContext2, "setting", "total_target_sleep_key", 8);
      PublicData.nordicUpVersion = false;
      PublicData.resMapUpVersion = false;
      PublicData.heartrateUpVersion = false;
      PublicData.kl17UpVersion = false;
      PublicData.touchUpVersion = false;
      BluetoothUtil.getInstance().disConnect();
      BluetoothUtil.getInstance().endBroadcast();
      if (this.activity.mBluetoothLeService != null) {
        this.activity.mBluetoothLeService.real_close();
      }
      break;
    case 554553: 
      Toast.makeText(this.activity, "ReWrite WatchID Success!", Toast.LENGTH_LONG).show();
      break;
    case 554560: 
      Toast.makeText(this.activity, "ReWrite WatchID FAIL!", Toast.LENGTH_LONG).show();
      break;
    case 554562: 
      Logger.i("test_up", "DOWN_SUCCESS" + this.activity.deviceType);
      // equals is called on deviceType itself, so it has to be non-null here; for any other type
      // this code only logs.
      if (this.activity.deviceType.equals("HR"))
      {
        Intent intent = new Intent(this.activity, DfuUpdateFirmware.class);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
      break;
    case 554563: 
    {
      // The update prompt shows the version string after the tip text. Only the yes button starts
      // the download, through UpdateDownloadClickListener.
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setMessage(this.activity.getString(R.string.update_tip) + this.activity.version);
      builder.setNegativeButton(this.activity.getString(android.R.string.no), null);
      builder.setPositiveButton(this.activity.getString(android.R.string.yes), new UpdateDownloadClickListener(this));
      builder.setNegativeButton(this.activity.getString(android.R.string.no), null);
      builder.show();
      break;
    }
    default: 
      break;
    }
    // Runs after every case, including default; the base Handler implementation does nothing.
    super.handleMessage(msg);
  }
}
