/*
 * Opens one of the device's cameras through the legacy android.hardware.Camera API, configures it,
 * shows a preview and saves captured pictures to external storage. initCamera opens the camera
 * chosen by cameraType, applies setCameraParameter and wraps it in a preview view. switchCamera
 * and restartPreview release that camera and reopen another on the same preview surface. doTakePic
 * starts a capture on a worker thread, and the picture callbacks save the bytes on another thread
 * and restart the preview. Focus, flash and save results reach the listener given to
 * setCameraHelperListener, and the static helpers choose picture size, rotation and camera id.
 */
package apps.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import cn.selnorex.oem1.appscameralibrary.CameraConstant.CameraType;
import cn.selnorex.oem1.appscameralibrary.CameraConstant.FlashMode;
import cn.selnorex.oem1.appscameralibrary.CameraHelper;
import cn.selnorex.oem1.appscameralibrary.CameraUtils;
import cn.selnorex.pedometer.application.GlobalApp;

import java.io.IOException;
import java.util.List;

public class CameraManager {

    /**
     * The open camera, or null before initCamera, after releaseCamera, or when no camera could be
     * obtained; every instance method checks it before use.
     */
    private Camera mCamera;
    /**
     * Created once by initCamera; restartPreview does not replace it but reattaches the reopened
     * camera to its SurfaceHolder.
     */
    private cn.selnorex.oem1.appscameralibrary.CameraPreview cameraPreview;
    private CameraHelper.CameraHelperListener cameraHelperListener;
    /**
     * Set when doTakePic starts a capture and cleared in the JPEG callback, when takePicture fails
     * or when the camera is released. doTakePic ignores calls while it is true. It is volatile
     * because it is written on a worker thread and on the callback thread.
     */
    private volatile boolean isTakingPic = false;
    /**
     * Lens used when opening; toggled by switchCamera and read by restartPreview and switchFlash.
     */
    private CameraType cameraType = CameraType.CAMERA_BACK;
    /**
     * Current flash state, cycled only by switchFlash.
     */
    private FlashMode flashMode = FlashMode.FLASH_OFF;

    public void setCameraHelperListener(CameraHelper.CameraHelperListener cameraHelperListener) {
        this.cameraHelperListener = cameraHelperListener;
    }

    /**
     * Does nothing when no camera hardware is reported. The camera is configured before the
     * preview is built, and a preview is made only when a camera was obtained.
     */
    public void initCamera(Context context) {
        boolean bExistCamra = CameraUtils.checkCameraHardware();
        if (bExistCamra) {
            switch (cameraType) {
                case CAMERA_BACK:
                    mCamera = CameraUtils.getCameraInstance(CameraUtils.findCameraId(CameraType.CAMERA_BACK));
                    setCameraParameter(mCamera, CameraType.CAMERA_BACK);
                    break;
                case CAMERA_FRONT:
                    mCamera = CameraUtils.getCameraInstance(CameraUtils.findCameraId(CameraType.CAMERA_FRONT));
                    setCameraParameter(mCamera, CameraType.CAMERA_FRONT);
                    break;
                default:
                    break;
            }
            if (mCamera != null) {
                cameraPreview = new cn.selnorex.oem1.appscameralibrary.CameraPreview(context, mCamera);
            }
        }
    }

    public cn.selnorex.oem1.appscameralibrary.CameraPreview getCameraPreview() {
        return cameraPreview;
    }

    /**
     * The held camera is released first because the same camera cannot be opened twice. If
     * setPreviewDisplay throws, the error is only printed and the preview still starts without a
     * surface.
     */
    public void restartPreview() {
        releaseCamera();
        mCamera = CameraUtils.getCameraInstance(CameraUtils.findCameraId(cameraType));
        if (mCamera != null) {
            if (cameraPreview != null) {
                SurfaceHolder surfaceHolder = cameraPreview.getSurfaceHolder();
                if (surfaceHolder != null) {
                    try {
                        mCamera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            setCameraParameter(mCamera, cameraType);
            mCamera.startPreview();
        }
    }

    /**
     * Preview is stopped before release; the capture flag is reset so a capture pending on the
     * released camera cannot block the next doTakePic.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            isTakingPic = false;
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * The focus result goes straight to the listener; with no camera open nothing happens.
     */
    public void focusCamera() {
        if (mCamera != null) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if(null != cameraHelperListener){
                        cameraHelperListener.onFocus(success);
                    }
                }
            });
        }
    }

    /**
     * Cycles OFF to ON to AUTO and back to OFF, so three presses from OFF report ON, AUTO, OFF to
     * the listener. Ignored for the front camera or when no camera is open.
     */
    public void switchFlash() {
        if (mCamera != null && cameraType != CameraType.CAMERA_FRONT) {
            if (flashMode == FlashMode.FLASH_OFF) {
                flashMode = FlashMode.FLASH_ON;
            } else if (flashMode == FlashMode.FLASH_ON) {
                flashMode = FlashMode.FLASH_AUTO;
            } else if (flashMode == FlashMode.FLASH_AUTO) {
                flashMode = FlashMode.FLASH_OFF;
            }
            CameraUtils.setFlashModeInBackCamera(mCamera,cameraType,flashMode);
            if(null != cameraHelperListener){
                cameraHelperListener.onFlash(flashMode);
            }
        }
    }

    /**
     * 点击拍照
     */
    public void doTakePic() {
        // takePicture is issued from a new thread. The flag is raised here, so a second tap is
        // ignored; a capture that fails (e.g. on a camera released meanwhile) clears it.
        if (mCamera != null && !isTakingPic) {
            isTakingPic = true;
            // Captured in a local so the worker thread uses the camera that was current at tap
            // time even if mCamera is replaced or nulled meanwhile.
            final Camera camera = mCamera;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Raw and JPEG callbacks both save their data; the shutter callback only
                        // logs.
                        camera.takePicture(shutterCallback, takeRawPicCallback, takePicCallback);
                    } catch (RuntimeException e) {
                        isTakingPic = false;
                    }
                }
            }).start();
        }
    }

    /**
     * Toggles the lens, but on a device reporting one camera it is forced back to CAMERA_BACK, so
     * that device just reopens the same camera.
     */
    public void switchCamera() {
        if (cameraType == CameraType.CAMERA_BACK) {
            cameraType = CameraType.CAMERA_FRONT;
        } else if (cameraType == CameraType.CAMERA_FRONT) {
            cameraType = CameraType.CAMERA_BACK;
        }
        if(Camera.getNumberOfCameras() == 1){
            cameraType = CameraType.CAMERA_BACK;
        }
        restartPreview();
    }

    private ShutterCallback shutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
            Log.d("Camera", "shutterCallback");
        }
    };
    /**
     * The flag is cleared before saving so a new capture can be requested at once. The preview is
     * restarted because the legacy API stops it after takePicture.
     */
    private PictureCallback takePicCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            isTakingPic = false;
            if (data != null) {
                savePic(data);
                mCamera.startPreview();
            }
        }
    };

    /**
     * Saves and restarts the preview like the JPEG callback but leaves isTakingPic alone; when
     * data is null nothing happens.
     */
    private PictureCallback takeRawPicCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                savePic(data);
                mCamera.startPreview();
            }
        }
    };

    /**
     * Fixed when the object is built: the DCIM/Camera folder under the external storage root.
     */
    private String imageRootPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";

    public String getImageRootPath() {
        return imageRootPath;
    }

    /**
     * Writing happens on a new thread, so onSave is called on that thread, and only when
     * saveToSDCard returned a non-empty file name.
     */
    private void savePic(final byte[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = CameraUtils.saveToSDCard(imageRootPath, data);
                if (!TextUtils.isEmpty(fileName)) {
                    Log.d("Camera", "fileName=" + fileName);
                    if (cameraHelperListener != null) {
                        cameraHelperListener.onSave(fileName);
                    }
                }
            }
        }).start();
    }


    /**
     * Picks the supported size whose width is closest to multiple times the screen height.
     * Example: height 1080, multiple 1, widths 1920, 1280, 1024 give differences 840, 200, 56, so
     * 1024 wins. Returns null for a null or empty list; with no context the height is 0 and the
     * narrowest size wins.
     */
    public static Size getCurrentScreenSize(Context context, List<Size> lstSize, int multiple) {
        Size curSize = null;
        if (lstSize != null && lstSize.size() > 0) {
            int screenHeight = getScreenHeight(context);
            int multipleHeight = multiple * screenHeight;

            int[] arry = new int[lstSize.size()];
            int j = 0;
            for (Size size : lstSize) {
                arry[j++] = Math.abs(size.width - multipleHeight);
            }
            int min = 0;
            int minIndex = 0;
            // Index 0 seeds the minimum; the strict comparison keeps the earlier size when two
            // differences tie.
            for (j = 0; j < arry.length; j++) {
                if (j == 0) {
                    min = arry[j];
                    minIndex = 0;
                } else if (arry[j] < min) {
                    min = arry[j];
                    minIndex = j;
                }
            }
            Log.e("摄像头变形", "摄像头变形了？？高 = " + lstSize.get(minIndex).height + ", 宽 = " + lstSize.get(minIndex).width);
            curSize = lstSize.get(minIndex);
        }
        return curSize;
    }


    /**
     * Sets JPEG output at quality 100 and a picture size matched to the app's screen height,
     * falling back to 800x600 when no sizes are listed. Parameters are applied, and the display
     * orientation set, only for the back or front type.
     */
    public static void setCameraParameter(Camera mCamera, CameraType cameraType) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);

            parameters.setJpegQuality(100);

            Size size = getCurrentScreenSize(GlobalApp.getInstance(), parameters.getSupportedPictureSizes(), 1);
            if (size == null) {
                parameters.setPictureSize(800, 600);
            } else {
                parameters.setPictureSize(size.width, size.height);
                Log.d("Camera", "图片大小=" + size.width + "," + size.height);
            }
            // Element 0 is the sensor orientation used as JPEG rotation; element 1 is the preview
            // rotation.
            int[] disDegree = getDisplayOrientation(cameraType);
            if (cameraType == CameraType.CAMERA_BACK) {
                parameters.setRotation(disDegree[0]);
                mCamera.setParameters(parameters);
                mCamera.setDisplayOrientation(disDegree[1]);
            } else if (cameraType == CameraType.CAMERA_FRONT) {
                parameters.setRotation(disDegree[0]);
                mCamera.setParameters(parameters);
                mCamera.setDisplayOrientation(disDegree[1]);
            }
        }
    }

    /**
     * 获取切换摄像头之后的 角度
     */
    private static int[] getDisplayOrientation(CameraType cameraType) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(findCameraId(cameraType), info);
        int rotation = 0;
        // Fixed at 0, so the screen is always treated as unrotated. Front sensor at 270 gives 270,
        // then (360 - 270) % 360 = 90; back sensor at 90 gives 90.
        byte degrees = 0;
        if (cameraType == CameraType.CAMERA_FRONT) {
            rotation = (info.orientation + degrees) % 360;
            rotation = (360 - rotation) % 360;  // compensate the mirror

        } else if (cameraType == CameraType.CAMERA_BACK) {
            rotation = (info.orientation - degrees + 360) % 360;
        }
        Log.d("Camera", "相机角度 变换后 =" + info.orientation);
        Log.d("Camera", "显示转角度=" + rotation);

        return new int[]{info.orientation, rotation};
    }

    /**
     * 寻找前后镜头
     */
    public static int findCameraId(CameraType cameraType) {
        // Scans every camera; if several face the same way the last index wins, and -1 comes back
        // when none does. Any type other than CAMERA_BACK gets the front index.
        int cntCamera = Camera.getNumberOfCameras();
        int frontIndex = -1;
        int backIndex = -1;
        for (int camIdx = 0; camIdx < cntCamera; ++camIdx) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camIdx, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIndex = camIdx;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backIndex = camIdx;
            }
        }
        return cameraType.equals(CameraType.CAMERA_BACK) ? backIndex : frontIndex;
    }

    /**
     * Height in pixels of the default display in its current orientation; 0 when the context or
     * WindowManager is null.
     */
    public static int getScreenHeight(Context mContext) {
        int height = 0;
        if (mContext != null) {
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                DisplayMetrics dm = new DisplayMetrics();
                Display display = manager.getDefaultDisplay();
                display.getMetrics(dm);
                height = dm.heightPixels;
            }
        }
        return height;
    }

    public interface CameraHelperListener {

        void onSave(String path);

        void onFlash(FlashMode flashMode);

        void onFocus(boolean isSuccess);
    }
}
