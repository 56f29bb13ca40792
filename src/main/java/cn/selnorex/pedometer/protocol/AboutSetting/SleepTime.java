/*
 * Builds the 0x07 setting command (mode 0x71) from four times; an answer passes only when its
 * payload is exactly four bytes.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * Sets the bed and wake times (24 h) the watch's auto-sleep uses: payload [bedH][bedM][wakeH][wakeM].
 */
public class SleepTime extends Leaf {

    public SleepTime(IResultCallback callback, int contentLen, int bedH, int bedM, int awakeH, int awakeM) {
        super(callback, (byte) 0x07, (byte) 0x71);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        // Each int is cast to one byte, e.g. 23 and 59 fit as is; contentLen is sent as given, not
        // checked against these four.
        super.setContent(new byte[]{(byte) bedH, (byte) bedM, (byte) awakeH, (byte) awakeM});
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return length == 4 ? 0 : -1;
    }
}
