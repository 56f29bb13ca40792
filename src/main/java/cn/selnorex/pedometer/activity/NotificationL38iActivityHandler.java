/*
 * Handles success and failure replies for NotificationL38iActivity, acting only when arg1 equals
 * the activity's Randomcode. Success saves the settings, refreshes the all switch and shows a
 * success dialog. Failure restores the switches with setNotificationShow and shows a failure
 * dialog.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.selnorex.pedometer.l42b.allwatchV.R;

class NotificationL38iActivityHandler extends Handler {
    /**
     * 处理 蓝牙 收到的信息
     */

    final NotificationL38iActivity activity;
    NotificationL38iActivityHandler(NotificationL38iActivity ac) {
        this.activity=ac;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 12839://设置成功
                if (msg.arg1 == activity.Randomcode) {
                    // isAlreadyReturn is set here but never checked, so a repeated success reply
                    // runs this branch again.
                    activity.isAlreadyReturn = true;
                    activity.closeProgressDiag();
                    activity.saveNotification(true);
                    activity.setAllBtn();
                    activity.tv_save.setVisibility(View.VISIBLE);
                    activity.showProgressBar.setVisibility(View.GONE);
                    activity.builder = new AlertDialog.Builder(activity);
                    activity.builder.setIcon(R.drawable.ic_launcher_64);
                    activity.builder.setTitle(org.litepal.R.string.app_name);
                    activity.builder.setMessage(R.string.success);
                    activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                    activity.builder.show();
                }
                break;
            case 12838://设置失败
                if(msg.arg1 == activity.Randomcode) {
                    // Unlike success, failure leaves isAlreadyReturn, tv_save and showProgressBar
                    // as they are.
                    activity.setNotificationShow();
                    activity.builder = new AlertDialog.Builder(activity);
                    activity.builder.setIcon(R.drawable.ic_launcher_64);
                    activity.builder.setTitle(org.litepal.R.string.app_name);
                    activity.builder.setMessage(R.string.setting_failed);
                    activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                    activity.builder.show();
                }
                break;


        }
    }

}
