package com.example.administrator.kib_3plus.activity;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.selnorex.pedometer.activity.CameraActivity;

/**
 * The camera screen with its view binder; the screen itself is CameraActivity's. The preview
 * frame holds the camera library's preview once the camera is open.
 */
public class CameraNewActivity extends CameraActivity {

    FrameLayout cgsvSettingCameraFrame;
    ImageButton ibSettingCameraViewPhoto;
    ImageButton ibSettingCameraTakePhoto;
    ImageButton ibSettingCameraChangeCamera;
}
