/*
 * Stores a batch of sport records on a background thread, then asks the watch to clear them.
 * doInBackground saves a copy of the list given to execute through DBService and returns how many
 * it held. onPostExecute runs on the main thread, logs that number and sends DeleteRecords with
 * the stored callback. If the save throws, the delete is never sent.
 */
package cn.selnorex.pedometer.asyntask;

import android.os.AsyncTask;

import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.protocol.AboutSportSleep.DeleteRecords;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the sport records read from the watch into tb_sports_data, then tells the watch to delete
 * them (0x53; its answer reaches the callback).
 */
public class DBSaveSportDataTask extends AsyncTask<List<SportsData>, Void, Integer> {
    private final DBService dbService;
    private final IResultCallback callback;

    public DBSaveSportDataTask(DBService dbService, IResultCallback callback) {
        this.dbService = dbService;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(List<SportsData>... lists) {
        // Any lists after the first are ignored. The copy shields the save and the count from
        // later edits to the caller's list.
        List<SportsData> datas = new ArrayList<SportsData>(lists[0]);
        dbService.saveSportsDataList(datas);
        return datas.size();
    }

    @Override
    protected void onPostExecute(Integer count) {
        Logger.i("DBSaveSportDataTask", "保存运动数据" + count + "条");
        // An empty batch still sends the delete.
        BluetoothUtil.getInstance().send(new DeleteRecords(callback, (byte) 0x53));
    }
}
