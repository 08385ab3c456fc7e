/*
 * Shows each AlarmInfoItem as a row: the start time formatted with FORMAT_TIME_HM, the name, and
 * day text built from the weekly bits with the names passed to setWeek. setWeek must run before
 * rows are drawn, since the day text needs week and the switch writes through the helper using
 * macid. Toggling a switch sets the item's enable to 1 or 0 and, unless bInit is true, updates the
 * stored alarm right away.
 */
package com.lanratra.ibraceletplus.bizzarosport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.util.ConvertUtil;

import java.util.List;

/**
 * The alarm list rows: time, name, days and a switch that turns the alarm on or off and stores it.
 */
public class SimpleAdapterAlarm extends ArrayAdapter<AlarmInfoItem> {

    private int resource;
    private String[] week;
    private IBraceletplusSQLiteHelper iBraceletplusHelper;
    private String macid;
    /**
     * Starts false, so switch changes are stored unless the caller turns this on.
     */
    private boolean bInit = false;

    public SimpleAdapterAlarm(Context context, int resource, List<AlarmInfoItem> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    public void setWeek(String[] week, IBraceletplusSQLiteHelper iBraceletplusHelper, String macid) {
        this.week = week;
        this.iBraceletplusHelper = iBraceletplusHelper;
        this.macid = macid;
    }

    /**
     * While true, switch changes are not stored.
     */
    public void setbInit(boolean bInit) {
        this.bInit = bInit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so every view below must be set for the current
        // alarm.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final AlarmInfoItem alarm = getItem(position);

        ((TextView) view.findViewById(R.id.tvTime)).setText(
                String.format(CommonAttributes.FORMAT_TIME_HM, alarm.getHour(), alarm.getMinute()));
        ((TextView) view.findViewById(R.id.tvName)).setText(alarm.getName());
        ((TextView) view.findViewById(R.id.tvPeriod)).setText(
                ConvertUtil.getWeekText(ConvertUtil.getWeekArray(alarm.getWeekly()), week));

        Switch sEnable = (Switch) view.findViewById(R.id.sEnable);
        // Removing the old listener before setChecked stops a recycled row's previous listener
        // from firing for its previous alarm and writing that alarm to the database.
        sEnable.setOnCheckedChangeListener(null);
        sEnable.setChecked(alarm.getEnable() == 1);
        sEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alarm.setEnable(isChecked ? 1 : 0);
                // The in-memory item changes in both cases; only the database write is skipped
                // while bInit is true.
                if (!bInit) {
                    iBraceletplusHelper.updateAlarmInfo(alarm, macid);
                }
            }
        });
        return view;
    }
}
