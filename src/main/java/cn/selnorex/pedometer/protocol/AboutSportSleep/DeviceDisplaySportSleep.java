/*
 * Builds a read message for today's totals shown on the watch. When the answer has at least 16
 * bytes, it stores the four values in GlobalVar's deviceDisplay fields.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Reads today's totals the watch shows (answer: four 4-byte values: steps, calories in cal,
 * distance in metres, active minutes).
 */
public class DeviceDisplaySportSleep extends Leaf {

    public DeviceDisplaySportSleep(IResultCallback callback, int contentLen, int contentValue) {
        super(callback, (byte) 0x57, (byte) 0x70);
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(contentValue, contentLen));
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        int ret = -1;
        // A shorter answer keeps the previous totals and returns -1.
        if (length >= 16) {
            // Each value spans four bytes decoded by ParseUtil; steps, calories and active minutes
            // are narrowed to int.
            GlobalVar.deviceDisplayStep = (int) ParseUtil.bytesToLong(contents, 0, 3);
            GlobalVar.deviceDisplayCalorie = (int) ParseUtil.bytesToLong(contents, 4, 7);
            // Distance goes from long to a float field, which holds whole numbers exactly only up
            // to 16777216, so no rounding happens for daily metre counts.
            GlobalVar.deviceDisplayDistance = ParseUtil.bytesToLong(contents, 8, 11);
            GlobalVar.deviceDisplayStepTime = (int) ParseUtil.bytesToLong(contents, 12, 15);
            Logger.i(TAG, "查询返回 : 步数" + GlobalVar.deviceDisplayStep + " 卡路里" + GlobalVar.deviceDisplayCalorie
                    + " 距离" + GlobalVar.deviceDisplayDistance + " 时间" + GlobalVar.deviceDisplayStepTime);
            ret = 0;
        }
        return ret;
    }
}
