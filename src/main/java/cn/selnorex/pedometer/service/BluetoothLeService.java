package cn.selnorex.pedometer.service;

/**
 * The BLE service under the name the setting screens use; the GATT link is
 * BluetoothLeL38IService's.
 */
public class BluetoothLeService extends BluetoothLeL38IService {

    /** True once a watch has been bound on this phone. */
    public static boolean isBindedBefore = false;

    /**
     * Drops the link for good: disconnects and closes, and forgets the last address.
     */
    public void real_close() {
        disconnect();
        close();
        mBluetoothDeviceAddress = "";
    }
}
