/*
 * The two buttons open LoginActivity or ThirdLoginActivity on top of this screen, and the three
 * social icons start a login through MThirdPartyLoginShare with this activity as its callback. A
 * social success hands the returned id to ThirdLoginManager, which answers through mHandler. On
 * LOGIN_SUCCESS the handler reads the stored login name and password and passes them to
 * ThirdLoginActivity.login. Activity results are forwarded so social flows that return that way
 * can finish.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import apps.utils.ConfigHelper;
import apps.utils.ThirdLoginManager;

import butterknife.ButterKnife;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.thirdpartyloginshare.implement.MThirdPartyLoginShare;
import cn.selnorex.thirdpartyloginshare.interfaces.IThirdPartyLoginSuccess;

/**
 * Welcome screen of a user who is not logged in: log in, sign up or sign in with a social account.
 */
public class WelComeNewActivity extends Activity implements IThirdPartyLoginSuccess {

    Button welNewLogin;
    Button welNewSignUp;
    ImageView thirdLoginFacebook;
    ImageView thirdLoginTwitter;
    ImageView thirdLoginGoogle;

    /** ThirdLoginManager's answer: 1 the social account is registered (log in with it), -1 failed. */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every code other than LOGIN_SUCCESS, not only -1, shows the failure toast.
            if (msg.what == ThirdLoginManager.LOGIN_SUCCESS) {
                ThirdLoginActivity.login(WelComeNewActivity.this,
                        (String) ConfigHelper.getSharePref(WelComeNewActivity.this, "setting", "login_username_key", 1),
                        (String) ConfigHelper.getSharePref(WelComeNewActivity.this, "setting", "login_password_key", 1));
            } else {
                Toast.makeText(WelComeNewActivity.this, R.string.account_social_failed, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_come_new);
        ButterKnife.bind(this);
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            // These screens open without finishing this one, so back returns here.
            case R.id.wel_new_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.wel_new_sign_up:
                startActivity(new Intent(this, ThirdLoginActivity.class));
                break;
            case R.id.third_login_facebook:
                MThirdPartyLoginShare.INSTANCE.facebookLogin(this, this);
                break;
            case R.id.third_login_twitter:
                // Twitter and Google need app credentials, read from string resources.
                MThirdPartyLoginShare.INSTANCE.twitterLogin(this, getString(R.string.twitter_consumer_key),
                        getString(R.string.twitter_consumer_secret), this);
                break;
            case R.id.third_login_google:
                MThirdPartyLoginShare.INSTANCE.googleLogin(this, getString(R.string.google_web_client_id), this);
                break;
        }
    }

    @Override
    public void onSuccess(String id) {
        // mHandler is passed in so the registration answer comes back to the handler above.
        ThirdLoginManager.getInstance(this, mHandler).regist(id);
    }

    @Override
    public void onFail(String message) {
        // The message from the social login is shown as given.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so login flows that return through an activity result reach
        // MThirdPartyLoginShare.
        MThirdPartyLoginShare.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }
}
