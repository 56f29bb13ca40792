package cn.selnorex.thirdpartyloginshare.interfaces;

/**
 * Result of a Facebook, Twitter or Google sign-in.
 */
public interface IThirdPartyLoginSuccess {

    /** The user signed in; id is the account id the provider gives. */
    void onSuccess(String id);

    /** The sign-in was cancelled or failed. */
    void onFail(String message);
}
