/*
 * Reacts to integer message codes posted to the main activity's handler, and runs them on that
 * handler's looper thread so it can touch views. Sync-finished and sync-stopped codes restore the
 * sync button and hide the progress bar. The auto-sleep codes keep the toggle, the stored switch
 * value, the stored start timestamp and a one-second `Timer` consistent with each other. Other
 * codes show the store-version dialog, show bound status, start syncing, ask about binding, or
 * check for a firmware update. All state lives on the activity or in `PublicData`; the handler
 * keeps only the activity reference.
 */
package cn.selnorex.pedometer.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import apps.utils.PublicData;
import apps.utils.SportDataManager;

import cn.selnorex.pedometer.UI.VersionDialog;
import cn.selnorex.pedometer.protocol.BluetoothUtil;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

class MainHandler extends Handler {
    /**
     * Read by every case; this handler keeps no other state.
     */
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {


        super.handleMessage(msg);
        Log.e("handleMessage what ==", msg.what + "");
        switch (msg.what) {
            case 2017111:
                try {
                    // The message can arrive after the activity is gone, and showing a dialog
                    // fragment then would fail, so the case returns early.
                    if (activity.isDestroyed()) {
                        Logger.d("获取谷歌市场的版本", "当前Activity已经被销毁，不需要显示对话框！");
                        return;
                    }
                    activity.mVersionDialog = VersionDialog.getInStance(activity);
                    activity.mVersionDialog.show(activity.getSupportFragmentManager(), "获取谷歌市场的版本");
                    // `msg.obj` must be a String; any other type throws here and is caught below,
                    // after the dialog is already shown.
                    String result = (String) msg.obj;
                    activity.mVersionDialog.setText(result);//在对话框中显示信息
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20160507:

                Logger.i("MainActivity", "--------同步完了.....++reFreshViewValus()");
                activity.reFreshViewValus();


                // Sport and sleep data are fetched only after the first completed sync; the flag
                // then stays true, so later syncs just refresh the views.
                if (!activity.isFirstSynchFinsh) {
                    SportDataManager.getInStance(activity, activity.mHandler).getSportData();
                    SportDataManager.getInStance(activity, activity.mHandler).getSleepData();
                    activity.isFirstSynchFinsh = true;
                }


                Logger.i("MainActivity", "--------同步完了......");
                PublicData.isSynningSportData = false;
                // Only the "HR" and "Allwatch V" device types get the sync button back here and
                // may be sent on to device setup.
                if(activity.deviceType.equals("HR") || activity.deviceType.equals("Allwatch V") ){
                    activity.imgbtnSync.setVisibility(View.VISIBLE);
                    activity.showProgressBar.setVisibility(View.GONE);

                    // Both the reset flag and the binding flag must be set before the setup screen
                    // opens.
                    if (PublicData.IsReSet && PublicData.BindingPedometer) {
                        Intent intent = new Intent(activity, SetUpDeviceL38iActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 39319:
            case 39315:
                // A new thread is started for `SetSleepTimeRunnable` on every one of these
                // messages, whatever the auto-sleep switch holds.
                new Thread(activity.SetSleepTimeRunnable).start();
                boolean is_sleepON = (boolean) activity.getSharePref("AUTOSLEEP_SW_ITEM_KEY", 4);
                if (is_sleepON) {
                    // A fresh start time replaces any stored one, so elapsed sleep time counts
                    // from this bind.
                    activity.beginTime = System.currentTimeMillis();//绑定成功初始化开始自动睡眠时间
                    activity.setSharePref("BEGIN_SLEEP_TIME_STAMP", activity.beginTime);
                    Logger.i("MainActivity", "==>>beginTime: " + activity.beginTime);
                    // Cancelling the old timer first leaves only one timer ticking; otherwise each
                    // message would add another one writing `pastTime`.
                    if (activity.sleepTimer != null) {
                        activity.sleepTimer.cancel();
                        activity.sleepTimer = null;
                    }
                    activity.sleepTimer = new Timer();
                    activity.sleepTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //==>run in a backstage thread, can't update UI
                            activity.pastTime = System.currentTimeMillis() - activity.beginTime;
                            activity.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }
                    }, 0, 1000);
                } else {
                    if (activity.sleepTimer != null) activity.sleepTimer.cancel();
                    // A stored start of 0 is what case 111 reads as "no start recorded".
                    activity.setSharePref("BEGIN_SLEEP_TIME_STAMP", 0l);
                }
                break;
            case 39320:
            case 39321:

                // Stores the opposite of the toggle's current state, unlike 65536, which stores it
                // unchanged.
                activity.setSharePref("AUTOSLEEP_SW_ITEM_KEY", !activity.tgbt_sleep.isChecked());
                break;
            case 65536:
                activity.setSharePref("AUTOSLEEP_SW_ITEM_KEY", activity.tgbt_sleep.isChecked());
                break;
            case 100:
                if (activity.sleepTimer != null) activity.sleepTimer.cancel();
                // Turning the toggle off, stopping the timer and zeroing the start time together
                // make the next enable begin from the current time.
                activity.tgbt_sleep.setChecked(false);
                activity.setSharePref("AUTOSLEEP_SW_ITEM_KEY", activity.tgbt_sleep.isChecked());
                activity.setSharePref("BEGIN_SLEEP_TIME_STAMP", 0l);

                break;
            case 111:
                activity.tgbt_sleep.setChecked(true);
                activity.setSharePref("AUTOSLEEP_SW_ITEM_KEY", activity.tgbt_sleep.isChecked());
                // A start time kept from an earlier session is reused, so elapsed time continues
                // across restarts; only a stored 0 starts the count now.
                activity.beginTime = (long) activity.getSharePref("BEGIN_SLEEP_TIME_STAMP", 3);
                Logger.i("MainActivity", "==>>beginTime: " + activity.beginTime);
                if (activity.beginTime == 0l) {
                    activity.beginTime = System.currentTimeMillis();//启动记录时间戳
                }
                activity.setSharePref("BEGIN_SLEEP_TIME_STAMP", activity.beginTime);
                if (activity.sleepTimer != null) {
                    activity.sleepTimer.cancel();
                    activity.sleepTimer = null;
                }
                activity.sleepTimer = new Timer();
                // Same one-second elapsed-time timer as in the bind case, scheduled with no
                // initial delay.
                activity.sleepTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //==>run in a backstage thread, can't update UI
                        activity.pastTime = System.currentTimeMillis() - activity.beginTime;
                        activity.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }
                }, 0, 1000);
                break;

            case 999:
                // Codes 999, 39312 and 20170314 do only this: show the sync button again and hide
                // the progress bar.
                activity.imgbtnSync.setVisibility(View.VISIBLE);
                activity.showProgressBar.setVisibility(View.GONE);
                break;
            case 39312:
                activity.imgbtnSync.setVisibility(View.VISIBLE);
                activity.showProgressBar.setVisibility(View.GONE);

                break;
            case 20170314:
                activity.imgbtnSync.setVisibility(View.VISIBLE);
                activity.showProgressBar.setVisibility(View.GONE);
                break;
            case 39314:
                // `arg1` carries the bound status passed to the activity.
                activity.showBoundStatus(msg.arg1);
                break;
            case 20170116:
                Logger.e("MainActivity", "---去同步---");
                activity.startSyncService();
                break;
            case 20160524:
                activity.askBindOrNot();
                break;
            case 2222:
                // Copies the shared reminder flag before testing it, so the activity keeps the
                // value seen here.
                activity.remindFlag = PublicData.remindFlag;
                Logger.i("", "PublicData.isDownloadZip=" + PublicData.isDownloadZip);
                if(PublicData.isDownloadZip) {
                    // The device check runs only when the reminder flag is "1" and Bluetooth
                    // reports available; the update notice below shows whenever a zip was
                    // downloaded.
                    if (activity.remindFlag.equals("1")) {
                        if (BluetoothUtil.getInstance().getBlueTooth()) {
                            activity.checkUpDevice(true);
                        }
                    }
                    activity.showUpdateAvailable();
                }
                break;
        }
    }
}
