/*
 * Lists the simple-type alarms stored for the current device and opens the detail screen for the
 * one tapped. initData refills the shared alAlarm list from the helper on create and on every
 * resume, and seeds five default alarms into storage when none exist. The adapter built in
 * initView keeps pointing at that same list, so onResume only needs notifyDataSetChanged after the
 * reload.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.adapter.SimpleAdapterAlarm;
import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;

import java.util.ArrayList;

public class AlarmClockActivity extends BaseActivity {
	@BindView(R.id.lvAlarmDaily)
	ListView lvAlarmDaily;
	
	private SimpleAdapterAlarm mAdapterAlarm;// 列表适配器
	/**
	 * Kept as one instance for the activity's life because the adapter is given this reference;
	 * initData clears and refills it in place rather than replacing it.
	 */
	private ArrayList<AlarmInfoItem> alAlarm = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_clock);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		mAdapterAlarm.notifyDataSetChanged();
	}

	private void initData() {
		alAlarm.clear();
		alAlarm.addAll(iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_simple,macid));
		// No stored alarms yet: create five disabled defaults
		if(alAlarm.size() == 0){
			// The defaults get ids 0 through 4, and each is inserted into storage before being
			// listed, so the detail screen's id lookup can find it.
			for(int i = 0;i< 5;i++){
				AlarmInfoItem alarm = new AlarmInfoItem();
				alarm.setAlarm_id(i);
				alarm.setName(getString(R.string.setting_notify_alarm_notify));
				alarm.setType(CommonAttributes.alarm_type_simple);
				alarm.setEnable(CommonAttributes.ALARM_DEFAULT_ENABLE);
				alarm.setHour(CommonAttributes.ALARM_DEFAULT_START_HOUR);
				alarm.setMinute(CommonAttributes.ALARM_DEFAULT_START_MINUTE);
				alarm.setWeekly(CommonAttributes.ALARM_DEFAULT_WEEK);
				alarm.setSnooze(CommonAttributes.ALARM_DEFAULT_SNOOZE);
				alarm.setSnooze_repeat(CommonAttributes.ALARM_DEFAULT_SNOOZE_REPEAT);
				this.iBraceletplusHelper.insertAlarmInfo(alarm,macid);
				alAlarm.add(alarm);
			}
		}
	}

	private void initView() {
		mAdapterAlarm = new SimpleAdapterAlarm(AlarmClockActivity.this,R.layout.item_listview_alarm,alAlarm);
		mAdapterAlarm.setWeek(DupMainActivity.week,iBraceletplusHelper,macid);
		// bInit is true only while setAdapter runs and is reset right after.
		mAdapterAlarm.setbInit(true);
		lvAlarmDaily.setAdapter(mAdapterAlarm);
		mAdapterAlarm.setbInit(false);
		lvAlarmDaily.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(AlarmClockActivity.this, AlarmClockInfoActivity.class);
				// Cast to int to match the getIntExtra read on the receiving side, because a long
				// extra would not be found there and its default 0 would be used.
				intent.putExtra("id" ,(int)alAlarm.get(position).getAlarm_id());
				startActivity(intent);
			};
		});
	}
}
