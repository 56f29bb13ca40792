package cn.selnorex.pedometer.activity;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import cn.selnorex.pedometer.Screens;
import cn.selnorex.pedometer.service.PhoneSyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone book's search, select all, the refusal of an empty selection, a failed sync. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookSelectionTest {

    @Test
    public void searchSelectAllEmptySelectionAndFailure() {
        Application app = RuntimeEnvironment.getApplication();
        standin.Contacts.setUp("Ann Lee", "5550101", "Bob Stone", "5550202", "Joanna Berg", "5550303");
        PhoneBookActivity a = Robolectric.buildActivity(PhoneBookActivity.class).setup().get();
        assertEquals("0 selected", a.tvSelected.getText().toString());

        // Search "ANN" keeps Ann and Joanna; select all picks those two; clearing shows all three.
        Screens.press(a, "et_input=ANN");
        Screens.press(a, "iv_phone_search");
        assertEquals(2, a.phoneListview.getAdapter().getCount());
        Screens.press(a, "ll_select_all");
        assertEquals("2 selected", a.tvSelected.getText().toString());
        Screens.press(a, "iv_phone_delete");
        assertEquals(3, a.phoneListview.getAdapter().getCount());
        assertEquals("", a.etInput.getText().toString());
        // Select all over the whole list, then again to clear it.
        Screens.press(a, "ll_select_all");
        assertEquals("3 selected", a.tvSelected.getText().toString());
        Screens.press(a, "ll_select_all");
        assertEquals("0 selected", a.tvSelected.getText().toString());

        // Done with nothing picked is refused: a message, no sync view, nothing bound.
        Screens.press(a, "tv_done");
        assertEquals("Please select at least one contact", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.rlSyncBefore.getVisibility());
        assertEquals(View.VISIBLE, a.phoneListview.getVisibility());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // One picked with the phone's Bluetooth off: the sync fails and says so.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PhoneSyncService.class),
                Robolectric.buildService(PhoneSyncService.class).create().get().onBind(null));
        shadowOf(a.phoneListview).performItemClick(1);
        Screens.press(a, "tv_done");
        assertEquals(View.VISIBLE, a.rlSyncBefore.getVisibility());
        assertEquals("Sending contacts failed", a.stateTvText.getText().toString());
    }
}
