/*
 * Draws an activity's decor view into an ARGB_8888 bitmap, writes it out as PNG and frees the
 * bitmap afterwards.
 */
package cn.selnorex.thirdpartyloginshare.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshot of an activity's window.
 */
public class ScreenShot {

    /** Draws the activity's window into a PNG file. */
    public static void shoot(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The size comes from the last layout, so a view that has not been laid out yet has zero
        // size and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Runs even when writing fails, so the pixels are freed on every path.
            bitmap.recycle();
        }
    }
}
