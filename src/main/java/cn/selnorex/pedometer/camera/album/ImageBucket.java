/*
 * Groups image items under a bucket name, with a count field starting at zero.
 */
package cn.selnorex.pedometer.camera.album;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
