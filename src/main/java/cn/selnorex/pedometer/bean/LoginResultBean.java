package cn.selnorex.pedometer.bean;

/**
 * Answer of the login and forgot-password calls: result is a numeric code as text ("0" ok);
 * message is the server's text; a login also gives the user id and the access token.
 */
public class LoginResultBean {
    public String result;
    public String message;
    public String userId;
    public String token;
}
