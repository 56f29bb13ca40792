package apps.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs the screens show.
 */
public class DialogUtil {

    /**
     * A progress dialog with the message, not yet shown; the caller shows it.
     */
    public static ProgressDialog showMsg(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        return dialog;
    }
}
