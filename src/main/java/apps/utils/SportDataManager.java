/*
 * Fetches today's sport totals and sleep records for the bound watch and signed-in user from the
 * server, writes them into the local database, then broadcasts a sync-finished action so the main
 * screen reloads. getSportData posts a request bounded to the current day. Its response flows
 * through analyzeData into judgeDataByReLoginAndOther, which stores only the part of each server
 * total that exceeds the day totals already kept in preferences. getSleepData sums the day's sleep
 * durations and stores them directly. Both read the static context set by getInStance, so that
 * call must come first.
 */
package apps.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.selnorex.db.mode.UnBandSportDB;
import cn.selnorex.pedometer.bean.GetSleepData;
import cn.selnorex.pedometer.bean.GetSportDateNew;

import com.example.administrator.kib_3plus.Utils.DBHelper;
import com.example.administrator.kib_3plus.Utils.GsonUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;

/**
 * 用于更新主界面显示的运动和睡眠数据
 */
public class SportDataManager {

    private static final String TAG = "主界面数据同步";

    /**
     * Static, so every caller of getInStance shares one instance and the context and handler
     * stored at first use.
     */
    private static SportDataManager inStance;
    private static Context mContext;
    private static Handler mHandler;

    private String reqUrl = "https://apps.vendor.example/sport/api/get_sport_total";
    /**
     * Overwritten by each getSportData call before the request is posted; getSleepData builds its
     * own local URL and parameters instead of using these fields.
     */
    private String reqParams = "";

    private SportDataManager() {

    }

    /**
     * The context and handler are kept from the first call that passes non-null values; later
     * calls return the same instance without replacing them.
     */
    public static SportDataManager getInStance(Context context, Handler handler) {
        if (inStance == null) {
            inStance = new SportDataManager();
        }
        if (mContext == null) {
            mContext = context;
        }
        if (mHandler == null) {
            mHandler = handler;
        }
        return inStance;
    }

    /**
     * 获取当前用户的的显示的运动信息的总数
     */
    public void getSportData() {
        //当前用户信息
        String watchId = (String) ConfigHelper.getSharePref(mContext,
                "setting",
                PublicData.CURRENT_BIND_ID_ITEM, 1);
        String type = PublicData.getDeviceTypeByWatchId(watchId);
        String userId = (String) ConfigHelper.getCommonSharePref(mContext,
                "setting",
                "CURRENT_USERID_ITEM", 1);
        // No request is sent unless the bound watch id, its device type and the user id are all
        // non-empty.
        if (watchId.equals("") || type.equals("") || userId.equals("")) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Both bounds come from the same calendar read, so the window covers the whole current
        // local day, from 00:00:00 to 23:59:59, in yyyy-MM-dd HH:mm:ss form.
        String startTime = sdf.format(calendar.getTime()) + " 00:00:00";
        String endTime = sdf.format(calendar.getTime()) + " 23:59:59";
        reqParams = "watchType=" + type + "&startTime=" + startTime +
                "&endTime=" + endTime + "&queryType=1&userId=" + userId;
        OkHttpUtils.INSTANCE.postAsynByParams(reqUrl,
                new OkHttpUtils.ResultCallBack<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.d("", "主界面数据同步response = " + response);
                        Gson gson = new Gson();
                        GetSportDateNew bean = gson.fromJson(response, GetSportDateNew.class);
                        // Only the first data entry is used; a null bean or an empty list leaves
                        // the database untouched and sends no broadcast.
                        if (bean != null && bean.getData().size() > 0) {
                            //步数、卡路里、里程、运动时间
                            int steps = bean.getData().get(0).getSteps();
                            double cal = bean.getData().get(0).getCal();
                            int dist = bean.getData().get(0).getDist();
                            int sportDuration = bean.getData().get(0).getSportDuration();
                            //解析运动的数据
                            analyzeData(steps, cal, dist, sportDuration);
                        }
                    }
                }, reqParams, "此类主要解决主界面数据不是最新的数据的问题");
    }

    /**
     * 开始分析运动的数据
     */
    private void analyzeData(int steps, double cal, int dist, int sportDuration) {
        // The argument order changes here: duration goes third and distance fourth, matching the
        // parameter order of judgeDataByReLoginAndOther.
        judgeDataByReLoginAndOther(steps, cal, sportDuration, dist);
    }

    /**
     * Callers cast the result to match the type code they pass: 1 is read back as a String, 2 as
     * an int and 5 as a float.
     */
    private Object getSharePref(String name, int type) {
        return ConfigHelper.getSharePref(mContext,
                "setting", name, type);
    }

    /**
     * 用于用户手环，重登录后的数据更新流程
     */
    private void judgeDataByReLoginAndOther(int steps, double cal,
                                           int dur, int dist) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String now_date = sdf.format(Calendar.getInstance().getTime());
        String uid = (String) ConfigHelper.getCommonSharePref(mContext,
                "setting", "CURRENT_USERID_ITEM", 1);
        // The watch id here comes from GetBind_DN rather than the preference key used in
        // getSportData; a null or empty id stops the flow before the database is touched.
        String watchId = ConfigHelper.GetBind_DN(mContext);
        if (watchId == null || "".equals(watchId)) {
            return;
        }
        DBHelper.deleteAllCacheData();
        List<UnBandSportDB> cache = DBHelper.getUnBandSportDB(uid, watchId, now_date);
        // A row is created only when none exists yet for this user, watch and yyyyMMdd date; when
        // a matching row is found, nothing is saved and no broadcast is sent.
        if (cache.size() == 0) {
            UnBandSportDB save_UBSD = new UnBandSportDB();
            save_UBSD.setDate(now_date);
            save_UBSD.setUserId(uid);
            save_UBSD.setWatchId(watchId);

            // These are the day totals already held in preferences, and only the server surplus
            // over them is stored; for example, 5000 server steps against 3200 local steps saves
            // 1800.
            int local_steps = (int) getSharePref("TEMP_DAYSTEP", 2);
            int local_calors = (int) getSharePref("TEMP_DAYCAL", 2);
            float local_di = (float) getSharePref("TEMP_DAYDIS", 5);
            int local_min = (int) getSharePref("TEMP_DAYMINS", 2);

            // When the server value is not larger, the field keeps its default in the new row.
            if (steps > local_steps) {
                int x_steps = steps - local_steps;
                save_UBSD.setStep(x_steps);
            }
            if (cal > local_calors) {
                // The difference is truncated toward zero: 250.7 server calories against 200 local
                // gives 50.7, stored as 50. Distance works the same way, so 1500 against 1200.5
                // stores 299.
                int x_cal = (int) (cal - local_calors);
                save_UBSD.setCar(x_cal);
            }
            if (dur > local_min) {
                int x_dur = dur - local_min;
                save_UBSD.setActivity(x_dur);
            }
            if (dist > local_di) {
                int x_dis = (int) (dist - local_di);
                save_UBSD.setDis(x_dis);
            }
            // The broadcast goes out only after the new row is saved, so listeners reload once the
            // delta is in the database.
            save_UBSD.save();
            Logger.d(TAG, "开始发送广播，更新主界面！！");
            Intent intent = new Intent();
            intent.setAction("cn.threeplus.selnorex.pedometer.service.ACTION_SYNC_FINISHED");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 获取当前用户的睡眠的数据
     */
    public void getSleepData() {
        //获取当天的凌晨时间
        Calendar c = Calendar.getInstance();
        // getTimesMorning is multiplied by 1000 here, so it is treated as seconds; the end bound
        // adds 86400 seconds (24 × 3600), giving a one-day window in milliseconds.
        long startTimeL = TimeUtils.getTimesMorning(c) * 1000L;
        long endTimeL = (TimeUtils.getTimesMorning(c) + (24 * 3600)) * 1000L;
        String watchId = (String) ConfigHelper.getSharePref(mContext,
                "setting",
                PublicData.CURRENT_BIND_ID_ITEM, 1);
        String type = PublicData.getDeviceTypeByWatchId(watchId);
        String userId = (String) ConfigHelper.getCommonSharePref(mContext,
                "setting",
                "CURRENT_USERID_ITEM", 1);
        // These locals shadow the fields of the same names, and the parameters travel on the URL
        // as a GET query rather than as a form body.
        String reqUrl = "https://apps.vendor.example/selnorex/api/sleep/record";
        String reqParams = "personId=" + userId + "&deviceType=" + type +
                "&startDate=" + startTimeL + "&endDate=" + endTimeL;
        reqUrl = reqUrl + "?" + reqParams;
        OkHttpUtils.INSTANCE.getAsyncWithoutParms(reqUrl,
                new OkHttpUtils.ResultCallBack<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "访问失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "访问数据成功！");
                        Logger.d("当天的数据", "今天的数据 ：" + response);
                        GetSleepData getSleepData = (GetSleepData) GsonUtils
                                .INSTANCE.stringToObject(response, GetSleepData.class);
                        float totalDuration = 0;
                        // Durations are summed over every returned record; a zero result with an
                        // empty list still goes on and stores 0.
                        if (getSleepData != null && getSleepData.getResult() == 0) {
                            int size = getSleepData.getData().size();
                            for (int i = 0; i < size; i++) {
                                totalDuration +=
                                        (float) getSleepData.getData().get(i).getTotalDuration();
                            }
                        } else {
                            return; // a refused answer leaves today's stored sleep as it is
                        }
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                        String now_date = sdf2.format(Calendar.getInstance().getTime());
                        String uid = (String) ConfigHelper.getCommonSharePref(mContext,
                                "setting", "CURRENT_USERID_ITEM", 1);
                        String watchId = ConfigHelper.GetBind_DN(mContext);
                        Logger.d("睡眠数据不更新", "网络上的睡眠数据为 = " + totalDuration / 60.0f);
                        // The sum is divided by 60 before storing, so records of 300 and 180 add
                        // to 480 and store 8.0. Unlike the sport path, there is no check for an
                        // existing row or an empty watch id before addSleepData is called.
                        DBHelper.addSleepData(uid, watchId, now_date, totalDuration / 60);
                        Intent intent = new Intent();
                        // This is the same action the sport path sends, so one receiver refreshes
                        // the screen for both.
                        intent.setAction("cn.threeplus.selnorex.pedometer.service.ACTION_SYNC_FINISHED");
                        mContext.sendBroadcast(intent);
                    }
                }, "获取当天的睡眠数据");
    }
}
