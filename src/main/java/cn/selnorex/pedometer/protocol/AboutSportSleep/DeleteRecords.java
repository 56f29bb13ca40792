package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * Tells the watch that its records are saved on the phone, so it deletes them: 0x53 sport,
 * 0x55 sleep, 0x5A heart rate.
 */
public class DeleteRecords extends Leaf {

    public DeleteRecords(IResultCallback callback, byte commandCode) {
        super(callback, commandCode, (byte) 0x71);
        super.setContentLen(ParseUtil.intToByteArray(1, 2));
        super.setContent(new byte[]{0x01});
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return length >= 0 ? 0 : -1;
    }
}
