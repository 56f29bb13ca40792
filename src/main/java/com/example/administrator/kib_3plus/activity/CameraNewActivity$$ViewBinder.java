/*
 * Connects the camera screen's layout to a CameraNewActivity. bind looks up the preview frame and
 * three image buttons by id and stores them in the activity's fields. Clicks on all three buttons
 * go to the activity's single onViewClicked handler. unbind nulls the same four fields, so those
 * fields hold views only between bind and unbind.
 */
package com.example.administrator.kib_3plus.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.example.administrator.kib_3plus.camera.CameraPreview;

public class CameraNewActivity$$ViewBinder<T extends CameraNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the inflated
    // layout, and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.cgsv_setting_camera_frame, "field 'cgsvSettingCameraFrame'");
    target.cgsvSettingCameraFrame = finder.castView(view, R.id.cgsv_setting_camera_frame, "field 'cgsvSettingCameraFrame'");
    view = finder.findRequiredView(source, R.id.ib_setting_camera_view_photo, "field 'ibSettingCameraViewPhoto' and method 'onViewClicked'");
    target.ibSettingCameraViewPhoto = finder.castView(view, R.id.ib_setting_camera_view_photo, "field 'ibSettingCameraViewPhoto'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All three buttons share this one handler, which has to tell them apart by the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_setting_camera_take_photo, "field 'ibSettingCameraTakePhoto' and method 'onViewClicked'");
    target.ibSettingCameraTakePhoto = finder.castView(view, R.id.ib_setting_camera_take_photo, "field 'ibSettingCameraTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_setting_camera_change_camera, "field 'ibSettingCameraChangeCamera' and method 'onViewClicked'");
    target.ibSettingCameraChangeCamera = finder.castView(view, R.id.ib_setting_camera_change_camera, "field 'ibSettingCameraChangeCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the four fields that bind filled, so the activity no longer holds the views
   * after the layout goes away.
   */
  @Override public void unbind(T target) {
    target.cgsvSettingCameraFrame = null;
    target.ibSettingCameraViewPhoto = null;
    target.ibSettingCameraTakePhoto = null;
    target.ibSettingCameraChangeCamera = null;
  }
}
