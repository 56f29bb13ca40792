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
import cn.selnorex.pedometer.service.BluetoothLeService;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Created with the no-argument Handler constructor, so it runs on the Looper of the thread that
 * built it. It turns result codes into preference writes, flag changes and dialogs on
 * AdvancedActivity.
 */
class AdvancedActivityHandler extends Handler {
    final AdvancedActivity activity;

    AdvancedActivityHandler(AdvancedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // When mIsBind is false every message is dropped, including results, so neither
        // preferences nor the UI change.
        if (this.activity.mIsBind) {
            Logger.d(AdvancedActivity.TAG, "msg.what:" + msg.what);
            switch (msg.what) {
                // On success the stored binding is wiped: bind id and MAC_KEY become empty and
                // both version fields become 0. Only then does it move to SelectDeviceActivity and
                // finish this screen.
                case 0:
                    this.activity.closeProgressDiag();
                    PublicData.BindingPedometer = false;
                    BluetoothLeService.isBindedBefore = false;
                    BluetoothUtil.getInstance().disConnect();
                    BluetoothUtil.getInstance().endBroadcast();
                    SetUpDeviceActivity.forget(this.activity, (String) ConfigHelper.getSharePref(this.activity, "setting",
                            PublicData.CURRENT_BIND_ID_ITEM, 1), this);
                    ConfigHelper.setSharePref(this.activity, "setting", PublicData.CURRENT_BIND_ID_ITEM, "");
                    ConfigHelper.setSharePref(this.activity, "setting", "CURRENT_VER_MAJOR_ITEM", 0);
                    ConfigHelper.setSharePref(this.activity, "setting", "CURRENT_VER_MINOR_ITEM", 0);
                    ConfigHelper.setSharePref(this.activity, "setting", "MAC_KEY", "");
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
                    this.activity.startActivity(new Intent(this.activity, SelectDeviceActivity.class));
                    this.activity.finish();
                    break;
                case 1:
                    this.activity.closeProgressDiag();
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.setting_failed), Toast.LENGTH_LONG).show();
                    break;
                // This code only disconnects. No flag, preference or dialog is touched.
                case 666:
                    this.activity.mBluetoothLeService.disconnect();
                    break;
                // time_format_key is built from three flags: "12" or "24", plus "_d" when the date
                // is shown, plus "_b" when battery is also shown. For example, 24-hour with date
                // and battery stores "24_d_b". isShowBattery is read only when isShowDate is set,
                // so battery alone still stores "24" or "12".
                case 4641:
                    this.activity.isSynPushData = false;
                    if (!this.activity.isShowDate) {
                        if (this.activity.is24H) {
                            ConfigHelper.setSharePref(this.activity, "setting", "time_format_key", "24");
                        } else {
                            ConfigHelper.setSharePref(this.activity, "setting", "time_format_key", "12");
                        }
                    } else {
                        if (this.activity.is24H) {
                            if (this.activity.isShowBattery) {
                                ConfigHelper.setSharePref(this.activity, "setting", "time_format_key", "24_d_b");
                            } else {
                                ConfigHelper.setSharePref(this.activity, "setting", "time_format_key", "24_d");
                            }
                        } else if (this.activity.isShowBattery) {
                            ConfigHelper.setSharePref(this.activity, "setting", "time_format_key", "12_d_b");
                        } else {
                            ConfigHelper.setSharePref(this.activity, "setting", "time_format_key", "12_d");
                        }
                        // DATE_TYPE_ITEM_KEY is written only when the date is shown; otherwise the
                        // stored date type keeps its old value.
                        ConfigHelper.setSharePref(this.activity, "setting", "DATE_TYPE_ITEM_KEY", this.activity.showdateType);
                    }
                    // The service reference may still be null here, so close is guarded.
                    if (this.activity.mBluetoothLeService != null) {
                        this.activity.mBluetoothLeService.close();
                    }
                    // Setting isAlreadyReturn makes a later Randomcode-matched message (4643 and
                    // the like) do nothing, so only one dialog shows per request.
                    this.activity.isAlreadyReturn = true;
                    this.activity.IsSyning = false;
                    this.activity.isSynTimeFormatSuccess = true;
                    this.activity.closeProgressDiag();
                    // One builder is reused for every message. Each branch sets its own message
                    // and button again before show().
                    if (this.activity.builder == null) {
                        this.activity.builder = new AlertDialog.Builder(this.activity);
                    }
                    this.activity.builder.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_launcher_64));
                    this.activity.builder.setTitle(org.litepal.R.string.app_name);
                    this.activity.builder.setMessage(R.string.success);
                    this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                    this.activity.builder.show();
                    break;
                case 4642:
                    // On failure no time format preference is written, so the stored value stays
                    // as it was before the attempt.
                    this.activity.isSynPushData = false;
                    if (this.activity.mBluetoothLeService != null) {
                        this.activity.mBluetoothLeService.close();
                    }
                    this.activity.isAlreadyReturn = true;
                    this.activity.IsSyning = false;
                    this.activity.isSynTimeFormatSuccess = false;
                    this.activity.closeProgressDiag();
                    if (this.activity.builder == null) {
                        this.activity.builder = new AlertDialog.Builder(this.activity);
                    }
                    this.activity.builder.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_launcher_64));
                    this.activity.builder.setTitle(org.litepal.R.string.app_name);
                    this.activity.builder.setMessage(R.string.setting_failed);
                    this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                    this.activity.builder.show();
                    this.activity.initTimeFormat();
                    break;
                case 4643:
                    // Only a message whose arg1 equals the current Randomcode counts. One carrying
                    // another request's code is dropped.
                    if (msg.arg1 != this.activity.Randomcode) {
                        return;
                    }
                    // When a result has already been handled, this message is ignored. The failure
                    // steps run only when nothing has answered yet.
                    if (!this.activity.isAlreadyReturn) {
                        this.activity.isSynPushData = false;
                        if (this.activity.mBluetoothLeService != null) {
                            this.activity.mBluetoothLeService.close();
                        }
                        this.activity.IsSyning = false;
                        this.activity.isSynTimeFormatSuccess = false;
                        this.activity.closeProgressDiag();
                        if (this.activity.builder == null) {
                            this.activity.builder = new AlertDialog.Builder(this.activity);
                        }
                        this.activity.builder.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_launcher_64));
                        this.activity.builder.setTitle(org.litepal.R.string.app_name);
                        this.activity.builder.setMessage(R.string.setting_failed);
                        this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                        this.activity.builder.show();
                        this.activity.initTimeFormat();
                        break;
                    }
                    return;
                case 4644:
                    this.activity.isSynPushData = false;
                    // gpush_type 1 selects the call toggle; any other value selects the SMS
                    // toggle. The toggle's current checked state is what gets persisted.
                    if (this.activity.gpush_type == 1) {
                        this.activity.is_callpush = this.activity.tog_callpush.isChecked();
                        ConfigHelper.setSharePref(this.activity, "setting", "is_call_push", this.activity.is_callpush);
                        ConfigHelper.setSharePref(this.activity, "setting", "NOTI_CALLSW_ITEM_KEY", this.activity.is_callpush);
                    } else {
                        this.activity.is_smspush = this.activity.tog_smspush.isChecked();
                        ConfigHelper.setSharePref(this.activity, "setting", "is_sms_push", this.activity.is_smspush);
                        ConfigHelper.setSharePref(this.activity, "setting", "NOTI_SMSSW_ITEM_KEY", this.activity.is_smspush);
                    }
                    if (this.activity.mBluetoothLeService != null) {
                        this.activity.mBluetoothLeService.close();
                    }
                    this.activity.isAlreadyReturn = true;
                    this.activity.IsSyning = false;
                    this.activity.isSynTimeFormatSuccess = true;
                    this.activity.closeProgressDiag();
                    if (this.activity.builder == null) {
                        this.activity.builder = new AlertDialog.Builder(this.activity);
                    }
                    this.activity.builder.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_launcher_64));
                    this.activity.builder.setTitle(org.litepal.R.string.app_name);
                    this.activity.builder.setMessage(R.string.success);
                    this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                    this.activity.builder.show();
                    break;
                case 4645:
                    this.activity.isSynPushData = false;
                    if (this.activity.gpush_type == 1) {
                        // On failure the same toggle is inverted, returning it to its state before
                        // the user's change. No preference is written.
                        this.activity.tog_callpush.setChecked(!this.activity.tog_callpush.isChecked());
                    } else {
                        this.activity.tog_smspush.setChecked(!this.activity.tog_smspush.isChecked());
                    }
                    if (this.activity.mBluetoothLeService != null) {
                        this.activity.mBluetoothLeService.close();
                    }
                    this.activity.isAlreadyReturn = true;
                    this.activity.IsSyning = false;
                    this.activity.isSynTimeFormatSuccess = false;
                    this.activity.closeProgressDiag();
                    if (this.activity.builder == null) {
                        this.activity.builder = new AlertDialog.Builder(this.activity);
                    }
                    this.activity.builder.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_launcher_64));
                    this.activity.builder.setTitle(org.litepal.R.string.app_name);
                    this.activity.builder.setMessage(R.string.setting_failed);
                    this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                    this.activity.builder.show();
                    break;
                case 4646:
                    if (msg.arg1 != this.activity.Randomcode) {
                        return;
                    }
                    // Same revert as 4645, but only for the current Randomcode and only if no
                    // result has been handled yet.
                    if (!this.activity.isAlreadyReturn) {
                        this.activity.isSynPushData = false;
                        if (this.activity.gpush_type == 1) {
                            this.activity.tog_callpush.setChecked(!this.activity.tog_callpush.isChecked());
                        } else {
                            this.activity.tog_smspush.setChecked(!this.activity.tog_smspush.isChecked());
                        }
                        if (this.activity.mBluetoothLeService != null) {
                            this.activity.mBluetoothLeService.close();
                        }
                        this.activity.IsSyning = false;
                        this.activity.isSynTimeFormatSuccess = false;
                        this.activity.closeProgressDiag();
                        if (this.activity.builder == null) {
                            this.activity.builder = new AlertDialog.Builder(this.activity);
                        }
                        this.activity.builder.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_launcher_64));
                        this.activity.builder.setTitle(org.litepal.R.string.app_name);
                        this.activity.builder.setMessage(R.string.setting_failed);
                        this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                        this.activity.builder.show();
                        break;
                    }
                    return;
                case 4648:
                    this.activity.isSynPushData = false;
                    if (this.activity.mBluetoothLeService != null) {
                        this.activity.mBluetoothLeService.close();
                    }
                    this.activity.isAlreadyReturn = true;
                    this.activity.IsSyning = false;
                    this.activity.isSynTimeFormatSuccess = true;
                    // brinessValue is a static on AdvancedActivity. It reaches the UI and
                    // BRIGHTNESS_ITEM_KEY only on this success path.
                    this.activity.setBrightnessStaus(AdvancedActivity.brinessValue);
                    ConfigHelper.setSharePref(this.activity, "setting", "BRIGHTNESS_ITEM_KEY", AdvancedActivity.brinessValue);
                    this.activity.closeProgressDiag();
                    if (this.activity.builder == null) {
                        this.activity.builder = new AlertDialog.Builder(this.activity);
                    }
                    this.activity.builder.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_launcher_64));
                    this.activity.builder.setTitle(org.litepal.R.string.app_name);
                    this.activity.builder.setMessage(R.string.success);
                    this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                    this.activity.builder.show();
                    break;
                case 4649:
                    this.activity.isSynPushData = false;
                    if (this.activity.mBluetoothLeService != null) {
                        this.activity.mBluetoothLeService.close();
                    }
                    this.activity.isAlreadyReturn = true;
                    this.activity.IsSyning = false;
                    this.activity.isSynTimeFormatSuccess = true;
                    // The hour values stored are the 24-hour fields, while the minutes are shared.
                    // This branch persists the values and shows no dialog.
                    this.activity.setTvAwakeTime(AdvancedActivity.sleep_24_awakeTimeH, AdvancedActivity.sleep_awakeTimeM, AdvancedActivity.sleep_24_bedTimeH, AdvancedActivity.sleep_bedTimeM);
                    ConfigHelper.setSharePref(this.activity, "setting", "SLEEP_AWAKETIMEH_KEY", AdvancedActivity.sleep_24_awakeTimeH);
                    ConfigHelper.setSharePref(this.activity, "setting", "SLEEP_AWAKETIMEM_KEY", AdvancedActivity.sleep_awakeTimeM);
                    ConfigHelper.setSharePref(this.activity, "setting", "SLEEP_BEDTIMEH_KEY", AdvancedActivity.sleep_24_bedTimeH);
                    ConfigHelper.setSharePref(this.activity, "setting", "SLEEP_BEDTIMEM_KEY", AdvancedActivity.sleep_bedTimeM);
                    // The auto-sleep switch is stored from the checkbox as it is now.
                    ConfigHelper.setSharePref(this.activity, "setting", "AUTOSLEEP_SW_ITEM_KEY", this.activity.cbxSleepSW.isChecked());
                    break;
                // Codes 4657 and 4659 are handled identically.
                case 4657:
                case 4659:
                    if (msg.arg1 != this.activity.Randomcode) {
                        return;
                    }
                    if (!this.activity.isAlreadyReturn) {
                        if (this.activity.mBluetoothLeService != null) {
                            this.activity.mBluetoothLeService.close();
                        }
                        this.activity.IsSyning = false;
                        this.activity.isAlreadyReturn = true;
                        // This stores the opposite of the checkbox, the value the switch had
                        // before the user's click, and turns the switch back to it. It also sets
                        // isAlreadyReturn, so a second gated message is ignored.
                        ConfigHelper.setSharePref(this.activity, "setting", "AUTOSLEEP_SW_ITEM_KEY", !this.activity.cbxSleepSW.isChecked());
                        this.activity.setAutoSleepSw(((Boolean) ConfigHelper.getSharePref(this.activity, "setting", "AUTOSLEEP_SW_ITEM_KEY", 4)).booleanValue());
                        this.activity.closeProgressDiag();
                        if (this.activity.builder == null) {
                            this.activity.builder = new AlertDialog.Builder(this.activity);
                        }
                        this.activity.builder.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_launcher_64));
                        this.activity.builder.setTitle(org.litepal.R.string.app_name);
                        this.activity.builder.setMessage(R.string.setting_failed);
                        this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                        this.activity.builder.show();
                        break;
                    }
                    return;
                // Codes 4661 and 4662 share this failure handling. The title here is R.string.tips
                // rather than the app name.
                case 4661:
                case 4662:
                    if (msg.arg1 != this.activity.Randomcode) {
                        return;
                    }
                    if (!this.activity.isAlreadyReturn) {
                        if (this.activity.mBluetoothLeService != null) {
                            this.activity.mBluetoothLeService.close();
                        }
                        this.activity.IsSyning = false;
                        this.activity.isAlreadyReturn = true;
                        this.activity.closeProgressDiag();
                        if (this.activity.builder == null) {
                            this.activity.builder = new AlertDialog.Builder(this.activity);
                        }
                        this.activity.builder.setTitle(R.string.tips);
                        this.activity.builder.setMessage(R.string.setting_failed);
                        this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                        this.activity.builder.show();
                        break;
                    }
                    return;
                // Not gated by Randomcode. All five inactivity values are persisted together.
                // Afterwards the save button reads "edit" and setClickAble(false) locks the
                // fields.
                case 4663:
                    this.activity.isAlreadyReturn = true;
                    this.activity.IsSyning = false;
                    ConfigHelper.setSharePref(this.activity, "setting", "INACTIVITY_SW_KEY", this.activity.cbx_inactivitysw.isChecked());
                    ConfigHelper.setSharePref(this.activity, "setting", "INACTIVITY_INTERVAL_KEY", this.activity.inactivity_interval);
                    ConfigHelper.setSharePref(this.activity, "setting", "INACTIVITY_START_KEY", this.activity.inactivity_start);
                    ConfigHelper.setSharePref(this.activity, "setting", "INACTIVITY_END_KEY", this.activity.inactivity_end);
                    ConfigHelper.setSharePref(this.activity, "setting", "INACTIVITY_WEEKS_KEY", this.activity.inactivity_weeks);
                    this.activity.closeProgressDiag();
                    if (this.activity.builder == null) {
                        this.activity.builder = new AlertDialog.Builder(this.activity);
                    }
                    this.activity.builder.setTitle(R.string.tips);
                    this.activity.builder.setMessage(R.string.success);
                    this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                    this.activity.builder.show();
                    this.activity.tv_save.setText(this.activity.getResources().getString(R.string.edit));
                    this.activity.setClickAble(false);
                    break;
                // On this failure path the service is not closed and IsSyning is left as is. Only
                // isAlreadyReturn and isSynTimeFormatSuccess change.
                case 4673:
                    if (msg.arg1 != this.activity.Randomcode) {
                        return;
                    }
                    if (!this.activity.isAlreadyReturn) {
                        this.activity.isAlreadyReturn = true;
                        this.activity.isSynTimeFormatSuccess = false;
                        this.activity.closeProgressDiag();
                        if (this.activity.builder == null) {
                            this.activity.builder = new AlertDialog.Builder(this.activity);
                        }
                        this.activity.builder.setIcon(R.drawable.ic_launcher_64);
                        this.activity.builder.setTitle(org.litepal.R.string.app_name);
                        this.activity.builder.setMessage(R.string.setting_failed);
                        this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                        this.activity.builder.show();
                        break;
                    }
                    return;
                // On this success path the service is closed, but IsSyning is not reset.
                case 4674:
                    if (msg.arg1 != this.activity.Randomcode) {
                        return;
                    }
                    if (!this.activity.isAlreadyReturn) {
                        if (this.activity.mBluetoothLeService != null) {
                            this.activity.mBluetoothLeService.close();
                        }
                        this.activity.isAlreadyReturn = true;
                        this.activity.isSynTimeFormatSuccess = true;
                        this.activity.closeProgressDiag();
                        if (this.activity.builder == null) {
                            this.activity.builder = new AlertDialog.Builder(this.activity);
                        }
                        this.activity.builder.setIcon(R.drawable.ic_launcher_64);
                        this.activity.builder.setTitle(org.litepal.R.string.app_name);
                        this.activity.builder.setMessage(R.string.success);
                        this.activity.builder.setPositiveButton(this.activity.getString(android.R.string.ok), null);
                        this.activity.builder.show();
                        break;
                    }
                    return;
            }
        }
    }
}
