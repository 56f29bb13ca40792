/*
 * Sends the current user's sport, sleep and heart-rate rows to the server on a worker thread,
 * choosing only rows whose ids are above the last ids stored for each kind. Each kind goes in one
 * JSON post of uid and records, and only a successful HTTP answer moves that kind's stored id up
 * to the highest id sent. pending counts the posts still unanswered; done decrements it from the
 * HTTP callbacks, and the last answer calls finish, which clears the static uploading flag and
 * stops the service.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import apps.utils.ConfigHelper;

import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.model.SportsData;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Uploads the sport, sleep and heart-rate records saved since the last upload (tb_sports_data,
 * tb_sleep, tb_heart_data) to the server, for the current user, then stops. The key of the last row
 * the server took is kept in the preferences (UPLOADED_SPORT_ID, UPLOADED_SLEEP_ID,
 * UPLOADED_HEART_ID).
 */
public class UploadDataService extends Service {
    private static final String TAG = "UploadDataService";
    /** The heart-rate records' upload, which the day charts of heart rate are drawn from. */
    static final String UPLOAD_HEART = "health/heartRate/upload";

    /**
     * Set once, before the first post, so an early answer cannot bring it to zero while later
     * posts are still unsent.
     */
    private int pending;
    /** True while an upload runs, so that a second start (a sync may end twice) sends no row twice. */
    private static boolean uploading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is static and shared by every start, so the check and the set happen under the
        // class lock; a start that finds it true returns without starting a second thread.
        synchronized (UploadDataService.class) {
            if (uploading) {
                return START_NOT_STICKY;
            }
            uploading = true;
        }
        // The database reads and the JSON building run off the main thread; the posts themselves
        // are asynchronous.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void upload() {
        String uid = (String) ConfigHelper.getSharePref(this, "setting", "CURRENT_USERID_ITEM", 1);
        DBService dbService = new DBService(this);
        int lastSport = (Integer) ConfigHelper.getSharePref(this, "setting", "UPLOADED_SPORT_ID", 2);
        int lastSleep = (Integer) ConfigHelper.getSharePref(this, "setting", "UPLOADED_SLEEP_ID", 2);
        try {
            JSONArray sports = new JSONArray();
            int maxSport = lastSport;
            List<SportsData> sportsDatas = dbService.getSportsDataList();
            for (SportsData s : sportsDatas) {
                // Rows are chosen by id, not by list order, and the highest id seen is kept.
                // Example: a last id of 40 and rows 38 to 45 send rows 41 through 45 and keep 45.
                if (s.sport_id > lastSport) {
                    sports.put(new JSONObject().put("time", s.sport_time_stamp).put("type", s.sport_type)
                            .put("steps", s.sport_steps).put("energy", s.sport_energy).put("calorie", s.sport_cal)
                            .put("duration", s.sport_timeTotal));
                    maxSport = Math.max(maxSport, s.sport_id);
                }
            }
            JSONArray sleeps = new JSONArray();
            int maxSleep = lastSleep;
            for (SleepData s : dbService.getSleepDataList()) {
                if (s.sleep_id > lastSleep) {
                    // Sleep timestamps are divided by 1000 before sending; sport and heart
                    // timestamps go as stored.
                    sleeps.put(new JSONObject().put("time", s.sleep_time_stamp / 1000).put("status", s.sleep_type));
                    maxSleep = Math.max(maxSleep, s.sleep_id);
                }
            }
            int lastHeart = (Integer) ConfigHelper.getSharePref(this, "setting", "UPLOADED_HEART_ID", 2);
            JSONArray hearts = new JSONArray();
            int maxHeart = lastHeart;
            for (HeartRateData h : dbService.getHeartRateDataList()) {
                if (h.heartRate_id > lastHeart) {
                    hearts.put(new JSONObject().put("time", h.heartRate_time_stamp).put("value", h.heartRate_value)
                            .put("min", h.heartRate_min).put("max", h.heartRate_max).put("avg", h.heartRate_avg));
                    maxHeart = Math.max(maxHeart, h.heartRate_id);
                }
            }
            // Example: new sport and heart rows but no new sleep rows give pending 2; the first
            // answer makes it 1 and the second makes it 0, which finishes. With no new rows at all
            // it stays 0 and the service stops right away below.
            pending = (sports.length() > 0 ? 1 : 0) + (sleeps.length() > 0 ? 1 : 0) + (hearts.length() > 0 ? 1 : 0);
            if (sports.length() > 0) {
                post(OkHttpUtils.UPLOAD_SPORT, uid, sports, "UPLOADED_SPORT_ID", maxSport);
            }
            if (sleeps.length() > 0) {
                post(OkHttpUtils.CHILD_SLEEP_UPLOAD, uid, sleeps, "UPLOADED_SLEEP_ID", maxSleep);
            }
            if (hearts.length() > 0) {
                post(UPLOAD_HEART, uid, hearts, "UPLOADED_HEART_ID", maxHeart);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "upload failed: " + e);
        }
        if (pending == 0) {
            finish();
        }
    }

    private void post(String path, String uid, JSONArray records, final String key, final int lastId) throws JSONException {
        String json = new JSONObject().put("uid", uid).put("records", records).toString();
        Logger.i(TAG, "upload " + records.length() + " records to " + path);
        OkHttpUtils.INSTANCE.postJsonAsynHttp(OkHttpUtils.HOST + path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "upload failed: " + e);
                // A network failure still counts as an answer, so the service can stop; the stored
                // id stays the same, so these rows are sent again on the next run.
                done();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx answer saves the new last id; any other code leaves it unchanged, so
                // those rows are sent again next time.
                if (response.isSuccessful()) {
                    ConfigHelper.setSharePref(UploadDataService.this, "setting", key, lastId);
                }
                Logger.i(TAG, "upload answered " + response.code());
                // The body is never read, so the response is closed here.
                response.close();
                done();
            }
        }, json, TAG);
    }

    /**
     * Synchronized because the answers to different posts can arrive on different OkHttp threads;
     * the test is <= 0 rather than == 0.
     */
    private synchronized void done() {
        if (--pending <= 0) {
            finish();
        }
    }

    /**
     * The flag is cleared under the same lock that onStartCommand uses, before stopping, so the
     * next start can run a new upload.
     */
    private void finish() {
        synchronized (UploadDataService.class) {
            uploading = false;
        }
        stopSelf();
    }
}
