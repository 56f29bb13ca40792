/*
 * Sends contact data under command 0xD5, action 0x71; the device's reply payload is not examined.
 */
package cn.selnorex.pedometer.protocol.AboutSetting;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

/**
 * @ClassName: ContactsInfo
 * @PackageName cn.selnorex.pedometer.protocol.AboutSetting
 */
public class ContactsInfo extends Leaf {
    public ContactsInfo(IResultCallback iBluetoothResultCallback, int lenNumInt, byte[] contents) {
        // The length field comes from lenNumInt, while the frame size follows contents, so the
        // caller keeps the two equal.
        super(iBluetoothResultCallback, (byte) 0xD5, (byte) 0x71, ParseUtil.intToByteArray(lenNumInt, 2), contents);
    }

    @Override
    public int parse80BytesArray(int length, byte[] contents) {
        return 0;
    }
}
