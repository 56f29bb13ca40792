package cn.selnorex.pedometer.protocol;

/**
 * Result of one command sent to the watch through BluetoothUtil.
 */
public interface IResultCallback {

    void onSuccess(Leaf leaf);

    void onFaild(Leaf leaf);
}
