/*
 * Lets the user edit the single sedentary reminder for the current device, stores it in the local
 * database and pushes it to the bracelet through the main screen's service. On create, initData
 * loads the stored reminder or inserts a default one, and registers a receiver. initView then
 * copies the reminder into the views. Each picker dialog writes its choice both to its label and
 * to the shared alarm object. Pressing sync saves alarm, sends it to the device and spins the sync
 * icon. The receiver stops the icon and closes the screen when the success broadcast arrives.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.ConvertUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;

import java.util.ArrayList;

public class AlarmSedentaryInfoActivity extends BaseActivity {
    /**
     * This starts as an empty object that initData fills with defaults when no record exists.
     * initData then replaces it with the first queried record, and every handler reads and writes
     * that record.
     */
    private AlarmInfoItem alarm = new AlarmInfoItem();

    @BindView(R.id.etName)          EditText   etName;
    @BindView(R.id.sbEnable)        Switch     sbEnable;
    @BindView(R.id.tvSnooze)        TextView   tvSnooze;
    @BindView(R.id.tvAlarmStartTime)TextView   tvAlarmStartTime;
    @BindView(R.id.tvAlarmEndTime)  TextView   tvAlarmEndTime;
    @BindView(R.id.tvPeriod)        TextView   tvPeriod;

    @BindView(R.id.ivSync)          ImageView  ivSync;

    /**
     * The screen only closes through this path, on the set-alarm-success broadcast that follows a
     * sync.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // This pairs with registerReceiver in initData, which onCreate always calls before the
        // activity can be destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_sedentary_info);

        initData();
        initView();
    }

    private void initData(){
        // Only the first sedentary entry for this macid is used, even if the query returns
        // several.
        ArrayList<AlarmInfoItem> list = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_sedentary, macid);
        // When there is no record, a default reminder is built with id 0 and the sedentary type,
        // name, enable flag, hours, snooze and week mask.
        if(list.size() == 0){    //新建
            alarm.setAlarm_id(0L);
            alarm.setType(CommonAttributes.alarm_type_sedentary);
            alarm.setName(getString(R.string.setting_notify_alarm_sit_long));
            alarm.setEnable(CommonAttributes.ALARM_DEFAULT_ENABLE);
            alarm.setStarthour(CommonAttributes.ALARM_DEFAULT_START_HOUR);
            alarm.setEndhour(CommonAttributes.ALARM_DEFAULT_END_HOUR);
            alarm.setSnooze(CommonAttributes.ALARM_SEDENTARY_SNOOZE);
            alarm.setWeekly(CommonAttributes.ALARM_DEFAULT_WEEK);
            // The new item is added to list so that list.get(0) below picks it up, and it is also
            // inserted into the database so the next visit finds it.
            list.add(alarm);
            iBraceletplusHelper.insertAlarmInfo(alarm, macid);
        }
        alarm = list.get(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        registerReceiver(receiver, filter);
    }

    @OnCheckedChanged(R.id.sbEnable) void OnCheckedChangedsbEnable(CompoundButton button, boolean isChecked) {
        // Enable is stored as 1 or 0. initView checks for 1, and OnClickivSync treats 0 as off.
        alarm.setEnable(isChecked ? 1 : 0);
    }

    @OnClick(R.id.tvSnooze) void OnClicktvSnooze(){
        final DialogPicker dlgPicker = new DialogPicker(this);
        dlgPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int fNumber, int secNumber, int thdNumber) {
                // The picker offers 1 to 240 and starts at the current snooze. That snooze is the
                // minute count that OnClickivSync multiplies by 60.
                tvSnooze.setText(String.valueOf(fNumber));
                alarm.setSnooze(fNumber);
            }
        });
        dlgPicker.showNumber(1, 240, alarm.getSnooze(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmStartTime) void OnClicktvAlarmStartTime(){
        final DialogPicker dlgPicker = new DialogPicker(this);
        dlgPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int fNumber, int secNumber, int thdNumber) {
                // Hour and minute are zero padded, so a pick of 7 and 5 shows as 07:05.
                tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", fNumber, secNumber));
                alarm.setStarthour(fNumber);
                alarm.setStartminute(secNumber);
            }
        });
        // The first wheel runs over hours 0 to 23 and the second over minutes 0 to 59, both
        // starting from the stored start time.
        dlgPicker.showDecimal(0, 23, alarm.getStarthour(), getString(R.string.time_hour),
                0, 59, alarm.getStartminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvAlarmEndTime) void OnClicktvAlarmEndTime(){
        final DialogPicker dlgPicker = new DialogPicker(this);
        dlgPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int fNumber, int secNumber, int thdNumber) {
                tvAlarmEndTime.setText(String.format("%1$02d:%2$02d", fNumber, secNumber));
                alarm.setEndhour(fNumber);
                alarm.setEndminute(secNumber);
            }
        });
        // The same ranges as the start picker are used, here seeded from the stored end time.
        dlgPicker.showDecimal(0, 23, alarm.getEndhour(), getString(R.string.time_hour),
                0, 59, alarm.getEndminute(), getString(R.string.time_minute));
    }

    @OnClick(R.id.tvPeriod) void OnClicktvPeriod(){
        final DialogPicker dlgPicker = new DialogPicker(this);
        dlgPicker.setOnMultiListener(new DialogPicker.OnMultiListener() {
            @Override
            public void getChoice(boolean[] choice) {
                // The chosen days are turned into label text for display and into a single week
                // code for storage. getWeekArray turns that code back into the flags.
                tvPeriod.setText(ConvertUtil.getWeekText(choice, DupMainActivity.week));
                int weekly = ConvertUtil.getWeekCode(choice);
                alarm.setWeekly(weekly);
            }
        });
        // The stored week code is decoded so that the dialog opens with the current days already
        // ticked.
        boolean[] weekChoice = ConvertUtil.getWeekArray(alarm.getWeekly());
        dlgPicker.showMulti(DupMainActivity.week, weekChoice);
    }

    @OnClick(R.id.ivSync) void OnClickivSync(){
        // The rotation runs until the success receiver or the failure branch below stops it.
        ViewUtil.startRotate(ivSync);
        // The local record is updated before the device call, so edits are kept even if sending
        // fails.
        iBraceletplusHelper.updateAlarmInfo(alarm, macid);
        try {
            // When disabled, the interval becomes snooze × 60 × 0 = 0, while the same start and
            // end times are still sent. When enabled, a 30-minute snooze is sent as 1800.
            if(alarm.getEnable() == 0) {
                DupMainActivity.mService.setIdleTime(alarm.getSnooze() * 60 * 0, alarm.getStarthour(), alarm.getStartminute(), alarm.getEndhour(), alarm.getEndminute());
            }else {
                DupMainActivity.mService.setIdleTime(alarm.getSnooze() * 60, alarm.getStarthour(), alarm.getStartminute(), alarm.getEndhour(), alarm.getEndminute());
            }
        } catch (RemoteException e) {
            // If the remote call fails, the icon is stopped and a disconnected notice is shown.
            // The screen stays open, so the user can retry.
            e.printStackTrace();
            ViewUtil.stopAnim(ivSync);
            Toast.makeText(this, R.string.state_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(){
        // The watcher is added before setText below, so that first setText also fires
        // afterTextChanged and writes the same name back into alarm.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable edit) {
                alarm.setName(edit.toString());
            }
        });

        etName.setText                  (alarm.getName());
        // The switch is on only when enable is exactly 1.
        sbEnable.setChecked             (alarm.getEnable()      == 1);
        tvSnooze.setText(String.valueOf(alarm.getSnooze()));

        // The same zero-padded format as the pickers is used, so an hour of 9 and a minute of 0
        // show as 09:00.
        tvAlarmStartTime.setText(
                String.format("%1$02d:%2$02d", alarm.getStarthour(), alarm.getStartminute()));

        tvAlarmEndTime.setText(
                String.format("%1$02d:%2$02d", alarm.getEndhour(), alarm.getEndminute()));

        // The week code is decoded into day flags, then rendered with the same day names that the
        // period picker uses.
        boolean[] weekArray = ConvertUtil.getWeekArray(alarm.getWeekly());
        tvPeriod.setText(ConvertUtil.getWeekText(weekArray, DupMainActivity.week));
    }
}
