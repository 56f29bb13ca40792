package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.SportsData;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the sport records: index 0 asks for all of them, another index for that one record. Each
 * record comes in its own answer of 21 bytes: index (2), unix time (4), steps (4), energy (4),
 * calories (4), active seconds (2), type (1).
 */
public class GetSportData extends Leaf {

    /** Indexes received in the current fetch. */
    private static final Set<Integer> received = new HashSet<Integer>();

    private final int index;
    private final int sportCount;
    private boolean first = true;

    public GetSportData(IResultCallback callback, int contentLen, int index, int sportCount) {
        super(callback, (byte) 0x54, (byte) 0x70);
        this.index = index;
        this.sportCount = sportCount;
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(index, contentLen));
        Logger.i(TAG, "查询 : 共" + sportCount + "条运动数据,获取索引" + index);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        if (len < 21) {
            return -1;
        }
        if (index == 0 && first) {
            GlobalVar.sportsDatas.clear();
            received.clear();
        }
        first = false;
        int idx = (int) ParseUtil.bytesToLong(contents, 0, 1);
        if (received.add(idx)) {
            GlobalVar.sportsDatas.add(new SportsData(idx, (int) ParseUtil.bytesToLong(contents, 20, 20),
                    ParseUtil.bytesToLong(contents, 2, 5), (int) ParseUtil.bytesToLong(contents, 6, 9),
                    (int) ParseUtil.bytesToLong(contents, 10, 13), (int) ParseUtil.bytesToLong(contents, 14, 17),
                    (int) ParseUtil.bytesToLong(contents, 18, 19)));
        }
        Logger.i(TAG, "查询返回 : 运动数据 索引" + idx + " 已收" + received.size() + "/" + sportCount);
        if (received.size() >= sportCount) {
            return 0;
        }
        if (index == 0 && idx < sportCount) {
            return 3;
        }
        // The last record came but some are missing: ask for the first missing one.
        GlobalVar.indexsResendCommand.clear();
        for (int i = 1; i <= sportCount; i++) {
            if (!received.contains(i)) {
                GlobalVar.indexsResendCommand.add(i);
                break;
            }
        }
        BluetoothUtil.getInstance().enableSendDataFlag();
        return 4;
    }
}
