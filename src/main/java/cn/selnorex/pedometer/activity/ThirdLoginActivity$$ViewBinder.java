/*
 * Butter Knife binder for ThirdLoginActivity. bind looks up each required view in source by id,
 * casts it to the field's widget type and stores it on target. The forgot-password, sign-in and
 * sign-up text views also get debounced click listeners that all call target.onViewClicked, which
 * must tell them apart by the clicked view. unbind clears the eight fields, leaving the click
 * listeners on the views.
 */
package cn.selnorex.pedometer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selnorex.pedometer.l42b.allwatchV.R;

public class ThirdLoginActivity$$ViewBinder<T extends ThirdLoginActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * findRequiredView fails with an error carrying the quoted field description when an id is
   * missing from the layout, so every id here has to exist in the bound layout.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.layout_top_title, "field 'layoutTopTitle'");
    target.layoutTopTitle = ((LinearLayout)finder.castView(view, R.id.layout_top_title, "field 'layoutTopTitle'"));
    view = (View)finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
    target.btnLeft = ((ImageButton)finder.castView(view, R.id.btn_left, "field 'btnLeft'"));
    view = (View)finder.findRequiredView(source, R.id.pttopbar, "field 'pttopbar'");
    target.pttopbar = ((FrameLayout)finder.castView(view, R.id.pttopbar, "field 'pttopbar'"));
    view = (View)finder.findRequiredView(source, R.id.new_ed_email, "field 'newEdEmail'");
    target.newEdEmail = ((EditText)finder.castView(view, R.id.new_ed_email, "field 'newEdEmail'"));
    view = (View)finder.findRequiredView(source, R.id.new_ed_password, "field 'newEdPassword'");
    target.newEdPassword = ((EditText)finder.castView(view, R.id.new_ed_password, "field 'newEdPassword'"));
    view = (View)finder.findRequiredView(source, R.id.new_forget_password, "field 'newForgetPassword' and method 'onViewClicked'");
    target.newForgetPassword = ((TextView)finder.castView(view, R.id.new_forget_password, "field 'newForgetPassword'"));
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a double
    // tap on these links fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.new_sign_in, "field 'newSignIn' and method 'onViewClicked'");
    target.newSignIn = ((TextView)finder.castView(view, R.id.new_sign_in, "field 'newSignIn'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.new_sign_up, "field 'newSignUp' and method 'onViewClicked'");
    target.newSignUp = ((TextView)finder.castView(view, R.id.new_sign_up, "field 'newSignUp'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
  }
  
  /**
   * Only the field references are cleared; the views keep their listeners, which still hold
   * target.
   */
  public void unbind(T target)
  {
    target.layoutTopTitle = null;
    target.btnLeft = null;
    target.pttopbar = null;
    target.newEdEmail = null;
    target.newEdPassword = null;
    target.newForgetPassword = null;
    target.newSignIn = null;
    target.newSignUp = null;
  }
}
