/*
 * Builds a set message that carries the clock as seven bytes and accepts any answer of
 * non-negative length.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Sets the watch clock: year (2 bytes), month 1-12, day, hour 0-23, minute, second.
 */
public class DateTime extends Leaf {

    public DateTime(IResultCallback callback, int contentLen, int year, int month, int day, int hour, int minute, int second) {
        super(callback, (byte) 0x04, (byte) 0x71);
        // contentLen must be at least 7 because indexes 0 to 6 are filled; a shorter value throws
        // ArrayIndexOutOfBoundsException, and bytes past index 6 stay zero.
        byte[] content = new byte[contentLen];
        System.arraycopy(ParseUtil.intToByteArray(year, 2), 0, content, 0, 2);
        // Each field is cast to one byte without a range check, so a value such as month 13 is
        // sent as it is, and values above 255 wrap.
        content[2] = (byte) month;
        content[3] = (byte) day;
        content[4] = (byte) hour;
        content[5] = (byte) minute;
        content[6] = (byte) second;
        Logger.i(TAG, "设置 : 时间 " + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return length >= 0 ? 0 : -1;
    }
}
