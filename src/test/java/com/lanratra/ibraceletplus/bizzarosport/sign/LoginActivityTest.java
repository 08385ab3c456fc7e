/*
 * Logs in through LoginActivity's own name, password and button views, while the TestData server
 * replacement runs for the length of each test. Successful and refused logins finish
 * asynchronously, so those tests wait on a condition before checking the stored running data, the
 * next activity or the latest toast. Malformed input is refused at once through field errors.
 */
package com.lanratra.ibraceletplus.bizzarosport.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final IBraceletplusSQLiteHelper helper = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void setUp() throws Exception {
        TestData.clear();
        TestData.server("start");
    }

    @After
    public void tearDown() throws Exception {
        TestData.server("stop");
    }

    private LoginActivity login(String name, String password) {
        // A new activity is built for every call, so two attempts in one test do not share field
        // state.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.bLogin).performClick();
        return activity;
    }

    @Test
    public void successStoresTheAccountAndOpensTheMainScreen() throws Exception {
        LoginActivity activity = login("demo@example.com", "123456");
        // Waits for the asynchronous reply. The assertion after it confirms that the wait ended
        // because the activity is finishing.
        TestData.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DupMainActivity.class.getName(), next.getComponent().getClassName());
        // Running data is read with an empty default, so a missing token would read as empty; a
        // success stores a 32-character token.
        assertEquals(32, helper.getRunningData("Token", "").length());
        assertEquals("10001", helper.getRunningData("memberid", ""));
        assertEquals("20001", helper.getRunningData("userid", ""));
        assertEquals("demo@example.com", helper.getRunningData("username", ""));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersCode() throws Exception {
        LoginActivity activity = login("demo@example.com", "654321");
        // The refusal shows only as a toast, so the wait is for the first toast text.
        TestData.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The server's code, 401, is formatted into the login error string, and no token is
        // stored.
        assertEquals(activity.getString(R.string.app_login_error_fmt, "401"), ShadowToast.getTextOfLatestToast());
        assertEquals("", helper.getRunningData("Token", ""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMalformedAddressOrPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity activity = login("demo@example", "123456");
        assertEquals(activity.getString(R.string.app_login_username_format_invalid),
                ((EditText) activity.findViewById(R.id.etName)).getError().toString());
        // "12345" has five characters, one short of the 6 to 16 that the error message names.
        activity = login("demo@example.com", "12345");
        assertEquals(activity.getString(R.string.app_login_password_len_invalid, 6, 16),
                ((EditText) activity.findViewById(R.id.etPassword)).getError().toString());
        // Both refusals appear as field errors set on click, and no dialog is shown at any point.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
