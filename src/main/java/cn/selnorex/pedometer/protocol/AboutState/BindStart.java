/*
 * Builds the two forms of the 0x93 command sent to the device and, when a reply arrives, stores a
 * numeric UID read from it in GlobalVar.binUid. Each constructor passes a subcode to Leaf, then
 * sets a 2-byte length field and the payload.
 */
package cn.selnorex.pedometer.protocol.AboutState;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * 连接设备，绑定
 */
public class BindStart extends Leaf {
    /**
     * 模式加4字节数据
     */
    public BindStart(IResultCallback callback, int valueLen, byte mode, byte[] val) {
        // The payload is 5 bytes: mode, then val[0] to val[3]. For example, mode 0x01 with val
        // {0x0A,0x0B,0x0C,0x0D} gives {0x01,0x0A,0x0B,0x0C,0x0D}. val needs at least 4 bytes or
        // the copy throws, and the length field comes from valueLen, not from the 5 bytes sent.
        super(callback, (byte) 0x93, (byte) 0x71);
        byte[] btsValueLen = ParseUtil.intToByteArray(valueLen, 2);
        byte[] btsValue = new byte[5];
        int i = 0;
        btsValue[i++] = mode;
        for (; i < 5; i++)
            btsValue[i] = val[i - 1];
        super.setContentLen(btsValueLen);
        super.setContent(btsValue);
    }

    /**
     * 单字节数据
     */
    public BindStart(IResultCallback callback, int valueLen, byte val) {
        // Subcode 0x70 carries one byte, with the length field again taken from valueLen.
        super(callback, (byte) 0x93, (byte) 0x70);
        byte[] btsValueLen = ParseUtil.intToByteArray(valueLen, 2);
        byte[] btsValue = new byte[1];
        btsValue[0] = val;
        super.setContentLen(btsValueLen);
        super.setContent(btsValue);
    }

    /**
     * 解析并保存UID
     */
    @Override
    public int parse80BytesArray(int valueLen, byte[] val) {
        // The log reads val[0] to val[2], so val must hold at least 3 bytes. Those bytes from
        // index 0 become the UID, stored as a decimal string, and 0 is returned for any input.
        Logger.i("BluetoothUtil_send", "获取uid-------" + valueLen + "11111111111" + val.length + "222222222222" + val[0] + val[1] + val[2]);
        int id = (int) ParseUtil.bytesToLong(val, 0, 3);
        GlobalVar.binUid = id + "";
        Logger.i("BluetoothUtil_send", "获取uid-------" + GlobalVar.binUid + "---------" + id);
        return 0;
    }


}
