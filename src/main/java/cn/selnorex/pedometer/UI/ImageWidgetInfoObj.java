/*
 * Serializable holder for a position and size, as four public floats.
 */
package cn.selnorex.pedometer.UI;

import java.io.Serializable;

public class ImageWidgetInfoObj implements Serializable {

    public float x;
    public float y;
    public float width;
    public float height;
}
