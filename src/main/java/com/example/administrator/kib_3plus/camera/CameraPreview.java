package com.example.administrator.kib_3plus.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * The camera library's preview under the name the camera screen's binder imports.
 */
public class CameraPreview extends cn.selnorex.oem1.appscameralibrary.CameraPreview {

    public CameraPreview(Context context, Camera camera) {
        super(context, camera);
    }
}
