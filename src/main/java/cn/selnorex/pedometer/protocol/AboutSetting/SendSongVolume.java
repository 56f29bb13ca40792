/*
 * Frames command 0xD0, action 0x80 like SendSong but derives the length field from the payload,
 * low byte first, so a 5-byte payload gives {5, 0}; replies are ignored.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: SendSongVolume
 * @PackageName cn.selnorex.pedometer.protocol.AboutSetting
 */
public class SendSongVolume extends Leaf {
    public SendSongVolume(byte[] contents) {
        super(null, (byte) 0xD0, (byte) 0x80, new byte[]{(byte) contents.length, (byte) (contents.length >> 8)}, contents);
        Logger.i("", "");
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return 0;
    }
}
