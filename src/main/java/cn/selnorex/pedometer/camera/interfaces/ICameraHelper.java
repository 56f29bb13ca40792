/*
 * Declares camera lookup: counting cameras, checking an id, opening a camera by id, and filling a
 * Camera.CameraInfo.
 */
package cn.selnorex.pedometer.camera.interfaces;

import android.hardware.Camera;

public interface ICameraHelper {
	public int getNumberOfCameras();
	public boolean hasCamera(int id);
	public Camera openCameraFacing(int id) throws Exception;
	public void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo);
}
