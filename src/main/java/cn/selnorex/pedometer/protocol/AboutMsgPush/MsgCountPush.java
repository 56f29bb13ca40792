package cn.selnorex.pedometer.protocol.AboutMsgPush;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * Pushes a message count to the watch: [type][count] or [type][app count][social total]
 * (Commands.MSGPUSHTYPE_*). len counts the type byte too.
 */
public class MsgCountPush extends Leaf {

    public MsgCountPush(IResultCallback callback, int len, byte type, byte count) {
        this(callback, len, type, new byte[]{count});
    }

    public MsgCountPush(IResultCallback callback, int len, byte type, byte[] counts) {
        super(callback, (byte) 0x72, (byte) 0x71);
        byte[] content = new byte[len];
        content[0] = type;
        System.arraycopy(counts, 0, content, 1, Math.min(len - 1, counts.length));
        super.setContentLen(ParseUtil.intToByteArray(len, 2));
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return length >= 0 ? 0 : -1;
    }
}
