/*
 * Links the watch through WatchScreens.watch(), then sends HeartAstrictSetting and OpenAVI through
 * BluetoothUtil. The query must copy the watch's three heart values into GlobalVar. The set frames
 * must arrive byte for byte and change the watch's state.
 */
package cn.selnorex.pedometer.protocol;

import cn.selnorex.pedometer.activity.WatchScreens;
import cn.selnorex.pedometer.protocol.AboutSetting.HeartAstrictSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HeartAstrictSetting (query and set) and OpenAVI sent through BluetoothUtil to the watch. */
@RunWith(RobolectricTestRunner.class)
public class HeartLimitAndAviTest extends WatchScreens {

    @Test
    public void heartLimitsReadAndSetAviSet() throws Exception {
        StandInWatch watch = watch();
        watch.heartLimits = new int[]{170, 15, 1};
        // Action 1 with a zero byte asks for the limits; the watch answers with 170, 15 and 1 from
        // heartLimits.
        bu.send(new HeartAstrictSetting(bu, 1, (byte) 0));
        idle();
        assertEquals(170, GlobalVar.topHeart);
        assertEquals(15, GlobalVar.intervalHeart);
        assertEquals(1, GlobalVar.autoHeart);

        // Action 3 sets 160, 30 and 0; in the expected frame these bytes read A0 1E 00.
        bu.send(new HeartAstrictSetting(bu, 3, (byte) 160, (byte) 30, (byte) 0));
        bu.send(new OpenAVI(bu, 1, 1));
        idle();
        assertTrue(got(watch, "6F 5D 71 03 00 A0 1E 00 8F"));
        assertEquals(160, watch.heartLimits[0]);
        assertEquals(30, watch.heartLimits[1]);
        assertEquals(0, watch.heartLimits[2]);
        assertTrue(got(watch, "6F 1A 71 01 00 01 8F"));
        assertEquals(1, watch.avi);

        // The short constructor (code and action alone) sends a frame with no content.
        bu.send(new OpenAVI(bu, (byte) 0x1A, (byte) 0x70));
        idle();
        // The frame carries a zero length and no content bytes.
        assertTrue(got(watch, "6F 1A 70 00 00 8F"));
    }
}
