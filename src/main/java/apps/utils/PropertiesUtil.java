/*
 * Loads key-value pairs from a raw resource into one Properties object per instance; call
 * initResRawPropFile before getPropsObj, since a read error is only logged and leaves the object
 * as it was.
 */
package apps.utils;

import android.content.Context;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file kept as a raw resource (e.g. res/raw/server).
 */
public class PropertiesUtil {

    private final Properties props = new Properties();

    public void initResRawPropFile(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            // A second load adds to the same object, replacing keys it repeats and keeping the
            // rest.
            props.load(in);
        } catch (IOException e) {
            Logger.e("PropertiesUtil", "cannot read raw resource " + rawResId + ": " + e);
        }
    }

    public Properties getPropsObj() {
        return props;
    }
}
