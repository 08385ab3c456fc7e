/*
 * After SimpleAdapter's usual from/to binding, marks each cell selected and fully opaque when its
 * map's bSelect is TRUE, and otherwise unselected at half opacity.
 */
package com.lanratra.ibraceletplus.bizzarosport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * FragmentMain's grid of data types: the item whose "bSelect" is true is shown in full, the others
 * dimmed.
 */
public class SimpleAdaptarMain extends SimpleAdapter {

    private List<? extends Map<String, ?>> data;

    public SimpleAdaptarMain(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Boolean.TRUE.equals treats a missing or non-Boolean bSelect as false instead of
        // throwing.
        boolean bSelect = Boolean.TRUE.equals(data.get(position).get("bSelect"));
        view.setSelected(bSelect);
        view.setAlpha(bSelect ? 1f : 0.5f);
        return view;
    }
}
