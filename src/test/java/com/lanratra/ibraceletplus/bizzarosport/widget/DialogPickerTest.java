/*
 * Checks that DialogPicker reports each kind of picker through its listeners. The date, list,
 * number and two-column pickers fill the three ints of the confirm listener, with 0 in unused
 * places, and the multi-choice picker hands back a boolean array. Each test shows a picker, sets a
 * value on the dialog's own widget or taps its list, then presses the positive button where the
 * picker needs confirming.
 */
package com.lanratra.ibraceletplus.bizzarosport.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.lanratra.ibraceletplus.bizzarosport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each picker hands what was picked to its listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogPickerTest {
    private DialogPicker picker;
    /**
     * The last three values given to the confirm listener; null until it fires.
     */
    private int[] picked;
    /**
     * The last flags given to the multi-choice listener; null until it fires.
     */
    private boolean[] chosen;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Applies the app theme so the dialogs the picker builds on this activity use the app's
        // styles.
        activity.setTheme(R.style.AppTheme);
        picker = new DialogPicker(activity);
        picker.setOnConfirmListener((a, b, c) -> picked = new int[]{a, b, c});
        // The array is copied when handed over, so the assertion sees the values of that confirm
        // even if the same array is changed later.
        picker.setOnMultiListener(choice -> chosen = choice.clone());
    }

    private static AlertDialog shown() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after the press so the listener's result is in place before it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateGivesYearMonthFromOneAndDay() {
        picker.showDate("1990-01-01");
        ((DatePicker) shown().findViewById(R.id.dp)).updateDate(2001, 2, 5);
        // DatePicker months are zero-based, so the month 2 set above is reported as 3.
        ok();
        assertArrayEquals(new int[]{2001, 3, 5}, picked);
    }

    @Test
    public void listGivesTheTappedIndex() {
        picker.showList(new String[]{"a", "b", "c"});
        // A list tap reports its index at once, with no confirm button.
        shown().getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{2, 0, 0}, picked);
    }

    @Test
    public void numberGivesTheValue() {
        picker.showNumber(1, 30, 5, "");
        ((NumberPicker) shown().findViewById(R.id.np)).setValue(12);
        ok();
        assertArrayEquals(new int[]{12, 0, 0}, picked);
    }

    @Test
    public void decimalGivesLeftAndRight() {
        picker.showDecimal(0, 23, 9, "h", 0, 59, 0, "min");
        ((NumberPicker) shown().findViewById(R.id.npFeet)).setValue(7);
        ((NumberPicker) shown().findViewById(R.id.npInch)).setValue(45);
        // The values set on npFeet and npInch come back as the first and second int.
        ok();
        assertArrayEquals(new int[]{7, 45, 0}, picked);
    }

    @Test
    public void multiGivesTheTickedDays() {
        // Nine labels with seven flags: tapping rows 0 and 6 returns a seven-flag array with only
        // those two positions set.
        picker.showMulti(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"}, new boolean[7]);
        shown().getListView().performItemClick(null, 0, 0);
        shown().getListView().performItemClick(null, 6, 6);
        ok();
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, true}, chosen);

        picker.showMulti(new String[]{"1", "2", "3"}, new boolean[3]); // fewer than seven
        shadowOf(Looper.getMainLooper()).idle();
        // Here the list holds one row per label, three in all, and the returned array has three
        // flags.
        assertEquals(3, shown().getListView().getCount());
        shown().getListView().performItemClick(null, 2, 2);
        ok();
        assertArrayEquals(new boolean[]{false, false, true}, chosen);
    }
}
