/*
 * Builds the 0x90 switch command, either as an integer packed into valueLen bytes (subcode 0x70)
 * or as three raw bytes (subcode 0x71). It also decodes the device's 2-byte reply into the boolean
 * reminder and feature flags held in GlobalVar.
 */
package cn.selnorex.pedometer.protocol.AboutState;

import apps.utils.ParseUtil;

import cn.selnorex.pedometer.protocol.GlobalVar;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * 开关设置
 */
public class SwitchSetting extends Leaf {

    /**
     * 整数值，按valueLen字节发送
     *
     * @param callback
     * @param valueLen
     * @param val
     */
    public SwitchSetting(IResultCallback callback, int valueLen, int val) {
        // valueLen is used both for the 2-byte length field and as the width that val is packed
        // into, so the two stay in step.
        super(callback, (byte) 0x90, (byte) 0x70);
        byte[] btsValueLen = ParseUtil.intToByteArray(valueLen, 2);
        byte[] btsValue = ParseUtil.intToByteArray(val, valueLen);
        super.setContentLen(btsValueLen);
        super.setContent(btsValue);
    }

    /**
     * 三个字节的值
     *
     * @param callback
     * @param valueLen
     * @param val1
     * @param val2
     * @param val3
     */
    public SwitchSetting(IResultCallback callback, int valueLen, byte val1, byte val2, byte val3) {
        // The payload is always 3 bytes whatever valueLen says; valueLen only fills the length
        // field.
        super(callback, (byte) 0x90, (byte) 0x71);
        byte[] btsValueLen = ParseUtil.intToByteArray(valueLen, 2);
        byte[] btsValue = new byte[3];
        btsValue[0] = val1;
        btsValue[1] = val2;
        btsValue[2] = val3;
        super.setContentLen(btsValueLen);
        super.setContent(btsValue);
    }

    @Override
    public int parse80BytesArray(int valueLen, byte[] val) {
        Logger.i("", "parse80BytesArray");
        // Only a 2-byte reply is decoded. Any other length returns -1 and leaves every GlobalVar
        // switch as it was.
        int ret = -1;
        if(valueLen == 2){
            // Each bit maps to one switch, lowest bit first. For example, val[0] = 0x05 sets
            // antiLostSwitch and sleepSwitch and clears the other six flags taken from this byte.
            GlobalVar.antiLostSwitch = (val[0]&0x01) != 0;//防丢
            GlobalVar.autoSyncSwitch = (val[0]&0x02) != 0;//自动同步
            GlobalVar.sleepSwitch = (val[0]&0x04) != 0;//睡眠
            GlobalVar.sleepStateSwitch = (val[0]&0x08) != 0;//睡眠状态
            GlobalVar.incomePhoneSwitch = (val[0]&0x10) != 0;//来电提醒
            GlobalVar.missPhoneSwitch = (val[0]&0x20) != 0;//未接来电提醒
            GlobalVar.smsSwitch = (val[0]&0x40) != 0;//信息提醒
            GlobalVar.socialSwitch = (val[0]&0x80) != 0;//社交提醒
            GlobalVar.mailSwitch = (val[1]&0x01) != 0;//邮件提醒
            GlobalVar.calendarSwitch = (val[1]&0x02) != 0;//日历提醒
            GlobalVar.sedentarySwitch = (val[1]&0x04) != 0;//久坐提醒
            GlobalVar.lowPowerSwitch = (val[1]&0x08) != 0;//低电提醒
            GlobalVar.secondRemindSwitch = (val[1]&0x10) != 0;//第二次提醒
            GlobalVar.ringSwitch = (val[1]&0x20) != 0;
            // Bit 0x80 of val[1] is not read.
            GlobalVar.quickViewSwitch = (val[1]&0x40) != 0;
            ret = 0;
        }
        return ret;
    }

}
