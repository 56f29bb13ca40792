package apps.utils;

import cn.selnorex.pedometer.application.GlobalApp;
import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Byte conversions of the watch protocol: multi-byte values are little-endian (low byte first).
 */
public class ParseUtil {

    /**
     * The value in len bytes, low byte first.
     */
    public static byte[] intToByteArray(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len && i < 4; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * The unsigned little-endian value of bytes from..to, both included.
     */
    public static long bytesToLong(byte[] bytes, int from, int to) {
        long value = 0;
        for (int i = to; i >= from; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /**
     * The preset reply text for a quick-reply code sent by the watch, or "" for an unknown code.
     */
    public static String smsCodeToContent(byte code) {
        String[] replies = GlobalApp.globalApp.getResources().getStringArray(R.array.sms_quick_replies);
        int index = code & 0xff;
        return index < replies.length ? replies[index] : "";
    }
}
