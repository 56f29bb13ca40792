/*
 * Holds one GATT client to the watch and runs an outgoing piece queue and an incoming frame
 * splitter over it. connect opens the link, onConnectionStateChange starts discovery, and
 * onServicesDiscovered picks the UART write characteristic and turns on notifications.
 * ACTION_GATT_SERVICES_DISCOVERED goes out only once that is done, and writes made before then are
 * dropped. Frames are split into pieces and written one at a time: writeNext sends the head and
 * onCharacteristicWrite sends the next. Notifications are grouped into frames by the length in
 * each frame's header, and DFU characteristics go past both paths through their own broadcasts.
 */
package cn.selnorex.pedometer.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import apps.utils.NumberUtils;

import cn.selnorex.pedometer.protocol.BluetoothUtil;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.util.LinkedList;
import java.util.UUID;

/**
 * The GATT link to the watch: connects by MAC, discovers the UART service, enables its
 * notifications, writes frames in 20-byte pieces and publishes the bytes the watch notifies.
 * Replies to queued commands go out as ACTION_DATA_AVAILABLE, frames the watch starts (music,
 * camera, find phone, SMS reply, contact acks) as ACTION_DATA_OTHER_FUNCTION_AVAILABLE.
 */
public class BluetoothLeL38IService extends Service {
    private static final String TAG = "BluetoothLeL38IService";

    private static final String PREFIX = "cn.threeplus.selnorex.pedometer.service.";
    public static final String ACTION_GATT_CONNECTED = PREFIX + "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = PREFIX + "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = PREFIX + "ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = PREFIX + "ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_OTHER_FUNCTION_AVAILABLE = PREFIX + "ACTION_DATA_OTHER_FUNCTION_AVAILABLE";
    public static final String EXTRA_DATA = PREFIX + "EXTRA_DATA";
    /** A write to a DFU characteristic is done; what the DFU control point notifies (EXTRA_DATA). */
    public static final String ACTION_DFU_WRITTEN = PREFIX + "ACTION_DFU_WRITTEN";
    public static final String ACTION_DFU_DATA = PREFIX + "ACTION_DFU_DATA";

    /**
     * The phone writes to UART_WRITE and the watch answers on UART_NOTIFY; both belong to
     * UART_SERVICE and are looked up after discovery.
     */
    public static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UART_NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it makes the watch send notifications, which
     * setCharacteristicNotification alone does not do.
     */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Bytes in one write or notification. */
    private static final int PIECE = 20;
    /** How long a queued command may wait for the watch's first reply byte. */
    private static final long REPLY_TIMEOUT = 8000;

    /** 0 while not scanning. */
    public static int scanStatus = 0;
    /** While true, a queued command the watch does not answer in time drops the link. */
    public static boolean SendTimeOut = false;

    private final IBinder mBinder = new LocalBinder();
    /**
     * Bound to the main looper, so the reply timeout and the queue releases
     * (BluetoothUtil.deleteFirst) run on the main thread, not on the GATT callback thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Package-visible so BluetoothLeService.real_close can clear it; connect("") falls back to it.
     */
    String mBluetoothDeviceAddress = "";
    /**
     * Null until discovery finds UART_WRITE, and null again after a disconnect or close; writeNext
     * drops the queue while it is null.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;

    /**
     * Pieces waiting to be written, in order; releaseAfterWrite holds one flag for each piece, so
     * the two lists are always added to, removed from and cleared together.
     */
    private final LinkedList<byte[]> pieces = new LinkedList<byte[]>();
    /**
     * True from a started write until its onCharacteristicWrite, so only one UART write is in
     * flight at a time.
     */
    private boolean writing = false;
    /** Frames of type 2 that need no answer leave the queue once written (BluetoothUtil.deleteFirst). */
    private final LinkedList<Boolean> releaseAfterWrite = new LinkedList<Boolean>();

    /** Bytes of the frame being received that are still to come, and where it goes. */
    private int frameRemaining = 0;
    /**
     * Chosen from the first piece of the current frame and reused for the later pieces, which
     * carry no header of their own.
     */
    private String frameAction = ACTION_DATA_AVAILABLE;

    public class LocalBinder extends Binder {
        public BluetoothLeL38IService getService() {
            return BluetoothLeL38IService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding tears the link down and broadcasts the disconnect.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Covers the link actions and the UART data actions only; the DFU actions are registered by
     * DFUUpdateService's own filter.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_DATA_AVAILABLE);
        filter.addAction(ACTION_DATA_OTHER_FUNCTION_AVAILABLE);
        return filter;
    }

    /**
     * Fetches the adapter once and caches it; returns false when the system has no Bluetooth
     * manager or adapter.
     */
    private boolean initialize() {
        if (mBluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    /**
     * Connects to the watch with this MAC; "" means the address connected last.
     */
    public boolean connect(String address) {
        if (!initialize()) {
            Logger.e(TAG, "no Bluetooth adapter");
            return false;
        }
        // A null or empty address falls back to the stored one; if none is stored, the call fails.
        if (address == null || address.length() == 0) {
            address = mBluetoothDeviceAddress;
        }
        if (address == null || address.length() == 0) {
            Logger.i(TAG, "no address to connect to");
            return false;
        }
        // When the address is the same and a client exists, BluetoothGatt.connect reuses that
        // client instead of opening a second one.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            Logger.i(TAG, "reconnect " + address);
            return mBluetoothGatt.connect();
        }
        // A different address closes the old client first, so at most one GATT client is held.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        final BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed MAC, which is
            // reported as false.
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "bad address " + address);
            return false;
        }
        Logger.i(TAG, "connect " + address);
        // The address is stored before connecting, so a later connect("") retries this device.
        mBluetoothDeviceAddress = address;
        // autoConnect is false, so this is a direct attempt; the outcome arrives in
        // mGattCallback.onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Closes the GATT client; an open one is reported as a disconnect, so BluetoothUtil reconnects.
     */
    public void close() {
        // Cancelling the timeout and clearing the queue first keeps anything left from this link
        // from being written to, or disconnecting, the next one.
        mHandler.removeCallbacks(replyTimeout);
        pieces.clear();
        releaseAfterWrite.clear();
        writing = false;
        frameRemaining = 0;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            // A closed client gets no further onConnectionStateChange, so the disconnect is
            // broadcast here; with no client open, nothing is sent.
            broadcastUpdate(ACTION_GATT_DISCONNECTED);
        }
        mWriteCharacteristic = null;
    }

    /**
     * Writes a frame in 20-byte pieces. Type 1 frames are commands that wait for an answer; type 2
     * frames are answers or pushes of the phone.
     */
    public void sendLargeBytes(byte[] bytes, int msgType) {
        // Example: msgType 2 with bytes[1] equal to 0xD5 gives release false, so the queue head is
        // not released by this frame; frames of one byte never release it either.
        boolean release = msgType == 2 && bytes.length > 1 && bytes[1] != (byte) 0xD5;
        queueWrite(bytes, msgType == 1, release);
    }

    /**
     * Writes bytes outside the command queue.
     */
    public void writeDataToDevice(byte[] bytes, int msgType) {
        // These bytes neither start the reply timeout nor release the queue head, but they share
        // the piece queue, so they go out in order with queued frames.
        queueWrite(bytes, false, false);
    }

    /**
     * Asks the watch for its clock, which ends any transfer it is still in.
     */
    public void send04Value() {
        queueWrite(new byte[]{0x6F, 0x04, 0x70, 0x01, 0x00, 0x00, (byte) 0x8F}, false, false);
    }

    private void queueWrite(byte[] bytes, boolean waitsForAnswer, boolean release) {
        Logger.i(TAG, "write " + NumberUtils.binaryToHexString(bytes));
        // Example: a 45-byte frame gives pieces of 20, 20 and 5 bytes; i + PIECE >= 45 holds only
        // for i = 40, so only the last piece can release the queue head.
        for (int i = 0; i < bytes.length; i += PIECE) {
            byte[] piece = new byte[Math.min(PIECE, bytes.length - i)];
            System.arraycopy(bytes, i, piece, 0, piece.length);
            pieces.addLast(piece);
            releaseAfterWrite.addLast(i + PIECE >= bytes.length && release);
        }
        // Each new command restarts the full 8-second window; any notification cancels it in
        // onCharacteristicChanged.
        if (waitsForAnswer && SendTimeOut) {
            mHandler.removeCallbacks(replyTimeout);
            mHandler.postDelayed(replyTimeout, REPLY_TIMEOUT);
        }
        // Starts a write only if none is in flight; otherwise onCharacteristicWrite picks up the
        // new pieces.
        writeNext();
    }

    private void writeNext() {
        if (writing || pieces.isEmpty()) {
            return;
        }
        // With no client or write characteristic, every queued piece and flag is discarded rather
        // than kept for a later connection.
        if (mBluetoothGatt == null || mWriteCharacteristic == null) {
            Logger.e(TAG, "not connected, dropping " + pieces.size() + " pieces");
            pieces.clear();
            releaseAfterWrite.clear();
            return;
        }
        byte[] piece = pieces.removeFirst();
        final boolean release = releaseAfterWrite.removeFirst();
        writing = true;
        mWriteCharacteristic.setValue(piece);
        // A false return means the write never started, so no onCharacteristicWrite will follow;
        // writing is cleared so the next queueWrite can try again, and no release is posted.
        if (!mBluetoothGatt.writeCharacteristic(mWriteCharacteristic)) {
            Logger.e(TAG, "write failed");
            writing = false;
        } else if (release) {
            // Posting defers deleteFirst until after this call returns, and runs it on the main
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothUtil.getInstance().deleteFirst();
                }
            });
        }
    }

    /**
     * Writes bytes to another characteristic of the watch (the firmware update's).
     */
    public boolean writeTo(UUID serviceUuid, UUID characteristicUuid, byte[] bytes) {
        // The characteristic is looked up on each call; the method returns false when there is no
        // client, service or characteristic.
        BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(bytes);
        // This goes past the piece queue and the writing flag and does not split the bytes; true
        // only means the write started, and its completion arrives as ACTION_DFU_WRITTEN.
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Turns on the notifications of another characteristic of the watch (the DFU control point's).
     */
    public boolean enableNotification(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUuid);
        // The local notification switch must succeed before the descriptor is written.
        if (characteristic == null || !mBluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        // True is returned once the local switch is on, whether or not a descriptor was found to
        // write.
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
        return true;
    }

    /**
     * Armed only by queueWrite, and only for commands while SendTimeOut is set; the resulting
     * disconnect reaches onConnectionStateChange, which clears the queue and broadcasts it.
     */
    private final Runnable replyTimeout = new Runnable() {
        @Override
        public void run() {
            Logger.e(TAG, "the watch did not answer, dropping the link");
            disconnect();
        }
    };

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    private void broadcastData(byte[] bytes) {
        // A new frame starts only when the previous one is used up and the piece starts with 0x6F
        // and has at least five bytes; bytes 3 and 4 hold a length, low byte first, and 6 is
        // added. Example: 0x1E 0x00 gives 30 + 6 = 36, so a 20-byte piece leaves 16 and a
        // following 16-byte piece leaves 0.
        if (frameRemaining <= 0 && bytes.length >= 5 && bytes[0] == 0x6F) {
            frameRemaining = (bytes[3] & 0xff) + ((bytes[4] & 0xff) << 8) + 6;
            frameAction = isFromWatch(bytes) ? ACTION_DATA_OTHER_FUNCTION_AVAILABLE : ACTION_DATA_AVAILABLE;
        }
        // A piece that arrives with nothing pending and no marker still goes out under the last
        // frame's action; frameRemaining then drops below zero, which the <= 0 test treats as no
        // frame pending.
        frameRemaining -= bytes.length;
        Intent intent = new Intent(frameAction);
        intent.putExtra(EXTRA_DATA, bytes);
        sendBroadcast(intent);
    }

    /**
     * Frames the watch starts itself: music (D0), camera (D1), find phone (D2), SMS reply (D4),
     * and its answer to a contact (01 .. D5).
     */
    private static boolean isFromWatch(byte[] bytes) {
        // A contact answer is told apart by 0x01 here together with 0xD5 at index 5.
        byte cmd = bytes[1];
        return cmd == (byte) 0xD0 || cmd == (byte) 0xD1 || cmd == (byte) 0xD2 || cmd == (byte) 0xD4
                || (cmd == 0x01 && bytes.length > 5 && bytes[5] == (byte) 0xD5);
    }

    /**
     * Writes and notifications on these two UUIDs are kept out of the UART queue and out of frame
     * splitting.
     */
    private static boolean isDfu(BluetoothGattCharacteristic characteristic) {
        return DFUUpdateService.DFU_CONTROL_POINT.equals(characteristic.getUuid())
                || DFUUpdateService.DFU_PACKET.equals(characteristic.getUuid());
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Connected is broadcast before discovery, so receivers must wait for
            // ACTION_GATT_SERVICES_DISCOVERED before sending; until then writeNext drops the
            // pieces.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Logger.i(TAG, "connected, discovering services");
                broadcastUpdate(ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Logger.i(TAG, "disconnected");
                // Same reset as close, except that the client stays open, so connect can reuse it
                // through BluetoothGatt.connect.
                mHandler.removeCallbacks(replyTimeout);
                mWriteCharacteristic = null;
                pieces.clear();
                releaseAfterWrite.clear();
                writing = false;
                frameRemaining = 0;
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UART_SERVICE);
            // On failure nothing is broadcast, so the link is never announced as ready.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                Logger.e(TAG, "no UART service, status " + status);
                return;
            }
            mWriteCharacteristic = service.getCharacteristic(UART_WRITE);
            BluetoothGattCharacteristic notify = service.getCharacteristic(UART_NOTIFY);
            if (notify == null || !gatt.setCharacteristicNotification(notify, true)) {
                Logger.e(TAG, "notifications could not be enabled");
                return;
            }
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
            // With no descriptor to write, readiness is announced at once; otherwise
            // onDescriptorWrite announces it.
            if (descriptor == null) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the UART notify descriptor announces readiness, so the DFU control point
            // descriptor written by enableNotification does not broadcast it again.
            if (CLIENT_CONFIG.equals(descriptor.getUuid()) && UART_NOTIFY.equals(descriptor.getCharacteristic().getUuid())) {
                Logger.i(TAG, "notifications on, ready");
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // DFU writes leave writing and the UART queue untouched, so a UART write in flight
            // still gets its own callback.
            if (isDfu(characteristic)) {
                broadcastUpdate(ACTION_DFU_WRITTEN);
                return;
            }
            // The completion of a UART piece frees the single write slot and sends the next piece.
            writing = false;
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Any notification, including a DFU one, counts as the watch answering and cancels the
            // timeout.
            mHandler.removeCallbacks(replyTimeout);
            byte[] value = characteristic.getValue();
            if (isDfu(characteristic)) {
                sendBroadcast(new Intent(ACTION_DFU_DATA).putExtra(EXTRA_DATA, value));
            } else if (value != null && value.length > 0) {
                // The clone gives each broadcast an array of its own, apart from the
                // characteristic's stored value; null or empty values are not broadcast.
                broadcastData(value.clone());
            }
        }
    };
}
