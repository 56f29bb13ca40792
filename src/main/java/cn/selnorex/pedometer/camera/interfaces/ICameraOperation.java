package cn.selnorex.pedometer.camera.interfaces;

/**
 * takePicture reports success as a boolean rather than throwing.
 */
public interface ICameraOperation {
	// release system API
	public void releaseCamera();

	// whether or not take photo successful

	public boolean takePicture();

	// to change flash mode
	public void switchFlashMode();

	// to switch front or back camera
	public void switchCamera();

	// get the maximum of zoom
	public int getMaxZoom();

	// get current zoom
	public int getZoom();

	// zoom to setSize
	public void setZoom(int targetZoom);

}
