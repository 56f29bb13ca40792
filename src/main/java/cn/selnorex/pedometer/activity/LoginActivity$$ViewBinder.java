/*
 * Looks up ten views of the login screen by resource id and stores each, cast to its field's type,
 * on the LoginActivity target. Four of them also get a click listener. `bind` has to run once the
 * views exist under `source`, and `unbind` clears the same fields. The four listeners all forward
 * to the target's single `onViewClicked`, so that method tells the clicks apart from the view it
 * receives.
 */
package cn.selnorex.pedometer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selnorex.pedometer.l42b.allwatchV.R;

public class LoginActivity$$ViewBinder<T extends cn.selnorex.pedometer.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each `setOnClickListener` below attaches to the
    // view found just before it.
    View view;
    // The description string is what a missing-view or wrong-type error reports, so it names the
    // target field.
    view = finder.findRequiredView(source, R.id.layout_top_title, "field 'layoutTopTitle'");
    target.layoutTopTitle = finder.castView(view, R.id.layout_top_title, "field 'layoutTopTitle'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
    // `btnLeft` is only bound as a field here; no click handling is wired to it in this binder.
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.pttopbar, "field 'pttopbar'");
    target.pttopbar = finder.castView(view, R.id.pttopbar, "field 'pttopbar'");
    view = finder.findRequiredView(source, R.id.new_ed_email, "field 'newEdEmail'");
    target.newEdEmail = finder.castView(view, R.id.new_ed_email, "field 'newEdEmail'");
    view = finder.findRequiredView(source, R.id.new_ed_password, "field 'newEdPassword'");
    target.newEdPassword = finder.castView(view, R.id.new_ed_password, "field 'newEdPassword'");
    // When the description names both the field and `onViewClicked`, an error for this id points
    // at both users of the view.
    view = finder.findRequiredView(source, R.id.new_forget_password, "field 'newForgetPassword' and method 'onViewClicked'");
    target.newForgetPassword = finder.castView(view, R.id.new_forget_password, "field 'newForgetPassword'");
    // The debouncing listener drops rapid repeat clicks, so a double tap on this view reaches
    // `onViewClicked` once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The same handler serves forget-password, sign-in, sign-up and the forget-password row,
          // so it must branch on the view (for example its id).
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.new_sign_in, "field 'newSignIn' and method 'onViewClicked'");
    target.newSignIn = finder.castView(view, R.id.new_sign_in, "field 'newSignIn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.new_sign_up, "field 'newSignUp' and method 'onViewClicked'");
    target.newSignUp = finder.castView(view, R.id.new_sign_up, "field 'newSignUp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_ll_forget_password, "field 'login_ll_forget_password' and method 'onViewClicked'");
    target.login_ll_forget_password = finder.castView(view, R.id.login_ll_forget_password, "field 'login_ll_forget_password'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // `loginForgetTxt` is held only as a field; taps on it reach no handler through this binder.
    view = finder.findRequiredView(source, R.id.login_forget_txt, "field 'loginForgetTxt'");
    target.loginForgetTxt = finder.castView(view, R.id.login_forget_txt, "field 'loginForgetTxt'");
  }

  /**
   * Nulls exactly the ten fields set in `bind`, so the activity keeps no view references
   * afterwards; the listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.layoutTopTitle = null;
    target.btnLeft = null;
    target.pttopbar = null;
    target.newEdEmail = null;
    target.newEdPassword = null;
    target.newForgetPassword = null;
    target.newSignIn = null;
    target.newSignUp = null;
    target.login_ll_forget_password = null;
    target.loginForgetTxt = null;
  }
}
