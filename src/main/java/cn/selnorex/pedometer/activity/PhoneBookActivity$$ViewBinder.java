/*
 * Connects the views in PhoneBookActivity's layout to its fields and routes taps to its
 * onViewClicked method; unbind clears those fields again. bind looks up each view by id in source
 * through the Finder, casts it to the field's type and stores it on target. Six of the views also
 * get a click listener that passes the tapped view on, so onViewClicked must tell them apart by
 * the view it receives. unbind only nulls the fields and is meant to follow bind.
 */
package cn.selnorex.pedometer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selnorex.pedometer.l42b.allwatchV.R;

/**
 * T is bounded by PhoneBookActivity, so the same binder can fill the fields of a subclass.
 */
public class PhoneBookActivity$$ViewBinder<T extends PhoneBookActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the views are searched in and finder decides how the search is done, so every
   * id below must exist in source when bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing. The text names the field and method so the
    // error shows which binding failed, and binding stops at the first missing view.
    view = (View) finder.findRequiredView(source, R.id.phone_book_back, "field 'phoneBookBack' and method 'onViewClicked'");
    // castView fails with the same text if the view is not of the field's type, here an ImageView.
    target.phoneBookBack = (ImageView) finder.castView(view, R.id.phone_book_back, "field 'phoneBookBack'");
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable, posted after the
    // previous click, has run on the main thread. A fast double tap therefore reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the tapped view; every listener in this class calls this same method.
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_tittle, "field 'rlTittle'");
    target.rlTittle = (RelativeLayout) finder.castView(view, R.id.rl_tittle, "field 'rlTittle'");
    view = (View) finder.findRequiredView(source, R.id.iv_phone_search, "field 'ivPhoneSearch' and method 'onViewClicked'");
    target.ivPhoneSearch = (ImageView) finder.castView(view, R.id.iv_phone_search, "field 'ivPhoneSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_phone_delete, "field 'ivPhoneDelete' and method 'onViewClicked'");
    target.ivPhoneDelete = (ImageView) finder.castView(view, R.id.iv_phone_delete, "field 'ivPhoneDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_content_tittle, "field 'llContentTittle'");
    target.llContentTittle = (LinearLayout) finder.castView(view, R.id.ll_content_tittle, "field 'llContentTittle'");
    view = (View) finder.findRequiredView(source, R.id.tv_selected, "field 'tvSelected'");
    target.tvSelected = (TextView) finder.castView(view, R.id.tv_selected, "field 'tvSelected'");
    view = (View) finder.findRequiredView(source, R.id.phone_listview, "field 'phoneListview'");
    target.phoneListview = (ListView) finder.castView(view, R.id.phone_listview, "field 'phoneListview'");
    // ivSelectAll gets no listener of its own; select-all taps arrive through llSelectAll.
    view = (View) finder.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll'");
    target.ivSelectAll = (ImageView) finder.castView(view, R.id.iv_select_all, "field 'ivSelectAll'");
    view = (View) finder.findRequiredView(source, R.id.ll_select_all, "field 'llSelectAll' and method 'onViewClicked'");
    target.llSelectAll = (LinearLayout) finder.castView(view, R.id.ll_select_all, "field 'llSelectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onViewClicked'");
    target.tvDone = (TextView) finder.castView(view, R.id.tv_done, "field 'tvDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = (LinearLayout) finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    // etInput is only stored; reacting to its text is left to the activity.
    view = (View) finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = (EditText) finder.castView(view, R.id.et_input, "field 'etInput'");
    // rlSyncBefore, the state_ views and rlSyncAfter are only stored here; which of them is shown
    // is left to the activity.
    view = (View) finder.findRequiredView(source, R.id.rl_sync_before, "field 'rlSyncBefore'");
    target.rlSyncBefore = (RelativeLayout) finder.castView(view, R.id.rl_sync_before, "field 'rlSyncBefore'");
    view = (View) finder.findRequiredView(source, R.id.state_iv_pic, "field 'stateIvPic'");
    target.stateIvPic = (ImageView) finder.castView(view, R.id.state_iv_pic, "field 'stateIvPic'");
    view = (View) finder.findRequiredView(source, R.id.state_tv_text, "field 'stateTvText'");
    target.stateTvText = (TextView) finder.castView(view, R.id.state_tv_text, "field 'stateTvText'");
    view = (View) finder.findRequiredView(source, R.id.state_progress, "field 'stateProgress'");
    target.stateProgress = (ProgressBar) finder.castView(view, R.id.state_progress, "field 'stateProgress'");
    view = (View) finder.findRequiredView(source, R.id.state_tv_state, "field 'stateTvState'");
    target.stateTvState = (TextView) finder.castView(view, R.id.state_tv_state, "field 'stateTvState'");
    view = (View) finder.findRequiredView(source, R.id.rl_sync_after, "field 'rlSyncAfter'");
    target.rlSyncAfter = (RelativeLayout) finder.castView(view, R.id.rl_sync_after, "field 'rlSyncAfter'");
    // btnPhoneSos is the last view bound and the sixth that routes its taps to onViewClicked.
    view = (View) finder.findRequiredView(source, R.id.btn_phone_sos, "field 'btnPhoneSos' and method 'onViewClicked'");
    target.btnPhoneSos = (Button) finder.castView(view, R.id.btn_phone_sos, "field 'btnPhoneSos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds the views. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.phoneBookBack = null;
    target.rlTittle = null;
    target.ivPhoneSearch = null;
    target.ivPhoneDelete = null;
    target.llContentTittle = null;
    target.tvSelected = null;
    target.phoneListview = null;
    target.ivSelectAll = null;
    target.llSelectAll = null;
    target.tvDone = null;
    target.llBottom = null;
    target.etInput = null;
    target.rlSyncBefore = null;
    target.stateIvPic = null;
    target.stateTvText = null;
    target.stateProgress = null;
    target.stateTvState = null;
    target.rlSyncAfter = null;
    target.btnPhoneSos = null;
  }
}
