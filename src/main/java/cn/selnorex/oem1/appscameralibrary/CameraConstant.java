package cn.selnorex.oem1.appscameralibrary;

/**
 * The camera library's constants: which camera faces the user and the flash modes.
 */
public class CameraConstant {

    public enum CameraType {
        CAMERA_BACK, CAMERA_FRONT
    }

    public enum FlashMode {
        FLASH_OFF, FLASH_ON, FLASH_AUTO
    }
}
