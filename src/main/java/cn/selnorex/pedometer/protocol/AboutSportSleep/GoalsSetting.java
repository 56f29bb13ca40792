/*
 * Builds the 0x50 goal commands: one constructor sends the 0x70 query and the other the 0x71
 * request that sets a single goal. Replies go to parse80BytesArray, which decodes five goals and
 * stores them in GlobalVar fields for other code to read.
 */
package cn.selnorex.pedometer.protocol.AboutSportSleep;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

public class GoalsSetting extends Leaf {
    /**
     * 查询目标
     * @param contentLen 长度
     * @param contentValue 内容
     */
    public GoalsSetting(IResultCallback callback, int contentLen, int contentValue) {
        // Query form: a two-byte length, then contentValue packed into contentLen bytes.
        super(callback, (byte) 0x50, (byte) 0x70);
        byte[] contents_len = ParseUtil.intToByteArray(contentLen,2); //数据长度
        byte[] contents = ParseUtil.intToByteArray(contentValue,contentLen); //数据

        super.setContentLen(contents_len);
        super.setContent(contents);
    }

    /**
     * 设置目标
     * @param contentLen 长度
     * @param goalType 目标类型
     * @param goalValue   目标值
     * @param goalFlag  目标标志
     */
    public GoalsSetting(IResultCallback callback, int contentLen, byte goalType, int goalValue, byte goalFlag) {
        super(callback, (byte) 0x50, (byte) 0x71);
        byte[] contents_len = ParseUtil.intToByteArray(contentLen,2); //数据长度
        // Set layout: byte 0 holds the type, bytes 1-2 the value and byte 3 the flag. contentLen
        // must be at least 4 or the writes below throw, and any extra bytes stay zero.
        byte[] contents = new byte[contentLen]; //数据
        byte[] goalValue_byte = ParseUtil.intToByteArray(goalValue,2); //目标值
        contents[0] = goalType;
        contents[3] = goalFlag;
        // The value is copied into indexes 1-2, between the type and the flag, so neither is
        // overwritten.
        System.arraycopy(goalValue_byte, 0, contents, 1, 2);

        super.setContentLen(contents_len);
        super.setContent(contents);
    }

    /**
     * Decodes five two-byte goals at offsets 0, 3, 6, 9 and 12 (steps, calories, distance, sleep,
     * step time) and skips bytes 2, 5, 8 and 11. Returns 0 after storing them, or -1 when len is
     * not positive and GlobalVar is left unchanged.
     */
    @Override
    public int parse80BytesArray(int len, byte[] contents) {
        int ret = -1;
        if (len > 0) {
            // The raw step goal is scaled before it is stored: a raw 80 becomes a
            // GlobalVar.stepGoalsValue of 8000.
            int stepGoalsValue = (int) ParseUtil.bytesToLong(contents, 0, 1);
            int calorieGoalsValue = (int) ParseUtil.bytesToLong(contents, 3, 4);
            int distanceGoalsValue = (int) ParseUtil.bytesToLong(contents, 6, 7);
            int sleepGoalsValue = (int) ParseUtil.bytesToLong(contents, 9, 10);
            int stepTimeGoalsValue = (int) ParseUtil.bytesToLong(contents, 12, 13);
            Logger.i("BluetoothUtil_send", "步数:" + stepGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + calorieGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + distanceGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + sleepGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + stepTimeGoalsValue);

            // 步数目标以百步为单位返回
            GlobalVar.stepGoalsValue = stepGoalsValue * 100;
            GlobalVar.calorieGoalsValue = calorieGoalsValue;
            GlobalVar.distanceGoalsValue = distanceGoalsValue;
            GlobalVar.sleepGoalsValue = sleepGoalsValue;
            GlobalVar.stepTimeGoalsValue = stepTimeGoalsValue;

            // These logs show the stored values, so the step goal here is the scaled one.
            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.stepGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.calorieGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.distanceGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.sleepGoalsValue);
            Logger.i("BluetoothUtil_send", "步数:" + GlobalVar.stepTimeGoalsValue);
            ret = 0;
        }
        return ret;
    }
}
