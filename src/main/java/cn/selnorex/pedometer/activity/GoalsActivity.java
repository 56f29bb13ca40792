/*
 * Lets the user view and change four daily goals, kept in the "setting" preferences and on the
 * watch. One index i ties KEYS, ROWS, VALUES and CHOICES together, and the same index is the goal
 * type byte sent to the watch. onCreate shows the stored values at once and then asks the watch
 * for its goals. A reply with action 0x70 is passed to BluetoothUtil and the values are drawn
 * again. A row tap builds a wheel of choices, and Done writes the picked value to both the
 * preferences and the watch.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.UI.SelectWheelPopupWindow;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.AboutSportSleep.GoalsSetting;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import java.util.Arrays;

/**
 * Goals: the daily goals (steps, calories, distance, sleep hours), read from the watch when the
 * screen opens (BluetoothUtil stores them) and shown from the store. Tapping one opens a
 * SelectWheelPopupWindow; Done stores the value picked on the wheel and sets it on the watch
 * (goal type = its row: 0 steps, 1 calories, 2 distance, 3 sleep).
 */
public class GoalsActivity extends Activity implements IResultCallback {

    static final String[] KEYS = {"total_target_steps_key", "total_target_calories_key",
            "total_target_distance_key", "total_target_sleep_key"};
    static final int[] ROWS = {R.id.goal_steps, R.id.goal_calories, R.id.goal_distance, R.id.goal_sleep};
    static final int[] VALUES = {R.id.goal_steps_value, R.id.goal_calories_value, R.id.goal_distance_value,
            R.id.goal_sleep_value};
    /** First value, step and count of each goal's wheel. */
    static final int[][] CHOICES = {{1000, 1000, 50}, {100, 100, 50}, {1, 1, 50}, {1, 1, 12}};

    SelectWheelPopupWindow wheelPopup;
    String[] choices;
    /**
     * The index of the goal being edited; showWheel sets it and onWheelButton reads it.
     */
    int editing;
    String picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        for (int i = 0; i < ROWS.length; i++) {
            final int goal = i;
            findViewById(ROWS[i]).setOnClickListener(v -> showWheel(goal));
        }
        showGoals();
        BluetoothUtil.getInstance().send(new GoalsSetting(this, 1, 0));
    }

    @Override
    public void onSuccess(Leaf leaf) {
        if (leaf.getAction() == 0x70) {
            BluetoothUtil.getInstance().onSuccess(leaf);
            showGoals();
        }
    }

    @Override
    public void onFaild(Leaf leaf) {
    }

    void showGoals() {
        for (int i = 0; i < KEYS.length; i++) {
            ((TextView) findViewById(VALUES[i])).setText(String.valueOf(goal(i)));
        }
    }

    int goal(int i) {
        // A goal not yet stored reads as 2.
        return (Integer) ConfigHelper.getSharePref(this, "setting", KEYS[i], 2);
    }

    void showWheel(int goal) {
        editing = goal;
        choices = new String[CHOICES[goal][2]];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = String.valueOf(CHOICES[goal][0] + i * CHOICES[goal][1]);
        }
        // A stored value not among the choices gives -1, which is raised to the first choice. For
        // example, 10000 steps is index 9, while the default 2 for steps opens the wheel at 1000.
        int current = Math.max(0, Arrays.asList(choices).indexOf(String.valueOf(goal(goal))));
        // Set in advance so that Done without scrolling keeps the value the wheel opens on.
        picked = choices[current];
        wheelPopup = new SelectWheelPopupWindow(this, choices, 5, current, getString(R.string.wheel_cancel),
                new OnWheelScrollListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        picked = choices[wheel.getCurrentItem()];
                    }
                }, this::onWheelButton);
        wheelPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    void onWheelButton(View view) {
        // Cancel or any other button only dismisses the popup.
        if (view.getId() == R.id.WheelDone) {
            ConfigHelper.setSharePref(this, "setting", KEYS[editing], Integer.valueOf(picked));
            BluetoothUtil.getInstance().send(new GoalsSetting(this, 4, (byte) editing, Integer.valueOf(picked), (byte) 1));
            showGoals();
        }
        wheelPopup.dismiss();
    }
}
