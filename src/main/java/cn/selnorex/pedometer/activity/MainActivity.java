package cn.selnorex.pedometer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * Main screen of a logged-in user.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
