/*
 * Shows the sport tab: distance and session totals per mode, tabs to switch between walk, run,
 * bicycle and climb, a start button and a history link. initSport queries the member's run
 * records, sums distance and count by record type, converts distances to miles when the stored
 * unit is not "0", and shows the selected mode; tab clicks reuse those sums without querying
 * again. The start button checks GPS and location permission before launching SportHintActivity
 * for a result, and onActivityResult re-runs initSport whenever the result is RESULT_OK.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.RunRecordItem;
import com.lanratra.ibraceletplus.bizzarosport.sport.RunHistoryActivity;
import com.lanratra.ibraceletplus.bizzarosport.sport.SportHintActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.CheckUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragmentSport extends Fragment {

    @BindView(R.id.llArrow)
    LinearLayout llArrow;
    @BindView(R.id.llMode)
    LinearLayout llMode;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvCount)
    TextView tvCount;

    /**
     * Cached root so the layout is inflated only once per fragment instance.
     */
    private View view;
    private Unbinder unbinder;

    private String TAG = FragmentSport.class.getSimpleName();
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    // Record type for each mode tab, in tab order
    private int[] modes = {CommonAttributes.mode_walk_id, CommonAttributes.mode_run_id, CommonAttributes.mode_bicycle_id, CommonAttributes.mode_climb_id};
    /**
     * Holds a record type id rather than a tab position; it indexes the distance and count arrays
     * directly.
     */
    private int mode = modes[0];

    /**
     * Size of the per-type arrays; a record type outside 0 to 8 would make initSport throw
     * ArrayIndexOutOfBoundsException.
     */
    private int len = 9;
    private String unit = "";
    private String mid = "";
    private float[] distance = new float[len];
    private int[] count = new int[len];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_sport, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Each call replaces the previous unbinder; onDestroyView needs the current one.
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtil.setColor(getActivity(), this.getResources().getColor(R.color.blue), 0);
        initData();
        initView();
        return view;
    }

    @OnClick(R.id.bStart)
    void OnClickbStart(View view) {
        // GPS check
        if (!CheckUtil.checkGps(getActivity(), getString(R.string.permission_location))) {
            return;
        }
        // Location permission check
        if (!CheckUtil.checkPermission(getActivity(), getString(R.string.permission_location), Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        Intent intent = new Intent(getActivity(), SportHintActivity.class);
        // The record type id travels with the intent, not the tab position.
        intent.putExtra("mode", mode);
        // Started through the activity, so REQUEST_RUN is that activity's request code.
        getActivity().startActivityForResult(intent, CommonAttributes.REQUEST_RUN);
    }

    @OnClick(R.id.ivHistory)
    void OnClickivHistory() {
        startActivity(new Intent(getActivity(), RunHistoryActivity.class));
    }


    /* ====================================
    * INITIALIZE
    * ====================================*/
    private void initData() {
        // Current distance unit
        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        // The member id selects whose run records initSport sums.
        mid = iBraceletplusHelper.getRunningData("memberid", "");
    }

    // Sums distance and count of the run records per type
    public void initSport() {
        ArrayList<RunRecordItem> items = iBraceletplusHelper.queryRunRecord(mid, 1);
        // Fresh arrays on every call, so repeated loads neither double-count nor convert distances
        // twice.
        distance = new float[len];
        count = new int[len];
        for (int i = 0; i < items.size(); i++) {
            int index = items.get(i).getType();
            // For example, two records of one type with distances 1500 and 2500 give that type a
            // count of 2 and a total of 4000.
            count[index] += 1;
            distance[index] += items.get(i).getTotaldistance();
        }
        // unit
        if (unit.equals("0")) {
            tvUnit.setText(getString(R.string.unit_km));
        } else {
            tvUnit.setText(getString(R.string.unit_mile));
            // Every type is converted at once, so tab switches later show miles without further
            // conversion.
            for (int i = 0; i < distance.length; i++) {
                distance[i] *= CommonAttributes.KM2MILE;
            }
        }

        // Totals are divided by 1000 and shown with two decimals, e.g. 4000 shows "4.00".
        tvDistance.setText(new DecimalFormat("0.00").format(distance[mode] / 1000f));
        tvCount.setText(String.valueOf(count[mode]));
    }

    private void initView() {
        // Each child of llMode must be a TextView, and llArrow needs at least as many children,
        // for the casts below to work.
        for (int i = 0; i < llMode.getChildCount(); i++) {
            llMode.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tv = (TextView) view;
                    int selected = 0;

                    for (int i = 0; i < llMode.getChildCount(); i++) {
                        // The tab is found by comparing labels, not positions; if two tabs shared
                        // a label, the last match would win.
                        if (((TextView) llMode.getChildAt(i)).getText().equals(tv.getText())) {
                            selected = i;
                        }
                        ((ImageView) llArrow.getChildAt(i)).setImageResource( R.color.white);
                    }
                    ((ImageView) llArrow.getChildAt(selected)).setImageResource(R.mipmap.arrow_transparent);

                    // Tab position maps to record type through modes, so the tab order must match
                    // the order of modes.
                    FragmentSport.this.mode = modes[selected];
                    // Uses the sums from the last initSport; switching tabs runs no query.
                    tvDistance.setText(new DecimalFormat("0.00").format((distance[FragmentSport.this.mode] / 1000f)));
                    tvCount.setText(String.valueOf(count[FragmentSport.this.mode]));
                }
            });
        }

        // Runs after the listeners are set, showing totals for the current mode.
        initSport();
        tvDistance.setTypeface(ViewUtil.getTypeface(getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; the next onCreateView binds the reused view again.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result reloads the totals.
        if (resultCode == Activity.RESULT_OK) {
            initSport();
        }
    }
}
