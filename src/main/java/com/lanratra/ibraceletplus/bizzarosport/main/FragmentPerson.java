/*
 * Shows the user's profile tab: step goal, sport-time goal, avatar, names, distance unit and the
 * sFit switch, all read from and written to the running-data key/value store of
 * IBraceletplusSQLiteHelper. onCreateView inflates the layout once, reuses it on later calls,
 * binds the views, then initView fills in goals, unit and switch. onResume reloads avatar and
 * names each time the tab returns to the front. Picker dialogs edit the goals and the unit: the
 * step goal is stored in steps and also passed to DupMainActivity.mService, the sport goal is
 * stored in minutes, and a unit change calls DupMainActivity.setUserProfile.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.DupAboutActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.UserInfoActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentPerson extends Fragment {

    @BindView(R.id.tvTargetStep)
    TextView tvTargetStep;
    @BindView(R.id.tvTargetSport)
    TextView tvTargetSport;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.civAvatar)
    CircleImageView civAvatar;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.sFit)
    Switch sFit;

    /**
     * The root view is cached so the layout is inflated only once per fragment instance, even when
     * onCreateView runs again.
     */
    private View view;

    private String TAG = FragmentPerson.class.getSimpleName();
    /**
     * Shared store instance; every setting here is kept as a string under a named key and parsed
     * on read.
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();

    private GoogleApiClient googleApiClient = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_person, null);
        }
        // A reused view may still be attached to its old container; detaching it first avoids
        // Android's IllegalStateException when a child that already has a parent is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Binding runs on every call, reuse included, and must precede initView, which reads the
        // bound fields.
        ButterKnife.bind(this, view);
        StatusBarUtil.setColor(getActivity(), this.getResources().getColor(R.color.blue), 0);
        // initData runs before initView on every onCreateView.
        initData();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the store on each resume means avatar and names changed while another screen was
        // on top show up on return.
        initName();
    }

    @OnClick(R.id.llUser)
    void OnClickllUser(View view) {
        startActivity(new Intent(getActivity(), UserInfoActivity.class));
    }

    @OnClick(R.id.tvTargetStep)
    void OnClickllTargetStep() {
        // The goal is stored in steps with a default of 4000; Integer.parseInt throws
        // NumberFormatException if the stored text is not a whole number.
        int target = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        DialogPicker dialogPicker = new DialogPicker(getActivity());
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int thousands, int value, int value2) {
                // 5 shows as "5000", which matches the stored 5000.
                tvTargetStep.setText(thousands + "000");
                // The stored value is thousands times 1000, e.g. a pick of 7 displays "7000" and
                // stores "7000", so display and store agree.
                iBraceletplusHelper.addRunningData("P_GOAL_STEP", String.valueOf(1000 * thousands));

                try {
                    // GOAL STEP-SET
                    DupMainActivity.mService.setGoalStep(1000 * thousands);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // target / 1000 truncates, so a stored 4500 opens the picker at 4; the "000" suffix
        // matches the text shown after a pick.
        dialogPicker.showNumber(1, 20, target / 1000, "000");
    }

    @OnClick(R.id.llTargetSport)
    void OnClickllTargetSport() {
        // The sport goal is stored as total minutes; the default 240 equals four hours.
        int target = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_SPORT", "240"));
        DialogPicker dialogPicker = new DialogPicker(getActivity());
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int h, int mi, int s) {
                // For example h = 1 and mi = 5 display "01:05" and store 65 minutes.
                tvTargetSport.setText(String.format("%1$02d:%2$02d", h, mi));
                iBraceletplusHelper.addRunningData("P_GOAL_SPORT", String.valueOf(h*60 + mi));
            }
        });
        // Stored minutes are split into hour and minute wheels: 240 opens at 4 and 0, 95 at 1 and
        // 35.
        dialogPicker.showDecimal(0, 23, target / 60, getString(R.string.time_hour), 0, 59, target % 60, getString(R.string.time_minute));

    }

    @OnClick(R.id.tvManual)
    void OnClicktvManual() {
        startActivity(new Intent(getActivity(), HtmlContentActivity.class));
    }

    @OnClick(R.id.tvAbout)
    void OnClicktvAbout() {
        startActivity(new Intent(getActivity(), DupAboutActivity.class));
    }

    /* ====================================
    * INITIALIZE
    * ====================================*/
    private void initData() {
        // The cast requires the hosting activity to be a DupMainActivity; any other host throws
        // ClassCastException here.
        googleApiClient = ((DupMainActivity)getActivity()).gac;
    }

    private void initView() {
        initUnit();

        int target = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));
        // Shows the raw step count, e.g. "4000", the same text the picker produces for a multiple
        // of 1000.
        tvTargetStep.setText(target + "");

        target = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_SPORT", "240"));
        // Minutes become hh:mm, e.g. 240 shows "04:00" and 95 shows "01:35".
        tvTargetSport.setText(String.format("%1$02d:%2$02d", target / 60, target % 60));

        // Boolean.parseBoolean yields true only for "true" ignoring case; any other stored text
        // reads as false.
        boolean isChecked = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
        // bind has already attached OnCheckedChangedsFit, so if this changes the state the
        // listener fires and writes the same value back.
        sFit.setChecked(isChecked);
    }

    // Name
    private void initName() {
        // Gender "1" selects the male image and any other number the female one; non-numeric text
        // throws NumberFormatException.
        int sex = Integer.valueOf(iBraceletplusHelper.getRunningData("Gender","1"));
        if (sex == 1) {
            civAvatar.setImageResource(R.mipmap.male_selected);
        } else {
            civAvatar.setImageResource(R.mipmap.female_selected);
        }

        // Load image
        Bitmap headimg = BitmapFactory.decodeFile(SysUtil.createSDCardDir("/BizzaroSport/imgs") + "/headimg.jpg");
        // decodeFile returns null when the file is missing or cannot be decoded, in which case the
        // gender image set above stays.
        if (headimg != null) {
            civAvatar.setImageBitmap(headimg);
        }

        String nickname = iBraceletplusHelper.getRunningData("nickname", "");
        // An empty nickname leaves the view's current text unchanged rather than blanking it.
        if (!nickname.equals("")) {
            tvNickName.setText(nickname);
        }

        String username = iBraceletplusHelper.getRunningData("username", "");
        String token = iBraceletplusHelper.getRunningData("Token", "");
        // The user name is shown only when a non-empty Token is stored; the name itself may still
        // be empty.
        if (!token.equals("")) {
            tvUserName.setText(username);
        }
    }

    private void initUnit() {
        // The stored value indexes itemsType: "0" selects metric and "1" US; any other number is
        // out of bounds for this two-item array.
        int uidx = Integer.valueOf(iBraceletplusHelper.getRunningData("DistanceUnit", "0"));
        final String[] itemsType = {getResources().getString(R.string.setting_user_info_unit_metric), getResources().getString(R.string.setting_user_info_unit_us)};
        tvUnit.setText(itemsType[uidx]);

        // Installed here rather than through the binder; setOnClickListener replaces any earlier
        // listener, so re-running initUnit never stacks them.
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogPicker dialogPicker = new DialogPicker(getActivity());
                dialogPicker.showList(itemsType);
                dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int idx1, int idx2, int idx3) {
                        tvUnit.setText(itemsType[idx1]);
                        // idx1 is the chosen list position, stored as the same index that is read
                        // back above.
                        iBraceletplusHelper.addRunningData("DistanceUnit", String.valueOf(idx1));
                        // Called only after the new unit has been written to the store.
                        DupMainActivity.setUserProfile();
                        // Refresh
                        initUnit();
                    }
                });
            }
        });
    }

    /* ====================================
    * COMMON LOGIC
    * ====================================*/
    @OnCheckedChanged(R.id.sFit)
    void OnCheckedChangedsFit(CompoundButton buttonView, boolean isChecked) {
        // Stores "true" or "false", the form initView parses back into the switch state.
        iBraceletplusHelper.addRunningData("P_ENABLE_GOOGLE_API", String.valueOf(isChecked));
    }

}
