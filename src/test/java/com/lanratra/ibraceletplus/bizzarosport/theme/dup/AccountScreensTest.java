/*
 * Drives the forgot-password, change-password, about and help screens under Robolectric against
 * the local test server, which TestData starts before each test and stops after it. Each screen is
 * built with start(), its fields are filled and its buttons clicked, and the outcome is read from
 * the latest toast or dialog, from the database helper's running data, or from the WebView's
 * shadow. Server replies arrive off the main thread, so outcomes that depend on the server are
 * awaited with TestData.await before they are asserted. Input the screen refuses by itself is
 * asserted right after the click.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.sign.ForgetPwdActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogLoading;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The account and information screens against the in-process VendorServer (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The app's database helper singleton, read directly to check what the screens stored.
     */
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void setUp() throws Exception {
        // Runs before each test: the test data is cleared first and only then is the server
        // started, and tearDown stops it again, so no test inherits a running server.
        TestData.clear();
        TestData.server("start");
    }

    @After
    public void tearDown() throws Exception {
        TestData.server("stop");
    }

    /**
     * Resolves a string resource through the application, so expected texts come from the same
     * resources the screens use.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The login request the login screen sends (issue 13). */
    private static JSONObject login(String password) throws Exception {
        // Posts the login command straight to the server's member endpoint, with the password
        // hashed by SysUtil.calcPasswordMd5, and returns the whole parsed reply;
        // changePasswordOnTheServer reads the tid in its body as a token and its error_code to
        // tell whether a password is accepted.
        HttpPost post = new HttpPost(CommonAttributes.SERVER_URL + "member");
        post.setEntity(new StringEntity("{\"action_cmd\":\"login\",\"body\":{\"username\":\"demo@example.com\",\"password\":\""
                + SysUtil.calcPasswordMd5(password) + "\"}}"));
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
    }

    /**
     * Builds the screen from an explicit intent and runs it through setup(), so its views exist
     * and can be clicked when it is returned.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Opens the forgot-password screen, types the address and presses the send button once; the
     * returned screen may still be waiting for the server.
     */
    private static ForgetPwdActivity forget(String address) {
        ForgetPwdActivity a = start(ForgetPwdActivity.class);
        ((EditText) a.findViewById(R.id.etName)).setText(address);
        a.findViewById(R.id.bForget).performClick();
        return a;
    }

    @Test
    public void forgetPasswordKnownAddressIsStoredAndCloses() throws Exception {
        ForgetPwdActivity a = forget("demo@example.com");
        // The loading dialog must already be showing at the click, before any reply; it is kept so
        // the test can later check that it was dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof DialogLoading);
        // Waits until the screen finishes itself, which happens once the server accepts the
        // address.
        TestData.await(a::isFinishing);
        assertEquals(string(R.string.app_getback_pwd_success), ShadowToast.getTextOfLatestToast());
        // A successful request also keeps the address as the stored username.
        assertEquals("demo@example.com", db.getRunningData("username", ""));
        assertFalse(loading.isShowing());
    }

    @Test
    public void forgetPasswordUnknownAddressIsAnError() throws Exception {
        ForgetPwdActivity a = forget("nobody@example.com");
        // An unknown address gets the error toast, and the screen stays open with the loading
        // dialog closed.
        TestData.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.app_getback_pwd_error), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestData.server("stop"); // no answer at all says so too
        // Resetting the toast makes the await below wait for a new toast instead of returning at
        // once on the old one.
        ShadowToast.reset();
        // The same screen is clicked again, now with no server to answer, and the same error text
        // must appear.
        a.findViewById(R.id.bForget).performClick();
        TestData.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.app_getback_pwd_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgetPasswordRefusesEmptyAndMalformedAddresses() {
        // A blank address is refused as missing and an address whose domain has no dot as
        // malformed; both show as the field's error, and neither opens the loading dialog.
        ForgetPwdActivity a = forget(" ");
        EditText name = a.findViewById(R.id.etName);
        assertEquals(string(R.string.app_login_username_missed), name.getError().toString());
        name.setText("demo@example");
        // Idling between the two clicks releases the click debounce left by the first one; without
        // it the second click would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.bForget).performClick();
        assertEquals(string(R.string.app_login_username_format_invalid), name.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Fills the three password fields, idles, clicks change and idles again; the idle before the
     * click lets earlier posted work finish, and the one after it frees the button for the next
     * call.
     */
    private static void change(Activity a, String old, String new1, String new2) {
        ((EditText) a.findViewById(R.id.etOldPwd)).setText(old);
        ((EditText) a.findViewById(R.id.etNewPwd)).setText(new1);
        ((EditText) a.findViewById(R.id.etNewPwd2)).setText(new2);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.bChange).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce is released on the main looper
    }

    @Test
    public void changePasswordOnTheServer() throws Exception {
        // Stores the token from a real login before the screen starts, so the request the screen
        // sends is matched to an account the server knows.
        db.addRunningData(CommonAttributes.P_TOKEN_ID, login("123456").getJSONObject("body").getString("tid"));
        ChangePasswordActivity a = start(ChangePasswordActivity.class);
        // With a wrong old password the server refuses, and the screen shows the 499 error text.
        change(a, "654321", "abcdefg", "abcdefg");
        TestData.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.app_change_password_error_499), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        change(a, "123456", "abcdefg", "abcdefg");
        TestData.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.app_change_password_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The change reached the server: logging in with the new password now yields error_code
        // 200.
        assertEquals("200", login("abcdefg").getString("error_code"));
    }

    @Test
    public void changePasswordRefusesBadNewPasswordsAndNoNetwork() {
        ChangePasswordActivity a = start(ChangePasswordActivity.class);
        // The length message with its 6 and 16 bounds filled in; five characters are one below
        // that range and seventeen are one above it.
        String length = a.getString(R.string.app_login_password_len_invalid, 6, 16);
        change(a, "123456", "12345", "12345");
        // These checks are asserted straight after the click without waiting, because the screen
        // makes them before sending any request.
        assertEquals(length, ShadowToast.getTextOfLatestToast());
        change(a, "123456", "12345678901234567", "12345678901234567");
        assertEquals(length, ShadowToast.getTextOfLatestToast());
        change(a, "123456", "abcdefg", "abcdefh");
        assertEquals(string(R.string.app_change_password_error_new_pwd_unmatch), ShadowToast.getTextOfLatestToast());
        // With no active network, an otherwise valid change stops at the disconnected check.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        change(a, "123456", "abcdefg", "abcdefg");
        assertEquals(string(R.string.state_disconnected), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts showed the loading dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Presses update, waits for the answer dialog and returns its message text for comparison with
     * the expected resource string.
     */
    private static String updateAnswer(DupAboutActivity a) throws Exception {
        a.findViewById(R.id.bUpdate).performClick();
        TestData.await(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndOffersANewerOne() throws Exception {
        DupAboutActivity a = start(DupAboutActivity.class);
        assertEquals("BizzaroSport v1.0 (20180910)", ((TextView) a.findViewById(R.id.tvAppVer)).getText().toString());
        // The server is told that a newer release exists, so the update check offers version 2.0
        // instead of saying the app is newest.
        TestData.server("setLatestAppVersion", 2, "2.0");
        assertEquals(a.getString(R.string.app_new_version_fmt, "2.0"), updateAnswer(a));
    }

    @Test
    public void aboutSaysTheSameVersionIsTheNewest() throws Exception {
        // When the server's latest version is left unchanged, the check reports that the installed
        // one is newest.
        assertEquals(string(R.string.app_version_is_newest), updateAnswer(start(DupAboutActivity.class)));
    }

    @Test
    public void helpLoadsTheBoundBraceletsModelPageOnceItsFirmwareIsKnown() {
        // A bound bracelet known only by its address gives the default help page; after the same
        // device is stored again with a nickname, a newly started screen loads the B602 page
        // instead.
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceAddress("AA:BB:CC:DD:EE:FF");
        db.insertDeviceInfo(device);
        WebView web = start(HtmlContentActivity.class).findViewById(R.id.wbHelp);
        assertEquals("http://download.example:8181/docs/help/an_DEFAULT_en1", shadowOf(web).getLastLoadedUrl());
        device.setNickname("LNRTB602V101");
        db.insertDeviceInfo(device);
        // A fresh screen is started so that the page is chosen again from the updated record.
        web = start(HtmlContentActivity.class).findViewById(R.id.wbHelp);
        assertEquals("http://download.example:8181/docs/help/an_B602_en1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void helpWithoutBraceletLoadsTheDefaultPageAndGoesBack() {
        HtmlContentActivity a = start(HtmlContentActivity.class);
        WebView web = a.findViewById(R.id.wbHelp);
        assertEquals("http://download.example:8181/docs/help/an_DEFAULT_en1", shadowOf(web).getLastLoadedUrl());
        // With history available, the back arrow goes back once in the WebView and leaves the
        // screen open instead of finishing it.
        shadowOf(web).setCanGoBack(true);
        a.findViewById(R.id.ivBefore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    @Test
    public void helpScreenShowsItsText() {
        // Searches the whole window for views whose text is the help string; exactly one must
        // match.
        ArrayList<View> found = new ArrayList<>();
        start(DupHelpActivity.class).getWindow().getDecorView()
                .findViewsWithText(found, string(R.string.help_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
