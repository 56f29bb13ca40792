package cn.selnorex.pedometer.activity;

import android.os.Handler;
import android.os.Message;

import com.example.administrator.kib_3plus.Utils.Logger;

/**
 * Refreshes the friend lists on the main thread once adapter data has changed.
 */
class FriendsActivityHandler extends Handler {
    final FriendsActivity this$0;

    FriendsActivityHandler(FriendsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 110:
                // Both lists are hidden while the adapter is notified and then shown again. Code
                // 110 refreshes the friends adapter, and 111 below refreshes the pending adapter.
                this$0.lv_friends.setVisibility(8);
                this$0.lv_pendingFriends.setVisibility(8);
                this$0.frendsAdpter.notifyDataSetChanged();
                this$0.lv_friends.setVisibility(0);
                this$0.lv_pendingFriends.setVisibility(0);
                return;
            case 111:
                this$0.lv_friends.setVisibility(8);
                this$0.lv_pendingFriends.setVisibility(8);
                this$0.pendingFriendAdapter.notifyDataSetChanged();
                this$0.lv_friends.setVisibility(0);
                this$0.lv_pendingFriends.setVisibility(0);
                return;
            // 20170622 only logs the size of the friend list.
            case 20170622:
                Logger.i("", "friendsModel" + this$0.mFriendsList.size());
                return;
            default:
                return;
        }
    }
}
