package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * Sets the watch language: 0x00 English, 0x06 Spanish, 0x08 German, 0x0A Polish, 0x20 Romanian,
 * 0x21 Hungarian.
 */
public class Language extends Leaf {

    public Language(IResultCallback callback, int contentLen, int language) {
        super(callback, (byte) 0x0B, (byte) 0x71);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(language, contentLen));
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return length >= 0 ? 0 : -1;
    }
}
