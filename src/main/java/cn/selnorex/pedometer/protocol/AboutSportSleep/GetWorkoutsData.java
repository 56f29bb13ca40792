/*
 * Builds the 0x67/0x70 request for stored workout records and decodes each reply into one record
 * in the shared GlobalVar.workoutsDatas list. The constructor fixes how many records are expected.
 * parse80BytesArray is then called once per reply and starts a new list when the record index is
 * 1. Its return value says whether more records are due, all have arrived, or one went missing and
 * the list was cleared.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.WorkoutsData;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 获取运动数据
 */
public class GetWorkoutsData extends Leaf {
    /**
     * Expected total of records, compared both with the list size and with each reply's record
     * index.
     */
    private int sportCount;
    /**
     * @param callback     回调
     * @param contentLen   数据长度
     * @param contentValue 数据内容
     * @param sportCount   运动数据条数
     */
    public GetWorkoutsData(IResultCallback callback, int contentLen, int contentValue, int sportCount) {
        super(callback, (byte) 0x67, (byte) 0x70);
        // The length goes out as two bytes, then contentValue is packed into exactly contentLen
        // bytes.
        byte[] contents_len = ParseUtil.intToByteArray(contentLen,2); //数据长度
        byte[] contents = ParseUtil.intToByteArray(contentValue,contentLen); //数据
        this.sportCount = sportCount;
        super.setContentLen(contents_len);
        super.setContent(contents);
        Logger.i("BluetoothUtil_send", "查询 : 共" + sportCount + "条运动数据,准备获取..." + contents_len + contents);
    }

    /**
     * @param len      返回的数据的长度
     * @param contents 解析得到的数据
     */
    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        int ret = -1;
        //解包
        Logger.i("BluetoothUtil_send", "查询 : 共" + sportCount + "条运动数据,准备获取len..." + len);
        if (len > 0) {
            // Fixed reply layout: index in bytes 0-1, timestamp in seconds in bytes 2-5, steps
            // 6-9, calories 10-13, distance 14-17, step time 18-21, and heart rate in byte 22.
            int index = (int)ParseUtil.bytesToLong(contents,0,1);
            long timeStamp = ParseUtil.bytesToLong(contents,2,5);
            int step = (int)ParseUtil.bytesToLong(contents,6,9);
            int calorie = (int)ParseUtil.bytesToLong(contents,10,13);
            int distance = (int)ParseUtil.bytesToLong(contents,14,17);
            int stepTime = (int)ParseUtil.bytesToLong(contents,18,21);
            int heart = (int)ParseUtil.bytesToLong(contents,22,22);
            Logger.i("","distance="+distance);
            Logger.i("BluetoothUtil_send", "查询返回 : 运动数据(索引值:" + index + " 时间(" + timeStamp + "):" +
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA).format(new Date(timeStamp * 1000)) +
                " 步数:" + step + "步 卡路里:" + calorie + "卡 距离:" + distance + "米");
            // A reply with index 1 starts a new run, dropping any records kept from an earlier
            // read.
            if(GlobalVar.workoutsDatas == null || GlobalVar.workoutsDatas.size() == 0 || index == 1) {
                GlobalVar.workoutsDatas = new LinkedList<WorkoutsData>();
            }
            WorkoutsData workoutsData = new WorkoutsData();
            workoutsData.sid = index;
            workoutsData.sport_time_stamp = timeStamp;
            workoutsData.sport_steps = step;
            workoutsData.sport_cal = calorie;
            workoutsData.sport_distance = distance;
            workoutsData.sport_timeTotal = stepTime;
            workoutsData.sport_heart = heart;
            GlobalVar.workoutsDatas.add(workoutsData);
            // Size is checked before index. With sportCount 3, indexes 1, 2 and 3 return 3, 3,
            // then 0. If index 2 is lost, index 3 leaves the size at 2, so the list is cleared and
            // 5 is returned.
            ret = 3;
            if(GlobalVar.workoutsDatas.size() == sportCount) {
                Logger.i("BluetoothUtil_send", "获取完所有运动数据!!!");
                ret = 0;
            }else if (index == sportCount) {
                if(GlobalVar.workoutsDatas != null) {
                    GlobalVar.workoutsDatas.clear();
                }
                Logger.i("BluetoothUtil_send", "有运动数据丢失，需要重新获取!!!");
                ret = 5;
            }
        }
        // Returns -1 when len is zero or negative, and nothing is stored.
        return ret;
    }
}
