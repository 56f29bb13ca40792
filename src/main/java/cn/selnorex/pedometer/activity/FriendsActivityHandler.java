/*
 * Refreshes the friend lists on the handler's thread: code 110 reloads the friends adapter, 111
 * reloads the pending-friends adapter, and 20170622 only logs the friend count.
 */
package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.administrator.kib_3plus.Utils.Logger;

class FriendsActivityHandler extends Handler {
    final FriendsActivity activity;

    FriendsActivityHandler(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The base Handler implementation does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
        switch (msg.what) {
            // Both lists are hidden around the notify and then shown again, so each of these codes
            // toggles both views even though only one adapter changes.
            case 110:
                activity.lv_friends.setVisibility(View.GONE);
                activity.lv_pendingFriends.setVisibility(View.GONE);
                activity.frendsAdpter.notifyDataSetChanged();
                activity.lv_friends.setVisibility(View.VISIBLE);
                activity.lv_pendingFriends.setVisibility(View.VISIBLE);
                return;
            case 111:
                activity.lv_friends.setVisibility(View.GONE);
                activity.lv_pendingFriends.setVisibility(View.GONE);
                activity.pendingFriendAdapter.notifyDataSetChanged();
                activity.lv_friends.setVisibility(View.VISIBLE);
                activity.lv_pendingFriends.setVisibility(View.VISIBLE);
                return;
            case 20170622:
                Logger.i("", "friendsModel" + activity.mFriendsList.size());
                return;
            default:
                return;
        }
    }
}
