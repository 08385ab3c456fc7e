/*
 * Lets the user edit the quiet period for the current device (macid) and push it to that device.
 * initData loads the stored quiet-mode alarm row, inserting a default one when none exists, and
 * registers a receiver. initView then copies that row into the switches and time labels, whose
 * listeners write user edits back into the same in-memory alarm. Nothing reaches the database or
 * the device until the sync icon is tapped, which saves the row and sends it through the service.
 * The screen closes when the quiet-mode notification broadcast arrives.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.DeviceProfile;

import java.util.ArrayList;

public class QuiteModeActivity extends BaseActivity {
    @BindView(R.id.tvAlarmStartTime) TextView tvAlarmStartTime;
    @BindView(R.id.tvAlarmEndTime) TextView tvAlarmEndTime;
    @BindView(R.id.ivSync) ImageView ivSync;
    @BindView(R.id.sbDnd) Switch sbDnd;
    @BindView(R.id.sbVibrate) Switch sbVibrate;
    @BindView(R.id.sbLight) Switch sbLight;

    /**
     * initData replaces this with the stored or default row. The switch listeners, the picker
     * callbacks and the sync handler all read and write this one object, so they depend on
     * initData having run.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();
    /**
     * Refilled from alarm on each sync; in this class only the quiet, vibrate and light fields are
     * set.
     */
    private DeviceProfile deviceProfile = new DeviceProfile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quite_mode);
        // initData runs first because initView reads alarm, which holds the loaded or default row
        // only once initData returns.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initData, so the receiver, which refers to this
        // activity, does not stay registered after it is destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @OnClick(R.id.tvAlarmStartTime)
    void OnClicktvAlarmStartTime() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                // Hour and minute are zero-padded to two digits, so first=7 and second=5 show as
                // 07:05; the third picker value is not used.
                tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", first, second));
                alarm.setStarthour(first);
                alarm.setStartminute(second);
            }
        });
        // The hour wheel spans 0 to 23 and the minute wheel 0 to 59, each starting at the alarm's
        // current value, so reopening shows the last choice.
        dialog.showDecimal(0, 23, alarm.getStarthour(), getString(R.string.time_hour),
                0, 59, alarm.getStartminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmEndTime)
    void OnClicktvAlarmEndTime() {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", first, second));
                alarm.setEndhour(first);
                alarm.setEndminute(second);
            }
        });
        dialog.showDecimal(0, 23, alarm.getEndhour(), getString(R.string.time_hour),
                0, 59, alarm.getEndminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        ViewUtil.startRotate(ivSync);
        // Quiet mode is sent as enabled only when enable is exactly 1; any other stored value
        // sends it disabled.
        deviceProfile.setEnableQuite(alarm.getEnable() == 1);
        deviceProfile.setQuiteStartHour(alarm.getStarthour());
        deviceProfile.setQuiteStartMin(alarm.getStartminute());
        deviceProfile.setQuiteEndHour(alarm.getEndhour());
        deviceProfile.setQuiteEndMin(alarm.getEndminute());
        // The alarm's snooze fields hold the vibrate and light switches
        deviceProfile.setEnableVibrate(alarm.getSnooze() == 1);
        deviceProfile.setEnableLight(alarm.getSnooze_repeat() == 1);

        // The row is saved locally before the device call, so it stays saved even if that call
        // throws. The rotation started above is stopped by the receiver, or when the call throws.
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        BleClientOption option = new BleClientOption(null, deviceProfile, null);
        try {
            // The option is set before setDeviceInfo is called. mService is a static field of
            // DupMainActivity and is shared with other screens.
            DupMainActivity.mService.setOption(option);
            DupMainActivity.mService.setDeviceInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            ViewUtil.stopAnim(ivSync);
            Toast.makeText(this, R.string.state_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    private void initData() {
        ArrayList<AlarmInfoItem> items = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_quite, macid);
        // An empty result means this device has no quiet-mode row yet. Defaults are then built and
        // inserted, with quiet mode off and vibrate and light (the snooze fields) on.
        if (items.size() == 0) {
            alarm.setAlarm_id(0L);
            alarm.setType(CommonAttributes.alarm_type_quite);
            alarm.setEnable(0);
            alarm.setStarthour(CommonAttributes.QUITE_START_HOUR);
            alarm.setStartminute(CommonAttributes.QUITE_START_MINTUE);
            alarm.setEndhour(CommonAttributes.QUITE_END_HOUR);
            alarm.setEndminute(CommonAttributes.QUITE_END_MINTUE);
            alarm.setSnooze(1);
            alarm.setSnooze_repeat(1);
            // Added to the list so that get(0) below returns this same default object in both
            // branches.
            items.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        // When stored rows exist, only the first one is used and the alarm created at construction
        // is dropped.
        alarm = items.get(0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BizzaroSportNOTIFY_QUITE");
        // Registered during onCreate, so the receiver stays active while the screen is in the
        // background and is removed only in onDestroy.
        registerReceiver(receiver, filter);
    }

    private void initView() {
        // Each switch is set before its listener is attached, so loading the stored state does not
        // write back into alarm.
        sbDnd.setChecked(alarm.getEnable() == 1);
        sbDnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the in-memory alarm changes here; the new value reaches storage and the
                // device on the next sync tap.
                alarm.setEnable(b ? 1 : 0);
            }
        });

        sbVibrate.setChecked(alarm.getSnooze() == 1);
        sbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                alarm.setSnooze(b ? 1 : 0);
            }
        });

        sbLight.setChecked(alarm.getSnooze_repeat() == 1);
        sbLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                alarm.setSnooze_repeat(b ? 1 : 0);
            }
        });

        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", alarm.getStarthour(),
                alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", alarm.getEndhour(),
                alarm.getEndminute()));
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter holds only this action, so the check passes for every delivered intent.
            // The spin started by the sync tap stops, and the screen closes.
            if (action.equals("BizzaroSportNOTIFY_QUITE")) {
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };
}
