/*
 * Runs a firmware upgrade and shows its progress and result. onCreate registers for the result
 * broadcast and binds DFUUpdateService, and the upgrade begins only in onServiceConnected, once
 * the service can be reached. While the upgrade runs, the IAboutUpgrade callback
 * curUpgradeProgress moves the bar and the counter. resultReceiver then replaces the state text
 * with done or failed. onDestroy undoes both the registration and the binding.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.selnorex.pedometer.interfaces.IAboutUpgrade;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.service.DFUUpdateService;
import cn.selnorex.pedometer.update.UpdateUtils;

/**
 * The firmware update screen, opened by SetUpDeviceActivity1Handler for HR watches and by the main
 * screen's update notice: once DFUUpdateService is bound it builds the queue from the downloaded
 * zip (UpdateUtils.readyData) and runs it (startUpgrade); the items sent and the end show here.
 */
public class DfuUpdateFirmware extends Activity implements IAboutUpgrade {

    TextView tvState;
    TextView tvProgress;
    ProgressBar pbDfu;
    /**
     * Set when the service connects and cleared on disconnect; null before that.
     */
    DFUUpdateService dfuService;

    final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            dfuService = ((DFUUpdateService.LocalBinder) binder).getService();
            UpdateUtils updateUtils = UpdateUtils.getInstance();
            updateUtils.setContext(DfuUpdateFirmware.this);
            // The && short-circuits, so startUpgrade is tried only when readyData succeeds. A
            // false from either call leaves the "nothing" text.
            if (updateUtils.readyData() && updateUtils.startUpgrade(DfuUpdateFirmware.this, dfuService)) {
                tvState.setText(R.string.dfu_updating);
            } else {
                tvState.setText(R.string.dfu_nothing);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            dfuService = null;
        }
    };

    final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the result extra falls back to UPDATE_FAILD, so it is shown as
            // failed.
            int result = intent.getIntExtra(DFUUpdateService.EXTRA_RESULT, UpdateUtils.UPDATE_FAILD);
            tvState.setText(result == UpdateUtils.UPDATE_SUCCESS ? R.string.dfu_done : R.string.dfu_failed);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfu_update);
        ButterKnife.bind(this);
        tvState = (TextView) findViewById(R.id.tv_dfu_state);
        tvProgress = (TextView) findViewById(R.id.tv_dfu_progress);
        pbDfu = (ProgressBar) findViewById(R.id.pb_dfu);
        // The receiver is registered before binding, and the upgrade starts only after the binding
        // connects, so no result can arrive before the receiver is listening.
        registerReceiver(resultReceiver, new IntentFilter(DFUUpdateService.ACTION_UPDATE_RESULT));
        bindService(new Intent(this, DFUUpdateService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void curUpgradeProgress(int max, int progress) {
        // Max is set first so progress is checked against the new range: max 40 with progress 12
        // fills 30% of the bar, and the text is formatted with 12 and 40.
        pbDfu.setMax(max);
        pbDfu.setProgress(progress);
        tvProgress.setText(getString(R.string.dfu_progress, progress, max));
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver and the binding made in onCreate before super.onDestroy runs.
        unregisterReceiver(resultReceiver);
        unbindService(connection);
        super.onDestroy();
    }
}
