/*
 * onCreate builds the handler through createHandler before anything else, because every result
 * here, from the watch or the server, reaches the screen only as a message code posted to
 * mHandler. Unbind chains two steps: BindStart to the watch, then, on its success, the server
 * request in forget. Reset runs only the server step, with the stored watch id. The static forget
 * takes its own context and handler, so it needs no instance of this class.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import apps.utils.DialogUtil;
import apps.utils.PublicData;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.AboutState.BindStart;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.protocol.IResultCallback;
import cn.selnorex.pedometer.protocol.Leaf;
import cn.selnorex.pedometer.service.BluetoothLeService;
import cn.selnorex.pedometer.service.DBService;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.activity.CameraNewActivity;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Device settings: the bound watch, unbind and reset. Shared by SetUpDeviceL38iActivity and
 * SetUpDeviceActivity1, each with its own helper (createHandler). Unbind tells the watch to forget
 * the user (BindStart mode 0): refused 4821, done 4820; then the server forgets the watch (reset).
 * Reset alone serves a watch that cannot be reached: the server's answer gives 200 (forgotten),
 * -200 (refused) or 4822 (network error).
 */
public class SetUpDeviceActivity extends Activity {

    static final String TAG = "SetUpDeviceActivity";

    Handler mHandler;
    BluetoothLeService mBluetoothLeService;
    AlertDialog.Builder builder;
    DBService dbService;
    Dialog loginProgressDialog;
    TextView tvBindStatus;
    View btnUnbind;
    View btnReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_device);
        // Created before anything below can post a result; a subclass swaps in its own handler by
        // overriding createHandler.
        mHandler = createHandler();
        dbService = new DBService(this);
        mBluetoothLeService = (BluetoothLeService) BluetoothUtil.getInstance().getBluetoothLeService();
        tvBindStatus = (TextView) findViewById(R.id.tv_bind_status);
        btnUnbind = findViewById(R.id.btn_unbind);
        btnReset = findViewById(R.id.btn_reset);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        btnUnbind.setOnClickListener(v -> unbind());
        btnReset.setOnClickListener(v -> reset());
        // Reset starts hidden; a subclass that offers it makes it visible after this method
        // returns.
        btnReset.setVisibility(View.GONE);
        findViewById(R.id.btn_advanced).setOnClickListener(v -> startActivity(new Intent(this, AdvancedActivity.class)));
        // The stored model picks the screen: "HR" or "Allwatch V" opens NotificationActivity, and
        // any other value opens NotificationL38iActivity.
        findViewById(R.id.btn_notifications).setOnClickListener(v -> startActivity(new Intent(this,
                Arrays.asList("HR", "Allwatch V").contains(ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", 1))
                        ? NotificationActivity.class : NotificationL38iActivity.class)));
        findViewById(R.id.btn_language).setOnClickListener(v -> startActivity(new Intent(this, AboutAppActivity.class)));
        findViewById(R.id.btn_phone_book).setOnClickListener(v -> startActivity(new Intent(this, PhoneBookActivity.class)));
        findViewById(R.id.btn_camera).setOnClickListener(v -> startActivity(new Intent(this, CameraNewActivity.class)));
        testBinding();
    }

    Handler createHandler() {
        return new SetUpDeviceActivityHandler(this);
    }

    /** Shows whether a watch is bound, and which. */
    void testBinding() {
        // Unbind is enabled only while a watch is bound; the text names the stored model and watch
        // id.
        boolean bound = PublicData.BindingPedometer;
        tvBindStatus.setText(bound ? getString(R.string.device_bound_to,
                ConfigHelper.getSharePref(this, "setting", "CURRENT_BIND_DEVICE_ITEM", 1),
                ConfigHelper.getSharePref(this, "setting", PublicData.CURRENT_BIND_ID_ITEM, 1))
                : getString(R.string.device_none_bound));
        btnUnbind.setEnabled(bound);
    }

    /** The watch forgets the user, then the server forgets the watch. */
    void unbind() {
        BluetoothUtil.getInstance().send(new BindStart(new IResultCallback() {
            @Override
            public void onSuccess(Leaf leaf) {
                // On the watch's success the stored watch id is read, 4820 is posted, and then the
                // server is asked to forget that id; a refusal posts only 4821, and the server is
                // not asked.
                String watchId = (String) ConfigHelper.getSharePref(SetUpDeviceActivity.this, "setting",
                        PublicData.CURRENT_BIND_ID_ITEM, 1);
                mHandler.sendEmptyMessage(4820);
                forget(watchId);
            }

            @Override
            public void onFaild(Leaf leaf) {
                mHandler.sendEmptyMessage(4821);
            }
        }, 5, (byte) 0, new byte[4]));
    }

    void reset() {
        forget((String) ConfigHelper.getSharePref(this, "setting", PublicData.CURRENT_BIND_ID_ITEM, 1));
    }

    /** Asks the server to forget the user's watch. */
    void forget(String watchId) {
        // The dialog is skipped while finishing, to avoid showing it on an activity that is going
        // away; the request is sent either way.
        if (!isFinishing()) {
            // Kept in a field so onDestroy can dismiss it if it is still showing.
            loginProgressDialog = DialogUtil.showMsg(this, getString(R.string.device_resetting));
            loginProgressDialog.show();
        }
        forget(this, watchId, mHandler);
    }

    /** The server's answer goes to the handler: 200 forgotten, -200 refused, 4822 network error. */
    static void forget(Context context, String watchId, final Handler handler) {
        // The request carries the stored user id and the given watch id.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", (String) ConfigHelper.getSharePref(context, "setting", "CURRENT_USERID_ITEM", 1));
        map.put("watchId", watchId);
        OkHttpUtils.INSTANCE.postAsynAvater(OkHttpUtils.HOST + OkHttpUtils.CHILD_UNBIND, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request posts 4822, kept apart from the server's refusal.
                handler.sendEmptyMessage(4822);
            }

            @Override
            public void onResponse(String response) {
                Logger.i(TAG, "unbind at the server: " + response);
                // Spaces are removed before the check, so both {"result": "0"} and {"result":"0"}
                // give 200; any other body, such as one with result "1", gives -200.
                handler.sendEmptyMessage(response.replace(" ", "").contains("\"result\":\"0\"") ? 200 : -200);
            }
        }, map, "child_unbind");
    }

    @Override
    protected void onDestroy() {
        // A dialog still up when the activity is destroyed is dismissed here, so its window is not
        // left behind.
        if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
