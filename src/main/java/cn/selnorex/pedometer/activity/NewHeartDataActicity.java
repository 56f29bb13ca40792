package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.utils.ConfigHelper;

import butterknife.ButterKnife;

import cn.selnorex.pedometer.UI.HearRateView;
import cn.selnorex.pedometer.UI.HeartRateDayDetailChart;
import cn.selnorex.pedometer.UI.HeartRatePoint;
import cn.selnorex.pedometer.UI.TimeUtil;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.service.CloudDataService;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A day of heart rate: previous / next day, the day's curve (HeartRateDayDetailChart) with the
 * stored min / max limits, the selected sample's value, the day's min, max and average. The day comes
 * from the cloud (SPORT_GET_DAY); on a network error (code 4) from the heart-rate table on the
 * phone. HeartDataViewActivity and HeartDataViewNewActivity are this screen with their own handler
 * and network-error runnable. Extra: date (ms; today when absent). The heart data row opens the
 * week of heart rate.
 */
public class NewHeartDataActicity extends Activity {
    private static final String TAG = "NewHeartDataActicity";

    ImageButton btnLeft;
    TextView tvDateTime;
    ImageView ivDatePre;
    ImageView ivDateNext;
    LinearLayout llDataChart;
    HearRateView circleDataview;
    TextView tvValue;
    TextView tvDescript;
    LinearLayout llHeartData;
    LinearLayout activityNewHeartDataActicity;

    Handler mHandler;
    Runnable networkErrorRunnable;
    String respondBody;
    CloudDataService cloudDataService;
    Calendar calendar = Calendar.getInstance();
    /** The day's start and end (ms). */
    long hearStime, hearEtime;
    HeartRateDayDetailChart chart;
    List<HeartRatePoint> points = new ArrayList<HeartRatePoint>();

    Handler createHandler() {
        return new NewHeartDataActicityHandler(this);
    }

    Runnable createNetworkErrorRunnable() {
        return new NetworkErrorRunnable(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_heart_data_acticity);
        ButterKnife.bind(this);
        mHandler = createHandler();
        networkErrorRunnable = createNetworkErrorRunnable();
        calendar.setTimeInMillis(getIntent().getLongExtra("date", System.currentTimeMillis()));
        // The ring draws to the canvas's size: its own layer gives it a canvas of its size.
        circleDataview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chart = new HeartRateDayDetailChart(this);
        chart.setHeartRateCallBack(avg -> tvValue.setText(getString(R.string.heart_bpm, avg)));
        llDataChart.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        llHeartData.setOnClickListener(v -> startActivity(new Intent(this, DetailDataViewActivity.class)
                .putExtra("viewType", 9).putExtra("viewDateType", 1).putExtra("date", calendar.getTimeInMillis())));
        getCloudHeartRateData(calendar);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.iv_datePre:
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                getCloudHeartRateData(calendar);
                break;
            case R.id.iv_dateNext:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                getCloudHeartRateData(calendar);
                break;
        }
    }

    /** Asks the cloud for the calendar's day; the answer (0) or a network error (4) goes to mHandler. */
    void getCloudHeartRateData(Calendar day) {
        hearStime = TimeUtil.getDayStartTimeStamp(day) * 1000;
        hearEtime = TimeUtil.getDayEndTimeStamp(day) * 1000 + 999;
        String date = TimeUtil.timeStampToString(hearStime / 1000, 2);
        tvDateTime.setText(date);
        cloudDataService = new CloudDataService(mHandler, networkErrorRunnable);
        cloudDataService.getData(OkHttpUtils.SPORT_GET_DAY,
                (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_USERID_ITEM", 1), date);
    }

    /** The cloud's day: its heart samples. */
    void parseDayDateNew(String body) {
        List<HeartRatePoint> list = new ArrayList<HeartRatePoint>();
        try {
            JSONArray hearts = new JSONObject(body).getJSONObject("data").optJSONArray("hearts");
            for (int i = 0; hearts != null && i < hearts.length(); i++) {
                JSONObject h = hearts.getJSONObject(i);
                list.add(new HeartRatePoint(h.getLong("time"), h.getInt("value")));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "day answer: " + e);
        }
        showDay(list);
    }

    /** The day (from the day of hearStime to that of hearEtime) from the phone's heart-rate table. */
    void combineHeartRateDayByDBNew() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(hearStime);
        long from = TimeUtil.getDayStartTimeStamp(c);
        c.setTimeInMillis(hearEtime);
        long to = TimeUtil.getDayEndTimeStamp(c);
        List<HeartRatePoint> list = new ArrayList<HeartRatePoint>();
        for (HeartRateData h : new DBService(this).getHeartRateDataList()) {
            if (h.heartRate_time_stamp >= from && h.heartRate_time_stamp <= to) {
                list.add(new HeartRatePoint(h.heartRate_time_stamp, h.heartRate_value));
            }
        }
        Logger.i(TAG, "stored heart samples of the day: " + list.size());
        showDay(list);
    }

    void showDay(List<HeartRatePoint> list) {
        points = list;
        int min = 0, max = 0, sum = 0;
        for (HeartRatePoint p : list) {
            min = min == 0 ? p.avg : Math.min(min, p.avg);
            max = Math.max(max, p.avg);
            sum += p.avg;
        }
        int avg = list.isEmpty() ? 0 : sum / list.size();
        int low = (Integer) ConfigHelper.getSharePref(this, "setting", "HEART_RATE_LOW_LIMIT", 2);
        int high = (Integer) ConfigHelper.getSharePref(this, "setting", "HEART_RATE_HIGH_LIMIT", 2);
        chart.setData(list, calendar, low > 0 ? low : 50, high > 0 ? high : 180);
        circleDataview.setCurval(avg);
        tvValue.setText(getString(R.string.heart_bpm, list.isEmpty() ? 0 : list.get(0).avg));
        tvDescript.setText(getString(R.string.heart_descript, min, max, avg));
    }
}
