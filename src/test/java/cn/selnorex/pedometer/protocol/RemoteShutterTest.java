/*
 * Registers one camera, links the watch and opens CameraNewActivity, then waits for the watch to
 * be told the camera screen is open. A shutter frame must be acked and must save a photo whose
 * path goes into PICTURE_FILE_PATh. The photo's centre pixel is checked against rgb(200, 120, 30),
 * and DCIM/Camera must hold one file. Once the screen is closed, a second shutter must leave the
 * files and the acks unchanged.
 */
package cn.selnorex.pedometer.protocol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;

import apps.utils.ConfigHelper;
import com.example.administrator.kib_3plus.activity.CameraNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The watch as remote shutter: told when the camera screen opens and closes; its 0xD1 frame takes a photo and is acked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = standin.SensorCamera.class)
public class RemoteShutterTest extends LinkedWatch {

    @Test
    public void shutterTakesAPhotoOnlyWhileTheCameraScreenIsOpen() throws Exception {
        // Registers a camera at id 0 so the screen has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        link();
        ActivityController<CameraNewActivity> screen = Robolectric.buildActivity(CameraNewActivity.class).setup();
        // cameraOpen stays null until the watch is told, so TRUE.equals also copes with null.
        until(() -> Boolean.TRUE.equals(watch.cameraOpen));

        watch.shutter();
        // Both the ack "d1:0" and a non-empty path are needed, because the ack alone does not show
        // the file is written yet.
        until(() -> watch.acks.contains("d1:0") && !"".equals(ConfigHelper.getSharePref(app, "setting", "PICTURE_FILE_PATh", 1)));
        String path = (String) ConfigHelper.getSharePref(app, "setting", "PICTURE_FILE_PATh", 1);
        Bitmap photo = BitmapFactory.decodeFile(path);
        assertEquals(Color.rgb(200, 120, 30), photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2), 0x080808);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertEquals(1, dir.list().length);

        // The screen runs through pause, stop and destroy, and the watch must then be told the
        // camera is closed.
        screen.pause().stop().destroy();
        until(() -> Boolean.FALSE.equals(watch.cameraOpen));
        watch.shutter();
        // Nothing should happen here, so there is no condition to wait for; the main looper is
        // idled 30 times to run anything pending.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, dir.list().length);
        // The single ack is still the one from the first photo.
        assertEquals(1, watch.acks.size());
    }
}
