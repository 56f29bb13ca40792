/*
 * Builds a read message for the sleep-mode state and stores the first answer byte, read as
 * unsigned, in GlobalVar.sportSleepMode.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Reads whether the watch is in sleep mode (answer: one byte, 1 = sleep mode).
 */
public class SportSleepMode extends Leaf {

    public SportSleepMode(IResultCallback callback, int contentLen, int contentValue) {
        super(callback, (byte) 0x51, (byte) 0x70);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(contentValue, contentLen));
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        int ret = -1;
        // An empty answer returns -1 and keeps the old value. Bytes after the first are ignored,
        // and 0xFF is stored as 255, not -1.
        if (length >= 1) {
            GlobalVar.sportSleepMode = contents[0] & 0xff;
            Logger.i(TAG, "查询返回 : 睡眠模式 " + GlobalVar.sportSleepMode);
            ret = 0;
        }
        return ret;
    }
}
