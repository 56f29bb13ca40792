package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import apps.utils.ActivityStack;
import apps.utils.LanguageUtil;

import butterknife.ButterKnife;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import java.util.Locale;

/**
 * The app's language: six buttons. The screens reopen in the language chosen, and the next sync
 * tells the watch (LanguageUtil).
 */
public class AboutAppActivity extends Activity {

    Button languageEs, languageRo, languagePl, languageHu, languageDe, languageEn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        ButterKnife.bind(this);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
    }

    void onViewClicked(View view) {
        String language = view == languageEs ? "es" : view == languageRo ? "ro" : view == languagePl ? "pl"
                : view == languageHu ? "hu" : view == languageDe ? "de" : "en";
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = getApplicationContext().getResources().getConfiguration();
        config.setLocale(locale);
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        LanguageUtil.getInstance().setLanguageChangeState(this, true);
        ActivityStack.getScreenManager().clearAllActivity();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
