/*
 * Implements the third-party login and share interface as an enum singleton. Sharing captures the
 * current activity to a PNG in external storage and offers it to the system share chooser through
 * a FileProvider content URI. The Facebook, Twitter and Google login calls and the activity
 * results are all passed straight to the ThirdPartLoginShareManager singleton.
 */
package cn.selnorex.thirdpartyloginshare.implement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import cn.selnorex.thirdpartyloginshare.ThirdPartLoginShareManager;
import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess;
import cn.selnorex.thirdpartyloginshare.interfaces.PMThirdPartyLoginShare;
import cn.selnorex.thirdpartyloginshare.util.ScreenShot;

import java.io.File;

/**
 * describe ： 三方登录、分享。包括：截屏分享；Facebook、Twitter、Google+ 登陆。
 */
public enum MThirdPartyLoginShare implements PMThirdPartyLoginShare {
    INSTANCE;

    @Override
    public boolean share(Context context) {
        // The context must be an Activity; any other type fails the cast, lands in the catch and
        // makes share return false.
        try {
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "ScreenShot.png");
            ScreenShot.shoot((Activity) context, file);
            if (file.exists()) {
                Intent sendIntent = new Intent();
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                // Without this flag the app picked in the chooser could not read the content URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setType("image/png");
                sendIntent.setAction(Intent.ACTION_SEND);
                context.startActivity(Intent.createChooser(sendIntent, ""));
                // True only means the chooser was started; false comes back when the screenshot
                // file is not there after shoot or any step throws.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void facebookLogin(Context context, IThirdPartyLoginSuccess iThirdPartyLoginSuccess) {
        ThirdPartLoginShareManager.INSTANCE.facebookLogin(context, iThirdPartyLoginSuccess);
    }

    @Override
    public void twitterLogin(Context context, String key, String secret, IThirdPartyLoginSuccess iThirdPartyLoginSuccess) {
        ThirdPartLoginShareManager.INSTANCE.twitterLogin(context, key, secret, iThirdPartyLoginSuccess);
    }

    @Override
    public void googleLogin(Context context, String googleWebClientId, IThirdPartyLoginSuccess iThirdPartyLoginSuccess) {
        ThirdPartLoginShareManager.INSTANCE.googleLogin(context, googleWebClientId, iThirdPartyLoginSuccess);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting activity forwards its results here, and they go to the same manager that
        // started the login.
        ThirdPartLoginShareManager.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }
}
