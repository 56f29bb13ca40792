/*
 * Stand-in for the New Relic agent's BitmapFactory instrumentation (no served version of the agent
 * has all the instrumentation classes the code calls):
 * plain pass-throughs to BitmapFactory.
 */
package com.newrelic.agent.android.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public class BitmapFactoryInstrumentation {

    public static Bitmap decodeStream(InputStream stream, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapFactory.decodeStream(stream, outPadding, opts);
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
        return BitmapFactory.decodeByteArray(data, offset, length, opts);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeFile(String pathName) {
        return BitmapFactory.decodeFile(pathName);
    }
}
