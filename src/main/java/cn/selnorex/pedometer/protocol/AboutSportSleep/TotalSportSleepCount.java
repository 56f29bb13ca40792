package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Reads how many sport and sleep records the watch holds (answer: two 2-byte counts), then, when the
 * answer goes on, how many reminders and workouts (two more 2-byte counts).
 */
public class TotalSportSleepCount extends Leaf {

    public TotalSportSleepCount(IResultCallback callback, int contentLen, int contentValue) {
        super(callback, (byte) 0x52, (byte) 0x70);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(contentValue, contentLen));
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        int ret = -1;
        if (length >= 4) {
            GlobalVar.sportCount = (int) ParseUtil.bytesToLong(contents, 0, 1);
            GlobalVar.sleepCount = (int) ParseUtil.bytesToLong(contents, 2, 3);
            if (length >= 8) {
                GlobalVar.remindCount = (int) ParseUtil.bytesToLong(contents, 4, 5);
                GlobalVar.workoutsCount = (int) ParseUtil.bytesToLong(contents, 6, 7);
            }
            Logger.i(TAG, "查询返回 : 运动" + GlobalVar.sportCount + "条 睡眠" + GlobalVar.sleepCount + "条");
            ret = 0;
        }
        return ret;
    }
}
