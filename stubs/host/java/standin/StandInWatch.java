package standin;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.selnorex.pedometer.service.BluetoothLeL38IService;
import cn.selnorex.pedometer.service.BluetoothLeService;
import cn.selnorex.pedometer.service.DFUUpdateService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the watch (a BLE device this machine lacks). It sits behind Robolectric's
 * Bluetooth shadows: when the app connects to its MAC it offers the UART service, reassembles each
 * frame the app writes (6F cmd action lenLo lenHi payload 8F) and answers from its own state in
 * 20-byte notifications; the phone events pushed to it (calls, SMS, counts) are decoded into pushes.
 * Frames the watch starts itself are sent with send(); advertise() puts it in LE scans under a
 * name; a bind (0x93 set) stores the user id, an unbind clears it, refuseBind makes it refuse. It
 * also keeps reminders, workouts, the heart-rate alarm limits and the OpenAVI value. Settings set
 * (switches, time format, brightness, bed/wake times, inactivity) are kept; refuse names commands
 * whose sets it refuses. It also offers the DFU service of a firmware update (dfu(): control point
 * and packet characteristics, answered from the sizes and image it received); drop() loses the link.
 */
public class StandInWatch {

    public static class Sport {
        public final long time;
        public final int steps, energy, cal, seconds, type;

        public Sport(long time, int steps, int energy, int cal, int seconds, int type) {
            this.time = time;
            this.steps = steps;
            this.energy = energy;
            this.cal = cal;
            this.seconds = seconds;
            this.type = type;
        }
    }

    public static class Sleep {
        public final int type;
        public final long time;

        public Sleep(int type, long time) {
            this.type = type;
            this.time = time;
        }
    }

    public static class Heart {
        public final int mode, value, min, max, avg;
        public final long time, start, end;

        public Heart(int mode, long time, int value, int min, int max, int avg, long start, long end) {
            this.mode = mode;
            this.time = time;
            this.value = value;
            this.min = min;
            this.max = max;
            this.avg = avg;
            this.start = start;
            this.end = end;
        }
    }

    /** A reminder: type, time, weekdays (bit 0 Monday .. bit 6 Sunday), on (1) or off, text. */
    public static class Reminder {
        public int type, hour, minute, week, on;
        public String text;

        public Reminder(int type, int hour, int minute, int week, int on, String text) {
            this.type = type;
            this.hour = hour;
            this.minute = minute;
            this.week = week;
            this.on = on;
            this.text = text;
        }
    }

    /** A workout: start (s), steps, calories, distance (m), duration, average heart rate. */
    public static class Workout {
        public final long time;
        public final int steps, cal, distance, seconds, heart;

        public Workout(long time, int steps, int cal, int distance, int seconds, int heart) {
            this.time = time;
            this.steps = steps;
            this.cal = cal;
            this.distance = distance;
            this.seconds = seconds;
            this.heart = heart;
        }
    }

    /** A phone-book entry the watch holds: the frame's tag (A0 first .. A3 only), sort letter, number, name. */
    public static class Contact {
        public final int tag;
        public final String sortId, number, name;

        Contact(byte[] p) {
            int s = 0; // the sort id's length: what the two length bytes after it leave over
            while (3 + s + (p[1 + s] & 0xff) + (p[2 + s] & 0xff) != p.length) {
                s++;
            }
            int n = p[1 + s] & 0xff;
            tag = p[0] & 0xff;
            sortId = new String(p, 1, s, java.nio.charset.StandardCharsets.US_ASCII);
            number = new String(p, 3 + s, n, java.nio.charset.StandardCharsets.US_ASCII);
            name = new String(p, 3 + s + n, p.length - 3 - s - n, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    // state
    public final String mac;
    public long boundUid;
    public int battery = 80;
    public int sleepMode = 0;
    public int language = -1;
    public int strideCm = 70;
    public byte[] versions = {1, 2, 1, 0, 2, 1, 0, 5, 0, 3};
    public byte[] switches = {0, 0};
    /** Goals: steps, calories, distance, sleep, active time. */
    public int[] goals = {8000, 300, 5, 8, 60};
    public Calendar clock;
    public final List<Sport> sports = new ArrayList<Sport>();
    public final List<Sleep> sleeps = new ArrayList<Sleep>();
    public final List<Heart> hearts = new ArrayList<Heart>();
    public final List<Contact> contacts = new ArrayList<Contact>();
    public final List<Reminder> reminders = new ArrayList<Reminder>();
    public final List<Workout> workouts = new ArrayList<Workout>();
    /** Heart-rate alarm: upper limit, measuring interval, automatic measuring on (1). */
    public int[] heartLimits = {180, 10, 0};
    /** The value OpenAVI (0x1A) last set. */
    public int avi = -1;
    /** Every whole frame the watch received, in order. */
    public final List<byte[]> received = new ArrayList<byte[]>();
    /** "cmd:index" of records lost once on the way (e.g. "54:2"), to make the app ask again. */
    public final Set<String> loseOnce = new HashSet<String>();
    /**
     * Phone events pushed to the watch, decoded in order: "call T TEXT" (0x70; T 0 incoming name,
     * 2 missed name, 3 time), "sms T TEXT" (0x71; T 0 sender, 1 text, 2 time), "count T N.." (0x72;
     * message type and its counts).
     */
    public final List<String> pushes = new ArrayList<String>();
    /** While true the watch answers nothing. */
    public boolean silent = false;
    /** While true the watch is out of reach: a connection the phone starts never comes up. */
    public boolean away = false;
    /** The phone's acknowledgements (01 81 [cmd][result]), as "cmd:result" in hex, e.g. "d4:0". */
    public final List<String> acks = new ArrayList<String>();
    /** What the phone last said of its camera screen (OpenCamera: 01 81 {1 open | 0 closed, 0}); null before. */
    public Boolean cameraOpen;
    /** The song the phone last reported (D0): its title, and 0 playing, 1 paused, 0xFF none. */
    public String songTitle;
    public int songState = -1;
    /** The phone's volume in percent, as last reported (D0 [2][vol]). */
    public int volume = -1;
    /** While true the watch refuses to be bound (result 1). */
    public boolean refuseBind = false;
    /** Commands (e.g. 0x90) whose sets the watch refuses (result 1). */
    public final Set<Integer> refuse = new HashSet<Integer>();
    /** Time format as set (0x05): 24 h, date, battery (0/1) and the date type. */
    public byte[] timeFormat = {0, 0, 0, 0};
    /** Screen brightness as set (0x06). */
    public int brightness;
    /** Bed and wake times as set (0x07): bed hour, minute, wake hour, minute. */
    public int[] sleepTimes = new int[4];
    /** Inactivity reminder (0x5E): [bit7 on, bits6..0 weekdays][interval][sH][sM][eH][eM][steps16]. */
    public byte[] inactivity = new byte[8];
    /** How often the phone connected to the watch. */
    public int connections = 0;
    /**
     * The firmware update's side: each write to the DFU control point (0x1531), the image received
     * on the packet characteristic (0x1532) after 0x03, and the sizes announced after 0x09 and 0x01.
     */
    public final List<byte[]> dfuCommands = new ArrayList<byte[]>();
    public final ByteArrayOutputStream dfuImage = new ByteArrayOutputStream();
    public long dfuTotalSize = -1, dfuImageSize = -1;
    private final ByteArrayOutputStream dfuPacket = new ByteArrayOutputStream();
    private int dfuOp = -1;
    private boolean dfuNotifying = false;
    private BluetoothGattCharacteristic dfuControl;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    private StandInWatch(String mac) {
        this.mac = mac;
    }

    /**
     * Switches the phone's Bluetooth on, lets the app's BLE service be bound, and puts a watch with
     * this MAC in range.
     */
    public static StandInWatch up(Application app, String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLeService.class),
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        final StandInWatch watch = new StandInWatch(mac);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(watch::attach);
        return watch;
    }

    /**
     * Advertises under this name, with the serial number in the manufacturer data (company id
     * 0xFFFF): a scan running now or started later finds the watch.
     */
    public void advertise(String name, String serial) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] sn = serial.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = cat(new byte[]{2, 0x01, 0x06}, new byte[]{(byte) (n.length + 1), 0x09}, n,
                new byte[]{(byte) (sn.length + 3), (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, sn);
        ScanResult result = new ScanResult(device, 0, 1, 1, 0, 127, -50, 0, ScanRecord.parseFromBytes(adv),
                System.nanoTime());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            if (scan.scanFilters() == null || scan.scanFilters().stream().anyMatch(f -> f.matches(result))) main.post(() -> scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
    }

    private void attach(final BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService uart = new BluetoothGattService(BluetoothLeL38IService.UART_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothLeL38IService.UART_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(BluetoothLeL38IService.UART_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BluetoothLeL38IService.CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        uart.addCharacteristic(write);
        uart.addCharacteristic(notify);
        shadow.addDiscoverableService(uart);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattService dfu = new BluetoothGattService(DFUUpdateService.DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        dfuControl = new BluetoothGattCharacteristic(DFUUpdateService.DFU_CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        dfuControl.addDescriptor(new BluetoothGattDescriptor(BluetoothLeL38IService.CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        dfu.addCharacteristic(dfuControl);
        dfu.addCharacteristic(new BluetoothGattCharacteristic(DFUUpdateService.DFU_PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(dfu);
        shadow.allowCharacteristicNotification(dfuControl);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED && away) return;
                if (newState == BluetoothProfile.STATE_CONNECTED) connections++;
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (d.getCharacteristic() == dfuControl) {
                    dfuNotifying = d.getValue() != null && d.getValue().length > 0 && (d.getValue()[0] & 1) != 0;
                }
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (BluetoothLeL38IService.UART_WRITE.equals(c.getUuid())) {
                    receive(c.getValue());
                } else if (DFUUpdateService.DFU_SERVICE.equals(c.getService().getUuid())) {
                    dfu(c == dfuControl, c.getValue());
                }
                app.onCharacteristicWrite(g, c, status);
            }
        });
        main.post(() -> shadow.notifyConnection(mac));
    }

    /** The watch drops the link (out of range, or restarting). */
    public void drop() {
        main.post(() -> shadowOf(gatt).notifyDisconnection(mac));
    }

    /**
     * A write to the DFU control point starts an operation: 0x09 and 0x01 await the total length
     * (8 bytes) and the part sizes (12 bytes: three lengths) on the packet characteristic, 0x03 the
     * image of those sizes; 0x04 checks the image received, 0x05 restarts the watch. Each ends with
     * the notification 10 op status (1 done, 3 not supported, 4 too much data, 5 image incomplete).
     * A write without an op code starts nothing.
     */
    private void dfu(boolean control, byte[] value) {
        if (control) {
            dfuCommands.add(value);
            if (value.length == 0) {
                return;
            }
            int op = value[0] & 0xff;
            dfuPacket.reset();
            dfuOp = -1;
            if (op == 0x09 || op == 0x01 || op == 0x03) {
                dfuOp = op;
                if (op == 0x03) dfuImage.reset();
            } else if (op == 0x04) {
                dfuAnswer(op, dfuImage.size() == dfuImageSize ? 1 : 5);
            } else if (op == 0x05) {
                drop();
            } else {
                dfuAnswer(op, 3);
            }
            return;
        }
        ByteArrayOutputStream into = dfuOp == 0x03 ? dfuImage : dfuPacket;
        into.write(value, 0, value.length);
        byte[] b = dfuPacket.toByteArray();
        if (dfuOp == 0x09 && b.length >= 8) {
            dfuTotalSize = le(b, 0, 4);
            dfuAnswer(0x09, 1);
        } else if (dfuOp == 0x01 && b.length >= 12) {
            dfuImageSize = le(b, 0, 4) + le(b, 4, 4) + le(b, 8, 4);
            dfuAnswer(0x01, 1);
        } else if (dfuOp == 0x03 && dfuImage.size() >= dfuImageSize) {
            dfuAnswer(0x03, dfuImage.size() == dfuImageSize ? 1 : 4);
        }
    }

    private void dfuAnswer(int op, int status) {
        dfuOp = -1;
        final byte[] v = {0x10, (byte) op, (byte) status};
        main.post(() -> {
            if (gatt != null && dfuNotifying) {
                dfuControl.setValue(v);
                app.onCharacteristicChanged(gatt, dfuControl, v);
            }
        });
    }

    /** Sends a command the watch starts: 6F cmd action len payload 8F. */
    public void command(int cmd, int action, byte... payload) {
        send(cat(new byte[]{0x6F, (byte) cmd, (byte) action}, le(payload.length, 2), payload, new byte[]{(byte) 0x8F}));
    }

    /** The camera's shutter key: a 0xD1 frame the phone answers with the ack 01 81 {D1, 0}. */
    public void shutter() {
        command(0xD1, 0x71, (byte) 0);
    }

    /** Sends a frame the watch starts (find phone, music, SMS reply, camera). */
    public void send(byte[] frame) {
        for (int i = 0; i < frame.length; i += 20) {
            final byte[] piece = new byte[Math.min(20, frame.length - i)];
            System.arraycopy(frame, i, piece, 0, piece.length);
            main.post(() -> {
                if (gatt != null) {
                    notify.setValue(piece);
                    app.onCharacteristicChanged(gatt, notify, piece);
                }
            });
        }
    }

    private void receive(byte[] piece) {
        incoming.write(piece, 0, piece.length);
        byte[] buf = incoming.toByteArray();
        if (buf.length < 5 || buf[0] != 0x6F) {
            if (buf.length > 0 && buf[0] != 0x6F) {
                incoming.reset();
            }
            return;
        }
        int total = (buf[3] & 0xff) + ((buf[4] & 0xff) << 8) + 6;
        if (buf.length < total) {
            return;
        }
        incoming.reset();
        incoming.write(buf, total, buf.length - total);
        byte[] frame = new byte[total];
        System.arraycopy(buf, 0, frame, 0, total);
        received.add(frame);
        if (!silent) {
            answer(frame);
        }
    }

    private static byte[] le(long value, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    private static long le(byte[] b, int from, int len) {
        long v = 0;
        for (int i = from + len - 1; i >= from; i--) {
            v = (v << 8) | (b[i] & 0xff);
        }
        return v;
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private void data(int cmd, byte[] payload) {
        send(cat(new byte[]{0x6F, (byte) cmd, (byte) 0x80}, le(payload.length, 2), payload, new byte[]{(byte) 0x8F}));
    }

    private void ack(int cmd, int result) {
        send(new byte[]{0x6F, 0x01, (byte) 0x81, 2, 0, (byte) cmd, (byte) result, (byte) 0x8F});
    }

    private void answer(byte[] f) {
        int cmd = f[1] & 0xff;
        boolean set = f[2] == 0x71;
        byte[] p = new byte[f.length - 6];
        System.arraycopy(f, 5, p, 0, p.length);
        if (set && refuse.contains(cmd)) {
            ack(cmd, 1);
            return;
        }
        switch (cmd) {
            case 0x05:
                timeFormat = p;
                ack(cmd, 0);
                break;
            case 0x06:
                brightness = p[0];
                ack(cmd, 0);
                break;
            case 0x07:
                sleepTimes = new int[]{p[0], p[1], p[2], p[3]};
                ack(cmd, 0);
                break;
            case 0x5E:
                if (set) {
                    inactivity = p;
                    ack(cmd, 0);
                } else {
                    data(cmd, inactivity);
                }
                break;
            case 0x93: // bound user; set: mode 1 binds the user id given, mode 0 unbinds
                if (set && refuseBind) {
                    ack(cmd, 1);
                } else if (set) {
                    boundUid = p[0] == 0 ? 0 : le(p, 1, 4);
                    ack(cmd, 0);
                } else {
                    data(cmd, le(boundUid, 4));
                }
                break;
            case 0x51:
                data(cmd, new byte[]{(byte) sleepMode});
                break;
            case 0x52:
                data(cmd, cat(le(sports.size(), 2), le(sleeps.size(), 2), le(reminders.size(), 2), le(workouts.size(), 2)));
                break;
            case 0x57: { // today's totals
                Calendar day = Calendar.getInstance();
                int steps = 0, cal = 0, seconds = 0;
                for (Sport s : sports) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(s.time * 1000);
                    if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                        steps += s.steps;
                        cal += s.cal;
                        seconds += s.seconds;
                    }
                }
                data(cmd, cat(le(steps, 4), le(cal, 4), le((long) steps * strideCm / 100, 4), le(seconds / 60, 4)));
                break;
            }
            case 0x92: // reminders: a set with the index alone deletes that one, the later ones move up
                if (set) {
                    int at = (int) le(p, 0, 2) - 1;
                    if (p.length == 2) {
                        reminders.remove(at);
                    } else {
                        Reminder r = new Reminder(p[2] & 0xff, p[3] & 0xff, p[4] & 0xff, p[5] & 0xff, p[6] & 0xff,
                                new String(p, 7, p.length - 7, StandardCharsets.UTF_8));
                        if (at == reminders.size()) {
                            reminders.add(r);
                        } else {
                            reminders.set(at, r);
                        }
                    }
                    ack(cmd, 0);
                    break;
                }
            case 0x54:
            case 0x56:
            case 0x5B:
            case 0x67: {
                int count = cmd == 0x54 ? sports.size() : cmd == 0x56 ? sleeps.size() : cmd == 0x5B ? hearts.size()
                        : cmd == 0x67 ? workouts.size() : reminders.size();
                int index = (int) le(p, 0, 2);
                for (int i = index == 0 ? 1 : index; i <= (index == 0 ? count : Math.min(index, count)); i++) {
                    if (!loseOnce.remove(Integer.toHexString(cmd) + ":" + i)) {
                        data(cmd, record(cmd, i));
                    }
                }
                break;
            }
            case 0x53:
                sports.clear();
                ack(cmd, 0);
                break;
            case 0x55:
                sleeps.clear();
                ack(cmd, 0);
                break;
            case 0x5A:
                hearts.clear();
                ack(cmd, 0);
                break;
            case 0x04:
                if (set) {
                    clock = Calendar.getInstance();
                    clock.set((int) le(p, 0, 2), p[2] - 1, p[3], p[4], p[5], p[6]);
                }
                ack(cmd, 0);
                break;
            case 0x08:
                data(cmd, new byte[]{(byte) battery});
                break;
            case 0x59:
                data(cmd, le(hearts.size(), 2));
                break;
            case 0x0B:
                language = p[0];
                ack(cmd, 0);
                break;
            case 0x03:
                data(cmd, versions);
                break;
            case 0x90:
                if (set) {
                    switches = new byte[]{p[0], p[1]};
                    ack(cmd, 0);
                } else {
                    data(cmd, switches);
                }
                break;
            case 0x50:
                if (set) {
                    goals[p[0]] = (int) le(p, 1, 2);
                    ack(cmd, 0);
                } else {
                    byte[] g = new byte[14];
                    for (int i = 0; i < 5; i++) {
                        System.arraycopy(le(i == 0 ? goals[0] / 100 : goals[i], 2), 0, g, i * 3, 2);
                    }
                    data(cmd, g);
                }
                break;
            case 0x5D:
                if (set) {
                    heartLimits = new int[]{p[0] & 0xff, p[1] & 0xff, p[2] & 0xff};
                    ack(cmd, 0);
                } else {
                    data(cmd, new byte[]{(byte) heartLimits[0], (byte) heartLimits[1], (byte) heartLimits[2]});
                }
                break;
            case 0x1A:
                if (set) {
                    avi = (int) le(p, 0, p.length);
                    ack(cmd, 0);
                } else {
                    data(cmd, new byte[]{(byte) avi});
                }
                break;
            case 0xD5: // a phone-book entry; a first or only one starts the book afresh
                Contact c = new Contact(p);
                if (c.tag == 0xA0 || c.tag == 0xA3) {
                    contacts.clear();
                }
                contacts.add(c);
                ack(cmd, 0);
                break;
            case 0x70:
            case 0x71:
            case 0x72:
                pushes.add(push(cmd, p));
                ack(cmd, 0);
                break;
            case 0x01: // the phone's acknowledgements
                if ((p[0] & 0xff) <= 1) { // codes 1 and 0: OpenCamera, not an ack
                    cameraOpen = p[0] == 1;
                    break;
                }
                acks.add(Integer.toHexString(p[0] & 0xff) + ":" + Integer.toHexString(p[1] & 0xff));
                break;
            case 0xD0: // song and volume
                if (p.length == 2 && p[0] == 2) {
                    volume = p[1] & 0xff;
                } else {
                    songState = p[0] & 0xff;
                    songTitle = new String(p, 1, p.length - 1, java.nio.charset.StandardCharsets.UTF_8);
                }
                break;
            default:
                ack(cmd, 2);
                break;
        }
    }

    /** The settings it keeps, for a run to print. */
    public String settings() {
        return String.format("switches %02X %02X, time format %s, brightness %d, bed/wake %s, inactivity %s, language %d",
                switches[0], switches[1], java.util.Arrays.toString(timeFormat), brightness,
                java.util.Arrays.toString(sleepTimes), java.util.Arrays.toString(inactivity), language);
    }

    private static String push(int cmd, byte[] p) {
        if (cmd == 0x72) {
            StringBuilder s = new StringBuilder("count");
            for (byte b : p) {
                s.append(' ').append(b & 0xff);
            }
            return s.toString();
        }
        return (cmd == 0x70 ? "call " : "sms ") + p[0] + " " + new String(p, 1, p.length - 1, StandardCharsets.UTF_8);
    }

    private byte[] record(int cmd, int i) {
        if (cmd == 0x54) {
            Sport s = sports.get(i - 1);
            return cat(le(i, 2), le(s.time, 4), le(s.steps, 4), le(s.energy, 4), le(s.cal, 4), le(s.seconds, 2), le(s.type, 1));
        } else if (cmd == 0x56) {
            Sleep s = sleeps.get(i - 1);
            return cat(le(i, 2), le(s.type, 1), le(s.time, 4));
        } else if (cmd == 0x67) {
            Workout w = workouts.get(i - 1);
            return cat(le(i, 2), le(w.time, 4), le(w.steps, 4), le(w.cal, 4), le(w.distance, 4), le(w.seconds, 4), le(w.heart, 1));
        } else if (cmd == 0x92) {
            Reminder r = reminders.get(i - 1);
            return cat(le(i, 2), new byte[]{(byte) r.type, (byte) r.hour, (byte) r.minute, (byte) r.week, (byte) r.on},
                    r.text.getBytes(StandardCharsets.UTF_8));
        }
        Heart h = hearts.get(i - 1);
        return cat(le(i, 2), le(h.mode, 1), le(h.time, 4), le(h.value, 1), le(h.min, 1), le(h.max, 1), le(h.avg, 1),
                le(h.start, 4), le(h.end, 4));
    }
}
