/*
 * Reads e-mail and password from the form and runs three asynchronous POSTs through OkHttpUtils:
 * registration, login and password reset. Every toast and the move to MainActivity go through
 * runOnUiThread, usually via showOnUi, so UI work lands on the main thread whichever thread the
 * callback runs on. Registration chains into the static login, which WelComeNewActivity also calls
 * with stored credentials. A successful login writes the account, token and user id into the
 * "setting" preferences that SplashAnimationListener later reads to skip the welcome screen.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.utils.CommonUtil;
import apps.utils.ConfigHelper;
import butterknife.ButterKnife;

import cn.selnorex.pedometer.bean.LoginResultBean;
import cn.selnorex.pedometer.bean.ResultRegistBean;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.service.HttpResDataService;

import com.example.administrator.kib_3plus.Utils.GsonUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Request;

/**
 * Sign-up form: e-mail and password. Sign up registers the account and then logs in; sign in logs
 * in; forgot password asks the server to mail the user. LoginActivity is the same form with its
 * own forgot-password row.
 */
public class ThirdLoginActivity extends Activity {

    static final String TAG = "ThirdLoginActivity";

    /**
     * btnLeft is used right after ButterKnife.bind in onCreate, and the two EditTexts on every
     * click, so binding must have filled them by then.
     */
    LinearLayout layoutTopTitle;
    ImageButton btnLeft;
    FrameLayout pttopbar;
    EditText newEdEmail;
    EditText newEdPassword;
    TextView newForgetPassword;
    TextView newSignIn;
    TextView newSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId() is package-visible and overridable, so a subclass can swap the layout and
        // keep this logic; bind has to follow setContentView because it looks views up in that
        // layout.
        setContentView(layoutId());
        ButterKnife.bind(this);
        // Back only finishes; no result is set for the caller.
        btnLeft.setOnClickListener(v -> finish());
    }

    int layoutId() {
        return R.layout.activity_third_login;
    }

    /**
     * The e-mail is trimmed but the password is taken as typed, so spaces inside or around it
     * count. Ids not listed do nothing.
     */
    void onViewClicked(View view) {
        String email = newEdEmail.getText().toString().trim();
        String password = newEdPassword.getText().toString();
        switch (view.getId()) {
            case R.id.new_sign_in:
            case R.id.new_sign_up:
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(this, R.string.account_enter_email_password, Toast.LENGTH_SHORT).show();
                } else if (view.getId() == R.id.new_sign_in) {
                    login(this, email, password);
                } else {
                    register(email, password);
                }
                break;
            case R.id.new_forget_password:
            case R.id.login_ll_forget_password:
                // A reset needs only the e-mail; an empty password is fine here.
                if (email.isEmpty()) {
                    Toast.makeText(this, R.string.account_enter_email, Toast.LENGTH_SHORT).show();
                } else {
                    forgotPassword(email);
                }
                break;
        }
    }

    /** Registers at HOST + REG with the fields of a third-party registration, then logs in. */
    void register(final String email, final String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
        map.put("email", email);
        // The server gets the MD5 of the password; login hashes the same way, so an account made
        // here matches a later login.
        map.put("password", CommonUtil.MD5(password));
        // Profile fields are fixed defaults; this form asks for none of them.
        map.put("gender", "1");
        map.put("birthDay", "2000-1-1");
        map.put("height", "36");
        map.put("weight", "70.0");
        map.put("heightUnit", "1");
        map.put("weightUnit", "1");
        map.put("countryCode", "1");
        map.put("imgUrl", " ");
        map.put("encryptMode", "1");
        OkHttpUtils.INSTANCE.postAsynAvater(OkHttpUtils.HOST + OkHttpUtils.REG, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showOnUi(ThirdLoginActivity.this, getString(R.string.account_network_error));
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, "register: " + response);
                // i is final so the lambda can capture it; the catch returns, so it is always
                // assigned before the lambda runs.
                final int i;
                try {
                    ResultRegistBean bean = GsonUtils.INSTANCE.stringToClass(response, ResultRegistBean.class);
                    // commonParse turns the numeric result into a status code compared below with
                    // SUCCESS and ACCOUNT_EXISTS.
                    i = new HttpResDataService(ThirdLoginActivity.this)
                            .commonParse(Integer.parseInt(bean.getResult()), response, "1");
                } catch (RuntimeException e) { // an empty answer, or one without a numeric result
                    showOnUi(ThirdLoginActivity.this, getString(R.string.account_sign_up_failed));
                    return;
                }
                runOnUiThread(() -> {
                    if (i == HttpResDataService.SUCCESS) {
                        // Login gets the plain password again and hashes it itself.
                        login(ThirdLoginActivity.this, email, password);
                    } else {
                        // Any status other than SUCCESS ends here: ACCOUNT_EXISTS gets its own
                        // message, every other code the generic failure.
                        Toast.makeText(ThirdLoginActivity.this, i == HttpResDataService.ACCOUNT_EXISTS
                                ? R.string.account_exists : R.string.account_sign_up_failed, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }, map, "reg");
    }

    /** Sends the e-mail to HOST + FORGOT_PASSWD and shows the server's answer. */
    void forgotPassword(String email) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        OkHttpUtils.INSTANCE.postAsynAvater(OkHttpUtils.HOST + OkHttpUtils.FORGOT_PASSWD, new OkHttpUtils.ResultCallBack<LoginResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
                showOnUi(ThirdLoginActivity.this, getString(R.string.account_network_error));
            }

            @Override
            public void onResponse(LoginResultBean response) {
                // The server's message is shown whatever the outcome; no result field is checked.
                showOnUi(ThirdLoginActivity.this, response.message);
            }
        }, map, "forgot_passwd");
    }

    /**
     * Logs in at HOST + LOGIN. On success stores the login, the access token and the user id,
     * clears logout_key and opens MainActivity; otherwise shows the server's message.
     */
    static void login(final Activity activity, final String email, final String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", CommonUtil.MD5(password));
        map.put("encryptMode", "1");
        OkHttpUtils.INSTANCE.postAsynAvater(OkHttpUtils.HOST + OkHttpUtils.LOGIN, new OkHttpUtils.ResultCallBack<LoginResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
                showOnUi(activity, activity.getString(R.string.account_network_error));
            }

            @Override
            public void onResponse(final LoginResultBean response) {
                // Only a result of exactly "0" is success; any other value, null included, shows
                // the message and stores nothing.
                if (!"0".equals(response.result)) {
                    showOnUi(activity, response.message);
                    return;
                }
                Logger.i(TAG, "logged in as " + email + ", user " + response.userId);
                ConfigHelper.setSharePref(activity, "setting", "login_username_key", email);
                // The typed password is stored, not its hash, and is hashed again on each login.
                ConfigHelper.setSharePref(activity, "setting", "login_password_key", password);
                ConfigHelper.setSharePref(activity, "setting", "access_token_key", response.token);
                ConfigHelper.setSharePref(activity, "setting", "CURRENT_USERID_ITEM", response.userId);
                // logout_key 0, together with the stored name and password, lets the splash go
                // straight to MainActivity next start.
                ConfigHelper.setSharePref(activity, "setting", "logout_key", 0);
                activity.runOnUiThread(() -> {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // CLEAR_TASK with NEW_TASK drops the whole back stack, so back from
                    // MainActivity cannot reach the login screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                });
            }
        }, map, "login");
    }

    /**
     * Static so the static login can use it with any Activity; the toast is built inside the
     * UI-thread runnable.
     */
    static void showOnUi(final Activity activity, final String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
    }
}
