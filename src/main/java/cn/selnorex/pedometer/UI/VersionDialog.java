package cn.selnorex.pedometer.UI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Tells the user that the store has a newer version of the app; the text is the server's.
 */
public class VersionDialog extends DialogFragment {

    private String text = "";

    public static VersionDialog getInStance(FragmentActivity activity) {
        return new VersionDialog();
    }

    /** The text shown; it may be set before or after the dialog is shown. */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.setMessage(this.text);
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.version_title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
