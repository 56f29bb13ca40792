package cn.selnorex.pedometer.service;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** An incoming call rings on the watch with the caller's name; answering and hanging up clear it. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallPushTest extends PushTestBase {

    @Test
    public void ringAnswerHangUp() throws Exception {
        model = "HR"; // its missed-call name goes out at once, without the call log's check
        connect();
        contact("5550101", "Ann Lee");
        call(TelephonyManager.CALL_STATE_RINGING, "5550101");
        until(() -> watch.pushes.size() == 2);
        assertEquals(Arrays.asList("call 0 Ann Lee", "count 5 1"), watch.pushes);
        // Answered: off-call, and again when hung up; no missed call.
        call(TelephonyManager.CALL_STATE_OFFHOOK, null);
        until(() -> watch.pushes.size() == 3);
        call(TelephonyManager.CALL_STATE_IDLE, null);
        until(() -> watch.pushes.size() == 4);
        assertEquals(Arrays.asList("call 0 Ann Lee", "count 5 1", "count 6 1", "count 6 1"), watch.pushes);
        // An unknown short number rings as the placeholder number.
        call(TelephonyManager.CALL_STATE_RINGING, "12");
        until(() -> watch.pushes.size() == 6);
        assertEquals("call 0 00000000000", watch.pushes.get(4));
    }
}
