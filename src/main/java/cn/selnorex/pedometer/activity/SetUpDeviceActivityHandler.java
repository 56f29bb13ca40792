/*
 * Handles the result of an unbind request for the SetUpDeviceActivity it was built with. On
 * success it clears the in-memory bound flags, blanks the stored binding id, version numbers and
 * MAC address, disconnects the service and returns to MainActivity. On either error it closes the
 * service and shows a tips dialog. Messages with any other what value are ignored.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.service.BluetoothLeService;

class SetUpDeviceActivityHandler extends Handler {
    final SetUpDeviceActivity activity;
    SetUpDeviceActivityHandler(SetUpDeviceActivity ac) {
        this.activity=ac;
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 4820://解绑成功
                // Both flags are cleared before testBinding is called, so that call runs with the
                // device already marked unbound.
                PublicData.BindingPedometer = false;
                BluetoothLeService.isBindedBefore = false;
                activity.testBinding();
                //清空绑定id，版本号，mac地址
                ConfigHelper.setSharePref(activity, "setting", PublicData.CURRENT_BIND_ID_ITEM, "");
                // The version numbers go back to 0 and the id and MAC to empty strings.
                ConfigHelper.setSharePref(activity, "setting", "CURRENT_VER_MAJOR_ITEM", 0);
                ConfigHelper.setSharePref(activity, "setting", "CURRENT_VER_MINOR_ITEM", 0);
                ConfigHelper.setSharePref(activity, "setting", "MAC_KEY", "");
                if (null != activity.mBluetoothLeService) {
                    // The success path uses disconnect(), while both error paths use close().
                    activity.mBluetoothLeService.disconnect();
                }

                Intent it1 = new Intent(activity, MainActivity.class);
                activity.startActivity(it1);
                // finish() takes this screen off the back stack, so Back from MainActivity does
                // not lead to it.
                activity.finish();
                break;
            case 4821://解绑失败
                //断开蓝牙


                if (null != activity.mBluetoothLeService) {
                    activity.mBluetoothLeService.close();
                }
                // isFinishing is checked because showing a dialog on an activity that is finishing
                // can fail with a bad window token.
                if (!activity.isFinishing()) {
                    activity.builder = new AlertDialog.Builder(activity);
                    activity.builder.setTitle(R.string.tips);
                    activity.builder.setMessage(R.string.setting_failed);
                    activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                    activity.builder.show();
                }
                break;
            case 4822://网络错误
                //断开蓝牙
                if (null != activity.mBluetoothLeService) {
                    activity.mBluetoothLeService.close();
                }
                if (!activity.isFinishing()) {
                    activity.builder = new AlertDialog.Builder(activity);
                    activity.builder.setTitle(R.string.tips);
                    // Same steps as the failure case; only the message text differs.
                    activity.builder.setMessage(R.string.NetWorkError);
                    activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                    activity.builder.show();
                }
                break;
        }
    }
}
