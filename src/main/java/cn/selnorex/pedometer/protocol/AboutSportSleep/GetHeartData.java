/*
 * Collects heart-rate records, one per answer, into GlobalVar.heartRateDatas until heartCount
 * distinct indexes have arrived. The received set dedupes indexes, and the shared list is cleared
 * whenever that set is empty, which happens at the first answer and after each restart.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.HeartRateData;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the heart-rate records. Each record comes in its own answer of 19 bytes: index (2),
 * mode (1), unix time (4), value, min, max, average (1 each), start and end unix time (4 each).
 * When one is missing at the end, all are read again.
 */
public class GetHeartData extends Leaf {

    /**
     * Holds the indexes seen in this fetch; an index that repeats adds no new record.
     */
    private final Set<Integer> received = new HashSet<Integer>();
    private final int heartCount;

    public GetHeartData(IResultCallback callback, int contentLen, int index, int heartCount) {
        super(callback, (byte) 0x5B, (byte) 0x70);
        this.heartCount = heartCount;
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(index, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        if (len < 19) {
            return -1;
        }
        if (received.isEmpty()) {
            GlobalVar.heartRateDatas.clear();
        }
        int idx = (int) ParseUtil.bytesToLong(contents, 0, 1);
        if (received.add(idx)) {
            GlobalVar.heartRateDatas.add(new HeartRateData(0, contents[2] & 0xff, ParseUtil.bytesToLong(contents, 3, 6),
                    contents[7] & 0xff, idx, contents[8] & 0xff, contents[9] & 0xff, contents[10] & 0xff,
                    ParseUtil.bytesToLong(contents, 11, 14), ParseUtil.bytesToLong(contents, 15, 18)));
        }
        Logger.i(TAG, "查询返回 : 心率数据 索引" + idx + " 已收" + received.size() + "/" + heartCount);
        if (received.size() >= heartCount) {
            return 0;
        }
        // An index below heartCount means more answers are due, so it returns 3. For example, with
        // heartCount 5, indexes 1, 2, 4 and 5 return 3, 3 and 3, then trigger a restart because
        // only four distinct indexes arrived.
        if (idx < heartCount) {
            return 3;
        }
        Logger.i(TAG, "有心率数据丢失，需要重新获取!!!");
        // The restart forgets every index, so the next answer clears the list and the whole set is
        // read again.
        received.clear();
        BluetoothUtil.getInstance().enableSendDataFlag();
        return 5;
    }
}
