/*
 * Starts the main activity twice under Robolectric: once with no bracelet stored, where it must
 * hand over to the guide, and once with one stored, where it must stay, bind the SDK service and
 * ask it to connect. Every check that something happened after start-up first idles the main
 * looper, because the activity posts that work instead of doing it inside setup(). The second test
 * then walks all five tabs and checks which fragment fills the content frame and which title is
 * highlighted.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.guide.GuideActivity;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher, its tabs, the bracelet service it binds and the guide it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs before each test; the database helper and the service's callback and commands are
     * static, so they outlive a single test.
     */
    @Before
    public void setUp() {
        TestData.clear();
        TestData.host();
    }

    @Test
    public void withoutABoundBraceletTheGuideOpensOverTheMainScreenOnItsDevicePage() {
        DupMainActivity main = Robolectric.buildActivity(DupMainActivity.class).setup().get();
        // Runs the tasks the activity posted during setup(); the guide is started from one of
        // them, so without this the next check would find no intent.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes the intent it returns from the queue and returns null
        // when none was started.
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is built from the intent the main screen sent, so any extras in it reach the
        // guide as they would on a device.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.llDeviceSearch).isShown());
    }

    @Test
    public void withABoundBraceletTheTabsShowTheirFragmentsAndTheServiceIsBound() {
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName("B602");
        device.setBleDeviceAddress("AA:BB:CC:DD:EE:FF");
        // Stored before the activity is built, because the start reads the bound bracelet only
        // once.
        IBraceletplusSQLiteHelper.getInstance().insertDeviceInfo(device);

        DupMainActivity main = Robolectric.buildActivity(DupMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started intent, not just the first one; an empty queue passes.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(main, GuideActivity.class), started.getComponent());
        }

        // The bound SDK service holds the main screen's callback and reconnects the bound bracelet.
        assertNotNull(BluetoothLeService.callback);
        assertNotNull(DupMainActivity.mService);
        assertTrue(BluetoothLeService.commands.contains("connectBt B602 AA:BB:CC:DD:EE:FF"));

        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        // Array index i is the tab index, so the order must follow the order the tabs were added.
        Class<?>[] fragments = {FragmentMain.class, FragmentSport.class, FragmentSetting.class, FragmentPerson.class, FragmentData.class};
        for (int i = 0; i < fragments.length; i++) {
            tabHost.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.flMain);
            assertEquals(fragments[i], shown.getClass());
            for (int t = 0; t < fragments.length; t++) {
                TextView title = tabHost.getTabWidget().getChildTabViewAt(t).findViewById(R.id.tvTitle);
                // Only the selected tab's title is blue; for example at i = 2, tabs 0, 1, 3 and 4
                // must be grey_dark.
                int colour = main.getResources().getColor(t == i ? R.color.blue : R.color.grey_dark);
                assertEquals(colour, title.getCurrentTextColor());
            }
        }
    }
}
