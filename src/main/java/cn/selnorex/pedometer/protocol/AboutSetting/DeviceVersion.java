/*
 * Builds a read message for the firmware versions. When the answer has at least ten bytes, it
 * writes each version as "major.minor" into the shared GlobalVar version fields and joins all five
 * into allVersion.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Reads the firmware versions. The answer holds five versions of two bytes (major, minor):
 * main (nordic), font, heart-rate, KL17 and touch.
 */
public class DeviceVersion extends Leaf {

    public DeviceVersion(IResultCallback callback, int contentLen, int contentValue) {
        super(callback, (byte) 0x03, (byte) 0x70);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(contentValue, contentLen));
    }

    /**
     * Both bytes at `at` are read as unsigned values, so 0x01 0x0A gives "1.10" and a 0xFF byte
     * gives 255 rather than -1.
     */
    private static String version(byte[] contents, int at) {
        return (contents[at] & 0xff) + "." + (contents[at + 1] & 0xff);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        int ret = -1;
        // A shorter answer leaves every version field unchanged and returns -1, and any bytes past
        // the tenth are ignored.
        if (length >= 10) {
            GlobalVar.nodicVersion = version(contents, 0);
            // softVersion is always set to the same value as the main version.
            GlobalVar.softVersion = GlobalVar.nodicVersion;
            GlobalVar.fontVersion = version(contents, 2);
            GlobalVar.heartVersion = version(contents, 4);
            GlobalVar.kl17Version = version(contents, 6);
            GlobalVar.touchVersion = version(contents, 8);
            GlobalVar.allVersion = GlobalVar.nodicVersion + "-" + GlobalVar.fontVersion + "-" + GlobalVar.heartVersion
                    + "-" + GlobalVar.kl17Version + "-" + GlobalVar.touchVersion;
            Logger.i(TAG, "查询返回 : 版本 " + GlobalVar.allVersion);
            ret = 0;
        }
        return ret;
    }
}
