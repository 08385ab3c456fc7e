/*
 * Shows each guide page by adding it to a bare FragmentActivity's content view, then checks the
 * ruler's shown text and what the page's setter writes to running data. Tables are emptied first,
 * so every page starts from its defaults, such as 5'6" for height in US units and 132 for weight.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yanzhikai.ruler.BooheeRuler;

/** Each guide page, shown as GuideActivity shows it, stores its value in the unit the app reads. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void setUp() {
        TestData.clear();
    }

    private static <F extends GuideFragment> F show(F page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so getView is ready when show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void move(BooheeRuler ruler, float scale) {
        // Sets the scale and refreshes the ruler before the page's setter reads it.
        ruler.setCurrentScale(scale);
        ruler.refreshRuler();
    }

    private static String shown(GuideFragment page) {
        return ((TextView) page.getView().findViewById(R.id.tv_scale)).getText().toString();
    }

    @Test
    public void genderAndUnitTapsStoreTheirValue() {
        GenderFragment gender = show(new GenderFragment());
        // Female stores "0" and switches the image to female_selected; US units then store
        // DistanceUnit "1".
        gender.ivFemale.performClick();
        assertEquals("0", db.getRunningData("Gender", ""));
        assertEquals(R.mipmap.female_selected, shadowOf(gender.ivFemale.getDrawable()).getCreatedFromResId());
        UnitFragment unit = show(new UnitFragment());
        unit.tvUs.performClick();
        assertEquals("1", db.getRunningData("DistanceUnit", ""));
    }

    @Test
    public void birthStoresTheRulerYear() {
        db.addRunningData("Birthday", "1985-06-30");
        BirthFragment page = show(new BirthFragment());
        assertEquals("1985", shown(page));
        // Only the year is kept: 1985-06-30 shows as 1985, and ruler year 1992 stores 1992-01-01.
        move(page.brWeight, 1992);
        page.setBirth();
        assertEquals("1992-01-01", db.getRunningData("Birthday", ""));
    }

    @Test
    public void heightInUsUnitsIsShownInFeetAndStoredInCentimetres() {
        db.addRunningData("DistanceUnit", "1");
        HeightFragment page = show(new HeightFragment());
        // In US units the ruler counts inches: 5'6" is 66 in, stored as 66 / 0.3937008 ≈ 167.64
        // cm, and 72 in becomes 182.88 cm; in metric, 181 is stored as is.
        assertEquals("5'6\"", shown(page));
        page.setHeight();
        assertEquals(66 / 0.3937008f, Float.parseFloat(db.getRunningData("Height", "")), 0.01f);
        move(page.brWeight, 72);
        page.setHeight();
        assertEquals(182.88f, Float.parseFloat(db.getRunningData("Height", "")), 0.01f);
        db.addRunningData("DistanceUnit", "0");
        page = show(new HeightFragment());
        move(page.brWeight, 181);
        page.setHeight();
        assertEquals(181f, Float.parseFloat(db.getRunningData("Height", "")), 0f);
    }

    @Test
    public void weightInPoundsIsStoredInKilograms() {
        db.addRunningData("DistanceUnit", "1");
        WeightFragment page = show(new WeightFragment());
        // Weight is stored in whole kilograms: 132 lb reads as 60 and 154 lb as 70.
        assertEquals("132", shown(page));
        page.setWeight();
        assertEquals("60", db.getRunningData("Weight", ""));
        move(page.brWeight, 154);
        page.setWeight();
        assertEquals("70", db.getRunningData("Weight", ""));
    }

    @Test
    public void goalShownInThousandsIsStoredInSteps() {
        GoalFragment page = show(new GoalFragment());
        // The ruler counts thousands: it shows 4 by default, and 8 stores 8000 steps.
        assertEquals("4", shown(page));
        move(page.brWeight, 8);
        page.setGoal();
        assertEquals("8000", db.getRunningData("P_GOAL_STEP", ""));
    }
}
