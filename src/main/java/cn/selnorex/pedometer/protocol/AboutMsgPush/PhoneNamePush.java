package cn.selnorex.pedometer.protocol.AboutMsgPush;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * Pushes a call to the watch: [sub-type][bytes], sub-type 0 incoming name, 2 missed name,
 * 3 time (yyyyMMdd'T'HHmmss). len counts the sub-type byte too.
 */
public class PhoneNamePush extends Leaf {

    public PhoneNamePush(IResultCallback callback, int len, byte subType, byte[] data) {
        super(callback, (byte) 0x70, (byte) 0x71);
        byte[] content = new byte[len];
        content[0] = subType;
        System.arraycopy(data, 0, content, 1, Math.min(len - 1, data.length));
        super.setContentLen(ParseUtil.intToByteArray(len, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return length >= 0 ? 0 : -1;
    }
}
