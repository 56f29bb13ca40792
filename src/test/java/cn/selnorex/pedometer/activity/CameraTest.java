/*
 * Drives the camera screens on Robolectric's shadow camera, with SensorCamera installed as an
 * extra shadow. Four tests cover the preview, taking and viewing a photo, ignoring a second quick
 * shutter tap, switching cameras, and the repeating preview message around pause and resume. Each
 * test first clears FileProvider's static root cache and then installs SensorCamera. The tests
 * reach the open camera through CameraActivity's mCamera field and find views through the Screens
 * helpers by their resource names.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;

import apps.utils.ConfigHelper;
import cn.selnorex.oem1.appscameralibrary.CameraPreview;
import cn.selnorex.pedometer.Screens;
import com.example.administrator.kib_3plus.activity.CameraNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.SensorCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen on Robolectric's camera: a back camera (id 0) and a front one (id 1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SensorCamera.class)
public class CameraTest {

    /**
     * The application context, used to read the "setting" shared preferences that the screen
     * writes.
     */
    private Context app;

    /** FileProvider keeps its roots in a static cache; each test has its own external storage. */
    public static void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so it has to be made accessible and is then read with a
        // null receiver.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        // This runs before any screen builds a content URI, so a root cached from an earlier
        // test's storage directory is never reused.
        forgetFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        // Installed before any activity is built, so the camera that setup() opens already goes
        // through SensorCamera.
        SensorCamera.install();
    }

    /**
     * The cast means every screen passed here must be a CameraActivity; the CameraNewActivity
     * tests depend on that.
     */
    private static Camera camera(Activity screen) {
        return ((CameraActivity) screen).mCamera;
    }

    @Test
    public void photoTakenOnScreenIsSavedJpegWithItsPathStoredAndViewable() throws Exception {
        // setup() runs create, start and resume, so the preview is already running when the
        // assertions start.
        CameraNewActivity screen = Robolectric.buildActivity(CameraNewActivity.class).setup().get();
        ViewGroup frame = (ViewGroup) Screens.view(screen, "cgsv_setting_camera_frame");
        assertTrue(frame.getChildAt(0) instanceof CameraPreview);
        assertTrue(shadowOf(camera(screen)).isPreviewing());

        // Asking to view a photo before any photo exists gives a toast and does not start an
        // activity.
        Screens.press(screen, "ib_setting_camera_view_photo");
        assertEquals("No photo taken yet", ShadowToast.getTextOfLatestToast());

        Screens.press(screen, "ib_setting_camera_take_photo");
        // The path is stored some time after the press, so the test polls for a non-empty
        // preference for up to 10 s.
        assertTrue(Screens.waitFor(() -> !"".equals(ConfigHelper.getSharePref(app, "setting", "PICTURE_FILE_PATh", 1)), Duration.ofSeconds(10)));
        String path = (String) ConfigHelper.getSharePref(app, "setting", "PICTURE_FILE_PATh", 1);
        assertTrue(path, path.startsWith(new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").getPath()));
        assertEquals("Picture to save to" + path, ShadowToast.getTextOfLatestToast());
        // A JPEG file starts with the start-of-image marker FF D8, so reading two bytes is enough
        // to check the format.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        Bitmap photo = BitmapFactory.decodeFile(path);
        // The decoded width must equal the picture size set on the camera, and the centre pixel
        // must match the fixed colour within the given delta.
        Camera.Size size = camera(screen).getParameters().getPictureSize();
        assertEquals(size.width, photo.getWidth());
        assertEquals(Color.rgb(200, 120, 30), photo.getPixel(size.width / 2, size.height / 2), 0x080808);

        // Once a path is stored, the same button starts an ACTION_VIEW intent typed image/jpeg
        // rather than showing the toast.
        Screens.press(screen, "ib_setting_camera_view_photo");
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
    }

    /** Two quick taps on the shutter take one photo. */
    @Test
    public void twoQuickTapsTakeOnePhoto() throws Exception {
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class).setup().get();
        android.view.View shutter = Screens.view(screen, "ib_setting_camera_take_photo");
        // Both clicks run before the looper handles any callback, so the second click lands while
        // the first capture is still pending.
        shutter.performClick();
        shutter.performClick();
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // dir.list() is null while the folder does not exist, so the null check comes first.
        assertTrue(Screens.waitFor(() -> dir.list() != null && dir.list().length > 0, Duration.ofSeconds(10)));
        // The result is ignored on purpose: this gives a possible second file one second to appear
        // before the count is checked.
        Screens.waitFor(() -> dir.list().length > 1, Duration.ofSeconds(1));
        assertEquals(1, dir.list().length);
    }

    @Test
    public void switchingCamerasOpensTheOtherOne() {
        CameraNewActivity screen = Robolectric.buildActivity(CameraNewActivity.class).setup().get();
        // Keeps the first camera so the test can check that it was released after the switch.
        Camera back = camera(screen);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        Screens.press(screen, "ib_setting_camera_change_camera");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());
        assertTrue(shadowOf(camera(screen)).isPreviewing());
        // cameraPosition follows the id that was opened: 1 for the front camera and 0 after
        // switching back.
        assertEquals(1, ((CameraActivity) screen).cameraPosition);

        Screens.press(screen, "ib_setting_camera_change_camera");
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, ((CameraActivity) screen).cameraPosition);
    }

    @Test
    public void previewCycleRunsEvery3sAndStopsWhenTheCameraIsReleased() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity screen = controller.get();
        Camera camera = screen.mCamera;
        // Moving the main looper on by 3 s lets one full cycle run, which starts autofocus and
        // queues message 1001 again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        assertTrue(screen.handler.hasMessages(1001));

        // Pausing must both release the camera and remove the pending 1001 message.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(screen.handler.hasMessages(1001));
        // With no message left, moving the clock on by 10 s cannot run the cycle against the
        // released camera.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // Resuming opens a camera again and queues the cycle again.
        controller.resume();
        assertNotNull(screen.mCamera);
        assertTrue(screen.handler.hasMessages(1001));
    }
}
