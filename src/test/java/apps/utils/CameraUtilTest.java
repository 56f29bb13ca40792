/*
 * Robolectric tests with native graphics. One drives CameraUtil's capture flow end to end, acting
 * as the camera app by writing a JPEG through the output Uri, then checks display, scaling,
 * rotation, the gallery broadcast and cleanup. The other checks Utils' camera-feature check, JPEG
 * decoding and rotation.
 */
package apps.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.selnorex.pedometer.activity.CameraTest;
import com.example.administrator.kib_3plus.camera.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system camera helper and the camera utilities, called as a screen calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraUtilTest {

    /**
     * A solid blue JPEG at quality 90, so decoding it gives back the given width and height.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void systemCameraPhotoIsShownAndAddedToTheGallery() throws Exception {
        CameraTest.forgetFileProviderRoots();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Request code 7 must come back on the started capture intent, and the returned file name
        // must be fourteen digits followed by .jpg.
        String name = CameraUtil.cameraMethod(activity, 7);
        assertTrue(name, name.matches("\\d{14}\\.jpg"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is a content Uri, so the camera app writes through the content resolver
        // rather than to a file path.
        assertEquals("content", output.getScheme());
        File photo = new File(CameraUtil.strImgPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pedometer/approvalPic").getPath(), photo.getParent());

        // The camera app writes its photo through the Uri it was given.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(jpeg(400, 200));
        }
        assertTrue(photo.length() > 0);
        ImageView imageView = new ImageView(activity);
        // showPic returns a non-empty string and sets a scaled bitmap: the 400 x 200 photo shows
        // as 100 x 50, a quarter on each side.
        assertFalse(CameraUtil.showPic(activity, null, imageView).isEmpty());
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(100, shown.getWidth());
        assertEquals(50, shown.getHeight());
        assertEquals(0, CameraUtil.getBitmapDegree(photo.getPath()));
        // By this point, the first broadcast the app sent asks the media scanner to scan a file,
        // which adds the photo to the gallery.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

        // Clearing the cache must delete the photo file it wrote.
        CameraUtil.clearCacheImage();
        assertFalse(photo.exists());

        // With external storage removed, cameraMethod must start no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CameraUtil.cameraMethod(activity, 7);
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cameraUtilsCheckHardwareRotateAndDecode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // checkCameraHardware follows the package manager's FEATURE_CAMERA flag, first false and
        // then true.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        assertFalse(Utils.checkCameraHardware(activity));
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertTrue(Utils.checkCameraHardware(activity));

        Bitmap decoded = Utils.Bytes2Bitmap(jpeg(40, 20));
        assertEquals(40, decoded.getWidth());
        // Rotating by 90 degrees swaps the sides: 40 x 20 becomes 20 x 40.
        Bitmap turned = Utils.rotate(decoded, 90, true);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }
}
