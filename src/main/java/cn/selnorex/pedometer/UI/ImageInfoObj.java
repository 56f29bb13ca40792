/*
 * Serializable holder for an image's width, height and URL, with no logic.
 */
package cn.selnorex.pedometer.UI;

import java.io.Serializable;

/**
 * descripe:图片参数模型
 */
public class ImageInfoObj implements Serializable {

    public float imageWidth;
    public float imageHeight;
    public String imageUrl;
}
