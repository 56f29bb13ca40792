/*
 * Frames command 0xD0, action 0x80 with a caller-supplied length field and payload, without a
 * result callback; the reply parser always returns 0.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: SendSong
 * @PackageName cn.selnorex.pedometer.protocol.AboutSetting
 */
public class SendSong extends Leaf {
    public SendSong(byte[] countsLen, byte[] contents) {
        // countsLen must have at least two bytes, since framing copies exactly two.
        super(null, (byte) 0xD0, (byte) 0x80, countsLen, contents);
        Logger.i(TAG, "");
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return 0;
    }
}
