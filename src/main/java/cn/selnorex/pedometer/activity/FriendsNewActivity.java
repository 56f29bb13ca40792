package cn.selnorex.pedometer.activity;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The leaderboard (FriendsActivity) with its views bound by FriendsNewActivity$$ViewBinder: the
 * title fetches the lists again, back closes, add opens the add-friend screen.
 */
public class FriendsNewActivity extends FriendsActivity {

    TextView title;
    ImageButton btnBack;
    ImageButton btnAddFriends;
    ListView lvFriends;
    ListView lvPendingFriends;

    @Override
    void bindViews() {
        ButterKnife.bind(this);
        lv_friends = lvFriends;
        lv_pendingFriends = lvPendingFriends;
    }
}
