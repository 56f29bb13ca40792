package cn.selnorex.pedometer.protocol;

import android.app.Activity;
import android.telephony.SmsManager;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** SMS quick reply (0xD4) from the watch: the preset text goes by SMS to the contact named, then the watch gets the ack. */
@RunWith(RobolectricTestRunner.class)
public class SmsReplyTest extends LinkedWatch {

    private void reply(int code, String name) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[n.length + 1];
        p[0] = (byte) code;
        System.arraycopy(n, 0, p, 1, n.length);
        watch.command(0xD4, 0x71, p);
    }

    @Test
    public void replyToContactAndNoMatch() throws Exception {
        standin.Contacts.setUp("Ann Smith", "+33612345678", "Bob", "0699", "Aidan", "0611", "Dan", "0622");
        link();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        String[] texts = app.getResources().getStringArray(R.array.sms_quick_replies);

        reply(2, "Ann");
        until(() -> sms.getLastSentTextMessageParams() != null);
        assertEquals("+33612345678", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(texts[2], sms.getLastSentTextMessageParams().getText());
        assertEquals(0, watch.language);
        sms.getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null); // the radio sent it
        until(() -> watch.acks.contains("d4:0"));

        // A name no contact has: nothing is sent, nothing acked; a number the watch shows is replied to.
        sms.clearLastSentTextMessageParams();
        int handshakes = watch.received.size();
        reply(0, "Zoe");
        until(() -> watch.received.size() > handshakes && BluetoothUtil.getInstance().getSendDatas().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(sms.getLastSentTextMessageParams());
        reply(1, "0611223344");
        until(() -> sms.getLastSentTextMessageParams() != null);
        assertEquals("0611223344", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(texts[1], sms.getLastSentTextMessageParams().getText());
        assertEquals(1, watch.acks.size());

        // A frame over 140 bytes, in 18-byte pieces, is dropped; the next reply goes to the contact
        // named exactly so ("Dan", not "Aidan").
        byte[] big = new byte[150];
        Arrays.fill(big, (byte) 'x');
        big[0] = 0x6F; big[1] = (byte) 0xD4; big[2] = 0x71; big[3] = (byte) 144; big[4] = 0; big[149] = (byte) 0x8F;
        for (int i = 0; i < big.length; i += 18) watch.send(Arrays.copyOfRange(big, i, Math.min(i + 18, big.length)));
        reply(3, "Dan");
        until(() -> "0622".equals(sms.getLastSentTextMessageParams().getDestinationAddress()));
    }
}
