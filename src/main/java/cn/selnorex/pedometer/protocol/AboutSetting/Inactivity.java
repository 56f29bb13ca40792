/*
 * Queries or sets the device's sedentary reminder under command 0x5E. The first constructor builds
 * action 0x70 with an integer payload. The second builds action 0x71 with an eight-byte layout:
 * switch byte, interval, start hour and minute, end hour and minute, and two step bytes. The reply
 * parser reads the same layout back and spreads it over several GlobalVar fields. Along the way it
 * converts times to minutes since midnight and splits the switch byte into an on flag and a
 * seven-character day mask.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: Inactivity
 * @PackageName cn.selnorex.pedometer.protocol.AboutSetting
 */
public class Inactivity extends Leaf {

    public Inactivity(IResultCallback iResultCallback, int contentLenInt, int contentInt) {
        super(iResultCallback, (byte) 0x5E, (byte) 0x70);
        byte[] contentLen = ParseUtil.intToByteArray(contentLenInt, 2);
        byte[] content = ParseUtil.intToByteArray(contentInt, contentLenInt);
        Logger.i(TAG, "");
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    public Inactivity(IResultCallback iResultCallback, int contentLenInt, byte sedentarySwitch, int alertTime, int alerStarH,
                      int alerStarM, int alerEndH, int alerEndM, byte[] alerSteps) {
        super(iResultCallback, (byte) 0x5E, (byte) 0x71);
        byte[] contentLen = ParseUtil.intToByteArray(contentLenInt, 2);
        // contentLenInt must be at least 8 and alerSteps at least two bytes long, or the indexed
        // writes throw; bytes past index 7 stay zero.
        byte[] content = new byte[contentLenInt];
        content[0] = sedentarySwitch;                                                           //对应相应的二进制码
        // Only the first byte of the one-byte conversion is kept as the interval.
        content[1] = ParseUtil.intToByteArray(alertTime, 1)[0];                                 //间隔时间
        content[2] = (byte) alerStarH;                                                          //开始小时
        content[3] = (byte) alerStarM;                                                          //开始分钟
        content[4] = (byte) alerEndH;                                                           //结束小时
        content[5] = (byte) alerEndM;                                                           //结束分钟
        content[6] = alerSteps[0];                                                              //步数
        content[7] = alerSteps[1];                                                              //步数
        Logger.i(TAG, "");
        super.setContentLen(contentLen);
        super.setContent(content);
    }



    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        int ret = -1;
        // Replies of any length other than 8 change no globals and return -1.
        if (length == 8) {
            int sedentarySwitch = contents[0] & 0xff;
            int alertTime = contents[1] & 0xff;
            // Hour and minute bytes are read without masking, so values up to 127 come through
            // unchanged.
            int alerStarH = contents[2];
            int alerStarM = contents[3];
            int alerEndH = contents[4];
            int alerEndM = contents[5];
            long alerSteps = ParseUtil.bytesToLong(contents, 6, 7);


            Logger.i("", "静坐提醒=sedentarySwitch=" + sedentarySwitch + "alertTime=" + alertTime + "alerStarH=" +
                    alerStarH + "alerStarM=" + alerStarM + "alerEndH=" + alerEndH + "alerEndM=" + alerEndM + "alerSteps=" + alerSteps);
            ret = 0;

            String b = Integer.toBinaryString(sedentarySwitch);

            Logger.i("", "" + b);

            GlobalVar.stepsInactivity = alerSteps;
            // Times become minutes since midnight: an end of 18:30 gives 18*60+30 = 1110, and a
            // start of 8:00 gives 480.
            GlobalVar.endInactivity = alerEndH * 60 + alerEndM;
            GlobalVar.startInactivity = alerStarH * 60 + alerStarM;
            GlobalVar.intervalInactivity = alertTime;

            // Integer.toBinaryString drops leading zeros, so the string is left-padded to eight
            // characters: 5 gives "101", padded to "00000101".
            if (b.length() != 8) {
                for (int i = b.length(); i < 8; i++) {
                    b = "0" + b;
                }
            }

            Logger.i("", "" + b);

            // The top bit sets onInactivity and the remaining seven characters form
            // weekInactivity; 0x85 yields true and "0000101", while 5 yields false and "0000101".
            if (b.length() == 8) {
                GlobalVar.onInactivity = b.toString().trim().substring(0, 1).equals("1") ? true : false;
                GlobalVar.weekInactivity = b.substring(1, b.length());
            }

            Logger.i("", "" + GlobalVar.onInactivity);
            Logger.i("", "" + GlobalVar.weekInactivity);

        }


        return ret;
    }
}
