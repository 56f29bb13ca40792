/*
 * Shows the splash layout and fades its logo in over two seconds; the listener is attached before
 * the animation starts, so its end callback always picks and opens the next screen.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Start screen: fades the logo in, then SplashAnimationListener opens the next screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Alpha runs from 0.3 to 1.0, so the logo starts faint rather than invisible.
        Animation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(2000);
        animation.setAnimationListener(new SplashAnimationListener(this));
        findViewById(R.id.splash_logo).startAnimation(animation);
    }
}
