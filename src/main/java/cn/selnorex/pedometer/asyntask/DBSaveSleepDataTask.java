/*
 * Stores a batch of raw sleep records on a background thread, then asks the watch to clear them.
 * doInBackground saves a copy of the list given to execute through DBService and returns its size.
 * onPostExecute runs on the main thread, logs that count and sends DeleteRecords with the stored
 * callback. A failed save skips onPostExecute, so nothing is deleted.
 */
package cn.selnorex.pedometer.asyntask;

import android.os.AsyncTask;

import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.DeleteRecords;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the sleep records read from the watch into tb_sleep, then tells the watch to delete them
 * (0x55; its answer reaches the callback).
 */
public class DBSaveSleepDataTask extends AsyncTask<List<SleepData>, Void, Integer> {
    private final DBService dbService;
    private final IResultCallback callback;

    public DBSaveSleepDataTask(DBService dbService, IResultCallback callback) {
        this.dbService = dbService;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(List<SleepData>... lists) {
        // Only lists[0] is used. The copy fixes what is saved and counted, even if the caller
        // edits its list afterwards.
        List<SleepData> datas = new ArrayList<SleepData>(lists[0]);
        dbService.saveSleepDataList(datas);
        return datas.size();
    }

    @Override
    protected void onPostExecute(Integer count) {
        Logger.i("DBSaveSleepDataTask", "保存睡眠数据" + count + "条");
        // This is sent even for an empty batch.
        BluetoothUtil.getInstance().send(new DeleteRecords(callback, (byte) 0x55));
    }
}
