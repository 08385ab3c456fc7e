/*
 * Guide page where the user picks male or female by tapping one of two images. The choice is
 * stored in the Gender value as "1" for male and "0" for female. Each click handler swaps both
 * images to show the selection and writes the value at once. On creation, the stored value is
 * replayed through the same handlers so that the view and the store agree.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class GenderFragment extends GuideFragment {

    Unbinder unbinder;

    @BindView(R.id.ivMale)
    ImageView ivMale;

    @BindView(R.id.ivFemale)
    ImageView ivFemale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_gender, container, false);
        unbinder = ButterKnife.bind(this, layout);

        initView();

        return layout;
    }

    private void initView() {
        String genderStr = iBraceletplusSQLiteHelper.getRunningData("Gender", "1");
        // Any value other than "1", including an unexpected string, selects female. Replaying the
        // handler also writes "0" back.
        if (genderStr.equals("1")) {
            onIvMaleClicked();
        } else {
            onIvFemaleClicked();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding removes the click listeners and nulls ivMale and ivFemale, so neither handler
        // may be called after this.
        unbinder.unbind();
    }

    @OnClick(R.id.ivMale)
    public void onIvMaleClicked() {
        // Both images are set on every call, so repeated taps on the same image leave the same
        // state and rewrite the same value.
        ivMale.setImageResource(R.mipmap.male_selected);
        ivFemale.setImageResource(R.mipmap.female_unselected);
        iBraceletplusSQLiteHelper.addRunningData("Gender", "1");
    }

    @OnClick(R.id.ivFemale)
    public void onIvFemaleClicked() {
        ivMale.setImageResource(R.mipmap.male_unselected);
        ivFemale.setImageResource(R.mipmap.female_selected);
        // The value is written on every tap, so no separate save step exists for this page.
        iBraceletplusSQLiteHelper.addRunningData("Gender", "0");
    }

}
