/*
 * Binds a LinkedList of workout records to rows showing start time, steps, calories, distance,
 * duration and average heart rate. A record whose sport_steps is -100 is drawn as a "no more data"
 * row with the data block hidden. Start times are formatted in the fixed GMT+08:00 zone, in
 * 24-hour or 12-hour form according to the setting read once in the constructor. The distance unit
 * is read from the "UNIT_KEY" setting on every getView call. setData swaps the list, and the list
 * redraws when the caller notifies the adapter.
 */
package cn.selnorex.pedometer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.utils.CommonUtil;
import apps.utils.ConfigHelper;
import apps.utils.NumberUtils;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.WorkoutsData;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.TimeZone;

public class WorkoutsListViewAdpter extends BaseAdapter {

    /**
     * May be null, in which case getCount is 0; the list is kept by reference, not copied.
     */
    private LinkedList<WorkoutsData> dataList = null;
    private Context context;
    private LayoutInflater inflater;
    private Holder holder;
    private int timeFormat;
    DecimalFormat df = new DecimalFormat("0.0");

    public WorkoutsListViewAdpter(Context cons, LinkedList<WorkoutsData> list) {
        context = cons;
        dataList = list;
        inflater = LayoutInflater.from(context);
        // The time format is read once from "time_format_key" ("24…" selects 24-hour display, 1;
        // anything else 12-hour, 2). A changed setting needs a new adapter.
        timeFormat = ((String) ConfigHelper.getSharePref(context, "setting", "time_format_key", 1)).startsWith("24") ? 1 : 2;
    }

    static class Holder {
        TextView tv_workouts_time;
        TextView tv_workouts_step;
        TextView tv_workouts_cal;
        TextView tv_workouts_dis;
        TextView tv_workouts_steptime;
        TextView tv_workouts_heart;
        TextView tv_workouts_no_data;
        RelativeLayout rl_workouts_data;
        TextView no_more_data;
        ImageView iv_line;
    }

    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(position);
        } else {
            return null;
        }

    }

    public void setData(LinkedList<WorkoutsData> list) {
        dataList = list;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.i("", "position=" + position);
        // Unlike getItem, this reads the list directly, so it relies on being called only for
        // positions below getCount.
        WorkoutsData workoutsData = dataList.get(position);
        Logger.i("", "position=" + position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.workouts_data_list, null);
            holder = new Holder();
            holder.tv_workouts_time = (TextView) convertView.findViewById(R.id.tv_work_time);
            holder.tv_workouts_step = (TextView) convertView.findViewById(R.id.tv_workouts_step);
            holder.tv_workouts_cal = (TextView) convertView.findViewById(R.id.tv_workouts_cal);
            holder.tv_workouts_dis = (TextView) convertView.findViewById(R.id.tv_workouts_distance);
            holder.tv_workouts_steptime = (TextView) convertView.findViewById(R.id.tv_workouts_timer);
            holder.tv_workouts_heart = (TextView) convertView.findViewById(R.id.tv_workouts_heart);
            holder.tv_workouts_no_data = (TextView) convertView.findViewById(R.id.tv_workouts_no_data);
            holder.rl_workouts_data = (RelativeLayout) convertView.findViewById(R.id.rl_workouts_data);
            holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.no_more_data = (TextView) convertView.findViewById(R.id.no_more_data);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The value -100 marks the end-of-list row: only the "no more data" text is shown, and the
        // divider becomes INVISIBLE so it keeps its space.
        if (workoutsData.sport_steps == -100) {
            holder.rl_workouts_data.setVisibility(View.GONE);
            holder.iv_line.setVisibility(View.INVISIBLE);
            holder.tv_workouts_no_data.setVisibility(View.GONE);
            holder.no_more_data.setVisibility(View.VISIBLE);
        } else {
            holder.rl_workouts_data.setVisibility(View.VISIBLE);
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.no_more_data.setVisibility(View.GONE);
            holder.tv_workouts_no_data.setVisibility(View.GONE);

            if (workoutsData != null) {
                // Timestamps are in seconds and are multiplied by 1000L for the formatters. sdf
                // gives the hour from 0 to 23 to pick AM or PM, while sdf1 prints it on a 12-hour
                // clock; for example hour 15 prints as "03:mm" followed by " PM".
                SimpleDateFormat sdf = new SimpleDateFormat("HH");
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy hh:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                sdf1.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                Logger.i("", "workoutsData.sport_time_stamp= " + workoutsData.sport_time_stamp);
                int time = Integer.parseInt(sdf.format(Long.valueOf(workoutsData.sport_time_stamp * 1000L)));
                String workoutsTimes = sdf1.format(Long.valueOf(workoutsData.sport_time_stamp * 1000L));
                Logger.i("", "time=" + time);
                Logger.i("", "workoutsTimes=" + workoutsTimes);
                // Hours 1 to 11 keep the AM default, hour 0 is AM and hours 12 to 23 are PM. The
                // "hh" pattern prints hour 0 as 12, so midnight shows as "12:mm AM".
                String workoutsTime = workoutsTimes + " AM";
                if (time == 0) {
                    workoutsTime = workoutsTimes + " AM";
                } else if (time == 12) {
                    workoutsTime = workoutsTimes + " PM";
                } else if (time > 12) {
                    workoutsTime = workoutsTimes + " PM";
                }
                // The 24-hour setting replaces the whole string with an "HH" pattern and no AM/PM
                // suffix.
                if (timeFormat == 1) {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    sdf2.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                    workoutsTime = sdf2.format(Long.valueOf(workoutsData.sport_time_stamp * 1000L));
                    Logger.i("", "workoutsTime = " + workoutsTime);
                }

                Logger.i("", "time=" + time);

                String dis;
                // The stored distance is multiplied by 0.6213712 and divided by 1000; for example
                // 5000 gives 3.106856. Unit "1" shows that figure, and any other unit passes it
                // through CommonUtil.Mile2KM first.
                String unit = (String) ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", 1);
                Logger.i("", "unit=" + unit);
                if (unit.equals("1")) {
                    Logger.i("", "sport_distance=" + workoutsData.sport_distance * 0.6213712 / (1000));
                    dis = String.valueOf((workoutsData.sport_distance * 0.6213712) / (1000));
                } else {
                    Logger.i("", "sport_distance=" + CommonUtil.Mile2KM((workoutsData.sport_distance * 0.6213712) / (1000)));
                    dis = String.valueOf(CommonUtil.Mile2KM((workoutsData.sport_distance * 0.6213712) / (1000)));
                }

                dis = NumberUtils.getFormatOneData(dis);
                Logger.i("", "dis=" + dis);
                holder.tv_workouts_time.setText("" + workoutsTime);
                holder.tv_workouts_step.setText("" + workoutsData.sport_steps);
                // Calories are divided by 1000 before display, while steps and total time are
                // shown as stored.
                holder.tv_workouts_cal.setText("" + workoutsData.sport_cal / 1000);
                holder.tv_workouts_dis.setText("" + dis);
                holder.tv_workouts_steptime.setText("" + workoutsData.sport_timeTotal);
                // The heart rate is followed by the workout_item_avg string, with a space between
                // them.
                holder.tv_workouts_heart.setText(workoutsData.sport_heart + " " + context.getResources().getString(R.string.workout_item_avg));


            }
        }
        return convertView;
    }

}
