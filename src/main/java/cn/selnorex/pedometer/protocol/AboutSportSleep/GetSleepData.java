package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.SleepData;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the sleep records: index 0 asks for all of them, another index for that one record. Each
 * record comes in its own answer of 7 bytes: index (2), state (1: 0 deep, 1 light, 2 awake,
 * 16 start, 17 end), unix time (4).
 */
public class GetSleepData extends Leaf {

    /** Indexes received in the current fetch. */
    private static final Set<Integer> received = new HashSet<Integer>();

    private final int index;
    private final int sleepCount;
    private boolean first = true;

    public GetSleepData(IResultCallback callback, int contentLen, int index, int sleepCount) {
        super(callback, (byte) 0x56, (byte) 0x70);
        this.index = index;
        this.sleepCount = sleepCount;
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(index, contentLen));
        Logger.i(TAG, "查询 : 共" + sleepCount + "条睡眠数据,获取索引" + index);
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        if (len < 7) {
            return -1;
        }
        if (index == 0 && first) {
            GlobalVar.sleepDatas.clear();
            received.clear();
        }
        first = false;
        int idx = (int) ParseUtil.bytesToLong(contents, 0, 1);
        if (received.add(idx)) {
            GlobalVar.sleepDatas.add(new SleepData(idx, contents[2] & 0xff, ParseUtil.bytesToLong(contents, 3, 6)));
        }
        Logger.i(TAG, "查询返回 : 睡眠数据 索引" + idx + " 已收" + received.size() + "/" + sleepCount);
        if (received.size() >= sleepCount) {
            return 0;
        }
        if (index == 0 && idx < sleepCount) {
            return 3;
        }
        // The last record came but some are missing: ask for the first missing one.
        GlobalVar.indexsResendCommand.clear();
        for (int i = 1; i <= sleepCount; i++) {
            if (!received.contains(i)) {
                GlobalVar.indexsResendCommand.add(i);
                break;
            }
        }
        BluetoothUtil.getInstance().enableSendDataFlag();
        return 4;
    }
}
