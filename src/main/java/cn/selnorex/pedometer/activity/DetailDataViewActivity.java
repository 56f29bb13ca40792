/*
 * Shows a chart of one activity metric for a day, a week or a month, taken from the cloud or
 * rebuilt from records stored on the phone. onCreate reads the extras and calls requestData, which
 * works out the period's first day with from() and asks CloudDataService for it.
 * DetailDataViewActivityHandler then calls parseDayData or parseWeekMonthData to fill mDatas,
 * heartRateDataList and mMapSleepTimes before the chart is drawn. On a failed request with stored
 * records, showCacheData runs storedDay and dayTotals to build JSON in the cloud's layout and
 * sends it through the same parsers and initDataView. The static viewType, viewDateType and
 * isOnclickWeek are shared with the handler and last across activity instances.
 */
package cn.selnorex.pedometer.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.PublicData;

import butterknife.ButterKnife;

import cn.selnorex.pedometer.UI.HeartRatePoint;
import cn.selnorex.pedometer.UI.TimeUtil;
import cn.selnorex.pedometer.bean.MyPoint;
import cn.selnorex.pedometer.fragment.DataViewFragment;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.service.CloudDataService;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A chart of one kind of data (viewType 3 steps, 4 calories, 5 distance, 6 sleep, 7 active time,
 * 9 heart rate) for a day, the week up to it or its month (viewDateType 0, 1, 2), from the cloud
 * (SPORT_GET_DAY / WEEK / MONTH); DetailDataViewActivityHandler takes the answer. When the phone holds
 * synced records (PublicData.isUserCacheData) they are drawn on a failed request. Extras: viewType,
 * viewDateType, date (ms; today when absent).
 */
public class DetailDataViewActivity extends FragmentActivity {
    private static final String TAG = "DetailDataViewActivity";

    /**
     * These are static, so they keep the last screen's values until onCreate overwrites them from
     * the extras. The handler reads them directly rather than through this instance.
     */
    public static int viewDateType = 0;
    public static int viewType = 3;
    public static boolean isOnclickWeek = false;

    /**
     * The handler is bound to this activity. Every cloud answer and failure arrives here on the
     * main thread.
     */
    Handler mHandler = new DetailDataViewActivityHandler(this);
    String respondBody;
    CloudDataService cloudDataService;
    DataViewFragment dataViewFragment;
    Map<String, Long> mMapSleepTimes;
    /**
     * Filled only by parseDayData and drawn only for the day heart-rate chart.
     */
    List<HeartRatePoint> heartRateDataList = new ArrayList<HeartRatePoint>();
    /**
     * One point per hour for a day, or one point per day for a week or a month. Each parse
     * replaces it with a new list.
     */
    List<MyPoint> mDatas = new ArrayList<MyPoint>();
    /**
     * The number of points the week or month chart is told to span. It is 1 for a day.
     */
    int maxDays;
    View chocie_arrow, gear, datamenu, dataMenuWeek;
    TextView tv_title, tv_period;
    /**
     * Set in onDestroy so that the handler skips its error dialog once the window has gone.
     */
    boolean isDestroy = false;
    /**
     * Kept non-null only while a load is showing. closeProgreeDialog nulls it so that the next
     * request can open a new one.
     */
    ProgressDialog progressDialog;
    /** The day asked for; the period's first day is from(). */
    Calendar calendar = Calendar.getInstance();
    DBService dbService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_data_view);
        ButterKnife.bind(this);
        // When the extra is absent, the viewType left by the last screen is kept, because the
        // field is static. viewDateType instead falls back to 0, the day view.
        viewType = getIntent().getIntExtra("viewType", viewType);
        viewDateType = getIntent().getIntExtra("viewDateType", 0);
        // The time is in milliseconds. Without a date extra, the asked day is today.
        calendar.setTimeInMillis(getIntent().getLongExtra("date", System.currentTimeMillis()));
        dbService = new DBService(this);
        chocie_arrow = findViewById(R.id.chocie_arrow);
        gear = findViewById(R.id.gear);
        datamenu = findViewById(R.id.datamenu);
        dataMenuWeek = findViewById(R.id.data_menu_week);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_period = (TextView) findViewById(R.id.tv_period);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        chocie_arrow.setOnClickListener(v -> datamenu.setVisibility(View.VISIBLE));
        findViewById(R.id.data_menu_day).setOnClickListener(v -> requestData(0));
        dataMenuWeek.setOnClickListener(v -> {
            isOnclickWeek = true;
            requestData(1);
        });
        findViewById(R.id.data_menu_month).setOnClickListener(v -> requestData(2));
        dataViewFragment = new DataViewFragment();
        // commitNow attaches the fragment at once, so dataViewFragment is already in place when
        // requestData sets its day.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_data_view, dataViewFragment).commitNow();
        // This is worked out before the first request so the handler knows whether a failure can
        // fall back to stored records. Any one non-empty list of sports, sleep or heart records is
        // enough.
        PublicData.isUserCacheData = !dbService.getSportsDataList().isEmpty() || !dbService.getSleepDataList().isEmpty()
                || !dbService.getHeartRateDataList().isEmpty();
        // The first load uses the date type from the intent. The menu items later call requestData
        // again with 0, 1 or 2.
        requestData(viewDateType);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        closeProgreeDialog();
        // Drops any answer already queued, so nothing is parsed or drawn after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The first day of the period shown: the day, 6 days before it, or the 1st of its month. */
    Calendar from() {
        // The clone leaves calendar, the asked day, unchanged, so each call starts from it again.
        Calendar c = (Calendar) calendar.clone();
        // getDayStartTimeStamp returns seconds, hence the ×1000 for setTimeInMillis.
        c.setTimeInMillis(TimeUtil.getDayStartTimeStamp(c) * 1000);
        // A week ends on the asked day: asked on the 10th, it starts on the 4th and covers 7 days.
        if (viewDateType == 1) c.add(Calendar.DAY_OF_MONTH, -6);
        if (viewDateType == 2) c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    /** Asks the cloud for the period's data; the answer goes to mHandler. */
    void requestData(int dateType) {
        // This must be set before from(), because from() reads viewDateType to pick the period's
        // start.
        viewDateType = dateType;
        Calendar from = from();
        // The request date is the period's first day, not the asked day.
        String date = TimeUtil.timeStampToString(from.getTimeInMillis() / 1000, 2);
        // A day shows one date. A week or month shows from its first day to the asked day, so a
        // month asked on the 10th reads from the 1st to the 10th.
        tv_period.setText(viewDateType == 0 ? date : date + " – " + TimeUtil.timeStampToString(
                TimeUtil.getDayStartTimeStamp(calendar), 2));
        dataViewFragment.day = from;
        // Repeated menu clicks while a load is open reuse the one dialog instead of stacking new
        // ones.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.data_loading));
        }
        // A new service is made for each request, and the handler reads respondBody from whichever
        // service is current.
        cloudDataService = new CloudDataService(mHandler, null);
        cloudDataService.getData(viewDateType == 0 ? OkHttpUtils.SPORT_GET_DAY : viewDateType == 1
                        ? OkHttpUtils.SPORT_GET_WEEK : OkHttpUtils.SPORT_GET_MONTH,
                (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_USERID_ITEM", 1), date);
    }

    /** The answer's data part ("{}" when it has none). */
    String proRespondBody(String body) {
        try {
            // Only the "data" object is kept. A null body, bad JSON or a missing "data" all fall
            // to the catch.
            return new JSONObject(body).getJSONObject("data").toString();
        } catch (Exception e) {
            Logger.e(TAG, "answer without data: " + e);
            // "{}" parses to no hours, sleeps or days, so the chart is drawn empty.
            return "{}";
        }
    }

    /** The chart's value of an hour's or a day's totals: steps, kcal, km or miles, minutes. */
    float value(JSONObject o) {
        switch (viewType) {
            case 4:
                return (float) o.optDouble("cal", 0);
            case 5:
                // dist is divided by 1000; with UNIT_KEY "1" it is then scaled by 0.621371. For
                // example, 5000 gives 5.0, or 3.107 with the unit set.
                float km = o.optLong("dist") / 1000f;
                return "1".equals(ConfigHelper.getSharePref(this, "setting", "UNIT_KEY", 1)) ? km * 0.621371f : km;
            case 6:
                // The stored value is divided by 60, so 480 becomes 8.0.
                return o.optLong("sleepDuration") / 60f;
            case 7:
                return o.optLong("sportDuration") / 60f;
            case 9:
                return o.optLong("heartAvg");
            default:
                // viewType 3 and any type without a case of its own read "steps".
                return o.optLong("steps");
        }
    }

    /** A day: its 24 hourly points, its sleep (summed over the sleeps that end on it) and heart samples. */
    void parseDayData(String data, boolean cache) {
        Logger.i(TAG, (cache ? "stored" : "cloud") + " day: " + data);
        // All three day results are reset, so an older period's points or sleep cannot leak into
        // this chart.
        mDatas = new ArrayList<MyPoint>();
        heartRateDataList = new ArrayList<HeartRatePoint>();
        mMapSleepTimes = null;
        maxDays = 1;
        try {
            JSONObject day = new JSONObject(data);
            // Hour i gets the time of the day's start plus i·3600, so hour 2 is at start + 7200.
            long start = from().getTimeInMillis() / 1000;
            JSONArray hours = day.optJSONArray("hours");
            for (int i = 0; hours != null && i < hours.length(); i++) {
                mDatas.add(new MyPoint(start + i * 3600, value(hours.getJSONObject(i))));
            }
            JSONArray sleeps = day.optJSONArray("sleeps");
            for (int i = 0; sleeps != null && i < sleeps.length(); i++) {
                JSONObject s = sleeps.getJSONObject(i);
                // The map is made at the first sleep, which alone sets "start". Each later sleep
                // overwrites "end" and adds to the stages. With no sleeps it stays null.
                if (mMapSleepTimes == null) {
                    mMapSleepTimes = new LinkedHashMap<String, Long>();
                    mMapSleepTimes.put("start", s.getLong("startTime"));
                    mMapSleepTimes.put("deep", 0L);
                    mMapSleepTimes.put("light", 0L);
                    mMapSleepTimes.put("awake", 0L);
                }
                mMapSleepTimes.put("end", s.getLong("endTime"));
                for (String key : new String[]{"deep", "light", "awake"}) {
                    // Stages add up across sleeps. For example, deep 3600 and deep 1800 from two
                    // sleeps give deep 5400.
                    mMapSleepTimes.put(key, mMapSleepTimes.get(key) + s.getLong(key));
                }
            }
            JSONArray hearts = day.optJSONArray("hearts");
            for (int i = 0; hearts != null && i < hearts.length(); i++) {
                JSONObject h = hearts.getJSONObject(i);
                heartRateDataList.add(new HeartRatePoint(h.getLong("time"), h.getInt("value")));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "day data: " + e);
        }
    }

    /** A week or month: a point a day. */
    void parseWeekMonthData(String data) {
        mDatas = new ArrayList<MyPoint>();
        try {
            JSONArray days = new JSONObject(data).optJSONArray("days");
            // The points are dated day by day from the period's first day, in array order. Element
            // 0 is the 1st of the month for a month.
            Calendar c = from();
            for (int i = 0; days != null && i < days.length(); i++) {
                mDatas.add(new MyPoint(c.getTimeInMillis() / 1000, value(days.getJSONObject(i))));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "period data: " + e);
        }
        // This is set even after a parse error, so it always matches the points actually parsed.
        maxDays = mDatas.size();
    }

    /** Draws the parsed data: title, chart, menus. */
    void initDataView() {
        int[] titles = {R.string.timeline_step, R.string.timeline_cal, R.string.timeline_dis, R.string.timeline_sleep,
                R.string.timeline_act, R.string.timeline_hr, R.string.timeline_hr};
        // viewType 3 to 7 index the first five titles. Values from 9 up are clamped to 9, so 9
        // gives index 6, the heart-rate title.
        tv_title.setText(titles[Math.min(viewType, 9) - 3]);
        // The day heart-rate chart has no period arrow. Every other chart keeps it.
        chocie_arrow.setVisibility(viewType == 9 && viewDateType == 0 ? View.GONE : View.VISIBLE);
        gear.setVisibility(View.GONE);
        datamenu.setVisibility(viewType != 9 ? View.VISIBLE : View.GONE);
        // Day sleep and day heart rate get their own chart data. Every other case, including any
        // week or month, draws mDatas.
        if (viewDateType == 0 && viewType == 6) {
            dataViewFragment.initData(mMapSleepTimes);
        } else if (viewDateType == 0 && viewType == 9) {
            dataViewFragment.initData(heartRateDataList);
        } else {
            dataViewFragment.initData(mDatas, mDatas, maxDays, viewDateType);
        }
        closeProgreeDialog();
    }

    void closeProgreeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** The period from the records stored on the phone, drawn as a cloud answer would be. */
    void showCacheData() {
        Logger.i(TAG, "showing the stored records");
        Calendar c = from();
        try {
            if (viewDateType == 0) {
                parseDayData(storedDay(c).toString(), true);
            } else {
                JSONArray days = new JSONArray();
                // A week has 7 days. A month has its actual length, read while c is still on the
                // 1st, so February in a non-leap year gives 28.
                int n = viewDateType == 1 ? 7 : c.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < n; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                    // Each day is rebuilt from the stored records and reduced to the same totals
                    // the cloud sends for a week or month.
                    days.put(dayTotals(storedDay(c)));
                }
                parseWeekMonthData(new JSONObject().put("days", days).toString());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "stored data: " + e);
        }
        initDataView();
    }

    /** A day of stored records in the cloud's form (distance: 0.75 m a step). */
    JSONObject storedDay(Calendar day) throws JSONException {
        // Only records between the day's start and end stamps count toward this day.
        long from = TimeUtil.getDayStartTimeStamp(day), to = TimeUtil.getDayEndTimeStamp(day);
        long[][] hours = new long[24][4];
        for (SportsData s : dbService.getSportsDataList()) {
            if (s.sport_time_stamp < from || s.sport_time_stamp > to) continue;
            // The offset from the day's start divided by 3600 picks the hour bucket. An offset of
            // 5400 falls in hour 1.
            long[] h = hours[(int) ((s.sport_time_stamp - from) / 3600)];
            h[0] += s.sport_steps;
            h[1] += s.sport_cal;
            // Integer steps × 3 / 4 gives 0.75 per step, so 1001 steps give 750.
            h[2] += s.sport_steps * 3 / 4;
            h[3] += s.sport_timeTotal;
        }
        JSONArray hourList = new JSONArray();
        for (long[] h : hours) {
            // Summed sport_cal is divided by 1000.0 here, so 52000 gives 52.0.
            hourList.put(new JSONObject().put("steps", h[0]).put("cal", h[1] / 1000.0).put("dist", h[2]).put("sportDuration", h[3]));
        }
        JSONArray sleeps = new JSONArray();
        JSONObject open = null;
        long stageTime = 0;
        int stage = -1;
        // Each record closes the previous stage's span. Type 16 opens a sleep and type 17 closes
        // it; stages 0, 1 and 2 add to deep, light and awake. For example, 16 at 1000 s, 0 at
        // 1600, 1 at 2200 and 17 at 3000 give deep 600, light 800 and endTime 3000.
        for (SleepData s : dbService.getSleepDataList()) {
            long time = s.sleep_time_stamp / 1000;
            if (open != null && stage >= 0 && stage <= 2) {
                String key = stage == 0 ? "deep" : stage == 1 ? "light" : "awake";
                open.put(key, open.getLong(key) + time - stageTime);
            }
            stage = s.sleep_type;
            stageTime = time;
            if (s.sleep_type == 16) {
                open = new JSONObject().put("startTime", time).put("deep", 0).put("light", 0).put("awake", 0);
            } else if (s.sleep_type == 17 && open != null) {
                // A sleep counts for the day its end falls in. It is dropped if it ends on another
                // day, or if it never ends.
                if (time >= from && time <= to) sleeps.put(open.put("endTime", time));
                open = null;
            }
        }
        JSONArray hearts = new JSONArray();
        for (HeartRateData h : dbService.getHeartRateDataList()) {
            if (h.heartRate_time_stamp >= from && h.heartRate_time_stamp <= to) {
                hearts.put(new JSONObject().put("time", h.heartRate_time_stamp).put("value", h.heartRate_value));
            }
        }
        return new JSONObject().put("hours", hourList).put("sleeps", sleeps).put("hearts", hearts);
    }

    /** A day's totals in the cloud's week/month form. */
    static JSONObject dayTotals(JSONObject day) throws JSONException {
        long steps = 0, dist = 0, seconds = 0, sleep = 0, heart = 0;
        double cal = 0;
        JSONArray hours = day.getJSONArray("hours");
        for (int i = 0; i < hours.length(); i++) {
            JSONObject h = hours.getJSONObject(i);
            steps += h.getLong("steps");
            cal += h.getDouble("cal");
            dist += h.getLong("dist");
            seconds += h.getLong("sportDuration");
        }
        JSONArray sleeps = day.getJSONArray("sleeps");
        for (int i = 0; i < sleeps.length(); i++) {
            // Awake time is left out, so sleepDuration is deep plus light only.
            sleep += sleeps.getJSONObject(i).getLong("deep") + sleeps.getJSONObject(i).getLong("light");
        }
        JSONArray hearts = day.getJSONArray("hearts");
        for (int i = 0; i < hearts.length(); i++) heart += hearts.getJSONObject(i).getLong("value");
        // The average is integer division, so samples of 70 and 71 give 70. With no samples the
        // average is 0.
        return new JSONObject().put("steps", steps).put("cal", cal).put("dist", dist).put("sportDuration", seconds)
                .put("sleepDuration", sleep).put("heartAvg", hearts.length() == 0 ? 0 : heart / hearts.length());
    }
}
