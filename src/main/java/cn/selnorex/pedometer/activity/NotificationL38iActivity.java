package cn.selnorex.pedometer.activity;

import android.os.Handler;

import apps.utils.ConfigHelper;

/**
 * Notification switches of the other watches: the switches change on screen ("all" sets every
 * item, the items set "all"), save sends them; NotificationL38iActivityHandler stores them (12839)
 * or shows the stored ones again (12838).
 */
public class NotificationL38iActivity extends NotificationActivity {

    @Override
    Handler createHandler() {
        return new NotificationL38iActivityHandler(this);
    }

    @Override
    void onSwitch(int type) {
        if (type == 0) {
            needHandler = false;
            noti_call_btn.setChecked(noti_all_btn.isChecked());
            noti_missed_btn.setChecked(noti_all_btn.isChecked());
            noti_sms_btn.setChecked(noti_all_btn.isChecked());
            noti_email_btn.setChecked(noti_all_btn.isChecked());
            noti_soc_btn.setChecked(noti_all_btn.isChecked());
            noti_cal_btn.setChecked(noti_all_btn.isChecked());
            noti_anti_btn.setChecked(noti_all_btn.isChecked());
            needHandler = true;
        } else {
            setAllBtn();
        }
    }

    /** Its helper puts the save button back only on success, so the button stays while sending. */
    @Override
    void showSending() {
    }

    /** Stores the switches shown; with all, "all" too. */
    void saveNotification(boolean all) {
        readSwitches();
        ConfigHelper.setSharePref(this, "setting", "NOTI_CALLSW_ITEM_KEY", is_call_on);
        ConfigHelper.setSharePref(this, "setting", "NOTI_MISCALLSW_ITEM_KEY", is_miscall_on);
        ConfigHelper.setSharePref(this, "setting", "NOTI_SMSSW_ITEM_KEY", is_sms_on);
        ConfigHelper.setSharePref(this, "setting", "NOTI_EMAILSW_ITEM_KEY", is_email_on);
        ConfigHelper.setSharePref(this, "setting", "NOTI_SOCSW_ITEM_KEY", is_soc_on);
        ConfigHelper.setSharePref(this, "setting", "NOTI_CALSW_ITEM_KEY", is_cal_on);
        ConfigHelper.setSharePref(this, "setting", "NOTI_ANTILOST_SW_ITEM_KEY", is_antilost_on);
        if (all) {
            ConfigHelper.setSharePref(this, "setting", "NOTI_ALLSW_ITEM_KEY", is_call_on && is_miscall_on
                    && is_sms_on && is_email_on && is_soc_on && is_cal_on && is_antilost_on);
        }
    }

    /** "all" is on when every item is. */
    void setAllBtn() {
        noti_all_btn.setChecked(noti_call_btn.isChecked() && noti_missed_btn.isChecked() && noti_sms_btn.isChecked()
                && noti_email_btn.isChecked() && noti_soc_btn.isChecked() && noti_cal_btn.isChecked()
                && noti_anti_btn.isChecked());
    }
}
