/*
 * Lets the user view and edit a noon and a night sleep window, each a start and end hour and
 * minute, and send both to the bracelet. On creation the two windows are loaded from the helper's
 * store for the current macid, with defaults inserted when none exist, and shown as HH:MM labels.
 * Each label opens a picker whose confirm changes only the label and the in-memory window. Tapping
 * the sync icon saves both windows and sends them to the service, and the screen closes when the
 * success broadcast arrives.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;

import java.util.ArrayList;

public class SleepActivity extends BaseActivity {

    @BindView(R.id.ivSync)
    ImageView ivSync;

    @BindView(R.id.tvNoonStart)
    TextView tvNoonStart;
    @BindView(R.id.tvNoonEnd)
    TextView tvNoonEnd;
    @BindView(R.id.tvNightStart)
    TextView tvNightStart;
    @BindView(R.id.tvNightEnd)
    TextView tvNightEnd;

    /**
     * Both windows are shared by the pickers, the labels and the sync call; initData replaces
     * these placeholders with the stored records.
     */
    private AlarmInfoItem alarmNoon = new AlarmInfoItem();
    private AlarmInfoItem alarmNight = new AlarmInfoItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        // initData must run first because initView formats the windows it loads; it also registers
        // the receiver that onDestroy removes.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initData() {
        ArrayList<AlarmInfoItem> datalist = iBraceletplusHelper.queryAlarmInfos(
                CommonAttributes.alarm_type_noon, macid);
        // With no stored record the defaults go into the placeholder, which is inserted and added
        // to the list so get(0) below returns it; if several records exist only the first is used.
        if(datalist.size()==0){
            alarmNoon.setStarthour(CommonAttributes.SLEEP_NOON_START_HOUR);
            alarmNoon.setStartminute(CommonAttributes.SLEEP_NOON_START_MIN);
            alarmNoon.setEndhour(CommonAttributes.SLEEP_NOON_END_HOUR);
            alarmNoon.setEndminute(CommonAttributes.SLEEP_NOON_END_MIN);
            alarmNoon.setType(CommonAttributes.alarm_type_noon);
            alarmNoon.setAlarm_id(0);
            datalist.add(alarmNoon);
            iBraceletplusHelper.insertAlarmInfo(alarmNoon, macid);
        }
        alarmNoon = datalist.get(0);
        datalist = iBraceletplusHelper.queryAlarmInfos(
                CommonAttributes.alarm_type_night, macid);
        if(datalist.size()==0){
            alarmNight.setStarthour(CommonAttributes.SLEEP_NIGHT_START_HOUR);
            alarmNight.setStartminute(CommonAttributes.SLEEP_NIGHT_START_MIN);
            alarmNight.setEndhour(CommonAttributes.SLEEP_NIGHT_END_HOUR);
            alarmNight.setEndminute(CommonAttributes.SLEEP_NIGHT_END_MIN);
            alarmNight.setType(CommonAttributes.alarm_type_night);
            alarmNight.setAlarm_id(0);
            datalist.add(alarmNight);
            iBraceletplusHelper.insertAlarmInfo(alarmNight, macid);
        }
        alarmNight = datalist.get(0);
        // This action must match the one the receiver checks exactly, or the sync rotation never
        // stops and the screen never closes.
        IntentFilter intentf = new IntentFilter();
        intentf.addAction("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
        registerReceiver(receiver, intentf);
    }

    private void initView() {
        // Each value is padded to two digits, so hour 7 and minute 5 show as 07:05.
        tvNoonStart.setText(String.format("%1$02d:%2$02d",
                alarmNoon.getStarthour(), alarmNoon.getStartminute()));
        tvNoonEnd.setText(String.format("%1$02d:%2$02d",
                alarmNoon.getEndhour(), alarmNoon.getEndminute()));
        tvNightStart.setText(String.format("%1$02d:%2$02d",
                alarmNight.getStarthour(),alarmNight.getStartminute()));
        tvNightEnd.setText(String.format("%1$02d:%2$02d",
                alarmNight.getEndhour(),alarmNight.getEndminute()));
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // Both windows are saved before the remote call, so the store keeps the edited times even
        // when sending throws a RemoteException.
        iBraceletplusHelper.updateAlarmInfo(alarmNoon, macid);
        iBraceletplusHelper.updateAlarmInfo(alarmNight, macid);
        try {
            DupMainActivity.mService.setSleepTime(alarmNoon.getStarthour(), alarmNoon.getStartminute(),
                    alarmNoon.getEndhour(), alarmNoon.getEndminute(),
                    alarmNight.getStarthour(), alarmNight.getStartminute(),
                    alarmNight.getEndhour(), alarmNight.getEndminute());
            // The rotation starts only when the call returns without an exception; the receiver
            // stops it.
            ViewUtil.startRotate(ivSync);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    @OnClick(R.id.tvNoonStart)
    void OnClicktvNoonStart() {
        // The picker offers hours 0 to 23 and minutes 0 to 59 with the current values preselected;
        // the callback's third value is not used.
        DialogPicker dialogPicker = new DialogPicker(this);
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                // Only the label and memory change here; nothing is stored or sent until the sync
                // icon is tapped.
                tvNoonStart.setText(String.format("%1$02d:%2$02d",
                        first, second));
                alarmNoon.setStarthour(first);
                alarmNoon.setStartminute(second);
            }
        });
        dialogPicker.showDecimal(0, 23, alarmNoon.getStarthour(),
                getString(R.string.time_hour),
                0, 59, alarmNoon.getStartminute(),
                getString(R.string.time_minute));
    }

    @OnClick(R.id.tvNoonEnd)
    void OnClicktvNoonEnd() {
        DialogPicker dialogPicker = new DialogPicker(this);
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                tvNoonEnd.setText(String.format("%1$02d:%2$02d",
                        first, second));
                alarmNoon.setEndhour(first);
                alarmNoon.setEndminute(second);
            }
        });
        dialogPicker.showDecimal(0, 23, alarmNoon.getEndhour(),
                getString(R.string.time_hour),
                0, 59, alarmNoon.getEndminute(),
                getString(R.string.time_minute));
    }

    /**
     * Works like the noon pickers but edits the night window's start time.
     */
    @OnClick(R.id.tvNightStart)
    void OnClicktvAlarmStartTime() {
        DialogPicker dialogPicker = new DialogPicker(this);
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                tvNightStart.setText(String.format("%1$02d:%2$02d",
                        first, second));
                alarmNight.setStarthour(first);
                alarmNight.setStartminute(second);
            }
        });
        dialogPicker.showDecimal(0, 23, alarmNight.getStarthour(),
                getString(R.string.time_hour),
                0, 59, alarmNight.getStartminute(),
                getString(R.string.time_minute));
    }

    @OnClick(R.id.tvNightEnd)
    void OnClicktvAlarmEndTime() {
        DialogPicker dialogPicker = new DialogPicker(this);
        dialogPicker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int first, int second, int third) {
                tvNightEnd.setText(String.format("%1$02d:%2$02d",
                        first, second));
                alarmNight.setEndhour(first);
                alarmNight.setEndminute(second);
            }
        });
        dialogPicker.showDecimal(0, 23, alarmNight.getEndhour(),
                getString(R.string.time_hour),
                0, 59, alarmNight.getEndminute(),
                getString(R.string.time_minute));
    }

    /**
     * Built by a field initializer, so it already exists when initData registers it during
     * onCreate.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
                // Stops the sync rotation and closes the screen on the first success broadcast.
                ViewUtil.stopAnim(ivSync);
                finish();
            }
        }
    };

}
