/*
 * Edits one stored alarm and sends it to the bracelet. onCreate reads the alarm id from the
 * intent, initData picks the matching simple-type alarm from storage, and initView fills the views
 * from it and registers a receiver. The pickers, the name field and the sSingle switch write
 * straight into the shared alarm object. ivSync saves it with enable set to 1 and pushes it
 * through the BLE service, and the screen closes when the set-alarm success broadcast arrives.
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
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;

import java.util.ArrayList;

public class AlarmClockInfoActivity extends BaseActivity {

	@BindView(R.id.etName) EditText etName;
	@BindView(R.id.tvAlarmStartTime) TextView tvAlarmStartTime;
	@BindView(R.id.tvSnooze) TextView tvSnooze;
	@BindView(R.id.tvSnoozeTimes) TextView tvSnoozeTimes;
	@BindView(R.id.tvPeriod) TextView tvPeriod;
	@BindView(R.id.sSingle) Switch sSingle;
	@BindView(R.id.ivSync) ImageView ivSync;

	/**
	 * This is 0 when the launching intent carries no "id" extra, which matches the first default
	 * alarm that the list screen seeds.
	 */
	private int id = 0;
	private int type = CommonAttributes.alarm_type_simple;
	/**
	 * Every handler edits this object in place, so initView must run after initData has settled
	 * which instance it is.
	 */
	private AlarmInfoItem alarm = new AlarmInfoItem();
	private ArrayList<AlarmInfoItem> alAlarm = new ArrayList<>();

	@Override
	protected void onDestroy() {
		// This relies on initView having registered the receiver, because unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_clock_info);
		Intent intent = getIntent();
		this.id = intent.getIntExtra("id", 0);
		initData();
		initView();
	}
	private void initData(){
		this.alAlarm = this.iBraceletplusHelper.queryAlarmInfos(this.type,macid);
		// With empty storage, an in-memory default with id 0 is built and listed; unlike on the
		// list screen, it is not inserted here.
		if(this.alAlarm.size() == 0){
			this.alarm.setAlarm_id(0L);
			this.alarm.setType(this.type);
			this.alarm.setEnable(CommonAttributes.ALARM_DEFAULT_ENABLE);
			this.alarm.setHour(CommonAttributes.ALARM_DEFAULT_START_HOUR);
			this.alarm.setMinute(CommonAttributes.ALARM_DEFAULT_START_MINUTE);
			this.alarm.setSnooze(CommonAttributes.ALARM_DEFAULT_SNOOZE);
			this.alarm.setSnooze_repeat(CommonAttributes.ALARM_DEFAULT_SNOOZE_REPEAT);
			this.alarm.setWeekly(CommonAttributes.ALARM_DEFAULT_WEEK);
			this.alAlarm.add(this.alarm);
		} else {
			for (int i = 0; i < this.alAlarm.size(); i++) {
				// The scan has no break, so if several items shared the id the last one would win;
				// the int id is widened to long for the comparison.
				if (this.id == this.alAlarm.get(i).getAlarm_id()) {
					this.alarm = this.alAlarm.get(i);
				}
			}
		}
	}

	@OnClick(R.id.tvAlarmStartTime)
	void OnClicktvAlarmStartTime(){
		DialogPicker dialog = new DialogPicker(this);
		dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
			@Override
			public void getPicker(int one, int two, int three) {
				// one and two come from showDecimal's hour and minute wheels; for 7 and 5 the
				// label reads 07:05.
				tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", one, two));
				alarm.setHour(one);
				alarm.setMinute(two);
			}
		});
		dialog.showDecimal(0, 23, this.alarm.getHour(), getString(R.string.time_hour), 0, 59, this.alarm.getMinute(), getString(R.string.time_minute));
	}

	@OnClick(R.id.tvSnooze)
	void OnClicktvSnooze(){
		DialogPicker dialog = new DialogPicker(this);
		dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
			@Override
			public void getPicker(int one, int two, int three) {
				tvSnooze.setText(String.valueOf(one));
				alarm.setSnooze(one);
			}
		});
		dialog.showNumber(1, 30, this.alarm.getSnooze(), "");
	}

	@OnClick(R.id.tvSnoozeTimes)
	void OnClickttvSnoozeTimes(){
		DialogPicker dialog = new DialogPicker(this);
		dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
			@Override
			public void getPicker(int one, int two, int three) {
				tvSnoozeTimes.setText(String.valueOf(one));
				alarm.setSnooze_repeat(one);
			}
		});
		// The repeat count is limited to 1 to 5, while the snooze value above allows 1 to 30.
		dialog.showNumber(1, 5, this.alarm.getSnooze_repeat(), "");
	}

	@OnClick(R.id.tvPeriod)
	void OnClicktvPeriod(){
		DialogPicker dialog = new DialogPicker(this);
		dialog.setOnMultiListener(new DialogPicker.OnMultiListener() {
			@Override
			public void getChoice(boolean[] choice) {
				// choice holds one flag per entry of DupMainActivity.week; getWeekCode turns the
				// flags into the single weekly value kept on the alarm.
				tvPeriod.setText(ConvertUtil.getWeekText(choice, DupMainActivity.week));
				alarm.setWeekly(ConvertUtil.getWeekCode(choice));
			}
		});
		boolean[] choice = ConvertUtil.getWeekArray(this.alarm.getWeekly());
		dialog.showMulti(DupMainActivity.week, choice);
	}

	@OnCheckedChanged(R.id.sSingle)
	void OnCheckedChangedsSingle(CompoundButton view, boolean checked){
		// The value is stored as 1 when checked and 0 otherwise; initView reads it back with == 1,
		// so any other value shows as unchecked.
		this.alarm.setRepeat_times(checked ? 1 : 0);
	}

	@OnClick(R.id.ivSync)
	void OnClickivSync(){
		ViewUtil.startRotate(ivSync);
		// The alarm is always enabled and saved locally before sending, so the stored copy changes
		// even if the bracelet call fails.
		this.alarm.setEnable(1);
		iBraceletplusHelper.updateAlarmInfo(alarm, macid);
		// The service takes the SDK's own AlarmInfoItem type, so the app's item is converted with
		// AlarmInfoItem.setAlarm and sent as a one-element list.
		ArrayList<com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem> al = new ArrayList<>();
		al.add(AlarmInfoItem.setAlarm(this.alarm));
		try {
			// The option carrying the alarm is set before setAlarm is called. On RemoteException
			// the icon stops and the screen says the bracelet is not connected.
			DupMainActivity.mService.setOption(new BleClientOption(null,null,al));
			DupMainActivity.mService.setAlarm();
		} catch (RemoteException e) {
			e.printStackTrace();
			ViewUtil.stopAnim(ivSync);
			Toast.makeText(this, R.string.state_disconnected, Toast.LENGTH_SHORT).show();
		}
	}

	private void initView(){
		this.etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				alarm.setName(s.toString());
			}
		});
		// The watcher is registered first, so this setText runs it and writes the same name back,
		// and it also captures every later edit.
		this.etName.setText(this.alarm.getName());
		this.tvSnooze.setText(String.valueOf(this.alarm.getSnooze()));
		this.tvSnoozeTimes.setText(String.valueOf(this.alarm.getSnooze_repeat()));
		// This can fire OnCheckedChangedsSingle, which writes the same value back to the alarm.
		this.sSingle.setChecked(this.alarm.getRepeat_times() == 1);
		this.tvAlarmStartTime.setText(String.format("%1$02d:%2$02d", this.alarm.getHour(), this.alarm.getMinute()));
		boolean[] choice = ConvertUtil.getWeekArray(this.alarm.getWeekly());
		this.tvPeriod.setText(ConvertUtil.getWeekText(choice, DupMainActivity.week));

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
		// Only the success broadcast stops the spin and closes the screen; after a RemoteException
		// the spin is stopped and the screen stays open.
		registerReceiver(receiver, mFilter);
	}
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS")) {
				ViewUtil.stopAnim(ivSync);
				finish();
			}
		}
	};

}
