/*
 * Receives result messages for notification settings sent to the device and updates the
 * NotificationActivity it was built with, reading and writing that activity's fields directly.
 * Each reply carries in arg1 the code of the request it answers. Only a reply whose code equals
 * activity.Randomcode, arriving while isAlreadyReturn is still false, changes the screen.
 * activity.curSynType tells which switch or group was sent. On failure the switches are rolled
 * back; on success the activity's on/off flags are saved to the "setting" preferences and the
 * switches are brought in line.
 */
package cn.selnorex.pedometer.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * handleMessage runs on the thread whose Looper this handler is tied to. The constructor calls the
 * no-argument Handler constructor, so that is the thread that creates it. Because the cases touch
 * views, it must be created on the main thread.
 */
class NotificationActivityHandler extends Handler {
    /**
     * 处理 蓝牙 收到的信息
     */

    final NotificationActivity activity;
    /**
     * Holds the activity for as long as this handler or any message queued to it is alive.
     */
    NotificationActivityHandler(NotificationActivity ac) {
        this.activity=ac;
    }

    public void handleMessage(Message msg) {
        if(!activity.mIsBind){//已经解绑定了就直接退出了，不处理任何消息
            return;
        }

        switch (msg.what) {
            case 12838://设置失败
                // These two flags are set for any failure reply, even one whose code does not
                // match, so they only record that some reply came back.
                activity.isResultFlag = true;
                activity.isSynUpload = true;
                // A reply to an earlier request carries another code, so it changes nothing on
                // screen.
                if (msg.arg1 == activity.Randomcode) {
                    // isAlreadyReturn makes the rollback run once per request, even if the same
                    // failure is delivered twice.
                    if (!activity.isAlreadyReturn) {
                        activity.isAlreadyReturn = true;
                        activity.IsSyning=false;
                        // Records that the last write did not take, for code that reads
                        // isSynTimeFormatSuccess.
                        activity.isSynTimeFormatSuccess = false;
                        activity.closeProgressDiag();
                        activity.tv_save.setVisibility(View.VISIBLE);
                        // Puts the save button back in place of the progress bar.
                        activity.showProgressBar.setVisibility(View.GONE);
                        //还原
                        switch (activity.curSynType) {
                            //同步所有
                            case 0:
                                Logger.i("","noti_all_btn=----------------");
                                // A refused "all" changed no item on screen: every switch shows
                                // its stored state again (the all switch flips back).
                                activity.setNotificationShow();
                                break;

                            case 1://设置通知中心来电--发指令
                                // Each item case flips its switch back to where it was before the
                                // tap. needHandler is false only during that call, so activity
                                // code that checks it can tell this revert from a user change.
                                // Example: curSynType 3 with the SMS switch now on turns it off
                                // again.
                                activity.needHandler=false;
                                activity.noti_call_btn.setChecked(!activity.noti_call_btn.isChecked());
                                activity.needHandler=true;
                                break;
                            case 2://设置通知中心错过电话--发指令
                                activity.needHandler=false;
                                activity.noti_missed_btn.setChecked(!activity.noti_missed_btn.isChecked());
                                activity.needHandler=true;
                                break;
                            case 3://设置通知中心短信--发指令
                                activity.needHandler=false;
                                activity.noti_sms_btn.setChecked(!activity.noti_sms_btn.isChecked());
                                activity.needHandler=true;
                                break;
                            case 4://设置邮件消息--发指令
                                activity.needHandler=false;
                                activity.noti_email_btn.setChecked(!activity.noti_email_btn.isChecked());
                                activity.needHandler=true;
                                break;
                            case 5://设置社交消息--发指令
                                activity.needHandler=false;
                                activity.noti_soc_btn.setChecked(!activity.noti_soc_btn.isChecked());
                                activity.needHandler=true;
                                break;
                            case 6://设置日历提醒
                                activity.needHandler=false;
                                activity.noti_cal_btn.setChecked(!activity.noti_cal_btn.isChecked());
                                activity.needHandler=true;
                                break;
                            case 7://设置防止丢失
                                activity.needHandler=false;
                                activity.noti_anti_btn.setChecked(!activity.noti_anti_btn.isChecked());
                                activity.needHandler=true;
                                break;
                        }
                    }
                }
                break;
            case 12839://设置成功
                activity.isResultFlag = true;
                activity.isSynUpload = true;
                // arg1, Randomcode and isAlreadyReturn are logged before the check so that an
                // ignored reply can be traced.
                Logger.e("NotificationActivity","msg.arg1="+msg.arg1);
                Logger.e("NotificationActivity","Randomcode"+activity.Randomcode);
                Logger.e("NotificationActivity","isAlreadyReturn"+activity.isAlreadyReturn);

                if(msg.arg1 == activity.Randomcode) {
                    if (!activity.isAlreadyReturn) {
                        // The service is closed first, and only when one is held.
                        if (null != activity.mBluetoothLeService) {
                            activity.mBluetoothLeService.close();
                        }
                        activity.isAlreadyReturn = true;
                        activity.IsSyning = false;
                        activity.isSynTimeFormatSuccess = true;
                        activity.closeProgressDiag();
                        activity.tv_save.setVisibility(View.VISIBLE);
                        activity.showProgressBar.setVisibility(View.GONE);
                        // count returns to 0 only on a matching success; the failure branch leaves
                        // it as is.
                        activity.count = 0;
                        // deviceType must not be null here, since equals is called on it.
                        if (activity.deviceType.equals("HR")||activity.deviceType.equals("Allwatch V")) {
                            activity.leafs.clear();
                        }
                        Logger.e("NotificationActivity","curSynType="+activity.curSynType);
                        switch (activity.curSynType) {

                            case 0:
                                // is_all_on becomes true only when all seven item flags are true.
                                // Otherwise it keeps whatever value it had, so this case never
                                // turns it off.
                                if (activity.is_call_on && activity.is_miscall_on && activity.is_sms_on && activity.is_email_on && activity.is_soc_on && activity.is_cal_on && activity.is_antilost_on) {
                                    activity.is_all_on = true;
                                    Logger.i("","noti_all_btn=----------------");
                                    activity.noti_all_btn.setChecked(activity.is_all_on);
                                }
                                // All eight flags are stored whichever switch was sent, so the
                                // preferences match the activity fields.
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_ALLSW_ITEM_KEY", activity.is_all_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_CALLSW_ITEM_KEY", activity.is_call_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", activity.is_miscall_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_SMSSW_ITEM_KEY", activity.is_sms_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_EMAILSW_ITEM_KEY", activity.is_email_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_SOCSW_ITEM_KEY", activity.is_soc_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_CALSW_ITEM_KEY", activity.is_cal_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", activity.is_antilost_on);

                                Logger.i("","noti_all_btn=----------------");
                                // Each item switch takes the all switch's current state. With the
                                // all switch checked every item shows on; with it unchecked every
                                // item shows off. Unlike the failure path, needHandler is not
                                // cleared around these calls.
                                activity.noti_call_btn.setChecked(activity.noti_all_btn.isChecked());
                                activity.noti_missed_btn.setChecked(activity.noti_all_btn.isChecked());
                                activity.noti_sms_btn.setChecked(activity.noti_all_btn.isChecked());
                                activity.noti_email_btn.setChecked(activity.noti_all_btn.isChecked());
                                activity.noti_soc_btn.setChecked(activity.noti_all_btn.isChecked());
                                activity.noti_cal_btn.setChecked(activity.noti_all_btn.isChecked());
                                activity.noti_anti_btn.setChecked(activity.noti_all_btn.isChecked());

                                break;
                            case 1:

                                // A single item stores only its own flag and leaves its switch as
                                // the user set it.
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_CALLSW_ITEM_KEY", activity.is_call_on);
                                break;
                            case 2:

                                ConfigHelper.setSharePref(activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", activity.is_miscall_on);
                                break;
                            case 3:

                                ConfigHelper.setSharePref(activity, "setting", "NOTI_SMSSW_ITEM_KEY", activity.is_sms_on);
                                break;
                            case 4:

                                ConfigHelper.setSharePref(activity, "setting", "NOTI_EMAILSW_ITEM_KEY", activity.is_email_on);
                                break;
                            case 5:

                                ConfigHelper.setSharePref(activity, "setting", "NOTI_SOCSW_ITEM_KEY", activity.is_soc_on);
                                break;
                            case 6:

                                ConfigHelper.setSharePref(activity, "setting", "NOTI_CALSW_ITEM_KEY", activity.is_cal_on);
                                break;
                            case 7:

                                ConfigHelper.setSharePref(activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", activity.is_antilost_on);
                                break;
                            // Unlike case 0, is_all_on is worked out both ways here. With all
                            // seven flags on it becomes true; if, for example, is_cal_on is false,
                            // it becomes false.
                            case 1001:
                                Logger.e("NotificationActivity","+++1001");
                                if (activity.is_call_on && activity.is_miscall_on && activity.is_sms_on && activity.is_email_on && activity.is_soc_on && activity.is_cal_on && activity.is_antilost_on) {
                                    activity.is_all_on = true;
                                } else {
                                    activity.is_all_on=false;
                                }
                                Logger.d("NotificationActivity", "getNOtiBytes  original data :" + activity.is_call_on + activity.is_miscall_on + activity.is_sms_on + activity.is_email_on + activity.is_soc_on + activity.is_cal_on + activity.is_antilost_on);

                                // The progress dialog is closed again before a success dialog is
                                // shown; its OK button has no action beyond dismissing.
                                activity.closeProgressDiag();
                                activity.builder = new AlertDialog.Builder(activity);
                                activity.builder.setIcon(R.drawable.ic_launcher_64);
                                activity.builder.setTitle(org.litepal.R.string.app_name);
                                activity.builder.setMessage(R.string.success);
                                activity.builder.setPositiveButton(activity.getString(android.R.string.ok), null);
                                activity.builder.show();

                                // Stores the recomputed all flag together with the seven item
                                // flags.
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_ALLSW_ITEM_KEY", activity.is_all_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_CALLSW_ITEM_KEY", activity.is_call_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_MISCALLSW_ITEM_KEY", activity.is_miscall_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_SMSSW_ITEM_KEY", activity.is_sms_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_EMAILSW_ITEM_KEY", activity.is_email_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_SOCSW_ITEM_KEY", activity.is_soc_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_CALSW_ITEM_KEY", activity.is_cal_on);
                                ConfigHelper.setSharePref(activity, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", activity.is_antilost_on);

                                // Called last, after the preferences are written, so the switches
                                // reflect the saved values, as on the failure path.
                                activity.setNotificationShow();
                                break;
                        }
                    }
                }
                break;


        }
    }

}
