/*
 * Shows two lists from the server, friends ranked by steps and incoming friend requests, and lets
 * the user answer the requests. Every server call goes through the static post helper, which
 * passes only a successful JSON body on to a lambda. Each lambda parses into a local list and
 * swaps it into the shown list inside runOnUiThread, then messages mHandler so it notifies the
 * adapter. onResume reloads both lists each time the screen is shown, and every accept or refuse
 * ends by reloading them again. A subclass can replace bindViews to assign the same view fields
 * another way.
 */
package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.FrendsAdpter;
import cn.selnorex.pedometer.model.FriendsModel;
import cn.selnorex.pedometer.model.StrangerData;
import cn.selnorex.pedometer.service.PendingFriendAdapter;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.http.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

/**
 * Leaderboard: the friends' steps from HOST + GET_LEADERBOARD, most steps first (FrendsAdpter), and
 * the pending friend requests with accept / refuse (PendingFriendAdapter). Each answer goes to the
 * server and both lists are fetched again; FriendsActivityHandler redraws them (110 friends, 111
 * requests). The add button opens AddFriendsActivity. FriendsNewActivity is this screen under its
 * newer name, with its views bound by ButterKnife.
 */
public class FriendsActivity extends Activity {

    static final String TAG = "FriendsActivity";
    /** The friend calls besides OkHttpUtils.GET_LEADERBOARD, under OkHttpUtils.HOST. */
    static final String GET_FRIEND_REQUESTS = "health/friend/getRequests";
    static final String SEARCH_FRIEND = "health/friend/search";
    static final String ADD_FRIEND = "health/friend/add";
    static final String ACCEPT_FRIEND = "health/friend/accept";
    static final String REFUSE_FRIEND = "health/friend/refuse";

    ListView lv_friends;
    ListView lv_pendingFriends;
    FrendsAdpter frendsAdpter;
    PendingFriendAdapter pendingFriendAdapter;
    /**
     * Its contents are replaced on each load, and a new FrendsAdpter is built around it each time.
     */
    LinkedList<FriendsModel> mFriendsList = new LinkedList<FriendsModel>();
    /**
     * Final and handed to PendingFriendAdapter in onCreate, so loadPending refills this list in
     * place instead of replacing it.
     */
    final List<StrangerData> mPendingList = new ArrayList<StrangerData>();
    Handler mHandler;

    /** A successful answer ({"result":"0",...}) of a friend call. */
    interface Answer {
        /**
         * May throw JSONException; post catches it and shows the network error toast.
         */
        void ok(JSONObject body) throws JSONException;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // Runs before the adapters are attached, since setAdapter needs the list views that
        // bindViews assigns.
        bindViews();
        // The handler is made before any load can message it; loads start only in onResume.
        mHandler = new FriendsActivityHandler(this);
        frendsAdpter = new FrendsAdpter(mFriendsList, this);
        lv_friends.setAdapter(frendsAdpter);
        pendingFriendAdapter = new PendingFriendAdapter(this, mPendingList, this::onPendingClicked);
        lv_pendingFriends.setAdapter(pendingFriendAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, such as from AddFriendsActivity, fetches both lists again.
        onViewClicked();
    }

    void bindViews() {
        lv_friends = (ListView) findViewById(R.id.lv_friends);
        lv_pendingFriends = (ListView) findViewById(R.id.lv_pendingFriends);
        findViewById(R.id.btn_back).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_addFriends).setOnClickListener(this::onViewClicked);
        findViewById(R.id.title).setOnClickListener(v -> onViewClicked());
    }

    /** The title: fetches both lists again. */
    void onViewClicked() {
        loadFriends();
        loadPending();
    }

    void onViewClicked(View view) {
        // Ids other than back and add are ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_addFriends:
                startActivity(new Intent(this, AddFriendsActivity.class));
                break;
        }
    }

    void loadFriends() {
        post(this, OkHttpUtils.GET_LEADERBOARD, new HashMap<String, String>(), body -> {
            JSONArray data = body.getJSONArray("data");
            final LinkedList<FriendsModel> list = new LinkedList<FriendsModel>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                FriendsModel m = new FriendsModel();
                m.name = o.optString("name");
                m.step = o.optInt("step");
                m.time = o.optLong("time");
                // A missing icUrl becomes the text "null" rather than an empty string. A missing
                // step, time or memberId becomes 0.
                m.icUrl = o.optString("icUrl", "null");
                m.memberId = o.optInt("memberId");
                list.add(m);
            }
            // Parsing fills a local list, and only the swap into mFriendsList and the adapter
            // change run on the UI thread.
            runOnUiThread(() -> {
                mFriendsList.clear();
                mFriendsList.addAll(list);
                // The adapter ranks the list as it is made.
                frendsAdpter = new FrendsAdpter(mFriendsList, this);
                lv_friends.setAdapter(frendsAdpter);
                // 110 notifies the adapter, and 20170622 only logs the list size.
                mHandler.sendEmptyMessage(110);
                mHandler.sendEmptyMessage(20170622);
            });
        });
    }

    void loadPending() {
        post(this, GET_FRIEND_REQUESTS, new HashMap<String, String>(), body -> {
            final List<StrangerData> list = strangers(body.getJSONArray("data"));
            runOnUiThread(() -> {
                mPendingList.clear();
                // Refilled in place, then message 111 notifies the adapter that was given this
                // list.
                mPendingList.addAll(list);
                mHandler.sendEmptyMessage(111);
            });
        });
    }

    /** Accept or refuse of a request row: the answer goes to the server, then both lists reload. */
    void onPendingClicked(View view) {
        StrangerData data = (StrangerData) view.getTag();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("accountId", data.accountId);
        // The button's id picks the call: btn_accept accepts and any other id refuses. On success
        // both lists reload on the UI thread. On any other answer post shows a toast and the lists
        // stay as they are.
        post(this, view.getId() == R.id.btn_accept ? ACCEPT_FRIEND : REFUSE_FRIEND, map, body -> runOnUiThread(this::onViewClicked));
    }

    static List<StrangerData> strangers(JSONArray data) throws JSONException {
        List<StrangerData> list = new ArrayList<StrangerData>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            StrangerData s = new StrangerData();
            s.userName = o.optString("userName");
            // Missing fields become "" for the strings and false for isFriend.
            s.accountId = o.optString("accountId");
            s.isFriendFlag = o.optBoolean("isFriend");
            list.add(s);
        }
        return list;
    }

    /**
     * Posts a friend call with the stored access token; a successful answer goes to the caller,
     * any other shows the server's message, a failure the network error.
     */
    static void post(final Activity activity, final String path, HashMap<String, String> map, final Answer answer) {
        // OkHttpUtils.HOST is put in front of the path, so the path constants above are relative.
        OkHttpUtils.INSTANCE.postAsynAvater(OkHttpUtils.HOST + path, new OkHttpUtils.ResultCallBack<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.e(TAG, path + " failed: " + e);
                show(activity, activity.getString(R.string.account_network_error));
            }

            @Override
            public void onResponse(String response) {
                Logger.d(TAG, path + ": " + response);
                try {
                    JSONObject body = new JSONObject(response);
                    // result is compared as text, so a numeric 0 in the JSON also counts, because
                    // optString turns it into "0".
                    if ("0".equals(body.optString("result"))) {
                        answer.ok(body);
                    } else {
                        show(activity, body.optString("message"));
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, path + " answer unreadable: " + e);
                    show(activity, activity.getString(R.string.account_network_error));
                }
            }
        }, map, path);
    }

    static void show(final Activity activity, final String text) {
        // Posted to the UI thread so it can be called from the network callbacks.
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
    }
}
