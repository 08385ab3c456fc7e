/*
 * Guide page that lets the user pick a birth year on a ruler and saves it as a date string.
 * onCreateView inflates the layout, binds the views and seeds the ruler from the stored Birthday
 * value. setBirth reads the year shown in the number layout and writes it back, so it must run
 * while the views are bound, between onCreateView and onDestroyView.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

import java.util.Calendar;

import yanzhikai.ruler.BooheeRuler;
import yanzhikai.ruler.KgNumberLayout;

public class BirthFragment extends GuideFragment {

    Unbinder unbinder;

    @BindView(R.id.knlWeight)
    KgNumberLayout knlWeight;

    @BindView(R.id.brWeight)
    BooheeRuler brWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_birth, container, false);
        // Binding must happen before initView, which uses both fields.
        unbinder = ButterKnife.bind(this, layout);

        initView();

        return layout;
    }

    private void initView() {
        // Only the year part is used: the default "1990-01-01" splits on '-' and yields 1990,
        // which becomes the ruler's current scale.
        int birthYear = Integer.parseInt(iBraceletplusSQLiteHelper.getRunningData("Birthday", "1990-01-01").split("-")[0]);
        brWeight.setCurrentScale(birthYear);
        // The upper limit is the current calendar year, so no future year can be picked.
        // refreshRuler then redraws with both values.
        brWeight.setMaxScale(Calendar.getInstance().get(Calendar.YEAR));
        brWeight.refreshRuler();
        knlWeight.bindRuler(brWeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls knlWeight and brWeight, so setBirth must not be called after this.
        unbinder.unbind();
    }

    public void setBirth() {
        // This reads the displayed text rather than a ruler value, so whatever tv_scale shows,
        // e.g. "1985", is stored as "1985-01-01".
        String year = ((TextView)knlWeight.findViewById(R.id.tv_scale)).getText().toString();
        Log.i(TAG, "year: " + year);
        iBraceletplusSQLiteHelper.addRunningData("Birthday", year + "-01-01");
    }
}
