/*
 * Builds AlertDialog pickers for a date, a single list, one or two NumberPickers and a
 * multi-choice list, plus a plain message dialog, and reports the user's pick through two callback
 * interfaces. Each picker method builds its content and hands the dialog to showAtBottom. That
 * method shows it, tints the OK button and stretches the window across the display at the bottom.
 * showDialog shows itself without that step. Single results go to OnConfirmListener.getPicker as
 * three ints, and the multi-choice dialog reports through OnMultiListener. The matching listener
 * must be set before the user confirms, because the click handlers call it without a null check.
 */
package com.lanratra.ibraceletplus.bizzarosport.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DialogPicker {

    private Context context;
    /**
     * Holds the dialog from showDate or showList. The dismiss listener in showAtBottom sets it
     * back to null when any dialog shown through there closes.
     */
    private AlertDialog alertDialog = null;
    private LayoutInflater inflater;
    private OnMultiListener onMultiListener;
    private OnConfirmListener onConfirmListener;

    public DialogPicker(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Shows the dialog first and restyles it afterwards. getButton returns the button only once
     * the dialog has been shown, and the window attributes must be applied to the shown window.
     * The window is widened to the full display width and pinned to the bottom edge with no
     * vertical offset.
     */
    private void showAtBottom(AlertDialog alertDialog) {
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Clears the shared field whichever dialog was shown here, so the field does not
                // keep a closed dialog.
                DialogPicker.this.alertDialog = null;
            }
        });
        // Touches outside do not close the dialog; its buttons and the back key still do.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
        lp.y = 0;
        window.setAttributes(lp);

    }

    /**
     * Shows a message with OK, and with Cancel when bCancel is true, as a normal centred dialog
     * that is not stored in the alertDialog field. The caller's onClickListener receives the OK
     * click, and the dialog then closes as it does for any builder button.
     */
    public void showDialog(String message, DialogInterface.OnClickListener onClickListener,
                           boolean bCancel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, onClickListener);
        AlertDialog alertDialog = builder.create();
        if (bCancel) {
            // The Cancel button is added on the created dialog rather than the builder, and its
            // handler only dismisses.
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.action_cancel), new
                    DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // The button exists only after show(), so the tint has to come after that call.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));
    }

    /**
     * Shows a date picker preset to str, read as yyyy-MM-dd, and reports the chosen date as
     * getPicker(year, month, day) with the month counted from 1.
     */
    public void showDate(String str) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout
                .dialog_picker, null);
        final DatePicker dpDate = (DatePicker) view.findViewById(R.id.dp);
        dpDate.setVisibility(View.VISIBLE);
        dpDate.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The selectable range is bounded by two dates that DateUtil.getMonthOffset computes from
        // now, with offsets of -84 and -1524.
        dpDate.setMaxDate(DateUtil.getMonthOffset(new Date(), -84).getTime());
        dpDate.setMinDate(DateUtil.getMonthOffset(new Date(), -1524).getTime());

        @SuppressLint("SimpleDateFormat") SimpleDateFormat fmt = new SimpleDateFormat
                ("yyyy-MM-dd");
        Date date = new Date();
        // SimpleDateFormat is lenient by default, so an impossible date rolls over: 2020-02-30
        // becomes 2020-03-01. Text after the date is ignored because this overload only needs to
        // consume a prefix. A null str makes parse throw, and the catch falls back to today.
        try {
            date = fmt.parse(str, new ParsePosition(0));
        } catch (Exception e) {
            date = new Date();
        }
        // parse with a ParsePosition returns null instead of throwing on bad input
        if (date == null) {
            date = new Date();
        }
        // Calendar and DatePicker both number months from 0, so the month passes straight through
        // here.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        dpDate.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(context.getString(R.string.action_ok), new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Adds 1 to the month, so picking 5 March 2000 calls getPicker(2000, 3,
                        // 5).
                        onConfirmListener.getPicker(dpDate.getYear(), dpDate.getMonth() + 1, dpDate.getDayOfMonth());
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.action_cancel), null);
        alertDialog = builder.create();
        showAtBottom(alertDialog);
    }

    /**
     * Shows the strings as a tappable list that closes on a tap and reports the tapped index
     * first, with the other two arguments 0. Tapping the third entry calls getPicker(2, 0, 0).
     */
    public void showList(String[] list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(list, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmListener.getPicker(which, 0, 0);
                    }
                })
                .setNegativeButton(context.getString(R.string.action_cancel), null);
        alertDialog = builder.create();
        showAtBottom(alertDialog);
    }

    /**
     * Shows one NumberPicker from iMin to iMax, starting at iCur and titled strTitle, and reports
     * getPicker(value, 0, 0). NumberPicker rejects negative bounds, so iMin and iMax must be at
     * least 0.
     */
    public void showNumber(int iMin, int iMax, int iCur, String strTitle) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout
                .dialog_picker, null);

        LinearLayout llNumber = (LinearLayout) view.findViewById(R.id.llNumber);
        llNumber.setVisibility(View.VISIBLE);
        TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        tvNumber.setText(strTitle);
        final NumberPicker np = (NumberPicker) view.findViewById(R.id.np);
        // Min and max are set before the value, so the value is placed within the final range.
        np.setMinValue(iMin);
        np.setMaxValue(iMax);
        np.setValue(iCur);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value changes by scrolling and no soft keyboard opens.
        np.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(context.getString(R.string.action_ok), new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmListener.getPicker(np.getValue(), 0, 0);
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.action_cancel),
                        null);

        // Unlike showDate and showList, this dialog is not kept in the alertDialog field.
        showAtBottom(builder.create());
    }

    /**
     * Shows two NumberPickers side by side, each with its own range, start value and label, and
     * reports getPicker(left, right, 0). Choosing 5 and 11 calls getPicker(5, 11, 0). Both ranges
     * must be non-negative, as for showNumber.
     */
    public void showDecimal(int iLeftMin, int iLeftMax, int iLeftCur, String strLeft, int iRightMin, int iRightMax,
                            int iRightCur, String strRight) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_picker, null);

        LinearLayout llDeicmal = (LinearLayout) view.findViewById(R.id.llDeicmal);
        llDeicmal.setVisibility(View.VISIBLE);

        TextView tvLeft = (TextView) view.findViewById(R.id.tvLeft);
        tvLeft.setText(strLeft);
        TextView tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvRight.setText(strRight);

        final NumberPicker npFeet = (NumberPicker) view.findViewById(R.id.npFeet);
        npFeet.setMaxValue(iLeftMax);
        npFeet.setMinValue(iLeftMin);
        npFeet.setValue(iLeftCur);
        npFeet.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        final NumberPicker npInch = (NumberPicker) view.findViewById(R.id.npInch);
        npInch.setMaxValue(iRightMax);
        npInch.setMinValue(iRightMin);
        npInch.setValue(iRightCur);
        npInch.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(R.string.action_ok, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmListener.getPicker(npFeet.getValue(), npInch.getValue(), 0);
                    }
                })
                .setNegativeButton(R.string.action_cancel, null);

        showAtBottom(builder.create());
    }

    /**
     * Shows up to 7 checkable entries, with the initial ticks taken from choice, and reports
     * choice through OnMultiListener on OK.
     */
    public void showMulti(String[] list, final boolean[] choice) {
        // The list is cut to at most 7 entries. choice is indexed by the same positions.
        String[] items = Arrays.copyOf(list, Math.min(list.length, 7));
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMultiChoiceItems(items, choice, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        // Each tick writes straight into the caller's array, so changes made
                        // before Cancel stay in it even though getChoice is not called. choice
                        // must cover every shown index, since i runs up to items.length - 1.
                        choice[i] = b;
                    }
                })
                .setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passes the same array the dialog has been editing, not a new one.
                        onMultiListener.getChoice(choice);
                    }
                })
                .setNegativeButton(context.getString(R.string.action_cancel), null);
        showAtBottom(builder.create());
    }

    /**
     * Returns this so a show call can be chained after it.
     */
    public DialogPicker setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public void setOnMultiListener(OnMultiListener onMultiListener) {
        this.onMultiListener = onMultiListener;
    }

    /**
     * The meaning of the three ints depends on the dialog. showDate gives year, month from 1 and
     * day; showList gives the index; showNumber gives the value; showDecimal gives the left and
     * right values.
     */
    public interface OnConfirmListener {
        void getPicker(int iFirst, int iSecond, int iThird);
    }

    public interface OnMultiListener {
        void getChoice(boolean[] choice);
    }
}
