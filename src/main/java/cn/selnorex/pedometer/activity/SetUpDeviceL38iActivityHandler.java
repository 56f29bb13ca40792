/*
 * Handles status messages for the L38i setup screen, working directly on that activity's fields.
 * It follows the same pattern as SetUpDeviceActivity1Handler, but also dismisses
 * loginProgressDialog where one may be open. It adds 4821, a setting failure that also closes the
 * service link, and 4822, a network error. Code 200 clears stored sports and sleep data and leaves
 * for device selection, and 4820 runs the full unbind and reset sequence. Every case returns
 * directly, so super.handleMessage is never reached.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.BluetoothUtil;

class SetUpDeviceL38iActivityHandler
  extends Handler
{
  /**
   * The handler reads and assigns this activity's loginProgressDialog, builder, intent, dbService
   * and mBluetoothLeService.
   */
  final SetUpDeviceL38iActivity activity;
  
  SetUpDeviceL38iActivityHandler(SetUpDeviceL38iActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // Unknown codes are ignored; the position of default among the cases has no effect on which
    // case is chosen.
    default: 
      return;
    case 200: 
      this.activity.dbService.delAllSportsCacheData();
      this.activity.dbService.deleteSportsData();
      this.activity.dbService.deleteSleepData();
      // The progress dialog may not exist when this message arrives, so it is dismissed only if
      // set.
      if (this.activity.loginProgressDialog != null) {
        this.activity.loginProgressDialog.dismiss();
      }
      // The intent is stored on the activity's intent field rather than in a local variable.
      this.activity.intent = new Intent(this.activity, SelectDeviceActivity.class);
      this.activity.startActivity(this.activity.intent);
      this.activity.finish();
      return;
    case -200: 
      if (this.activity.loginProgressDialog != null) {
        this.activity.loginProgressDialog.dismiss();
      }
      this.activity.builder = new AlertDialog.Builder(this.activity);
      this.activity.builder.setTitle(R.string.tips);
      this.activity.builder.setMessage(R.string.setting_failed);
      this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
      this.activity.builder.show();
      return;
    // Same unbind order as in SetUpDeviceActivity1Handler: close the link, reset the bind
    // settings, switches, goals and update flags, then disconnect, end the broadcast and finally
    // real_close.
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
      return;
    // Unlike 4820, this closes the link but keeps every stored binding setting, and it leaves
    // loginProgressDialog open.
    case 4821: 
      if (this.activity.mBluetoothLeService != null) {
        this.activity.mBluetoothLeService.close();
      }
      this.activity.builder = new AlertDialog.Builder(this.activity);
      this.activity.builder.setTitle(R.string.tips);
      this.activity.builder.setMessage(R.string.setting_failed);
      this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
      this.activity.builder.show();
      return;
    case 4822: 
      if (this.activity.mBluetoothLeService != null) {
        this.activity.mBluetoothLeService.close();
      }
      if (this.activity.loginProgressDialog != null) {
        this.activity.loginProgressDialog.dismiss();
      }
      this.activity.builder = new AlertDialog.Builder(this.activity);
      this.activity.builder.setTitle(R.string.tips);
      this.activity.builder.setMessage(R.string.NetWorkError);
      this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
      // Any exception from show() is swallowed, so a network error dialog that cannot be displayed
      // is dropped without notice.
      try
      {
        this.activity.builder.show();
        return;
      }
      catch (Exception e)
      {
        return;
      }
    }
  }
}
