/*
 * Frames either command 0x1A, action 0x71 with an integer payload, or any caller-chosen command
 * and action with an empty payload.
 */
package cn.selnorex.pedometer.protocol;

import apps.utils.ParseUtil;

/**
 * @ClassName: OpenAVI
 * @PackageName cn.selnorex.pedometer.protocol
 */
public class OpenAVI extends Leaf {

    public OpenAVI(IResultCallback iResultCallback, int contentLenInt, int contentInt) {
        super(iResultCallback, (byte) 0x1A, (byte) 0x71);
        byte[] contentLen = ParseUtil.intToByteArray(contentLenInt, 2);
        byte[] content = ParseUtil.intToByteArray(contentInt, contentLenInt);
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    public OpenAVI(IResultCallback iResultCallback, byte commandCode, byte action) {
        // This form keeps the default two zero length bytes and an empty payload, so the frame is
        // six bytes.
        super(iResultCallback, commandCode, action);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        int ret = -1;
        // Any non-empty reply counts as success; its bytes are not read.
        if (length > 0) {
            ret = 0;
        }
        return ret;
    }
}
