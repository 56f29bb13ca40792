/*
 * Checks the preference module through MSP.INSTANCE and SPManager: each value a setter stores
 * comes back from its getter, running SpAppContext.init again keeps a value that is already
 * stored, SPManager refuses a null or StringBuilder value, and a deleted key reads back as null.
 */
package cn.selnorex.sp;

import cn.selnorex.sp.implement.MSP;
import cn.selnorex.sp.interfaces.PMSPCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The preference module as the app starts it (SpAppContext from MyApplication). */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void eachGroupRoundTripsThroughMsp() {
        PMSPCall sp = MSP.INSTANCE;
        // A fresh test's preferences hold no calories type yet, so the getter gives 0.
        assertEquals(0, sp.getCaloriesType());
        sp.setCaloriesType(1);
        assertEquals(1, sp.getCaloriesType());

        sp.setNickName("Ann");
        sp.setHeight(172.5f);
        sp.setStepGoal(12000);
        sp.setTimeFormat(1);
        sp.setCallSwitch(true);
        sp.setHeartRateMax(170);
        sp.setInactivityAlertInterval(45);
        sp.setWatchID("W42");
        assertEquals("Ann", sp.getNickName());
        assertEquals(172.5f, sp.getHeight(), 0.001f);
        assertEquals(12000, sp.getStepGoal());
        assertEquals(1, sp.getTimeFormat());
        assertTrue(sp.getCallSwitch());
        assertEquals(170, sp.getHeartRateMax());
        assertEquals(45, sp.getInactivityAlertInterval());
        assertEquals("W42", sp.getWatchID());
    }

    @Test
    public void defaultsFillOnlyAbsentKeysAndNullIsRefused() {
        // The goal is stored before init runs, so init finding 9000 there must leave it in place
        // rather than write its own default.
        MSP.INSTANCE.setStepGoal(9000);
        SpAppContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertEquals(9000, MSP.INSTANCE.getStepGoal());

        // Both writes return false: null is refused, and so is a StringBuilder, a value type the
        // manager does not store.
        assertFalse(SPManager.INSTANCE.setSPValue("goal_step", null));
        assertFalse(SPManager.INSTANCE.setSPValue("goal_step", new StringBuilder("1")));
        // After the delete, an int read of the same key gives null, not a default.
        assertTrue(SPManager.INSTANCE.delSPValue("goal_step"));
        assertNull(SPManager.INSTANCE.getSPValue("goal_step", SPManager.DATA_INT));
    }
}
