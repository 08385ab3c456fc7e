/*
 * Lets the user pick a body height on a ruler and stores it in centimetres. The unit code saved by
 * the unit slide decides the ruler: code "0" shows centimetres from 49 to 250, and any other code
 * shows a 19 to 98 range with twelve small divisions per step. While the ruler moves, the callback
 * keeps height in the ruler's unit and refreshes the label. setHeight, called by the activity when
 * the slide is left, converts the value back to centimetres before saving it.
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
import yanzhikai.ruler.RulerCallback;
import yanzhikai.ruler.Utils.RulerStringUtil;

public class HeightFragment extends GuideFragment {


    Unbinder unbinder;
    @BindView(R.id.knlWeight)
    KgNumberLayout knlWeight;
    @BindView(R.id.brWeight)
    BooheeRuler brWeight;

    private String unit = "0";
    /**
     * Holds the stored centimetre value at first, then the ruler's current value in the ruler's
     * own unit once the callback has run.
     */
    private float height = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_height, container, false);

        unbinder = ButterKnife.bind(this, view);

        // initData must run first, because initView picks the ruler range and label from unit.
        initData();
        initView();

        return view;
    }

    public void initData() {
        unit = iBraceletplusSQLiteHelper.getRunningData("DistanceUnit", "0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void initView() {
        height = Float.parseFloat(iBraceletplusSQLiteHelper.getRunningData("Height", "170"));
        TextView tv_kg = (TextView) knlWeight.findViewById(R.id.tv_kg);

        if (unit.equals("0")) {
            brWeight.setCount(10);//设置尺子上格子间短格的数量
            brWeight.setMinScale(49);//设置尺子最小刻度
            brWeight.setMaxScale(250);//设置尺子最大刻度
            brWeight.setFactor(1f);//设置每一格大刻度之间的差值
            brWeight.setCurrentScale(height);
            tv_kg.setText(getString(R.string.height_unit_cm));
        } else {
            brWeight.setCount(12);
            brWeight.setMinScale(19);
            brWeight.setMaxScale(98);
            brWeight.setFactor(1f / 12);
            // The stored centimetres are converted with CM2INCH and cut to a whole number to set
            // the starting position in the non-metric mode.
            brWeight.setCurrentScale((int)(height * CommonAttributes.CM2INCH));
            tv_kg.setText("");
        }


        brWeight.refreshRuler();
        knlWeight.bindRuler(brWeight);//将自定义体重显示部分与尺子链接起来
        TextView tv_scale = (TextView) knlWeight.findViewById(R.id.tv_scale);

        brWeight.setCallback(new RulerCallback() {
            @Override
            public void onScaleChanging(float scale) {
                // The bound fields are set to null on unbind, so a scroll event that arrives after
                // the view is destroyed is ignored.
                if (brWeight != null) {
                    // The parsed scale becomes the new height. In mode "1" the label then shows
                    // feet and inches: for example, 70 gives 70 / 12 = 5 and 70 % 12 = 10, shown
                    // as 5'10".
                    height = Float.parseFloat(RulerStringUtil.resultValueOf(scale, 1f));
                    // 英制时以 英尺'英寸" 显示
                    if ( unit.equals("1") )
                        tv_scale.setText((int)height / 12 + "'" + (int)height % 12 + "\"");
                    else
                        tv_scale.setText("" + height);
                }
            }
        });
    }

    public void setHeight() {
        float heightCm = height;

        // Non-metric heights are divided by the same CM2INCH factor used in initView, so the value
        // is stored in centimetres without rounding.
        if (unit.equals("1")) {
            heightCm = height / CommonAttributes.CM2INCH;
        }

        Log.i(TAG, "height: " + heightCm);
        iBraceletplusSQLiteHelper.addRunningData("Height", String.valueOf(heightCm));
    }

}
