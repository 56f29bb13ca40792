/*
 * onCreate lists the stored workouts at once, then asks the watch for its workout count. Each
 * Bluetooth reply comes back to onSuccess. A positive count triggers a request for that many
 * workouts, a received batch is saved under the current user id, and any reply not followed by a
 * further request reloads the list with the no-more row added. onFaild does nothing, so after a
 * failure the list stays as first loaded.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.adapter.WorkoutsListViewAdpter;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.WorkoutsData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GetWorkoutsData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.TotalSportSleepCount;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.service.DBService;

import java.util.LinkedList;

/**
 * Workouts: the watch's workouts (their count, then all of them) are stored for the signed-in user,
 * whose stored workouts are listed with WorkoutsListViewAdpter; once the watch has no more, the
 * list ends with its "no more data" row (an entry with sport_steps -100). Without the watch the
 * stored workouts are listed.
 */
public class WorkoutsActivity extends Activity implements IResultCallback {

    ListView lvWorkouts;
    DBService dbService;
    WorkoutsListViewAdpter workoutsListViewAdpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workouts);
        dbService = new DBService(this);
        lvWorkouts = (ListView) findViewById(R.id.lv_workouts);
        workoutsListViewAdpter = new WorkoutsListViewAdpter(this, new LinkedList<WorkoutsData>());
        lvWorkouts.setAdapter(workoutsListViewAdpter);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        loadWorkouts(false);
        // The reply reaches onSuccess, with the count in GlobalVar.workoutsCount.
        BluetoothUtil.getInstance().send(new TotalSportSleepCount(this, 1, 0));
    }

    @Override
    public void onSuccess(Leaf leaf) {
        // With a count of 3, GetWorkoutsData(this, 2, 0, 3) is sent; a count of 0 skips the fetch
        // and ends the list at once.
        if (leaf instanceof TotalSportSleepCount && GlobalVar.workoutsCount > 0) {
            BluetoothUtil.getInstance().send(new GetWorkoutsData(this, 2, 0, GlobalVar.workoutsCount));
            return;
        }
        if (leaf instanceof GetWorkoutsData) {
            // Saved before the reload, so the new workouts appear in the list read back below.
            dbService.saveWorkoutsDataList(GlobalVar.workoutsDatas, uid());
        }
        loadWorkouts(true);
    }

    @Override
    public void onFaild(Leaf leaf) {
    }

    /**
     * The user id written by ThirdLoginActivity.login; workouts are stored and read under it.
     */
    String uid() {
        return (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_USERID_ITEM", 1);
    }

    /**
     * noMore is false on the first load and true after the watch answers, so the end row appears
     * only then.
     */
    void loadWorkouts(boolean noMore) {
        LinkedList<WorkoutsData> workouts = dbService.getAllWorkoutsDataList(uid());
        if (noMore) {
            WorkoutsData noMoreData = new WorkoutsData();
            noMoreData.sport_steps = -100;
            workouts.addLast(noMoreData);
        }
        workoutsListViewAdpter.setData(workouts);
        workoutsListViewAdpter.notifyDataSetChanged();
    }
}
