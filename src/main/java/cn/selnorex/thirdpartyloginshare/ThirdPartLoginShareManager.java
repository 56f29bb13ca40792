/*
 * Routes Facebook, Twitter and Google sign-in through the single INSTANCE into one shared signIn.
 * signIn logs the attempt and adapts the SocialSignIn callback onto IThirdPartyLoginSuccess: a
 * signed-in account id goes to onSuccess, and a cancel reason goes to onFail.
 */
package cn.selnorex.thirdpartyloginshare;

import android.content.Context;
import android.content.Intent;

import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess;

import com.example.administrator.kib_3plus.Utils.Logger;

import signin.SocialSignIn;

/**
 * Facebook, Twitter and Google sign-in: starts the provider's sign-in and hands the account id,
 * or the failure, to the caller's callback. The host activity forwards its onActivityResult here.
 */
public enum ThirdPartLoginShareManager {
    INSTANCE;

    private static final String TAG = "ThirdPartLoginShare";

    public void facebookLogin(Context context, IThirdPartyLoginSuccess callback) {
        signIn(context, SocialSignIn.FACEBOOK, null, null, callback);
    }

    public void twitterLogin(Context context, String key, String secret, IThirdPartyLoginSuccess callback) {
        signIn(context, SocialSignIn.TWITTER, key, secret, callback);
    }

    public void googleLogin(Context context, String webClientId, IThirdPartyLoginSuccess callback) {
        // Google needs only the web client id, which is passed in the key slot with no secret,
        // while Facebook passes neither a key nor a secret.
        signIn(context, SocialSignIn.GOOGLE, webClientId, null, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        SocialSignIn.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * provider and callback are final because the anonymous callback below captures them; callback
     * must be non-null, since both branches call it without a check.
     */
    private void signIn(Context context, final String provider, String key, String secret,
                        final IThirdPartyLoginSuccess callback) {
        Logger.i(TAG, provider + " sign-in");
        SocialSignIn.signIn(context, provider, key, secret, new SocialSignIn.Callback() {
            @Override
            public void onSignedIn(String accountId) {
                Logger.i(TAG, provider + " signed in: " + accountId);
                callback.onSuccess(accountId);
            }

            @Override
            public void onCancel(String reason) {
                // The cancel reason is logged and then passed unchanged to onFail.
                Logger.i(TAG, provider + " sign-in ended: " + reason);
                callback.onFail(reason);
            }
        });
    }
}
