/*
 * Writes a list of sleep sessions to the database on a background thread, then logs how many there
 * were on the main thread. Unlike the record tasks, it sends nothing to the watch afterwards.
 */
package cn.selnorex.pedometer.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import cn.selnorex.pedometer.model.SleepDataCache;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;

/**
 * Saves the sleep sessions made from the watch's sleep records into tb_sleep_cache_data.
 */
public class DBSaveSleepCachesDataTask extends AsyncTask<ArrayList<SleepDataCache>, Void, Integer> {
    private final Context context;
    private final DBService dbService;

    public DBSaveSleepCachesDataTask(Context context, DBService dbService) {
        this.context = context;
        this.dbService = dbService;
    }

    @Override
    protected Integer doInBackground(ArrayList<SleepDataCache>... lists) {
        // The list is saved as passed, without a copy, and its size is read after the save. The
        // caller should leave the list unchanged until the task finishes.
        dbService.saveSleepCacheData(lists[0]);
        return lists[0].size();
    }

    @Override
    protected void onPostExecute(Integer count) {
        Logger.i("DBSaveSleepCachesDataTask", "保存睡眠缓存" + count + "条");
    }
}
