/*
 * Runs CameraActivity's timed camera work on the handler's thread, reading and changing the
 * activity's fields directly. Message 1001 restarts preview and autofocus when the camera is
 * ready, then queues itself again 3000 ms later. Message 1002 shows the saved file path, stores it
 * in shared preferences and then calls startCamera.
 */
package cn.selnorex.pedometer.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import apps.utils.ConfigHelper;

import com.example.administrator.kib_3plus.Utils.Logger;

class CameraActivityHandler extends Handler {
    final CameraActivity activity;

    CameraActivityHandler(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.i("", "handleMessage");
        // The camera-parameter logging sits behind the mCamera null check because getParameters
        // needs a live camera.
        if (msg.what == 1001) {
            Logger.i("", "safeToTakePicture=" + this.activity.safeToTakePicture);
            if (this.activity.mCamera != null) {
                Logger.i("", "safeToTakePicture=" + this.activity.mCamera.getParameters().getFlashMode());
                Logger.i("", "!TextUtils.isEmpty(mCamera.getParameters().getFlashMode())=" + !TextUtils.isEmpty(this.activity.mCamera.getParameters().getFlashMode()));
            }
            // When cameraPosition is 0, the camera only needs to exist and allow a picture. For
            // any other position, the flash mode must also be non-empty before preview restarts.
            if (this.activity.cameraPosition == 0) {
                if (this.activity.mCamera != null && this.activity.safeToTakePicture) {
                    Logger.i("", "handleMessage--------------111111111");
                    this.activity.mCamera.startPreview();
                    this.activity.mCamera.autoFocus(null);
                }
            } else if (this.activity.mCamera != null && this.activity.safeToTakePicture && !TextUtils.isEmpty(this.activity.mCamera.getParameters().getFlashMode())) {
                Logger.i("", "handleMessage--------------111111111");
                this.activity.mCamera.startPreview();
                this.activity.mCamera.autoFocus(null);
            }
            // This repost happens even if no preview started. Once 1001 is sent, it comes back
            // every 3 seconds through the activity's handler.
            this.activity.handler.sendEmptyMessageDelayed(1001, 3000);
        } else if (msg.what == 1002) {
            // The SDK level is only written to the log.
            int currentapiVersion = Build.VERSION.SDK_INT;
            Toast.makeText(this.activity, "Picture to save to" + this.activity.filePath, Toast.LENGTH_LONG).show();
            Logger.i("", "........" + currentapiVersion);
            // The path is stored before startCamera runs, so the preference already holds the new
            // value when the camera starts.
            ConfigHelper.setSharePref(this.activity, "setting", "PICTURE_FILE_PATh", this.activity.filePath);
            this.activity.startCamera();
        }
    }
}
