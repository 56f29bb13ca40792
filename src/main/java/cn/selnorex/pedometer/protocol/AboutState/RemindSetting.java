package cn.selnorex.pedometer.protocol.AboutState;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.model.RemindNotesData;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the reminders: index 0 asks for all of them, another index for that one. Each comes in
 * its own answer: index (2), type, hour, minute, weekdays (bit 0 Monday .. bit 6 Sunday; stored as
 * the string of bits 6 to 0, which RemindNotesAdapter reads), set flag (1 each), then the text in UTF-8. The set forms write one reminder in that layout, or delete
 * one by its index alone.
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

    /** Writes the reminder at its index (remind_id), in the layout the watch answers with. */
    public RemindSetting(IResultCallback callback, RemindNotesData data) {
        super(callback, (byte) 0x92, (byte) 0x71);
        this.index = data.remind_id;
        this.remindCount = 0;
        byte[] text = data.remind_text.getBytes(StandardCharsets.UTF_8);
        int week = 0;
        for (int bit = 0; bit < 7; bit++) {
            week |= data.remind_week.charAt(bit) == '1' ? 1 << (6 - bit) : 0;
        }
        byte[] content = new byte[7 + text.length];
        System.arraycopy(ParseUtil.intToByteArray(data.remind_id, 2), 0, content, 0, 2);
        content[2] = (byte) data.remind_type;
        content[3] = (byte) data.remind_time_hours;
        content[4] = (byte) data.remind_time_minutes;
        content[5] = (byte) week;
        content[6] = (byte) data.remind_set_ok;
        System.arraycopy(text, 0, content, 7, text.length);
        super.setContentLen(ParseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    /** Deletes the reminder at this index (the index alone); the watch moves the later ones up. */
    public RemindSetting(IResultCallback callback, int index) {
        super(callback, (byte) 0x92, (byte) 0x71);
        this.index = index;
        this.remindCount = 0;
        super.setContentLen(ParseUtil.intToByteArray(2, 2));
        super.setContent(ParseUtil.intToByteArray(index, 2));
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
            week.append((contents[5] >> (6 - bit) & 1) == 1 ? '1' : '0');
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
