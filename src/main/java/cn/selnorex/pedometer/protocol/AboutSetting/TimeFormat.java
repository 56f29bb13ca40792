/*
 * Builds the 0x05 setting command (mode 0x71) from four bytes passed through unchanged; an answer
 * passes only when its payload is exactly four bytes.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * Sets how the watch shows the time: payload [24 h 0/1][date 0/1][battery 0/1][date type].
 */
public class TimeFormat extends Leaf {

    public TimeFormat(IResultCallback callback, int contentLen, byte is24H, byte showDate, byte showBattery, byte dateType) {
        super(callback, (byte) 0x05, (byte) 0x71);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        // contentLen fills the 2-byte length field as given and is not tied to the four bytes
        // written here.
        super.setContent(new byte[]{is24H, showDate, showBattery, dateType});
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return length == 4 ? 0 : -1;
    }
}
