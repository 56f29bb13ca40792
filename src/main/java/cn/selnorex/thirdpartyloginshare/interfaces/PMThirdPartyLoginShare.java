package cn.selnorex.thirdpartyloginshare.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * describe ：三方相关接口，包括：截屏分享；Facebook、Twitter、Google+ 登陆。
 */
public interface PMThirdPartyLoginShare {

    /**
     * describe ： ScreenShot 分享：截取当前 activity 的屏幕并通过系统分享。
     *
     * @param context activity 类的
     */
    boolean share(Context context);

    /**
     * describe ： Facebook 登陆。
     *
     * @param context activity 类的。
     */
    void facebookLogin(Context context, IThirdPartyLoginSuccess iThirdPartyLoginSuccess);

    /**
     * describe ： Twitter 登陆
     *
     * @param key    Twitter consumer key
     * @param secret Twitter consumer secret
     */
    void twitterLogin(Context context, String key, String secret, IThirdPartyLoginSuccess iThirdPartyLoginSuccess);

    /**
     * describe ： Google+ 登陆
     *
     * @param context              activity 类的
     * @param googleWebClientId    Google 客户端 id
     * @param iThirdPartyLoginSuccess 回调
     */
    void googleLogin(Context context, String googleWebClientId,
                     IThirdPartyLoginSuccess iThirdPartyLoginSuccess);

    /**
     * describe ： 三方登陆回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
