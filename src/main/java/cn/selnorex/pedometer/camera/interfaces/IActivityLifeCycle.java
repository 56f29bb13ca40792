/*
 * Declares parameterless onStart and onStop callbacks for implementers to define.
 */
package cn.selnorex.pedometer.camera.interfaces;

public interface IActivityLifeCycle {
	public void onStart();
	public void onStop();
}
