package cn.selnorex.pedometer.service;

import android.provider.CallLog;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A ring that ends unanswered, held as a new missed call in the call log, reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallPushTest extends PushTestBase {

    @Test
    public void missedCallNameTimeAndCount() throws Exception {
        connect();
        contact("5550102", "Bo Chen");
        call(TelephonyManager.CALL_STATE_RINGING, "5550102");
        until(() -> watch.pushes.size() == 2);
        // The call ends unanswered; the call log now holds it as a new missed call.
        provider(CallLog.Calls.CONTENT_URI, new String[]{"number", "type", "new"}, new Object[]{"5550102", 3, 1});
        call(TelephonyManager.CALL_STATE_IDLE, null);
        until(() -> watch.pushes.size() == 6);
        assertEquals("call 0 Bo Chen", watch.pushes.get(0));
        assertEquals("count 5 1", watch.pushes.get(1));
        assertEquals("call 2 Bo Chen", watch.pushes.get(2));
        assertTrue(watch.pushes.get(3), watch.pushes.get(3).matches("call 3 \\d{8}T\\d{6}"));
        assertEquals("count 1 1", watch.pushes.get(4));
        assertEquals("count 6 1", watch.pushes.get(5));

        // A call answered then ended adds no missed call to the log: no missed-call push.
        call(TelephonyManager.CALL_STATE_RINGING, "5550102");
        call(TelephonyManager.CALL_STATE_OFFHOOK, null);
        call(TelephonyManager.CALL_STATE_IDLE, null);
        until(() -> watch.pushes.size() == 10);
        assertEquals("[call 0 Bo Chen, count 5 1, count 6 1, count 6 1]", watch.pushes.subList(6, 10).toString());
    }
}
