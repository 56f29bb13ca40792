/*
 * Looks up ten views of the heart-data screen by resource id and stores each, cast to its field's
 * type, on the NewHeartDataActicity target. The back button and the previous-date and next-date
 * arrows also get a click listener. All three listeners forward to one `onViewClicked`, so that
 * method must tell them apart from the view it receives. `unbind` clears the same ten fields.
 */
package cn.selnorex.pedometer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selnorex.pedometer.l42b.allwatchV.R;

public class NewHeartDataActicity$$ViewBinder<T extends cn.selnorex.pedometer.activity.NewHeartDataActicity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener attaches to the view found just
    // before it.
    View view;
    // The description names the field and `onViewClicked`, so a missing or wrongly typed view
    // reports both.
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    // The debouncing listener drops rapid repeat taps, so one tap on back reaches the handler
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_dateTime, "field 'tvDateTime'");
    target.tvDateTime = finder.castView(view, R.id.tv_dateTime, "field 'tvDateTime'");
    view = finder.findRequiredView(source, R.id.iv_datePre, "field 'ivDatePre' and method 'onViewClicked'");
    target.ivDatePre = finder.castView(view, R.id.iv_datePre, "field 'ivDatePre'");
    // The previous-date arrow forwards to the same handler, which must branch on the view to
    // decide the date direction.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_dateNext, "field 'ivDateNext' and method 'onViewClicked'");
    target.ivDateNext = finder.castView(view, R.id.iv_dateNext, "field 'ivDateNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // From here on the views (chart container, circle view, value and description texts, data row,
    // root layout) are held only as fields, with no click handling wired in this binder.
    view = finder.findRequiredView(source, R.id.ll_dataChart, "field 'llDataChart'");
    target.llDataChart = finder.castView(view, R.id.ll_dataChart, "field 'llDataChart'");
    view = finder.findRequiredView(source, R.id.circle_dataview, "field 'circleDataview'");
    target.circleDataview = finder.castView(view, R.id.circle_dataview, "field 'circleDataview'");
    view = finder.findRequiredView(source, R.id.tv_Value, "field 'tvValue'");
    target.tvValue = finder.castView(view, R.id.tv_Value, "field 'tvValue'");
    view = finder.findRequiredView(source, R.id.tv_descript, "field 'tvDescript'");
    target.tvDescript = finder.castView(view, R.id.tv_descript, "field 'tvDescript'");
    view = finder.findRequiredView(source, R.id.ll_heart_data, "field 'llHeartData'");
    target.llHeartData = finder.castView(view, R.id.ll_heart_data, "field 'llHeartData'");
    view = finder.findRequiredView(source, R.id.activity_new_heart_data_acticity, "field 'activityNewHeartDataActicity'");
    target.activityNewHeartDataActicity = finder.castView(view, R.id.activity_new_heart_data_acticity, "field 'activityNewHeartDataActicity'");
  }

  /**
   * Nulls exactly the fields set in `bind`, so the activity keeps no view references after
   * teardown; the listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.btnLeft = null;
    target.tvDateTime = null;
    target.ivDatePre = null;
    target.ivDateNext = null;
    target.llDataChart = null;
    target.circleDataview = null;
    target.tvValue = null;
    target.tvDescript = null;
    target.llHeartData = null;
    target.activityNewHeartDataActicity = null;
  }
}
