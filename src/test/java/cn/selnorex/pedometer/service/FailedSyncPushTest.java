package cn.selnorex.pedometer.service;

import android.content.Intent;
import android.telephony.TelephonyManager;

import apps.utils.ConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

/**
 * A sync that fails (the watch refuses the clock) stops the push service and drops the link; the
 * link's return starts the push service again, and a call rings on the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class FailedSyncPushTest extends PushTestBase {

    @Test
    public void callsReachTheWatchAfterAFailedSync() throws Exception {
        connect();
        ConfigHelper.setSharePref(app, "setting", "CURRENT_USERID_ITEM", "42");
        watch.boundUid = 42;
        watch.sleepMode = 1;
        watch.refuse.add(0x04);
        int links = watch.connections;
        SyncBlueToothDataNew sync = Robolectric.buildService(SyncBlueToothDataNew.class).create().get();
        until(() -> shadowOf(sync).isStoppedBySelf() && watch.connections == links + 1);
        // Android ends the push service the sync stopped and creates the one the link starts.
        service.onDestroy();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(MyPushMsgL38iService.class.getName()));
        Robolectric.buildService(MyPushMsgL38iService.class, started).create().startCommand(0, 1);
        contact("5550101", "Ann Lee");
        call(TelephonyManager.CALL_STATE_RINGING, "5550101");
        until(() -> watch.pushes.contains("call 0 Ann Lee"));
        // Only the new service rings it: the ended one no longer hears the phone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, Collections.frequency(watch.pushes, "call 0 Ann Lee"));
    }
}
