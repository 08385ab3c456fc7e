/*
 * Shows extra device settings and sends one-off commands to the connected device through
 * DupMainActivity's static service. onCreate binds the views and builds the time-format labels in
 * initData. initView then restores the chosen format, the per-device anti-lost switch and the
 * visibility of the anti-lost row from stored running data. Tap handlers open another screen, send
 * a command directly, ask for confirmation first through DialogPicker, or show a picker whose
 * choice is saved and sent. RemoteExceptions from the service are logged, and only the anti-lost
 * switch undoes its change on failure.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.ota.OtaActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;
import com.sxr.sdk.ble.keepfit.aidl.DeviceProfile;

public class SettingMoreActivity extends BaseActivity {

    @BindView(R.id.tvTime) TextView tvTime;
    @BindView(R.id.mrlLost) MaterialRippleLayout mrlLost;
    @BindView(R.id.sLost) Switch sLost;
    @BindView(R.id.sbHand) Switch sbHand;

    private DeviceProfile dp = new DeviceProfile();
    /**
     * Empty until initData fills in the three labels. Both the stored format index and the
     * picker's choice index into this array: 0 is the default label, 1 the 12-hour label and 2 the
     * 24-hour label.
     */
    String[] saTime = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more);
        // Runs the generated binder, which fills the view fields and click listeners before
        // initView uses them.
        ButterKnife.bind(this);
        // initData must come before initView, which looks up saTime by the stored index and would
        // hit the empty array otherwise.
        initData();
        initView();
    }

    private void initData() {
        saTime = new String[]{getString(R.string.setting_time_default), getString(R.string.setting_time_12),
                getString(R.string.setting_time_24)};
    }

    @OnClick(R.id.tvQuite)
    void OnClicktvQuite() {
        startActivity(new Intent(this, QuiteModeActivity.class));
    }

    @OnClick(R.id.tvOta)
    void OnClicktvOta() {
        startActivity(new Intent(this, OtaActivity.class));
    }

    private void initView() {
        // The stored value is the list index written by the time picker, kept as a string. With
        // nothing stored it reads "0", which shows the default label.
        int index = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
        tvTime.setText(saTime[index]);

        // The anti-lost flag is kept per device by appending macid to the key, while the feature
        // flag below uses one global key.
        boolean lostEnabled = Boolean.parseBoolean(iBraceletplusHelper.getRunningData(
                "P_ENABLE_LOST" + macid, "false"));
        sLost.setChecked(lostEnabled);

        boolean lostAvailable = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_LOST", "false"));
        // When the feature flag is absent or false, the whole row is removed from the layout with
        // GONE, not just made invisible.
        if (!lostAvailable) {
            mrlLost.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tvFind)
    void OnClicktvFind() {
        try {
            DupMainActivity.mService.sendVibrationSignal(5);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvLow)
    void OnClicktvLow() {
        DialogPicker dialog = new DialogPicker(this);
        // The mode is sent only after the user confirms in the dialog. The three confirm dialogs
        // differ only in their title and the number passed to setDeviceMode.
        dialog.showDialog(getString(R.string.action_low), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    DupMainActivity.mService.setDeviceMode(2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    @OnClick(R.id.tvRestart)
    void OnClicktvRestart() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.showDialog(getString(R.string.action_restart), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    DupMainActivity.mService.setDeviceMode(3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    @OnClick(R.id.tvReset)
    void OnClicktvReset() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.showDialog(getString(R.string.action_reset), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    DupMainActivity.mService.setDeviceMode(4);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    @OnClick(R.id.tvSleep)
    void OnClicktvSleep() {
        startActivity(new Intent(this, SleepActivity.class));
    }

    @OnClick(R.id.tvTest)
    void OnClicktvTest() {
        startActivity(new Intent(this, HeartrateTestActivity.class));
    }

    private long timeLast = 0;
    @OnClick(R.id.tvTime)
    public void onTvTimeClicked() {
        // Tap guard: a tap within 1000 ms of the last accepted one returns early. For example,
        // taps at 0 ms and 600 ms open one dialog, while a tap at 1200 ms opens another; timeLast
        // moves only on accepted taps.
        if (System.currentTimeMillis() - timeLast < 1000) {
            return;
        }
        timeLast = System.currentTimeMillis();
        for (int i = 0; i < saTime.length; i++) {
            tvTime.getText().toString().equals(saTime[i]);
        }

        DialogPicker dialog = new DialogPicker(this);
        dialog.showList(saTime);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                // first is the index of the picked row in saTime. The index, not the label, is
                // stored, and DateUtil turns it into the format value passed to the service.
                tvTime.setText(saTime[first]);
                iBraceletplusHelper.addRunningData("P_ENABLE_TIME_24", String.valueOf(first));
                int format = DateUtil.getHourFormat(SettingMoreActivity.this, first);
                try {
                    DupMainActivity.mService.setHourFormat(format);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.sLost)
    public void onSLostCheckedChanged() {
        // A Switch toggles itself before its click listeners run, so this already reads the new
        // state.
        boolean isChecked = sLost.isChecked();
        try {
            // The preference is stored before the device call; both it and the switch go back
            // if that call throws.
            iBraceletplusHelper.addRunningData("P_ENABLE_LOST" + macid, String.valueOf(isChecked));
            DupMainActivity.mService.setAntiLost(isChecked);
        } catch (RemoteException e) {
            e.printStackTrace();
            // setChecked does not fire the click handler, so reverting the switch here does not
            // loop back into this method.
            sLost.setChecked(!isChecked);
            iBraceletplusHelper.addRunningData("P_ENABLE_LOST" + macid, String.valueOf(!isChecked));
        }
    }
}
