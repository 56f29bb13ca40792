package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.adapter.WorkoutsListViewAdpter;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.WorkoutsData;
import cn.selnorex.pedometer.service.DBService;

import java.util.LinkedList;

/**
 * Workouts: the signed-in user's stored workouts listed with WorkoutsListViewAdpter, ending with
 * its "no more data" row (an entry with sport_steps -100).
 */
public class WorkoutsActivity extends Activity {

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
        loadWorkouts();
    }

    void loadWorkouts() {
        String uid = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_USERID_ITEM", 1);
        LinkedList<WorkoutsData> workouts = dbService.getAllWorkoutsDataList(uid);
        WorkoutsData noMoreData = new WorkoutsData();
        noMoreData.sport_steps = -100;
        workouts.addLast(noMoreData);
        workoutsListViewAdpter.setData(workouts);
        workoutsListViewAdpter.notifyDataSetChanged();
    }
}
