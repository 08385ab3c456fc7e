/*
 * Guide page where the user sets a daily step goal on a ruler marked in thousands of steps.
 * initView converts the stored P_GOAL_STEP value to thousands for the ruler. setGoal converts the
 * displayed number back to steps before saving it. Both rely on the views bound in onCreateView
 * and released in onDestroyView.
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

import yanzhikai.ruler.BooheeRuler;
import yanzhikai.ruler.KgNumberLayout;

public class GoalFragment extends GuideFragment {

    Unbinder unbinder;

    @BindView(R.id.knlWeight)
    KgNumberLayout knlWeight;

    @BindView(R.id.brWeight)
    BooheeRuler brWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_goal, container, false);
        // Views must be bound before initView reads them.
        unbinder = ButterKnife.bind(this, layout);

        initView();

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView() {
        // Integer division drops the remainder: the default "4000" gives 4, and a stored 4500 also
        // gives 4, so the ruler starts at the rounded-down thousand.
        int goalThousands = Integer.parseInt(iBraceletplusSQLiteHelper.getRunningData("P_GOAL_STEP", "4000")) / 1000;
        brWeight.setCurrentScale(goalThousands);
        // refreshRuler redraws the ruler before the number layout attaches to it.
        brWeight.refreshRuler();
        knlWeight.bindRuler(brWeight);
    }

    /**
     * Stores the ruler's text, in thousands, as steps.
     */
    public void setGoal() {
        // The displayed text must parse as a whole number. For example, "7" is saved as "7000",
        // while "7.5" would make parseInt throw.
        String goal = String.valueOf(1000 * Integer.parseInt(
                ((TextView) knlWeight.findViewById(R.id.tv_scale)).getText().toString()));
        Log.i(TAG, "goal: " + goal);
        // The goal is saved as a string in steps, matching how initView reads it back with
        // parseInt.
        iBraceletplusSQLiteHelper.addRunningData("P_GOAL_STEP", goal);
    }
}
