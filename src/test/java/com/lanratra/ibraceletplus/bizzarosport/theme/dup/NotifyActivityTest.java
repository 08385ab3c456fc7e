/*
 * Exercises the notification screen, where each list row has a switch for one app's alerts. tap
 * clicks a row's switch and idles, and the stored flag is then read from the database helper's
 * running data. Access is granted by listing the app's listener in the secure
 * enabled_notification_listeners setting. Without it, a tap still stores the flag, but the screen
 * shows a dialog whose confirm opens the system listener settings, and a cancelled return with
 * access still missing sets flags to false, including ones never tapped.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;

import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A row's switch stores its app's flag; without notification access the screen asks for it. */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private NotifyActivity activity;

    @Before
    public void setUp() {
        // Stored data is cleared before the screen is built, so each switch starts from an unset
        // flag.
        TestData.clear();
        activity = Robolectric.buildActivity(NotifyActivity.class).setup().get();
    }

    /** Taps the switch of the shown row at position (0 WeChat, 1 QQ, ...). */
    private void tap(int position) {
        ((Switch) activity.lvNotify.getChildAt(position).findViewById(R.id.sbEnable)).performClick();
        // Idling lets the switch's change handling run before the test reads the stored flag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withAccessASwitchStoresItsFlag() {
        // Lists the app's listener service as enabled, which the screen takes to mean that
        // notification access is granted.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/com.lanratra.ibraceletplus.bizzarosport.service.NLService");
        tap(1);
        assertEquals("true", db.getRunningData("P_ENABLE_NEW_MOBILEQQ", ""));
        assertNull(ShadowDialog.getLatestDialog());
        View row = activity.lvNotify.getAdapter().getView(1, null, activity.lvNotify); // bound again, as on a scroll
        // The freshly bound row's switch is checked, so the adapter binds each row from the stored
        // flag and not from a reused view.
        assertTrue(((Switch) row.findViewById(R.id.sbEnable)).isChecked());
        tap(1);
        assertEquals("false", db.getRunningData("P_ENABLE_NEW_MOBILEQQ", ""));
    }

    @Test
    public void withoutAccessItAsksAndClearsEveryFlagWhenStillMissing() {
        // Sets the flag for an app the test never taps, to show that the cancelled return clears
        // it too.
        db.addRunningData("P_ENABLE_NEW_LINE", "true");
        tap(0);
        assertEquals("true", db.getRunningData("P_ENABLE_NEW_WECHAT", ""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, asked.getAction());

        // Returning cancelled while access is still missing turns off both the tapped flag and the
        // preset one.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("false", db.getRunningData("P_ENABLE_NEW_WECHAT", ""));
        assertEquals("false", db.getRunningData("P_ENABLE_NEW_LINE", ""));
    }
}
