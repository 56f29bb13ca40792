package cn.selnorex.pedometer.model;

import android.graphics.Bitmap;

/**
 * A user found by a search or asking to be a friend: avatar (null: the default picture), name,
 * account id (the e-mail) and whether the user is a friend already.
 */
public class StrangerData {
    public Bitmap bitmap;
    public String userName;
    public String accountId;
    public boolean isFriendFlag;
}
