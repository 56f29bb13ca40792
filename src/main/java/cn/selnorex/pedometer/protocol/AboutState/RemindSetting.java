package cn.selnorex.pedometer.protocol.AboutState;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the reminders: index 0 asks for all of them, another index for that one. Each comes in
 * its own answer: index (2), type, hour, minute, weekdays (bit 0 Monday .. bit 6 Sunday), set
 * flag (1 each), then the text in UTF-8.
 */
public class RemindSetting extends Leaf {

    /** Indexes received in the current fetch. */
    private static final Set<Integer> received = new HashSet<Integer>();

    private final int index;
    private final int remindCount;
    private boolean first = true;

    public RemindSetting(IResultCallback callback, int contentLen, int index, int remindCount) {
        super(callback, (byte) 0x92, (byte) 0x70);
        this.index = index;
        this.remindCount = remindCount;
        super.setContentLen(ParseUtil.intToByteArray(contentLen, 2));
        super.setContent(ParseUtil.intToByteArray(index, contentLen));
    }

    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        if (len < 7) {
            return -1;
        }
        if (index == 0 && first) {
            GlobalVar.remindNotesDatas.clear();
            received.clear();
        }
        first = false;
        int idx = (int) ParseUtil.bytesToLong(contents, 0, 1);
        StringBuilder week = new StringBuilder();
        for (int bit = 0; bit < 7; bit++) {
            week.append((contents[5] >> bit & 1) == 1 ? '1' : '0');
        }
        String text = "";
        try {
            text = new String(contents, 7, len - 7, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "提醒内容解析出错");
        }
        if (received.add(idx)) {
            GlobalVar.remindNotesDatas.add(new RemindNotesData(idx, contents[2] & 0xff, text, contents[3] & 0xff,
                    contents[4] & 0xff, week.toString(), contents[6] & 0xff));
        }
        if (received.size() >= remindCount) {
            return 0;
        }
        if (index == 0 && idx < remindCount) {
            return 3;
        }
        GlobalVar.indexsResendCommand.clear();
        for (int i = 1; i <= remindCount; i++) {
            if (!received.contains(i)) {
                GlobalVar.indexsResendCommand.add(i);
                break;
            }
        }
        BluetoothUtil.getInstance().enableSendDataFlag();
        return 4;
    }
}
