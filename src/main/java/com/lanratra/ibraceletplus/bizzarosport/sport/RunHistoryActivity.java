/*
 * Builds a two-line list of the member's run records. Each row shows the start time and mode name
 * on the first line, and the distance and duration on the second. The distance-unit setting is
 * read once, before the loop, and it decides both the conversion and the unit label for every row.
 * getModeName turns each record type into a string resource. The rows go to a SimpleAdapter, and
 * an empty view stands in when there are none.
 */
package com.lanratra.ibraceletplus.bizzarosport.sport;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.RunRecordItem;
import com.lanratra.ibraceletplus.bizzarosport.util.ConvertUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The member's finished runs, newest first: start time and mode, then distance (in the stored
 * unit, as the sport tab shows it) and duration.
 */
public class RunHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_history);
        // Any value but "0" selects miles, and "0" keeps kilometres.
        String unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (RunRecordItem item : iBraceletplusHelper.queryRunRecord(mid, 1)) {
            float distance = item.getTotaldistance();
            // Scaling by KM2MILE comes before the division by 1000, so that same division yields
            // miles in that case.
            if (!unit.equals("0"))
                distance *= CommonAttributes.KM2MILE;
            HashMap<String, String> row = new HashMap<>();
            // The start time is multiplied by 1000 because Date takes milliseconds.
            row.put("title", DateUtil.getDateYMDHM(new Date(item.getStarttime() * 1000)) + "  " + getString(getModeName(item.getType())));
            // A stored 5230 with unit "0" shows as "5.23 km". The duration is formatted by
            // ConvertUtil.formatTime with ":" as the separator.
            row.put("detail", new DecimalFormat("0.00").format(distance / 1000) + " "
                    + getString(unit.equals("0") ? R.string.unit_km : R.string.unit_mile)
                    + "  " + ConvertUtil.formatTime(item.getTotaltime(), ":"));
            rows.add(row);
        }
        ListView lvHistory = findViewById(R.id.lvHistory);
        // tvEmpty is displayed in place of the list when rows is empty.
        lvHistory.setEmptyView(findViewById(R.id.tvEmpty));
        lvHistory.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * The sport tab's mode names by record type: 1 walk, 0 run, 2 ride, 8 hike.
     */
    private int getModeName(int type) {
        // Any type without its own case falls through to the run name.
        switch (type) {
            case CommonAttributes.mode_walk_id:
                return R.string.sport_walk;
            case CommonAttributes.mode_bicycle_id:
                return R.string.sport_ride;
            case CommonAttributes.mode_climb_id:
                return R.string.sport_hike;
            default:
                return R.string.sport_run;
        }
    }
}
