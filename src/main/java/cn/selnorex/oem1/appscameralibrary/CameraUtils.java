package cn.selnorex.oem1.appscameralibrary;

import android.hardware.Camera;
import android.util.Log;

import apps.utils.CameraManager;
import cn.selnorex.oem1.appscameralibrary.CameraConstant.CameraType;
import cn.selnorex.oem1.appscameralibrary.CameraConstant.FlashMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera library's utilities over android.hardware.Camera: find and open a camera, set the
 * back camera's flash, and write a JPEG picture to a folder.
 */
public class CameraUtils {

    private static final String TAG = "CameraUtils";

    /** True when the device has at least one camera. */
    public static boolean checkCameraHardware() {
        return Camera.getNumberOfCameras() > 0;
    }

    /** The index of the (last) camera of that facing, or -1; the same lookup as CameraManager's. */
    public static int findCameraId(CameraType cameraType) {
        return CameraManager.findCameraId(cameraType);
    }

    /** Opens the camera of that index; null for no index (-1) or when it cannot be opened. */
    public static Camera getCameraInstance(int cameraId) {
        if (cameraId < 0) {
            return null;
        }
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "camera " + cameraId + " not available: " + e);
            return null;
        }
    }

    /** Sets the flash mode on the back camera, when that camera supports the mode. */
    public static void setFlashModeInBackCamera(Camera camera, CameraType cameraType, FlashMode flashMode) {
        if (camera == null || cameraType != CameraType.CAMERA_BACK) {
            return;
        }
        String mode;
        switch (flashMode) {
            case FLASH_ON:
                mode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case FLASH_AUTO:
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            default:
                mode = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Writes the JPEG data to dir/IMG_yyyyMMdd_HHmmss_SSS.jpg (the folder is made if missing) and
     * returns the file's full path; null when there is no data or the file cannot be written.
     */
    public static String saveToSDCard(String dir, byte[] jpeg) {
        if (jpeg == null || jpeg.length == 0) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "cannot make " + dir);
            return null;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file + ": " + e);
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
