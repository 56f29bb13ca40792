package signin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the Facebook, Twitter and Google sign-in SDKs (not rebuilt here). A sign-in
 * reports, on the main thread, the account id the run configured: setAccount(id), else the system
 * property signin.account; with neither, or setAccount(""), the user cancelled.
 */
public final class SocialSignIn {

    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String GOOGLE = "google";

    public interface Callback {
        void onSignedIn(String accountId);

        void onCancel(String reason);
    }

    private static String account;

    private SocialSignIn() {
    }

    /** The account the next sign-ins report; "": they are cancelled; null: signin.account. */
    public static void setAccount(String id) {
        account = id;
    }

    public static void signIn(Context context, final String provider, String key, String secret, final Callback callback) {
        final String id = account != null ? account : System.getProperty("signin.account");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (id == null || id.isEmpty()) {
                    callback.onCancel(provider + " sign-in cancelled");
                } else {
                    callback.onSignedIn(id);
                }
            }
        });
    }

    /** The providers' activities report through here; this stand-in starts none, so none is ours. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
