/*
 * Edits and syncs the heart-rate measurement schedule for the current device. On creation it loads
 * the stored heart-type alarm record for macid, or inserts defaults if none exists, then shows its
 * enabled flag, start and end times and period. The switch and picker handlers change only the
 * in-memory alarm. The sync icon saves the alarm to the database and pushes it to the bound
 * service, then spins until a set-alarm-success broadcast arrives, which stops the spin and closes
 * the screen. initData must run before initView, because initView reads the alarm that initData
 * loads.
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
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;

import java.util.ArrayList;

public class HeartrateTestActivity extends BaseActivity{
    @BindView(R.id.tvPeriod)
    TextView tvPeriod;
    @BindView(R.id.tvPeriodName)
    TextView tvPeriodName;
    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.sbEnable)
    Switch sbEnable;
    @BindView(R.id.tvAlarmStartTime)
    TextView tvAlarmStartTime;
    @BindView(R.id.tvAlarmEndTime)
    TextView tvAlarmEndTime;
    /**
     * initData replaces this with the first stored record. The defaults written into this instance
     * apply only when no record exists.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The success broadcast ends the sync by stopping the spinning icon and closing the
            // screen.
            if (action.equals("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate_test);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initData, which onCreate always runs first.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initData() {
        // When no record exists, defaults fill this instance, it is appended to the list and
        // inserted, so get(0) below returns that same object. Otherwise get(0) takes the first
        // stored record and any further records are ignored.
        ArrayList<AlarmInfoItem> alarmsetting = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_heart, macid);
        if (alarmsetting.size() == 0) {
            alarm.setStarthour(CommonAttributes.HEARTRATE_START_HOUR);
            alarm.setStartminute(CommonAttributes.HEARTRATE_START_MIN);
            alarm.setEndhour(CommonAttributes.HEARTRATE_END_HOUR);
            alarm.setEndminute(CommonAttributes.HEARTRATE_END_MIN);
            alarm.setType(CommonAttributes.alarm_type_heart);
            alarm.setSnooze(CommonAttributes.HEARTRATE_SNOOZE);
            alarm.setSnooze_repeat(CommonAttributes.HEARTRATE_SNOOZE_REPEAT);
            alarm.setAlarm_id(0L);
            alarm.setEnable(CommonAttributes.HEARTRATE_ENABLE);
            alarmsetting.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        alarm = alarmsetting.get(0);

        // Registering here makes the receiver live before the user can press sync.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        registerReceiver(receiver, filter);
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // The rotation keeps running until the success broadcast or a RemoteException stops it.
        ViewUtil.startRotate(ivSync);
        // The alarm is saved locally before sending, so the database holds the edited values even
        // if the service call fails.
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        try {
            // An enable value of 1 maps to true. snooze_repeat is the period in minutes shown in
            // tvPeriod, and it is passed before snooze.
            DupMainActivity.mService.setAutoHeartMode(alarm.getEnable() == 1, alarm.getStarthour(),
                    alarm.getStartminute(), alarm.getEndhour(), alarm.getEndminute(),
                    alarm.getSnooze_repeat(), alarm.getSnooze());
        } catch (RemoteException e) {
            e.printStackTrace();
            ViewUtil.stopAnim(ivSync);
            // A failed remote call is reported to the user as disconnected.
            Toast.makeText(this, R.string.state_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    @OnCheckedChanged(R.id.sbEnable)
    void OnCheckedChangedsbEnable(CompoundButton buttonView, boolean isChecked) {
        // Only the in-memory alarm changes; nothing is saved until sync is pressed.
        alarm.setEnable(isChecked ? 1 : 0);
    }

    @OnClick(R.id.tvAlarmStartTime)
    void OnClicktvAlarmStartTime() {
        DialogPicker dp = new DialogPicker(this);
        dp.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int third) {
                // Formats as zero-padded HH:mm, so hour 7 and minute 5 give "07:05". The picker's
                // third value is unused.
                tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", hour, minute));
                alarm.setStarthour(hour);
                alarm.setStartminute(minute);
            }
        });
        // Hours range from 0 to 23 and minutes from 0 to 59, and each is preselected to the
        // current start time.
        dp.showDecimal(0, 23, alarm.getStarthour(), getString(R.string.time_hour),
                0, 59, alarm.getStartminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmEndTime)
    void OnClicktvAlarmEndTime() {
        DialogPicker dp = new DialogPicker(this);
        dp.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int hour, int minute, int third) {
                tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", hour, minute));
                alarm.setEndhour(hour);
                alarm.setEndminute(minute);
            }
        });
        dp.showDecimal(0, 23, alarm.getEndhour(), getString(R.string.time_hour),
                0, 59, alarm.getEndminute(), getString(R.string.time_minute));
    }

    private void initView() {
        // The label shows the period name followed by the minute unit in parentheses.
        tvPeriodName.setText(String.format("%s(%s)", getString(R.string.setting_notify_alarm_period)
                , getString(R.string.time_minute)));
        sbEnable.setChecked(alarm.getEnable() == 1);
        tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", alarm.getStarthour(), alarm.getStartminute()));
        tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", alarm.getEndhour(), alarm.getEndminute()));
        tvPeriod.setText(String.valueOf(alarm.getSnooze_repeat()));
    }

    @OnClick(R.id.tvPeriod)
    public void onViewClicked() {
        // Fixed choices in minutes. The list picker returns the index of the chosen entry.
        final String tempPeriod[] = {"15", "30", "60"};
        DialogPicker dp = new DialogPicker(this);
        dp.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int which, int second, int third) {
                tvPeriod.setText(tempPeriod[which]);
                // which indexes tempPeriod, so which 2 gives "60", shown as text and stored as
                // snooze_repeat 60.
                alarm.setSnooze_repeat(Integer.parseInt(tempPeriod[which]));
            }
        });
        dp.showList(tempPeriod);
    }
}
