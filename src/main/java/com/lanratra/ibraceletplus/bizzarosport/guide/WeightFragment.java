/*
 * Lets the user pick a body weight on a ruler and stores it in kilograms. With unit code "0" the
 * ruler spans 20 to 227 kg; otherwise it spans 44 to 500 lb and starts from the stored kilograms
 * converted with KG2LB. Unlike the height slide, it keeps no value of its own. setWeight, called
 * by the activity when the slide is left, reads the number shown in the display's text and
 * converts it back when needed.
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

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;

import yanzhikai.ruler.BooheeRuler;
import yanzhikai.ruler.KgNumberLayout;

public class WeightFragment extends GuideFragment {

    Unbinder unbinder;
    @BindView(R.id.knlWeight)
    KgNumberLayout knlWeight;
    @BindView(R.id.brWeight)
    BooheeRuler brWeight;

    private String unit = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_weight, container, false);

        unbinder = ButterKnife.bind(this, view);

        // unit has to be loaded before initView, which picks the range and label from it.
        initData();
        initView();

        return view;
    }

    public void initData() {
        unit = iBraceletplusSQLiteHelper.getRunningData("DistanceUnit", "0");
    }

    public void initView() {
        // The stored weight, 60 when unset, is kept in kilograms and converted only for the pound
        // display.
        float weight = Float.parseFloat(iBraceletplusSQLiteHelper.getRunningData("Weight", "60"));
        TextView tv_kg = (TextView) knlWeight.findViewById(R.id.tv_kg);


        if (unit.equals("0")) {
            brWeight.setMinScale(20);//设置尺子最小刻度
            brWeight.setMaxScale(227);//设置尺子最大刻度
            brWeight.setCurrentScale(weight);
            tv_kg.setText(getString(R.string.weight_unit_kg));
        } else {
            brWeight.setMinScale(44);//设置尺子最小刻度
            brWeight.setMaxScale(500);//设置尺子最大刻度
            brWeight.setCurrentScale(weight * CommonAttributes.KG2LB);
            tv_kg.setText(getString(R.string.weight_unit_lb));
        }

        brWeight.setFactor(1f);//设置每一格大刻度之间的差值
        brWeight.refreshRuler();
        knlWeight.bindRuler(brWeight);//将自定义体重显示部分与尺子链接起来


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setWeight() {
        TextView tv_scale = (TextView) knlWeight.findViewById(R.id.tv_scale);
        // The saved value is taken from the label text, so it is whatever number the bound display
        // last showed.
        String weight = tv_scale.getText().toString();
        // Pound values are divided by KG2LB and rounded, so they are stored as whole kilograms,
        // while text from the metric mode is stored exactly as displayed.
        if ( unit.equals("1") )
            weight = String.valueOf( Math.round(Float.parseFloat(weight) / CommonAttributes.KG2LB) );

        Log.i(TAG, "weight: " + weight);
        iBraceletplusSQLiteHelper.addRunningData("Weight", weight);
    }
}
