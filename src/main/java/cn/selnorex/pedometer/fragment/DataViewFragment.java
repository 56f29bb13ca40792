package cn.selnorex.pedometer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.UI.CircleSmallNewView;
import cn.selnorex.pedometer.UI.CircleSmallView;
import cn.selnorex.pedometer.UI.HeartRateDayDetailChart;
import cn.selnorex.pedometer.UI.HeartRatePoint;
import cn.selnorex.pedometer.UI.StepDayView;
import cn.selnorex.pedometer.UI.TimeUtil;
import cn.selnorex.pedometer.activity.DetailDataViewActivity;
import cn.selnorex.pedometer.activity.HeartDataViewActivity;
import cn.selnorex.pedometer.activity.HeartDataViewNewActivity;
import cn.selnorex.pedometer.bean.MyPoint;
import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The chart of DetailDataViewActivity, for its viewType (3 steps, 4 calories, 5 distance, 6 sleep,
 * 7 active minutes, 9 heart rate): a ring of the value against its goal, the value, and the day's
 * hourly bars (StepDayView), the day's sleep, the day's heart-rate curve or one row a day of a week
 * or month.
 */
public class DataViewFragment extends Fragment {
    private static final String TAG = "DataViewFragment";

    /** The day shown (a day chart) or the period's first day. */
    public Calendar day = Calendar.getInstance();
    FrameLayout flRing;
    TextView tvTotal;
    StepDayView stepDayView;
    LinearLayout llChart;
    LinearLayout llRows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_view, container, false);
        flRing = (FrameLayout) view.findViewById(R.id.fl_ring);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        stepDayView = (StepDayView) view.findViewById(R.id.step_day_view);
        llChart = (LinearLayout) view.findViewById(R.id.ll_chart);
        llRows = (LinearLayout) view.findViewById(R.id.ll_rows);
        return view;
    }

    /** The text of a value of the chart's type (distance in km or miles, sleep in minutes). */
    public static String format(Context context, int viewType, float value) {
        switch (viewType) {
            case 5:
                return String.format("%.2f %s", value, context.getString(
                        "1".equals(ConfigHelper.getSharePref(context, "setting", "UNIT_KEY", 1)) ? R.string.feetmiles : R.string.km));
            case 6:
                return (int) value / 60 + "h " + (int) value % 60 + "m";
            case 7:
                return (int) value + " " + context.getString(R.string.minutes);
            case 9:
                return context.getString(R.string.heart_bpm, (int) value);
            default:
                return String.valueOf((int) value);
        }
    }

    private void show(int viewType, float value, String text, boolean bars, boolean curve) {
        flRing.removeAllViews();
        if (viewType == 9) {
            CircleSmallNewView ring = new CircleSmallNewView(getActivity());
            ring.setType(getActivity(), value, 200, 9);
            flRing.addView(ring);
        } else {
            flRing.addView(new CircleSmallView(getActivity(), value, 0, viewType));
        }
        // The ring draws to the canvas's size: its own layer gives it a canvas of its size.
        flRing.getChildAt(0).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tvTotal.setText(text);
        stepDayView.setVisibility(bars ? View.VISIBLE : View.GONE);
        llChart.setVisibility(curve ? View.VISIBLE : View.GONE);
        llChart.removeAllViews();
        llRows.removeAllViews();
    }

    private TextView row(String text) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.text_main));
        tv.setPadding(8, 6, 8, 6);
        llRows.addView(tv);
        return tv;
    }

    /**
     * A day's sleep: its start and end (s), deep, light and awake time (s); the asleep time (deep
     * and light) against the goal. Null: none.
     */
    public void initData(Map<String, Long> sleepTimes) {
        long deep = sleepTimes == null ? 0 : sleepTimes.get("deep");
        long light = sleepTimes == null ? 0 : sleepTimes.get("light");
        long awake = sleepTimes == null ? 0 : sleepTimes.get("awake");
        float minutes = (deep + light) / 60f;
        Logger.i(TAG, "sleep of the day: " + sleepTimes);
        show(6, minutes, format(getActivity(), 6, minutes), false, false);
        row(getString(R.string.data_sleep_deep) + ": " + format(getActivity(), 6, deep / 60f));
        row(getString(R.string.data_sleep_light) + ": " + format(getActivity(), 6, light / 60f));
        row(getString(R.string.data_sleep_awake) + ": " + format(getActivity(), 6, awake / 60f));
        if (sleepTimes != null) {
            row(getString(R.string.data_sleep_time, TimeUtil.timeStampToString(sleepTimes.get("start"), 8),
                    TimeUtil.timeStampToString(sleepTimes.get("end"), 8)));
        }
    }

    /** A day's heart rate: the curve with the stored limits, its average in the ring; a tap opens the day's heart screen. */
    public void initData(List<HeartRatePoint> heartRateDataList) {
        int sum = 0;
        for (HeartRatePoint p : heartRateDataList) sum += p.avg;
        int avg = heartRateDataList.isEmpty() ? 0 : sum / heartRateDataList.size();
        show(9, avg, format(getActivity(), 9, avg), false, true);
        HeartRateDayDetailChart chart = new HeartRateDayDetailChart(getActivity());
        int low = (Integer) ConfigHelper.getSharePref(getActivity(), "setting", "HEART_RATE_LOW_LIMIT", 2);
        int high = (Integer) ConfigHelper.getSharePref(getActivity(), "setting", "HEART_RATE_HIGH_LIMIT", 2);
        chart.setData(heartRateDataList, day, low > 0 ? low : 50, high > 0 ? high : 180);
        chart.setId(R.id.heart_day_chart);
        chart.setOnClickListener(v -> open(HeartDataViewNewActivity.class, day.getTimeInMillis()));
        llChart.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * A day (24 hourly points: the bars) or a week or month (maxDays daily points: a row a day,
     * its bar scaled to the highest of scale). The ring and the value: the day's or period's total,
     * for sleep and heart rate the daily average.
     */
    public void initData(List<MyPoint> datas, List<MyPoint> scale, int maxDays, int viewDateType) {
        int viewType = DetailDataViewActivity.viewType;
        float total = 0, max = 0;
        int counted = 0;
        for (MyPoint p : datas) {
            total += p.y;
            if (p.y > 0) counted++;
        }
        for (MyPoint p : scale) max = Math.max(max, p.y);
        float shown = (viewType == 6 || viewType == 9) && viewDateType != 0 ? (counted == 0 ? 0 : total / counted) : total;
        show(viewType, shown, format(getActivity(), viewType, shown), viewDateType == 0, false);
        if (viewDateType == 0) {
            stepDayView.setData(datas);
            return;
        }
        int color = getResources().getColor(R.color.colorViolet);
        for (int i = 0; i < maxDays && i < datas.size(); i++) {
            final MyPoint p = datas.get(i);
            TextView tv = row(TimeUtil.timeStampToString(p.x, 2) + "   " + format(getActivity(), viewType, p.y));
            View bar = new View(getActivity());
            bar.setBackgroundColor(color);
            llRows.addView(bar, new LinearLayout.LayoutParams(max <= 0 ? 0 : (int) (p.y / max * getResources().getDisplayMetrics().widthPixels * 0.8f), 6));
            if (viewType == 9) {
                tv.setOnClickListener(v -> open(HeartDataViewActivity.class, p.x * 1000));
            }
        }
    }

    private void open(Class<?> screen, long dayMillis) {
        startActivity(new Intent(getActivity(), screen).putExtra("date", dayMillis));
    }
}
