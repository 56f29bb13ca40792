/*
 * Builds a set message that sends the screen brightness level and checks the watch's one-byte
 * answer.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * Sets the brightness of the watch's screen: payload [level].
 */
public class Brightness extends Leaf {

    public Brightness(IResultCallback callback, int contentLen, int level) {
        super(callback, (byte) 0x06, (byte) 0x71);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(level, contentLen));
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        // Any answer length other than exactly one byte, including zero, counts as a failure and
        // returns -1.
        return length == 1 ? 0 : -1;
    }
}
