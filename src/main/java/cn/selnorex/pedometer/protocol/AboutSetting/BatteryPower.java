/*
 * Reads the device battery level. The constructor frames command 0x08, action 0x70 with an integer
 * payload. The reply parser stores the single returned byte in GlobalVar.batteryPower for other
 * code to read.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: BatteryPower
 * @PackageName cn.selnorex.pedometer.protocol.AboutSetting
 */
public class BatteryPower extends Leaf {

    public BatteryPower(IResultCallback iResultCallback, int contentLenInt, int contentInt) {
        super(iResultCallback, (byte) 0x08, (byte) 0x70);
        byte[] contentLen = ParseUtil.intToByteArray(contentLenInt, 2);
        // The payload is contentLenInt bytes wide, so the length field and the content size agree.
        byte[] content = ParseUtil.intToByteArray(contentInt, contentLenInt);
        Logger.i(TAG, "");
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {

        Logger.i(TAG, "" + length);
        int ret = -1;
        // Only a one-byte reply is accepted. The byte is masked to 0–255, so 0xC8 becomes 200. Any
        // other length leaves the global untouched and returns -1.
        if (length == 1) {
            GlobalVar.batteryPower = contents[0] & 0xff;
            Logger.i(TAG, "查询返回 : 电量值是" + GlobalVar.batteryPower);
            ret = 0;
        }
        return ret;
    }
}
