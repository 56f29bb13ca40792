package cn.selnorex.pedometer.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.utils.ConfigHelper;
import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.l42b.allwatchV.R;
import cn.selnorex.pedometer.model.FrendsAdpter;
import cn.selnorex.pedometer.protocol.BluetoothUtil;
import cn.selnorex.pedometer.service.SyncBlueToothDataNew;
import cn.selnorex.pedometer.service.UploadDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import standin.AppServer;
import standin.StandInWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leaderboard, its requests and the add-friend screen, against the stand-in app server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest {

    /**
     * The upper bound on every polled wait; where the result of `Screens.waitFor` is asserted,
     * running out fails the test.
     */
    private static final Duration WAIT = Duration.ofSeconds(10);
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The later `server.calls` checks show that the app's requests reach this server.
        server = new AppServer().start().useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // Every account gets the password "pw", and `login` and `sync` build the e-mail from the
        // bare name.
        for (String name : Arrays.asList("ann", "bob", "cy")) server.addAccount(name + "@example.com", "pw");
    }

    @After
    public void tearDown() {
        // Stopping here lets the next `setUp` start with no friends, requests or recorded calls
        // left over from this test.
        server.stop();
    }

    /** Logs in through the login screen, as the user does. */
    private void login(String name) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each action is either "view=text", to type, or a bare view name, to press; sign-in is
        // pressed last, after both fields are filled.
        for (String a : new String[]{"new_ed_email=" + name + "@example.com", "new_ed_password=pw", "new_sign_in"}) {
            Screens.press(login, a);
        }
        // Sign-in counts as done only if the login screen starts another screen within `WAIT`.
        assertTrue(Screens.nextScreen(login, WAIT) != null);
    }

    private String toast(Activity a, String... actions) throws Exception {
        // Resetting first keeps a toast from an earlier step from satisfying the wait below.
        ShadowToast.reset();
        // Each press must succeed, and a failure names the action that failed.
        for (String action : actions) assertTrue(action, Screens.press(a, action));
        // This wait is not asserted, so the method returns null if no toast appears within `WAIT`.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, WAIT);
        return ShadowToast.getTextOfLatestToast();
    }

    private FriendsNewActivity leaderboard(int friends, int pending) throws Exception {
        FriendsNewActivity f = Robolectric.buildActivity(FriendsNewActivity.class).setup().get();
        // The friends count includes the signed-in user: ann with no friends gives 1, and ann with
        // bob gives 2.
        assertTrue(Screens.waitFor(() -> f.lvFriends.getAdapter().getCount() == friends
                && f.lvPendingFriends.getAdapter().getCount() == pending, WAIT));
        return f;
    }

    private static View row(ListView list, int i) {
        // Passing no view to recycle gives a newly bound row each time, so clicks on it reach the
        // adapter's listeners for that position.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchAndAddSendsRequestAndEmptySearchIsRefused() throws Exception {
        login("ann");
        FriendsActivity older = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> older.lv_friends.getAdapter().getCount() == 1, WAIT));
        FriendsNewActivity f = leaderboard(1, 0);
        f.btnAddFriends.performClick();
        Intent next = shadowOf(f).getNextStartedActivity();
        AddFriendsActivity add = (AddFriendsActivity) Screens.launch(next);

        // A blank search (a single space) is refused by a toast, and the following check shows no
        // search request went out.
        assertEquals("Please enter a name or e-mail", toast(add, "et_search= ", "btn_search"));
        assertTrue(server.calls("/health/friend/search").isEmpty());
        assertEquals("No user found", toast(add, "et_search=zed", "btn_search"));

        Screens.press(add, "et_search=BOB");
        Screens.press(add, "btn_search");
        assertTrue(Screens.waitFor(() -> add.mStrangerList.size() == 1, WAIT));
        View bob = row(add.lv_strangers, 0);
        assertEquals("bob@example.com", text(bob, R.id.tv_mail));
        assertEquals("Add", text(bob, R.id.btn_addFriend));
        ShadowToast.reset();
        bob.findViewById(R.id.btn_addFriend).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, WAIT);
        assertEquals("Friend request sent to bob@example.com", ShadowToast.getTextOfLatestToast());
        // The request is stored under the receiver's e-mail, with the sender's e-mail in the set.
        assertEquals(Collections.singleton("ann@example.com"), server.friends.requests.get("bob@example.com"));
    }

    /** A stranger's row recycled for a friend: its "Added" button and link send no request. */
    @Test
    public void recycledRowOfAFriendSendsNoRequest() throws Exception {
        server.friends.friends.put("ann@example.com", Collections.singleton("bob@example.com"));
        login("ann");
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        Screens.press(add, "et_search=example");
        Screens.press(add, "btn_search");
        assertTrue(Screens.waitFor(() -> add.mStrangerList.size() == 2, WAIT));
        // Only bob is already a friend, so his index is found from `isFriendFlag`: if entry 0 is
        // flagged, bob is 0 and cy is 1.
        int bob = add.mStrangerList.get(0).isFriendFlag ? 0 : 1;
        View cy = row(add.lv_strangers, 1 - bob);
        // The adapter rebinds cy's row view as bob's row, the way the list recycles views.
        add.strangerAdapter.getView(bob, cy, add.lv_strangers);
        cy.findViewById(R.id.btn_addFriend).performClick();
        cy.findViewById(R.id.tv_addFriend).performClick();
        // A newly built cy row sends the request, and the single add call counted below shows that
        // the two clicks on the recycled row sent none.
        row(add.lv_strangers, 1 - bob).findViewById(R.id.btn_addFriend).performClick();
        assertTrue(Screens.waitFor(() -> server.friends.requests.containsKey("cy@example.com"), WAIT));
        assertEquals(1, server.calls("/health/friend/add").size());
    }

    @Test
    public void requestsAreAcceptedOrRefused() throws Exception {
        // The `LinkedHashSet` keeps ann before cy, which is why cy is pending row 1.
        server.friends.requests.put("bob@example.com", new java.util.LinkedHashSet<>(Arrays.asList("ann@example.com", "cy@example.com")));
        login("bob");
        FriendsNewActivity f = leaderboard(1, 2);
        assertEquals("cy", text(row(f.lvPendingFriends, 1), R.id.tv_name));
        // Refusing cy must leave ann as the only pending row, now at index 0.
        row(f.lvPendingFriends, 1).findViewById(R.id.btn_refuse).performClick();
        assertTrue(Screens.waitFor(() -> f.lvPendingFriends.getAdapter().getCount() == 1, WAIT));
        assertEquals("ann", text(row(f.lvPendingFriends, 0), R.id.tv_name));
        row(f.lvPendingFriends, 0).findViewById(R.id.btn_accept).performClick();
        // Accepting ann moves her from the pending list to the friends list, which then holds bob
        // and ann.
        assertTrue(Screens.waitFor(() -> f.lvPendingFriends.getAdapter().getCount() == 0
                && f.lvFriends.getAdapter().getCount() == 2, WAIT));
        // The friendship is stored both ways, and the refused cy gains no friends at all.
        assertEquals(Collections.singleton("ann@example.com"), server.friends.friends.get("bob@example.com"));
        assertEquals(Collections.singleton("bob@example.com"), server.friends.friends.get("ann@example.com"));
        assertFalse(server.friends.friends.containsKey("cy@example.com"));
    }

    /** Both users sync (one phone, one watch) and upload; each sees the two ranked by steps. */
    @Test
    public void friendsRankedByTheStepsTheirSyncsUploaded() throws Exception {
        // The friendship is seeded both ways so each user's leaderboard lists the other.
        server.friends.friends.put("bob@example.com", Collections.singleton("ann@example.com"));
        server.friends.friends.put("ann@example.com", Collections.singleton("bob@example.com"));
        ConfigHelper.setSharePref(app, "setting", "MAC_KEY", "C0:FF:EE:00:00:13");
        StandInWatch watch = StandInWatch.up(app, "C0:FF:EE:00:00:13");
        BluetoothUtil.getInstance().startBroadcast();
        assertTrue(Screens.waitFor(() -> BluetoothUtil.getInstance().getConnStatus(), WAIT));
        login("ann");
        // Ann's two records, 1200 and 800, add up to the 2000 her row shows, and bob's 3000 puts
        // him first.
        sync(watch, "ann", 1200, 800);
        login("bob");
        sync(watch, "bob", 3000);

        FriendsNewActivity f = leaderboard(2, 0);
        assertEquals(Arrays.asList("1 bob 3000", "2 ann 2000"), Arrays.asList(rank(f, 0), rank(f, 1)));
        assertEquals("just now", text(row(f.lvFriends, 0), R.id.tv_time));
        login("ann");
        f = leaderboard(2, 0);
        assertEquals(Arrays.asList("1 bob 3000", "2 ann 2000"), Arrays.asList(rank(f, 0), rank(f, 1)));
    }

    private static String rank(FriendsActivity f, int i) {
        View r = row(f.lv_friends, i);
        // Gives a row as "ranking name steps", for example "1 bob 3000".
        return text(r, R.id.tv_ranking) + " " + text(r, R.id.tv_name) + " " + text(r, R.id.tv_step);
    }

    private void sync(StandInWatch watch, String name, int... steps) throws Exception {
        String uid = server.accounts.get(name + "@example.com").userId;
        // Binding the watch to this user's id makes the synced records belong to them.
        watch.boundUid = Long.parseLong(uid);
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < steps.length; i++) {
            // Record i starts i+1 whole minutes before the current minute: with now = 1000, the
            // start is 1000 − 40 − 60 = 900 for i = 0 and 840 for i = 1.
            watch.sports.add(new StandInWatch.Sport(now - now % 60 - 60 * (i + 1), steps[i], 20, 30000, 300, 1));
        }
        SyncBlueToothDataNew sync = Robolectric.buildService(SyncBlueToothDataNew.class).create().get();
        // The sync is finished when the watch has handed over all records and the service has
        // stopped itself.
        assertTrue(Screens.waitFor(() -> watch.sports.isEmpty() && shadowOf(sync).isStoppedBySelf(), WAIT));
        sync.onDestroy();
        Intent started;
        // Every service the sync started is drained, and each UploadDataService among them is run
        // so the records reach the server.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(UploadDataService.class.getName())) {
                Robolectric.buildService(UploadDataService.class, started).create().startCommand(0, 1);
            }
        }
        // One stored record per step count for this user means the upload is complete.
        assertTrue(Screens.waitFor(() -> server.sportRecords.getOrDefault(uid, Collections.emptyList()).size() == steps.length, WAIT));
    }

    /** The avatar: the cached file when it decodes, else the default picture; a damaged file is fetched again. */
    @Test
    public void avatarFromCacheElseDefaultAndDamagedCacheFetchedAgain() throws Exception {
        server.accounts.get("ann@example.com").profile.put("imgUrl", "http://img.example/pics/ann.png");
        login("ann");
        // The folder the adapter fixed when its class loaded (an earlier test's storage, in this JVM).
        java.lang.reflect.Field dir = FrendsAdpter.class.getDeclaredField("sdCardDirPath");
        dir.setAccessible(true);
        // The cache file is named after the user, inside the adapter's ALLWATCH_V folder.
        File cached = new File(dir.get(null) + "ALLWATCH_V/ann.png");
        // With no cache file yet, the row shows the default picture, 96 pixels wide.
        assertEquals(96, avatar().getWidth());

        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A cached file that decodes is shown as it is, 20 pixels wide, and the picture is not
        // fetched.
        assertEquals(20, avatar().getWidth());
        assertTrue(server.calls("/pics/ann.png").isEmpty());

        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write("not a picture".getBytes());
        }
        // A cached file that does not decode makes the row fetch the picture from its URL again.
        avatar();
        assertTrue(Screens.waitFor(() -> !server.calls("/pics/ann.png").isEmpty(), WAIT));
    }

    private Bitmap avatar() throws Exception {
        // Each call opens a new leaderboard, so the avatar is loaded afresh every time.
        FriendsNewActivity f = leaderboard(1, 0);
        ImageView pic = (ImageView) row(f.lvFriends, 0).findViewById(R.id.ci_pic);
        return ((BitmapDrawable) pic.getDrawable()).getBitmap();
    }
}
