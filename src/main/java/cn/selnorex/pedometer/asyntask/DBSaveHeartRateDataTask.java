/*
 * Stores a batch of heart-rate records on a background thread and, once they are stored, asks the
 * watch to clear them. doInBackground saves a copy of the list given to execute through DBService
 * and returns its size. onPostExecute then runs on the main thread, logs the count and sends
 * DeleteRecords with the stored callback. If the save throws, onPostExecute does not run, so no
 * delete is sent.
 */
package cn.selnorex.pedometer.asyntask;

import android.os.AsyncTask;

import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.DeleteRecords;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the heart-rate records read from the watch into tb_heart_data, then tells the watch to
 * delete them (0x5A; its answer reaches the callback).
 */
public class DBSaveHeartRateDataTask extends AsyncTask<List<HeartRateData>, Void, Integer> {
    private final DBService dbService;
    private final IResultCallback callback;

    public DBSaveHeartRateDataTask(DBService dbService, IResultCallback callback) {
        this.dbService = dbService;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(List<HeartRateData>... lists) {
        // Only the first list passed to execute is read. Copying it keeps later changes to the
        // caller's list out of what is saved and counted.
        List<HeartRateData> datas = new ArrayList<HeartRateData>(lists[0]);
        dbService.saveHeartRateDataList(datas);
        return datas.size();
    }

    @Override
    protected void onPostExecute(Integer count) {
        Logger.i("DBSaveHeartRateDataTask", "保存心率数据" + count + "条");
        // The delete goes out even when the count is 0.
        BluetoothUtil.getInstance().send(new DeleteRecords(callback, (byte) 0x5A));
    }
}
