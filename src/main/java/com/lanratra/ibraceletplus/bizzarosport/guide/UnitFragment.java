/*
 * Lets the user pick the unit system and saves the choice at once as DistanceUnit: "0" for the
 * metric text and "1" for the US text. Each handler colours the chosen option blue and the other
 * dark grey, then writes the code. This way the height and weight slides read the latest choice
 * when their views are built. On creation, the stored code (defaulting to "0") selects one option,
 * which also writes that code back.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class UnitFragment extends GuideFragment {


    Unbinder unbinder;
    @BindView(R.id.tvMetric)
    TextView tvMetric;
    @BindView(R.id.tvUs)
    TextView tvUs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_unit, container, false);

        unbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView() {

        // Any stored value other than "0" selects the US option and saves "1".
        if (iBraceletplusSQLiteHelper.getRunningData("DistanceUnit", "0").equals("0")) {
            onTvMetricClicked();
        } else {
            onTvUsClicked();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }



    @OnClick(R.id.tvMetric)
    public void onTvMetricClicked() {
        tvMetric.setTextColor(getActivity().getResources().getColor(R.color.blue));
        tvUs.setTextColor(getActivity().getResources().getColor(R.color.grey_dark));
        iBraceletplusSQLiteHelper.addRunningData("DistanceUnit", "0");
    }

    @OnClick(R.id.tvUs)
    public void onTvUsClicked() {
        tvUs.setTextColor(getActivity().getResources().getColor(R.color.blue));
        tvMetric.setTextColor(getActivity().getResources().getColor(R.color.grey_dark));
        iBraceletplusSQLiteHelper.addRunningData("DistanceUnit", "1");
    }
}
