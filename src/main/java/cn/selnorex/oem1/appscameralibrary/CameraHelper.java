package cn.selnorex.oem1.appscameralibrary;

import cn.selnorex.oem1.appscameralibrary.CameraConstant.FlashMode;

/**
 * The camera library's helper: the listener a camera owner reports to.
 */
public class CameraHelper {

    public interface CameraHelperListener {

        /** A picture was written; path is the file's full path. Called on a worker thread. */
        void onSave(String path);

        void onFlash(FlashMode flashMode);

        void onFocus(boolean isSuccess);
    }
}
