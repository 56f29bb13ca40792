package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.selnorex.pedometer.adapter.StrangerAdapter;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.StrangerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Add a friend (the leaderboard's add button): searches the server's users by name or e-mail,
 * lists them with StrangerAdapter, and a row's add sends a friend request. An empty search is
 * refused.
 */
public class AddFriendsActivity extends Activity {

    EditText et_search;
    ListView lv_strangers;
    StrangerAdapter strangerAdapter;
    final List<StrangerData> mStrangerList = new ArrayList<StrangerData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        et_search = (EditText) findViewById(R.id.et_search);
        lv_strangers = (ListView) findViewById(R.id.lv_strangers);
        strangerAdapter = new StrangerAdapter(this, mStrangerList, this::onAddFriend);
        lv_strangers.setAdapter(strangerAdapter);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
    }

    void search() {
        String key = et_search.getText().toString().trim();
        if (key.isEmpty()) {
            Toast.makeText(this, R.string.friend_search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        FriendsActivity.post(this, FriendsActivity.SEARCH_FRIEND, map, body -> {
            final List<StrangerData> list = FriendsActivity.strangers(body.getJSONArray("data"));
            runOnUiThread(() -> {
                mStrangerList.clear();
                mStrangerList.addAll(list);
                strangerAdapter.notifyDataSetChanged();
                if (list.isEmpty()) {
                    Toast.makeText(this, R.string.friend_search_none, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    void onAddFriend(View view) {
        StrangerData data = (StrangerData) view.getTag();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("accountId", data.accountId);
        FriendsActivity.post(this, FriendsActivity.ADD_FRIEND, map,
                body -> FriendsActivity.show(this, body.optString("message")));
    }
}
