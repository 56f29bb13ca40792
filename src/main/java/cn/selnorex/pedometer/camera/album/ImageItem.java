/*
 * Serializable record of one image's id, thumbnail path, full path and selection flag, unselected
 * by default.
 */
package cn.selnorex.pedometer.camera.album;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
