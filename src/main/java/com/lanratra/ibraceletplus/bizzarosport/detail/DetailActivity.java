/*
 * Shows a strip of day, week or month items in a horizontal RecyclerView built by addLeft, plus a
 * row of range tabs wired by setRange. The layout must be set through setContentView, which fills
 * the item list and then wires the views. Taps, idle scroll stops and tab changes move the
 * per-range selection in middles and can end in switchDate. switchDate updates the title text and
 * reports a start offset and a span to the registered OnDateChangedListener. getLabel builds chart
 * axis labels that match the current range.
 */
package com.lanratra.ibraceletplus.bizzarosport.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.adapter.DateRecycleAdapter;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.RecycleAlignView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import lecho.lib.hellocharts.model.AxisValue;

public class DetailActivity extends BaseActivity {

    /**
     * Selected item index for each range, stored separately so switching tabs brings back that
     * range's own selection; 3 is the offset-0 item because of countDisable.
     */
    private int[] middles = {3, 3, 3};
    /**
     * Active tab, used to index middles and to pick the branch in addLeft, switchDate and
     * getLabel; only the setRange listeners change it.
     */
    public int indexRange = 0;
    /**
     * Item i maps to offset countDisable - i, so items 0 to 2 are future slots, item 3 is offset
     * 0, and items from 4 onward go back in time.
     */
    private int countDisable = 3;

    private float alphaUnselect = (float) 0.6, alphaSelect = 1;

    /**
     * Backing list shared with DateRecycleAdapter; each map holds an "alpha" Float and a "tvDate"
     * label string.
     */
    public ArrayList<HashMap<String, Object>> alDate = new ArrayList<>();

    /**
     * Start of the selected period, recomputed by switchDate; dateEnd is set only for the week and
     * month ranges.
     */
    public Date dateStart = DateUtil.getDateOffset(new Date(), 0);
    public Date dateEnd = DateUtil.getDateOffset(new Date(), 0);

    public TextView tvDate;
    private RecycleAlignView rvDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Overridden so every subclass gets its list and views ready right after inflating; initData
     * must run first because initView hands alDate to the adapter and reads its size.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initData();
        initView();
    }

    private void initData() {
        // Builds 14 items, then highlights index 3, the offset-0 item that matches the initial
        // value in middles.
        addLeft(0, 14);
        alDate.get(3).put("alpha", alphaSelect);
    }


    private void initView() {

        tvDate = (TextView) findViewById(R.id.tvDate);
        rvDate = (RecycleAlignView) findViewById(R.id.rvDate);

        Date dateNow = DateUtil.getDateOffset(new Date(), 0);

        tvDate.setText(DateUtil.getDateYMD(dateNow));

        // reverseLayout true puts item 0 at the right edge, so the older items that addLeft
        // appends extend to the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        rvDate.setLayoutManager(layoutManager);
        final DateRecycleAdapter dateAdapter = new DateRecycleAdapter(this);
        dateAdapter.setData(alDate);
        dateAdapter.setOnItemClickListener(new DateRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Log.i(TAG, "OnItemClick " + position);

                // The first three items are future slots, so tapping one selects the current
                // period at index 3 instead.
                if (position < 3) position = 3;
                if (middles[indexRange] == position) return;

                // The old item is dimmed and refreshed before middles changes, because its index
                // is lost afterwards.
                alDate.get(middles[indexRange]).put("alpha", alphaUnselect);
                dateAdapter.notifyItemChanged(middles[indexRange]);
                rvDate.clickPosition(position);
                middles[indexRange] = position;
                alDate.get(middles[indexRange]).put("alpha", alphaSelect);
                dateAdapter.notifyItemChanged(middles[indexRange]);
                switchDate();
            }
        });
        // Seeds the view's size with the list length; on scroll idle this size is compared with
        // alDate.size() to decide how many items to append.
        rvDate.size = alDate.size();
        rvDate.setAdapter(dateAdapter);
        rvDate.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Appends items from the current end up to rvDate.size; when the two are
                    // equal, the count is zero and nothing is added.
                    int start = alDate.size();
                    addLeft(start, rvDate.size - start);
                    dateAdapter.notifyItemRangeInserted(start, rvDate.size - start);

                    alDate.get(middles[indexRange]).put("alpha", alphaUnselect);
                    dateAdapter.notifyItemChanged(middles[indexRange]);
                    // The selection follows the index the view reports in rvDate.middle once
                    // scrolling settles.
                    middles[indexRange] = rvDate.middle;
                    alDate.get(middles[indexRange]).put("alpha", alphaSelect);
                    dateAdapter.notifyItemChanged(middles[indexRange]);

                    // Items are restyled on every idle state, but a new date is reported only when
                    // rvDate.bScrolled is set.
                    if (rvDate.bScrolled) switchDate();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        GridLayout glData = (GridLayout) findViewById(R.id.glData);
        if (glData != null) {
            // Each grid child must be a LinearLayout whose first child is a TextView; its left
            // drawable is sized to a 24dp square, which setCompoundDrawables applies as given.
            for (int i = 0; i < glData.getChildCount(); i++) {
                TextView tvTag = (TextView) ((LinearLayout) glData.getChildAt(i)).getChildAt(0);
                Drawable drawable = tvTag.getCompoundDrawables()[0];

                int length = ViewUtil.dp2px(getActivity(), 24);
                if (drawable != null)
                    drawable.setBounds(0, 0, length, length);
                tvTag.setCompoundDrawables(drawable, null, null, null);
            }

        }
    }

    public void setRange(final int color) {

        final LinearLayout llRange = (LinearLayout) findViewById(R.id.llRange);
        for (int i = 0; i < llRange.getChildCount(); i++) {
            final TextView textView = (TextView) llRange.getChildAt(i);
            // Copied into a final local so each anonymous listener keeps its own tab position.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Resets the previous tab to the grey style before indexRange changes; tapping
                    // the active tab still reruns switchRange.
                    TextView tvOld = (TextView) llRange.getChildAt(indexRange);
                    tvOld.setTextColor(getResources().getColor(R.color.grey_dark));
                    tvOld.setBackgroundResource(R.color.silver);

                    indexRange = index;

                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(color);

                    rvDate.scrollToPosition(0);
                    switchRange();

                }
            });
        }
    }

    /**
     * Appends items for positions start to start+count-1 in the current range. Example for the day
     * range: i = 5 gives offset 3 - 5 = -2 and the DateUtil.week name for the date that
     * DateUtil.getDateOffset returns; i = 1 gives offset 2, a future slot dimmed to 0.2 instead of
     * 0.6.
     */
    private void addLeft(int start, int count) {

        String date;
        Calendar calendar = Calendar.getInstance();
        for (int i = start; i < start + count; i++) {
            date = "";
            if (indexRange == 0) {
                calendar.setTime(DateUtil.getDateOffset(new Date(), countDisable - i));
                date = getString(DateUtil.week[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            } else if (indexRange == 1) {
                calendar.setTime(DateUtil.getWeekOffset(new Date(), countDisable - i));
                date = calendar.get(Calendar.WEEK_OF_YEAR) + getString(R.string.time_week);
            } else if (indexRange == 2) {
                calendar.setTime(DateUtil.getMonthOffset(new Date(), countDisable - i));
                date = getString(DateUtil.month[calendar.get(Calendar.MONTH)]);
            }
            HashMap<String, Object> item = new HashMap<>();
            item.put("alpha", i > 2 ? alphaUnselect : .2f);
            item.put("tvDate", date);
            alDate.add(item);
        }
    }

    /**
     * Turns middles[indexRange] into a period and reports it. Day range: start is 3 minus the
     * index, so index 5 gives start -2 with range 1. Week range: range is 7, and dateEnd is six
     * day offsets after dateStart. Month range: range is DateUtil.getOffset from dateStart to the
     * next month offset. For week and month, start is DateUtil.getOffset from dateStart to now.
     * The listener must be registered before this runs.
     */
    public void switchDate() {

        int start = 0;
        int range = 0;

        if (indexRange == 0) {
            dateStart = DateUtil.getDateOffset(new Date(), countDisable - middles[indexRange]);
            tvDate.setText(DateUtil.getDateYMD(dateStart));
            range = 1;
            start = countDisable - middles[indexRange];
        } else if (indexRange == 1) {
            dateStart = DateUtil.getWeekOffset(new Date(), countDisable - middles[indexRange]);
            dateEnd = DateUtil.getDateOffset(dateStart, 6);
            tvDate.setText(String.format("%s ~ %s", DateUtil.getDateYMD(dateStart), DateUtil.getDateYMD(dateEnd)));
            range = 7;
            start = DateUtil.getOffset(dateStart, new Date());
        } else if (indexRange == 2) {
            dateStart = DateUtil.getMonthOffset(new Date(), countDisable - middles[indexRange]);
            tvDate.setText(DateUtil.getDateYM(dateStart));
            dateEnd = DateUtil.getMonthOffset(dateStart, 1);
            range = DateUtil.getOffset(dateEnd, dateStart);
            start = DateUtil.getOffset(dateStart, new Date());
        }

        onDateChangedListener.onDateChanged(start, range);

    }

    /**
     * Reports the new range's stored selection first, then rebuilds the list with
     * middles[indexRange] + 10 items so the stored index exists, and highlights it.
     */
    private void switchRange() {
        switchDate();
        alDate.clear();
        addLeft(0, middles[indexRange] + 10);
        alDate.get(middles[indexRange]).put("alpha", alphaSelect);
        rvDate.getAdapter().notifyDataSetChanged();
        // Posted through a Handler so the scroll runs after the data change has been processed,
        // not inside this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvDate.smoothScrollToPosition(middles[indexRange] + 3);
            }
        }, 1);
    }

    /**
     * Adds one x-axis value at index to alAxisXValues and returns a text label for that point. The
     * day and month ranges thin the axis labels to every sixth index plus the last one, so range
     * 24 shows 0, 6, 12, 18 and 23 with "-" elsewhere; month labels are 1-based. The week range
     * indexes DateUtil.week directly, so index must be 0 to 6.
     */
    public String getLabel(ArrayList<AxisValue> alAxisXValues, int index, int range) {

        String label = "";
        AxisValue axisValue = new AxisValue(index);

        if (indexRange == 0) {
            label = String.format("%02d:00 ", index);
            if (index % 6 == 0 || index == range - 1) {
                axisValue.setLabel(index + "");
            } else {
                axisValue.setLabel("-");
            }
        } else if (indexRange == 1) {
            label = getString(DateUtil.week[index]) + " ";
            axisValue.setLabel(DateUtil.getWeekString(index));
        } else if (indexRange == 2) {
            label = index + 1 + " ";
            if (index % 6 == 0 || index == range - 1) {
                axisValue.setLabel((index + 1) + "");
            } else {
                axisValue.setLabel("-");
            }
        }

        alAxisXValues.add(axisValue);
        return label;
    }

    private OnDateChangedListener onDateChangedListener;

    public interface OnDateChangedListener {
        /**
         * start and range are the values derived in switchDate for the active range.
         */
        void onDateChanged(int start, int range);
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }
}
