/*
 * Shows a short-duration toast built from a string resource id in the given context.
 */
package cn.selnorex.pedometer.camera.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {

	public static void displayToastCenter(Context context, int strResId) {
		Toast toast = Toast.makeText(context, strResId,Toast.LENGTH_SHORT);
		toast.show();
	}

}
