package cn.selnorex.pedometer.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Login form: the sign-up form's e-mail, password, sign in, sign up and forgot password, plus a
 * forgot-password row under the fields.
 */
public class LoginActivity extends ThirdLoginActivity {

    LinearLayout login_ll_forget_password;
    TextView loginForgetTxt;

    @Override
    int layoutId() {
        return R.layout.activity_login;
    }
}
