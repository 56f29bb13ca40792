/*
 * Camera image helpers: a camera-presence check that tolerates a null context, a
 * rotate-and-optional-mirror transform that recycles its input bitmap, and a byte-array decoder.
 * The decoder retries at a coarser sample size whenever decoding runs out of memory.
 */
package com.example.administrator.kib_3plus.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class Utils {
    /**
     * Check if this device has a camera
     * */
    public static boolean checkCameraHardware(Context context) {
        // A null context yields false without touching the package manager.
        if (context != null && context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA))
            // this device has a camera
            return true;
        else
            // no camera on this device
            return false;
    }

    /**
     * Returns the input unchanged when there is nothing to do (zero degrees and no flip) or when
     * the bitmap is null. On success the input is recycled and the new bitmap is returned, so
     * callers must stop using the bitmap they passed in. On OutOfMemoryError the original comes
     * back untouched.
     */
    public static Bitmap rotate(Bitmap b, int degrees, boolean flip) {
        if ((degrees != 0 || flip) && b != null) {
            Matrix m = new Matrix();
            if (flip) {
                //镜像
                m.setScale(-1, 1);
                // Scaling x by -1 mirrors the image about its left edge, which puts pixels at
                // negative x, and shifting by the width brings them back; for a width of 100, x=10
                // becomes -10 and then 90.
                m.postTranslate(b.getWidth(), 0);
            }
            m.postRotate(degrees);
            try{
                Paint mPaint = new Paint();
                Bitmap bmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),m, true);
                Canvas mCanvas = new Canvas(bmp);
                mCanvas.drawBitmap(b, m, mPaint) ;
                if(b != null && !b.isRecycled()){
                    b.recycle();
                    b = bmp;
                }

            }catch (OutOfMemoryError oom){
                Logger.i("Utils","内存泄漏了...");
            }
        }
        return b;
    }

    /**
     * Shared across calls: doubled on each OutOfMemoryError and reset to 1 after a successful
     * decode, so the next decode starts at full resolution.
     */
    private static int sampleSize = 1;
    /**
     * An empty array gives null. Each retry halves both dimensions: the first failure decodes at
     * 1/2, the second at 1/4 (16 times fewer pixels than full size), and so on until decoding
     * succeeds.
     */
    public static Bitmap Bytes2Bitmap(byte[] b){
        Bitmap result = null;
        if (b.length != 0) {
            try{
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sampleSize;;
                opts.inJustDecodeBounds = false;
                Logger.i("test_test","sampleSize : "+sampleSize);
                result = BitmapFactoryInstrumentation.decodeByteArray(b,0,b.length,opts);
                sampleSize = 1;
            }catch (OutOfMemoryError oom){
                sampleSize *= 2;
                result = Bytes2Bitmap(b);
            }
        }
        return result;
    }

}
