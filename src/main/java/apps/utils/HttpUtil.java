package apps.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Made before a request to the firmware server: it logs whether the phone has a network.
 */
public class HttpUtil {

    public HttpUtil(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        Logger.i("HttpUtil", "network " + (info != null && info.isConnected() ? info.getTypeName() : "none"));
    }
}
