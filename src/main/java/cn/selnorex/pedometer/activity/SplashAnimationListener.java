/*
 * Picks the first real screen once the splash animation ends: WelComeNewActivity when the stored
 * username or password is empty or the logout flag is 1, otherwise MainActivity. The splash is
 * then finished so Back does not return to it.
 */
package cn.selnorex.pedometer.activity;

import android.content.Intent;
import android.view.animation.Animation;

import apps.utils.ConfigHelper;

class SplashAnimationListener
  implements Animation.AnimationListener
{
  final SplashActivity activity;
  
  SplashAnimationListener(SplashActivity activity)
  {
    this.activity = activity;
  }
  
  public void onAnimationEnd(Animation animation)
  {
    Intent intent = new Intent();
    String loginUsername = (String)ConfigHelper.getSharePref(this.activity, "setting", "login_username_key", 1);
    String loginPassword = (String)ConfigHelper.getSharePref(this.activity, "setting", "login_password_key", 1);
    int isLoginOut = (Integer)ConfigHelper.getSharePref(this.activity, "setting", "logout_key", 2);
    // "".equals does not throw on null, but a null username or password counts as present and
    // leads to MainActivity.
    if (("".equals(loginUsername)) || ("".equals(loginPassword)) || (isLoginOut == 1)) {
      intent.setClass(this.activity, WelComeNewActivity.class);
    } else {
      intent.setClass(this.activity, MainActivity.class);
    }
    this.activity.startActivity(intent);
    this.activity.finish();
  }
  
  public void onAnimationRepeat(Animation animation) {}
  
  public void onAnimationStart(Animation animation) {}
}
