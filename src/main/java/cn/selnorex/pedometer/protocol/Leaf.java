/*
 * Serves as the base for each device command, holding a command code, an action, a two-byte length
 * field and a payload. It assembles these into a frame bounded by start byte 0x6F and end byte
 * 0x8F. Subclasses fill the fields through one of the two constructors or the setters. Callers
 * then use sendOrderToDevice or getBytes, both of which rebuild the frame from the current fields.
 * Replies are handled by parse80BytesArray, which each subclass implements, or by the shared
 * parse81BytesArray.
 */
package cn.selnorex.pedometer.protocol;

import apps.utils.NumberUtils;

import cn.selnorex.pedometer.service.BluetoothLeL38IService;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * @ClassName: Leaf
 * @PackageName cn.selnorex.pedometer.protocol
 */
public abstract class Leaf {

    private IResultCallback iResultCallback;
    private byte startFlag = (byte) 0x6F;
    private byte commandCode;
    private byte action;
    private byte[] contentLen = new byte[2];
    private byte[] content = new byte[0];
    private byte[] bytes;
    private byte endFlag = (byte) 0x8F;
    /**
     * Set to 1 by the three-argument constructor and 2 by the five-argument one, then passed to
     * sendLargeBytes; later setContent calls leave it unchanged.
     */
    private int bluetoothMsgType;
    public final String TAG = "BluetoothUtil_send";

    public Leaf(IResultCallback iResultCallback, byte commandCode, byte action) {
        this.iResultCallback = iResultCallback;
        this.commandCode = commandCode;
        this.action = action;
        bluetoothMsgType = 1;
    }


    public Leaf(IResultCallback iResultCallback, byte commandCode, byte action, byte[] contentLen, byte[] content) {
        this.iResultCallback = iResultCallback;
        this.commandCode = commandCode;
        this.action = action;
        this.contentLen = contentLen;
        this.content = content;
        bluetoothMsgType = 2;
    }


    /**
     * With no service nothing is built or sent; only the previously built bytes, if any, are
     * logged.
     */
    public void sendOrderToDevice(BluetoothLeL38IService mBluetoothLeL38IService) {
        if (mBluetoothLeL38IService != null) {
            proSendDatas();
            Logger.w(TAG, "" + NumberUtils.binaryToHexString(bytes));
            mBluetoothLeL38IService.sendLargeBytes(bytes, bluetoothMsgType);
        } else Logger.w(TAG, "发送的数据服务断了 : " + NumberUtils.binaryToHexString(bytes));
    }

    private void proSendDatas() {
        Logger.w(TAG, "proSendDatas : bytes");
        // The frame is six bytes plus the payload: start, command, action, two length bytes,
        // payload, end; OpenCamera's two-byte payload makes an eight-byte frame.
        bytes = new byte[content.length + 6];
        bytes[0] = startFlag;
        bytes[1] = this.commandCode;
        bytes[2] = this.action;
        bytes[bytes.length - 1] = this.endFlag;
        // contentLen must hold at least two bytes or the copy throws; only its first two are used.
        System.arraycopy(contentLen, 0, bytes, 3, 2);
        System.arraycopy(content, 0, bytes, 5, content.length);
        Logger.w(TAG, "" + NumberUtils.binaryToHexString(bytes));
    }

    public byte[] getBytes() {
        proSendDatas();
        // The frame always has at least six bytes, so this returns the freshly built array.
        return (bytes.length > 0) ? bytes : null;
    }

    public abstract int parse80BytesArray(int length, byte[] contents);


    /**
     * Maps result codes 0 (success), 1 (failure) and 2 (protocol parse error) to the same value
     * and every other code to -1.
     */
    public int parse81BytesArray(byte result) {
        int ret = -1;
        switch (result) {
            case 0:
                ret = 0;
                Logger.i(TAG, "修改返回 : 上一条命令执行成功!!!");
                break;
            case 1:
                ret = 1;
                Logger.i(TAG, "修改返回 : 上一条命令执行失败!!!");
                break;
            case 2:
                ret = 2;
                Logger.i(TAG, "修改返回 : 上一条命令出错:协议解析错误!!!");
                break;
            default:
                break;
        }
        return ret;
    }


    public byte getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(byte commandCode) {
        this.commandCode = commandCode;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public byte[] getContentLen() {
        return contentLen;
    }

    public void setContentLen(byte[] contentLen) {
        Logger.i(TAG, "setContentLen成功!!!" + contentLen);
        this.contentLen = contentLen;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        Logger.i(TAG, "setContent成功!!!" + content);
        this.content = content;
    }

    public IResultCallback getiResultCallback() {
        return iResultCallback;
    }

    public void setiResultCallback(IResultCallback iResultCallback) {
        this.iResultCallback = iResultCallback;
    }
}
