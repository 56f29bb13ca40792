/*
 * Butter Knife binder for WelComeNewActivity's welcome screen. It looks up the login and sign-up
 * buttons and the Facebook, Twitter and Google images by id, stores each on target under its
 * widget type, and gives all five a debounced click listener. Every listener calls the same
 * target.onViewClicked, which has to branch on the clicked view. unbind nulls the five fields but
 * leaves the listeners attached.
 */
package cn.selnorex.pedometer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.selnorex.pedometer.l42b.allwatchV.R;

public class WelComeNewActivity$$ViewBinder<T extends WelComeNewActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each lookup fails with the quoted field description if its id is absent, so a layout missing
   * any of the five views cannot be bound.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.wel_new_login, "field 'welNewLogin' and method 'onViewClicked'");
    target.welNewLogin = ((Button)finder.castView(view, R.id.wel_new_login, "field 'welNewLogin'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.wel_new_sign_up, "field 'welNewSignUp' and method 'onViewClicked'");
    target.welNewSignUp = ((Button)finder.castView(view, R.id.wel_new_sign_up, "field 'welNewSignUp'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    // The three image views bound from here on are wired to the same handler as the two buttons
    // above.
    view = (View)finder.findRequiredView(source, R.id.third_login_facebook, "field 'thirdLoginFacebook' and method 'onViewClicked'");
    target.thirdLoginFacebook = ((ImageView)finder.castView(view, R.id.third_login_facebook, "field 'thirdLoginFacebook'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.third_login_twitter, "field 'thirdLoginTwitter' and method 'onViewClicked'");
    target.thirdLoginTwitter = ((ImageView)finder.castView(view, R.id.third_login_twitter, "field 'thirdLoginTwitter'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.third_login_google, "field 'thirdLoginGoogle' and method 'onViewClicked'");
    target.thirdLoginGoogle = ((ImageView)finder.castView(view, R.id.third_login_google, "field 'thirdLoginGoogle'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
  }
  
  /**
   * After unbind, target's view fields are null, so onViewClicked must not be relied on to touch
   * them.
   */
  public void unbind(T target)
  {
    target.welNewLogin = null;
    target.welNewSignUp = null;
    target.thirdLoginFacebook = null;
    target.thirdLoginTwitter = null;
    target.thirdLoginGoogle = null;
  }
}
