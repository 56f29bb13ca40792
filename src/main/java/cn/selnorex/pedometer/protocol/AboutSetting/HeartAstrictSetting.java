/*
 * Queries or sets three heart-rate alarm values on the device. The first constructor frames
 * command 0x5D, action 0x70 with an integer payload. The second uses action 0x71 and packs the
 * top, interval and on values in that order. The reply parser copies the same three positions into
 * GlobalVar.topHeart, intervalHeart and autoHeart, matching the setter's layout.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: HeartAstrictSetting
 * @PackageName cn.selnorex.pedometer.protocol.AboutSetting
 * 心率间隔报警
 */
public class HeartAstrictSetting extends Leaf {

    public HeartAstrictSetting(IResultCallback iResultCallback, int contentLenInt, byte contentInt) {
        super(iResultCallback, (byte) 0x5D, (byte) 0x70);
        byte[] contentLen = ParseUtil.intToByteArray(contentLenInt, 2);
        // contentInt is a byte widened to int before being spread over contentLenInt bytes.
        byte[] content = ParseUtil.intToByteArray(contentInt, contentLenInt);
        Logger.i(TAG, "");
        super.setContentLen(contentLen);
        super.setContent(content);
    }

    public HeartAstrictSetting(IResultCallback iResultCallback, int contentLenInt, byte topHeart, byte intervalHeart, byte onHeart) {
        super(iResultCallback, (byte) 0x5D, (byte) 0x71);
        byte[] contentLen = ParseUtil.intToByteArray(contentLenInt, 2);
        // contentLenInt must be at least 3 or the writes below throw; any bytes past index 2 stay
        // zero.
        byte[] content = new byte[contentLenInt];
        content[0] = topHeart;
        content[1] = intervalHeart;
        content[2] = onHeart;
        Logger.i(TAG, "设置 : 心率间隔报警...");
        super.setContentLen(contentLen);
        super.setContent(content);
    }


    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        Logger.i(TAG, "查询返回 : 自动检测心率时间是:" + length);
        int ret = -1;
        Logger.i(TAG, "查询返回 : 自动检测心率时间是:" + length);
        if (length > 1) {
            // Each byte is masked to 0–255, so 0xB4 is stored as 180.
            GlobalVar.topHeart = contents[0] & 0xff;
            GlobalVar.intervalHeart = contents[1] & 0xff;
            GlobalVar.autoHeart = contents[2] & 0xff;
            Logger.i(TAG, "查询返回 : 自动检测是否开始是:" + GlobalVar.autoHeart);
            Logger.i(TAG, "查询返回 : 自动检测心率时间是:" + GlobalVar.intervalHeart);
            Logger.i(TAG, "查询返回 : 自动检测心率时间是:" + GlobalVar.topHeart);
            ret = 0;
        }
        return ret;
    }
}
