/*
 * Builds a read message for the number of heart-rate records the watch holds and stores that
 * number in GlobalVar.heartCount.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Reads how many heart-rate records the watch holds (answer: one 2-byte count).
 */
public class TotalHeartCount extends Leaf {

    public TotalHeartCount(IResultCallback callback, int contentLen, int contentValue) {
        super(callback, (byte) 0x59, (byte) 0x70);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(contentValue, contentLen));
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        int ret = -1;
        // The count comes from bytes 0 and 1 via ParseUtil. An answer shorter than two bytes
        // returns -1 and keeps the previous count, and extra bytes are ignored.
        if (length >= 2) {
            GlobalVar.heartCount = (int) ParseUtil.bytesToLong(contents, 0, 1);
            Logger.i(TAG, "查询返回 : 心率" + GlobalVar.heartCount + "条");
            ret = 0;
        }
        return ret;
    }
}
