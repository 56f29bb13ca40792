package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import apps.utils.CameraManager;
import apps.utils.ConfigHelper;
import butterknife.ButterKnife;
import cn.selnorex.oem1.appscameralibrary.CameraConstant.FlashMode;
import cn.selnorex.oem1.appscameralibrary.CameraHelper;
import cn.selnorex.oem1.appscameralibrary.CameraPreview;
import cn.selnorex.pedometer.camera.util.Utils;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.protocol.OtherFunctionUtil;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.File;

/**
 * The camera screen: the preview, take a photo, switch between the back and the front camera,
 * view the last photo. The camera is opened on resume and released on pause; while it is open
 * the 1001 cycle of CameraActivityHandler restarts the preview and autofocus every 3 s, and a saved
 * photo comes back as 1002. CameraNewActivity is the same screen with its view binder.
 */
public class CameraActivity extends Activity implements CameraHelper.CameraHelperListener {

    private static final String TAG = "CameraActivity";

    /** False from taking a photo until it is saved: the 1001 cycle leaves the camera alone. */
    boolean safeToTakePicture = false;
    Camera mCamera;
    /** 0 back camera, 1 front camera. */
    int cameraPosition = 0;
    Handler handler;
    /** Full path of the last photo saved. */
    String filePath;

    private final CameraManager cameraManager = new CameraManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        handler = new CameraActivityHandler(this);
        cameraManager.setCameraHelperListener(this);
        // Without a view binder (this screen) the buttons are wired here.
        for (int id : new int[]{R.id.ib_setting_camera_view_photo, R.id.ib_setting_camera_take_photo, R.id.ib_setting_camera_change_camera}) {
            View button = findViewById(id);
            if (!button.hasOnClickListeners()) {
                button.setOnClickListener(this::onViewClicked);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager.initCamera(this);
        mCamera = cameraManager.getCamera();
        CameraPreview preview = cameraManager.getCameraPreview();
        ViewGroup frame = (ViewGroup) findViewById(R.id.cgsv_setting_camera_frame);
        frame.removeAllViews();
        if (preview != null) {
            frame.addView(preview);
        }
        if (mCamera != null) {
            safeToTakePicture = true;
            handler.sendEmptyMessage(1001);
            OtherFunctionUtil.getInstance().setCameraOpen(true);
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    /** Stops the 1001 cycle first, so that it never runs on a released camera. */
    void releaseCamera() {
        handler.removeMessages(1001);
        safeToTakePicture = false;
        cameraManager.releaseCamera();
        mCamera = null;
        OtherFunctionUtil.getInstance().setCameraOpen(false);
    }

    /** After a photo is saved: the camera is ready for the next one. */
    void startCamera() {
        if (mCamera != null) {
            mCamera.startPreview();
            safeToTakePicture = true;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_setting_camera_take_photo:
                takePhoto();
                break;
            case R.id.ib_setting_camera_change_camera:
                switchCamera();
                break;
            case R.id.ib_setting_camera_view_photo:
                viewPhoto();
                break;
            default:
                break;
        }
    }

    /** Also the watch's shutter (OtherFunctionUtil, 0xD1). */
    public void takePhoto() {
        if (mCamera != null) {
            safeToTakePicture = false;
            cameraManager.doTakePic();
        }
    }

    void switchCamera() {
        cameraManager.switchCamera();
        mCamera = cameraManager.getCamera();
        cameraPosition = Camera.getNumberOfCameras() == 1 ? 0 : 1 - cameraPosition;
        if (mCamera == null) {
            handler.removeMessages(1001);
        }
    }

    /** Shows the last photo, this one's or the one stored by an earlier visit, in a viewer app. */
    void viewPhoto() {
        String path = filePath != null ? filePath : (String) ConfigHelper.getSharePref(this, "setting", "PICTURE_FILE_PATh", 1);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Utils.displayToastCenter(this, R.string.camera_no_photo);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)), "image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /** On the saving thread: 1002 stores the path on the main thread. */
    @Override
    public void onSave(String path) {
        Logger.i(TAG, "saved " + path);
        filePath = path;
        handler.sendEmptyMessage(1002);
    }

    @Override
    public void onFlash(FlashMode flashMode) {
    }

    @Override
    public void onFocus(boolean isSuccess) {
    }
}
