/*
 * Builds a command 0x01, action 0x81 frame around a caller-supplied payload, with no result
 * callback; the reply parser always returns 0.
 */
package cn.selnorex.pedometer.protocol.AboutMsgPush;

import cn.selnorex.pedometer.protocol.Leaf;

/**
 * @ClassName: SendResponse
 * @PackageName cn.selnorex.pedometer.protocol.AboutMsgPush
 */
public class SendResponse extends Leaf {
    public SendResponse(byte[] contents) {
        // The length field is written low byte first, so a 300-byte payload gives {0x2C, 0x01}.
        super(null, (byte) 0x01, (byte)0x81, new byte[]{(byte) contents.length, (byte) (contents.length >> 8)}, contents);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return 0;
    }

}
