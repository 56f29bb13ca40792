package apps.utils;

import android.content.Context;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Number and time formatting helpers.
 */
public class NumberUtils {

    /**
     * A unix-seconds stamp as local "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStamp2format(long unixSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(unixSeconds * 1000L));
    }

    /**
     * The bytes as upper-case hex pairs separated by spaces, e.g. "6F 93 70"; "" for null.
     */
    public static String binaryToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * A number's text with one decimal, e.g. "3.106856" gives "3.1".
     */
    public static String getFormatOneData(String number) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(number));
    }

    /**
     * A number's text with two decimals, e.g. "1.756" gives "1.76".
     */
    public static String getFormatData(String number) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(number));
    }

    /**
     * Extracts the zip's files into the app's files directory, each under its own name.
     */
    public static void unZip(Context context, String zipPath) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buf = new byte[4096];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.isDirectory()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), new File(entry.getName()).getName()))) {
                    for (int n; (n = zip.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("NumberUtils", "unZip " + zipPath + ": " + e);
        }
    }

    /**
     * CRC-16/CCITT (start 0xFFFF, polynomial 0x1021) of the data, low byte first.
     */
    public static byte[] crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }
}
