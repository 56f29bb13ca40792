package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Welcome screen of a user who is not logged in: log in, sign up or sign in with a social account.
 */
public class WelComeNewActivity extends Activity {

    Button welNewLogin;
    Button welNewSignUp;
    ImageView thirdLoginFacebook;
    ImageView thirdLoginTwitter;
    ImageView thirdLoginGoogle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_come_new);
        ButterKnife.bind(this);
    }

    void onViewClicked(View view) {
    }
}
