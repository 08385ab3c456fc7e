/*
 * Drives the main dashboard tab for a paired bracelet. A grid of tiles selects which summary the
 * ring view vSport, the detail panel and the background show: walk, sleep, and heart rate and
 * blood pressure when the stored FUNCTION_ flags allow. Readings come from
 * IBraceletplusSQLiteHelper and from broadcasts handled by br, which initData registers and
 * onDestroyView unregisters. The step, sleep, heart and blood init methods each return early
 * unless their tile is current, so initMain can call all of them and only the selected one draws.
 * autoSync starts a history sync through DupMainActivity.mService; records arrive one broadcast at
 * a time into alSport, and the end broadcast writes them to the database in one transaction and
 * optionally uploads them to Google Fit.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.adapter.SimpleAdaptarMain;
import com.lanratra.ibraceletplus.bizzarosport.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.bizzarosport.detail.DetailBloodActivity;
import com.lanratra.ibraceletplus.bizzarosport.detail.DetailHeartActivity;
import com.lanratra.ibraceletplus.bizzarosport.detail.DetailSleepActivity;
import com.lanratra.ibraceletplus.bizzarosport.detail.DetailWalkActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.ConvertUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.ImageUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.ProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

public class FragmentMain extends Fragment {
    /**
     * Log tag taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * True while a history sync is running. It is set by the first per-record sync broadcast and
     * cleared when the end broadcast is handled or ivState is tapped; autoSync does nothing while
     * it is true.
     */
    private boolean bSync = false;
    /**
     * Sync window in epoch seconds, set by autoSync; the per-record broadcast uses it to turn a
     * record timestamp into a percentage.
     */
    private long timeSyncStart = 0;
    private long timeSyncEnd = 0;
    /**
     * Sync percentage shown in tvToday; it only rises during a sync and is reset to 0 at its end.
     */
    private int progress = 0;
    /**
     * Maps each buffered record's timestamp to its index in alSport, where a repeated timestamp
     * overwrites the earlier index; it is cleared together with alSport.
     */
    private HashMap<Long,Integer> hmTimeNumber = new HashMap<>();
    /**
     * Buffer of records received during the current sync, written to the database when the sync
     * ends.
     */
    private ArrayList<SportHistoryItem> alSport = new ArrayList<>();
    /**
     * Zone offset in the form of the Z pattern, for example +0800, computed once when the fragment
     * is created and stamped on each synced record.
     */
    private String timezone = new SimpleDateFormat("Z").format(new Date());


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w(TAG, "onCreateView");
        // The inflated view is kept in a field and reused when the fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_main, null);
        }

        // A reused view may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding happens on every call, and initData then registers br; onDestroyView undoes
        // both, so the two callbacks must stay paired.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();

        return view;
    }

    @Override
    public void onDestroyView() {
        Log.w(TAG, "onDestroyView");
        // Unregisters the receiver that initData registered for this view.
        getActivity().unregisterReceiver(br);
        try{
            // Any measurement left running on the device is switched off before the view goes
            // away.
            if(bHeart) {DupMainActivity.mService.setHeartRateMode(false, 0);}
            if(bBlood) {DupMainActivity.mService.setBloodPressureMode(false);}
        }catch (RemoteException e) {e.printStackTrace();}

        // unbind nulls the view fields, so nothing that touches them may run after this line.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Log.w(TAG, "onPause");
        try{
            // Measurement is stopped whenever the fragment leaves the foreground; bHeart and
            // bBlood are not cleared here, so the flags keep their values.
            if(bHeart) {DupMainActivity.mService.setHeartRateMode(false, 0);}
            if(bBlood) {DupMainActivity.mService.setBloodPressureMode(false);}
        }catch (RemoteException e) {e.printStackTrace();}


        super.onPause();
    }

    /**
     * Starts a history sync when four conditions hold: the last recorded sync end is older than
     * CommonAttributes.INTERVAL_SYNC seconds, a device is known, the service is bound, and no sync
     * is running. The number of days requested is the day distance from the member's last stored
     * record to today, capped at 6. For example, a last record three days ago asks the service for
     * 3 days and sets timeSyncStart to three days before today.
     */
    private void autoSync() {
        long now = System.currentTimeMillis() / 1000;
        // The stored end time is 0 until a sync completes, and OnClickivState resets it to 0; in
        // both cases the interval becomes the whole current epoch time, which forces a sync.
        long intervalTime = now - Long.parseLong(iBraceletplusHelper.getRunningData("BizzaroSportACTION_START_HISTORY_END"+macid, "0"));
        Log.i(TAG, String.format("sync: interval=%s mac=%s service=%s bSync=%s", intervalTime, macid, DupMainActivity.mService, bSync));
        if (intervalTime > CommonAttributes.INTERVAL_SYNC && !macid.equals("") && DupMainActivity.mService != null && !bSync) {
            long lastTime = iBraceletplusHelper.queryLastTime(mid, macid);
            long startDay = DateUtil.getDateOffset(new Date(lastTime * 1000), 0).getTime();
            long toDay = DateUtil.getDateOffset(new Date(), 0).getTime();
            // Both dates pass through getDateOffset with offset 0 before the millisecond
            // difference is divided by the length of a day.
            int day = (int) ((toDay - startDay) / (3600 * 24 * 1000));
            if (day > 6) {
                day = 6;
            }

            // The progress window runs from the first requested day up to now.
            timeSyncEnd = System.currentTimeMillis() / 1000;
            timeSyncStart = DateUtil.getDateOffset(new Date(), day * -1).getTime() / 1000;

            Log.i(TAG, day + " : " + timeSyncStart + " -> " + timeSyncEnd);
            try {
                if (DupMainActivity.mService != null) {
                    DupMainActivity.mService.getDataByDay(1, day);
                }
                // P_SYNC_HISTORY_DAY records how many days this sync asked for.
                iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY", String.valueOf(day));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        Log.w(TAG, "onResume");

        super.onResume();
        // A fresh Calendar resets the viewed day to today, discarding any day chosen with ivPre or
        // ivNext.
        calenderToday = Calendar.getInstance();

        tvToday.setText(DateUtil.getDateString(calenderToday.getTime(), 0, 2));
        mid = iBraceletplusHelper.getRunningData("memberid", "");
        // mid and macid are re-read on every resume, so the queries below use the current stored
        // member and DupMainActivity's current device.
        macid = ((DupMainActivity) getActivity()).getMacid();
        long curTime = DateUtil.getDateOffset(new Date(), 0).getTime()/1000;
        long tempTime = Long.parseLong(iBraceletplusHelper.getRunningData("P_TEMP_STEP_TIMESTAMP"+macid, "0"));
        // The stored timestamp is the time of the last reset; when it is before the start of
        // today, this device's day-scoped temporary counters are zeroed. Storing the current time
        // rather than midnight keeps later resumes on the same day from resetting again: a reset
        // at 09:00 stores 09:00, which is not below today's start.
        if (tempTime < curTime){
            iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIMESTAMP"+macid,String.valueOf(System.currentTimeMillis() / 1000));
            iBraceletplusHelper.addRunningData("P_TEMP_STEP"+macid,String.valueOf(0));
            iBraceletplusHelper.addRunningData("P_TEMP_DISTANCE"+macid,String.valueOf(0));
            iBraceletplusHelper.addRunningData("P_TEMP_CALORIE"+macid,String.valueOf(0));
            iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIME"+macid,String.valueOf(0));
            iBraceletplusHelper.addRunningData("P_TEMP_HEARTRATE"+macid,String.valueOf(0));
            initMain();
        }
        initMain();
        // autoSync runs after initMain, so stored data is on screen before any new sync begins.
        autoSync();
    }

    @OnClick(R.id.ivShare)
    void onIvShareClick()
    {

        // The shared image is a screenshot of the whole activity, saved as a JPEG named with the
        // current milliseconds so repeated shares do not overwrite each other.
        Bitmap bitmap = ImageUtil.takeScreenShot(getActivity());
        String path = SysUtil.createSDCardDir("/BizzaroSport/imgs") + "/" + System.currentTimeMillis() + "share.jpg";
        ImageUtil.saveBitmap(bitmap, path);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setText("");
        // The share sheet gets only the saved file path and an empty text.
        oks.setImagePath(path);
        oks.show(getActivity());
    }
    @OnClick(R.id.ivState)
    void OnClickivState(){
        // Clearing bSync and the stored sync end time makes autoSync's checks pass, so a tap
        // forces a new sync even when one is marked as running.
        bSync = false;
        iBraceletplusHelper.addRunningData("BizzaroSportACTION_START_HISTORY_END"+macid, "0");
        autoSync();
    }

    /**
     * Linear scan of the tile list that compares each tile's tvName to str; returns true when any
     * tile matches.
     */
    private boolean hasName(String str) {
        boolean has = false;
        for (int i = 0; i < alhmMain.size(); i++) {
            if (alhmMain.get(i).get("tvName").toString().equals(str)) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Rebuilds the optional tiles. Everything after the walk and sleep tiles is removed, heart and
     * blood tiles are appended according to the stored FUNCTION_HEART and FUNCTION_BLOOD flags,
     * and their positions are recorded. With blood only, the blood tile lands at position 2 and
     * indexBlood becomes 2; with both, heart is 2 and blood is 3.
     */
    private void updateType() {
        // Removing from the end keeps lower indices stable; the loop stops above index 1, so the
        // first two tiles stay.
        for (int i = alhmMain.size() - 1; i > 1; i--) {
            alhmMain.remove(i);
        }
        // a type the bracelet lacks has no tile
        indexHeart = -1;
        indexBlood = -1;

        boolean hasBlood = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_BLOOD", "false"));
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("FUNCTION_HEART", "false")) && !hasName(getString(aName[2]))) {
            // The index is the position the tile is about to take, which OnItemClickGvMain and the
            // init methods compare with indexCurrent.
            indexHeart = alhmMain.size();
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("tvName", getString(aName[2]));
            hm.put("bSelect", false);
            alhmMain.add(hm);
        }
        if (hasBlood && !hasName(getString(aName[3]))) {
            indexBlood = alhmMain.size();
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("tvName", getString(aName[3]));
            hm.put("bSelect", false);
            alhmMain.add(hm);
        }

        // One column per tile keeps all tiles in a single row.
        gvMain.setNumColumns(alhmMain.size());
    }

    /**
     * Loads profile values, registers br for the app's broadcasts, and makes sure the tile list
     * holds at least the walk and sleep tiles. It runs on each onCreateView before initView, which
     * builds the adapter from alhmMain.
     */
    private void initData() {
        calenderToday = ((DupMainActivity) getActivity()).calendarToday;
        // Height and weight default to 170 and 60 when nothing is stored; they feed the distance
        // and calorie estimates for synced records.
        height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
        mid = iBraceletplusHelper.getRunningData("memberid", "");
        macid = ((DupMainActivity) getActivity()).getMacid();
        // The goal defaults to 4000. initStep divides by it with integer division, so a stored 0
        // makes that division throw ArithmeticException.
        stepGoal = Integer.parseInt(iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000"));

        // These actions must match the case labels in br's switch, because an action not added
        // here is never delivered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BizzaroSportBATTERYDATA_BROADCAST");
        intentFilter.addAction("BizzaroSportBLESTATECHANGED_BROADCAST");
        intentFilter.addAction("BizzaroSportWALK_DATA_BROADCAST");
        intentFilter.addAction("BizzaroSportRUN_DATA_BROADCAST");
        intentFilter.addAction("BizzaroSportACTION_NOTIFY_BLE_SYNC_DATA_START");
        intentFilter.addAction("BizzaroSportACTION_NOTIFY_BLE_SYNC_DATE_TIME");
        intentFilter.addAction("BizzaroSportACTION_NOTIFY_BLE_SYNC_DATA_END");
        intentFilter.addAction("BizzaroSportSENSORDATA_BROADCAST");
        intentFilter.addAction("BizzaroSportBLOOD_DATA_BROADCAST");
        intentFilter.addAction("BizzaroSportFUNCTION_CHANGED");

        getActivity().registerReceiver(br, intentFilter);


        // The list is a fragment field and survives view recreation. It is rebuilt only when it is
        // empty or no device is paired, and a rebuild selects the walk tile.
        if (alhmMain.size() == 0 || macid.equals("")) {
            alhmMain.clear();
            indexCurrent = 0;
            for (int i = 0; i < 2; i++) {
                HashMap<String, Object> hm = new HashMap<>();
                hm.put("tvName", getString(aName[i]));
                hm.put("bSelect", i == indexCurrent);
                alhmMain.add(hm);
            }
        }

        // Optional tiles are only added when a device id is known.
        if (!macid.equals("")) {
            updateType();
        }
    }

    @OnTouch({R.id.ivNext, R.id.ivPre})
    boolean onTouchivNext(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setAlpha(1f);

            if (view.getId() == R.id.ivPre) {
                calenderToday.add(Calendar.DAY_OF_YEAR, -1);
            } else if (view.getId() == R.id.ivNext) {
                calenderToday.add(Calendar.DAY_OF_YEAR, 1);
            }

            tvToday.setText(DateUtil.getDateYMD(calenderToday.getTime()));

            initSleep();
        }
        return true;
    }

    @OnItemClick(R.id.gvMain)
    void OnItemClickGvMain(AdapterView<?> parent, View view, int position, long id) {
        indexCurrent = position;
        // the blood tile takes the heart tile's place when the bracelet has no heart rate
        int type = position == indexBlood ? 3 : position;
        StatusBarUtil.setColor(this.getActivity(), this.getActivity().getResources().getColor(colorBar[type]), 0);
        // Exactly one tile map ends with bSelect true, and notifyDataSetChanged lets the adapter
        // redraw the highlight.
        for (int i = 0; i < alhmMain.size(); i++) {
            alhmMain.get(i).put("bSelect", i == indexCurrent);
        }
        saType.notifyDataSetChanged();

        llBackground.setBackgroundResource(aBack[type]);
        // llDetail's children must follow the type order, because child i is shown only when i
        // equals type.
        for (int i = 0; i < llDetail.getChildCount(); i++) {
            View v = llDetail.getChildAt(i);
            if (v != null) {
                if (type == i) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }

            }
        }
        // initMain redraws; its init methods return early except for the one matching
        // indexCurrent.
        initMain();
        // Builds a two-frame animation for the type, 500 ms per frame, that loops until the next
        // selection replaces it.
        AnimationDrawable drawable = new AnimationDrawable();
        drawable.addFrame(getResources().getDrawable(new int[]{R.mipmap.main_walk, R.mipmap.main_sleep, R.mipmap.main_heart, R.mipmap.main_blood}[type]), 500);
        drawable.addFrame(getResources().getDrawable(new int[]{R.mipmap.main_walk_1, R.mipmap.main_sleep_1, R.mipmap.main_heart_1, R.mipmap.main_blood_1}[type]), 500);
        drawable.setOneShot(false);
        ivAnimate.setBackground(drawable);
        drawable.start();
    }

    /**
     * Refreshes all four summaries. Step and sleep read their own data; heart gets the value of
     * the first returned heart row; blood gets the first pressure, oxygen and fatigue rows; each
     * value defaults to 0 when no row comes back. Values are stored as Float in the maps, so they
     * are unboxed and then truncated to int. Any exception is printed, and the summaries after it
     * are skipped.
     */
    private void initMain() {
        try {
            initStep();
            initSleep();
            ArrayList<HashMap<String, Object>> alhmHeart = iBraceletplusHelper.queryHeart(mid, macid, CommonAttributes.TYPE_HEART, 1);
            initHeart(alhmHeart.size() > 0 ? (int) ((float) alhmHeart.get(0).get("value")) : 0);


            int diastolic = 0, systolic = 0, oxygen = 0, fatigue = 0;

            ArrayList<HashMap<String, Object>> alhmBlood = iBraceletplusHelper.queryHeart(mid, macid, CommonAttributes.TYPE_BLOOD_PRESSURE, 1);
            if (alhmBlood.size() > 0) {
                systolic = (int) ((float) alhmBlood.get(0).get("value"));
                diastolic = (int) ((float) alhmBlood.get(0).get("shrinkvalue"));
            }

            ArrayList<HashMap<String, Object>> alhmOxgen = iBraceletplusHelper.queryHeart(mid, macid, CommonAttributes.TYPE_OXYGEN, 1);
            if (alhmOxgen.size() > 0) {
                oxygen = (int) ((float) alhmOxgen.get(0).get("value"));
            }

            ArrayList<HashMap<String, Object>> alhmFatigue = iBraceletplusHelper.queryHeart(mid, macid, CommonAttributes.TYPE_FATIGUE, 1);
            if (alhmFatigue.size() > 0) {
                fatigue = (int) ((float) alhmFatigue.get(0).get("value"));
            }
            initBlood(systolic, diastolic, oxygen, fatigue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // The last stored BLE state, 0 when none, decides whether the sync icon shows before any
        // broadcast arrives.
        setBle(Integer.valueOf(iBraceletplusHelper.getRunningData("cur_ble_state", "0")));

        saType = new SimpleAdaptarMain(getActivity(), alhmMain, R.layout.item_gridview_main, new String[]{"tvName"}, new int[]{R.id.tvName});
        gvMain.setAdapter(saType);
        gvMain.setNumColumns(alhmMain.size());
        // The chart starts with an empty bottom axis. initSleep(int, int, int, int) later fetches
        // this data object and fills that axis, so it relies on this setup having run first.
        ColumnChartData data = new ColumnChartData();
        Axis axis = new Axis();
        List<AxisValue> axisValues = new ArrayList<>();
        axis.setValues(axisValues);
        axis.setTextColor(getActivity().getResources().getColor(R.color.grey_dark));
        data.setAxisXBottom(axis);
        data.setSubSpace(0);
        data.setFillRatio(1.5f);
        // A non-interactive chart ignores touches.
        ccvSleep.setInteractive(false);
        ccvSleep.setColumnChartData(data);


        Typeface tf = ViewUtil.getTypeface(getActivity());
        tvCalor.setTypeface(tf);
        tvDistance.setTypeface(tf);
        tvTime.setTypeface(tf);

        ctvCountDeep.setTypeface(tf);
        ctvCountLight.setTypeface(tf);
        ctvCountWake.setTypeface(tf);

        tvHeartMax.setTypeface(tf);
        tvHeartAvg.setTypeface(tf);
        tvHeartMin.setTypeface(tf);

        tvBlood.setTypeface(tf);
        tvBloodOxygen.setTypeface(tf);

        // Applies the current selection through the same path as a tap, with a null parent and the
        // index passed as the id.
        OnItemClickGvMain(null, gvMain.getChildAt(indexCurrent), indexCurrent, indexCurrent);
    }

    /**
     * Shows today's stored totals for the walk tile. The ring angle is 360 * step / stepGoal, so
     * 2000 of 4000 steps gives 180 degrees, and the same value drives the calorie and distance
     * bars. Integer arithmetic truncates both the angle and the percentage.
     */
    private void initStep() {
        if (indexCurrent != indexStep) {
            return;
        }
        int step = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_STEP"+macid, "0"));
        int distance = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_DISTANCE"+macid, "0"));
        int calories = Integer.parseInt(iBraceletplusHelper.getRunningData("P_TEMP_CALORIE"+macid, "0"));


        int progress = 360 * step / stepGoal;
        String name = alhmMain.get(indexCurrent).get("tvName").toString();
        String distanceUnit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        String unitString = getString(R.string.unit_km);
        if (distanceUnit.equals("1")) {
            // The conversion is applied to the integer distance and truncated before display.
            distance = (int) ((distance) * CommonAttributes.KM2MILE);
            unitString = getString(R.string.unit_mile);
        }

        String stepGoal = iBraceletplusHelper.getRunningData("P_GOAL_STEP", "4000");
        String targetStep = getString(R.string.target) + " " + stepGoal + getString(R.string.unit_step);
        // For example, 3000 steps with a goal of 4000 gives 75%; this uses the stepGoal field, not
        // the string of the same name above.
        String finishRate = getString(R.string.target_finish) + " " + (step * 100) / this.stepGoal + "%";
        vSport.setTexts(String.valueOf(step), String.valueOf(R.mipmap.main_walk), targetStep, finishRate);
        bTest.setVisibility(View.GONE);
        vSport.setProgress(0, progress, 0);
        tvCalor.setText( "" + calories);
        // Integer division by 10 and then float division by 100, so 12345 shows as 12.34.
        tvDistance.setText( (distance / 10 / 100.0F) + "");
        tvUnitDistance.setText(unitString);

        // The query covers the viewed day from getDateOffset(…, 0) to 86399 seconds later. Each
        // walk record counts as one minute, so 75 records show as 01:15, and pbTime gets the same
        // count.
        long startTime = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000;
        long endTime = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000 + 24*60*60 -1;
        ArrayList<SportHistoryItem> alSport = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_walk_id, startTime, endTime);
        tvTime.setText(String.format("%1$02d:%2$02d", (alSport.size() / 60), (alSport.size() % 60)));

        if(pbCalor!=null)pbCalor.setProgress(progress);
        if(pbDistance!=null)pbDistance.setProgress(progress);
        if(pbTime!=null)pbTime.setProgress(alSport.size());


    }

    /**
     * Shows the sleep total for the viewed day, with its window shifted by
     * DupMainActivity.getSleepOffset seconds. The chart and counters come from initSleep(0, 1,
     * 1440, 3600). The ring angle is the sleep minutes out of 1440, so 480 minutes shows as 08:00
     * and 120 degrees.
     */
    private void initSleep() {
        if (indexCurrent != indexSleep) {
            return;
        }
        long startTime = DateUtil.getDateOffset(calenderToday.getTime(), 0).getTime()/1000 + DupMainActivity.getSleepOffset();
        long endTime = DateUtil.getDateOffset(calenderToday.getTime(), 1).getTime()/1000 + DupMainActivity.getSleepOffset() -1;
        ArrayList<SportHistoryItem> alSport = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sleep_id, startTime, endTime);
        int count = initSleep(0, 1, 1440, 3600);
        String time = String.format("%1$02d:%2$02d", (count / 60), (count % 60));
        String name = alhmMain.get(indexCurrent).get("tvName").toString();
        vSport.setTexts(time, String.valueOf(R.mipmap.main_sleep), "","");
        vSport.setProgress(0, (360 * count / 1440f), 0);
        bTest.setVisibility(View.GONE);
    }

    /**
     * Draws the per-minute sleep chart for a window of dayNum days, starting dayI days from the
     * viewed day, with both ends shifted by the sleep offset. It also fills the deep, light and
     * awake counters and returns deep plus light. Each record counts as one minute.
     */
    private int initSleep(int dayI, int dayNum, int oneDay, int uTime) {
        long dayStart = (DateUtil.getDateOffset(calenderToday.getTime(), dayI).getTime() / 1000) + DupMainActivity.getSleepOffset();
        long dayEnd = (DateUtil.getDateOffset(calenderToday.getTime(), dayI + dayNum).getTime() / 1000) + DupMainActivity.getSleepOffset();
        ArrayList<SportHistoryItem> alSport = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sleep_id, dayStart , dayEnd-1);
        ColumnChartData chartData = ccvSleep.getChartData();
        int start = 0;
        int gap = 0;
        int[] values = {};
        int[] axis = {};
        if (alSport.size() > 0) {
            // start and end are the minute offsets from dayStart of the first and last records,
            // and values covers every minute between them, so the index below assumes records come
            // back in ascending timestamp order. Records at 30 and 510 minutes give gap 480, 481
            // slots and axis marks at 0, 240 and 480.
            start = ((int)(alSport.get(0).getTimestamp() - dayStart))/60;
            int end = ((int)(alSport.get(alSport.size()-1).getTimestamp() - dayStart))/60;
            gap = end-start;
            values = new int[gap+1];
            axis = new int[]{0, gap/2, gap};
        }
        int total = 0;
        int deep = 0;
        int shallow = 0;
        int awake = 0;
        // per-minute value: >= 80 deep sleep, >= 1 light sleep, 0 awake
        for (int i = 0; i < alSport.size(); i++) {
            // Two records in the same minute share one slot and the later value wins, but both are
            // counted.
            int index = ((int)(alSport.get(i).getTimestamp() - dayStart))/60 - start;
            int value = alSport.get(i).getStep();
            values[index] = value;
            if (value >= CommonAttributes.sleepDeep) {
                deep++;
            } else if (value >= CommonAttributes.sleepLight) {
                shallow++;
            } else if (value >= CommonAttributes.sleepWake) {
                awake++;
            }
        }
        total = deep+shallow;

        // Each axis mark is labelled with its absolute minute offset, start plus the mark, through
        // getSleepLabel.
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < axis.length; i++) {
            int ai = axis[i];
            axisValues.add(new AxisValue(ai).setLabel(DupMainActivity.getSleepLabel(ai+start)));
        }
        List<Column> columns = new ArrayList<>();
        // Minutes inside the span that have no record keep value 0 and are drawn by the same
        // thresholds, while the counters above count only real records. Bar heights 3, 2 and 1
        // mark deep, light and awake; a value below every threshold gives an empty column.
        for (int i = 0; i < values.length; i++) {
            int value = values[i];
            String label = DupMainActivity.getSleepLabel(i+start);
            List<SubcolumnValue> subValues = new ArrayList<>();
            SubcolumnValue sv = null;
            if (value >= CommonAttributes.sleepDeep) {
                sv = new SubcolumnValue(3, getResources().getColor(R.color.blue_deep));
                sv.setLabelTop(true);
                sv.setLabel(label + getString(R.string.sleep_deep));
                subValues.add(sv);
            } else if (value >= CommonAttributes.sleepLight) {
                sv = new SubcolumnValue(2, getResources().getColor(R.color.blue_light));
                sv.setLabelTop(true);
                sv.setLabel(label + getString(R.string.sleep_light));
                subValues.add(sv);
            } else if (value >= CommonAttributes.sleepWake) {
                sv = new SubcolumnValue(1, getResources().getColor(R.color.yellow));
                sv.setLabelTop(true);
                sv.setLabel(label + getString(R.string.sleep_wake));
                subValues.add(sv);
            }
            columns.add(new Column(subValues).setHasLabels(true).setHasLabelsOnlyForSelected(true));
        }
        chartData.setColumns(columns);
        chartData.getAxisXBottom().setValues(axisValues);
        ccvSleep.setColumnChartData(chartData);


        Viewport viewport = ccvSleep.getCurrentViewport();
        // Fixing the vertical range to 0..4 keeps the tallest bar, height 3, below the top edge
        // for every window.
        viewport.top = 4;
        viewport.bottom = 0;
        ccvSleep.setMaximumViewport(viewport);

        ctvCountDeep.setText(DateUtil.getHM(deep));
        ctvCountLight.setText(DateUtil.getHM(shallow));
        ctvCountWake.setText(DateUtil.getHM(awake));

        // With no records, tvEmpty replaces the chart and the counters show getHM(0).
        if (alSport.size() == 0) {
            ccvSleep.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            ccvSleep.setVisibility(View.VISIBLE);
        }

        return total;
    }

    /**
     * Groups records whose step lies in [start, end] into runs and maps each run's start offset
     * from startTime to its length in seconds, both scaled by uTime. A match within 60 seconds of
     * the previous match extends the run by the gap; a larger gap closes the run and starts a new
     * one counted as 60 seconds. With startTime 0 and uTime 1, matches at 0, 60, 120 and 300 give
     * {0: 180, 300: 60}.
     */
    private HashMap<Float, Float> getSleep(ArrayList<SportHistoryItem> list, int start, int end, long startTime, float uTime) {
        HashMap<Float, Float> hm = new HashMap<>();
        long time = 0;
        long lastTime = 0;
        long firstTime = 0;
        for (int i = 0; i < list.size(); i++) {
            int step = list.get(i).getStep();
            long timestamp = list.get(i).getTimestamp();
            if (step >= start && step <= end) {
                if (time == 0) {
                    firstTime = timestamp;
                    time += 60;
                } else if (timestamp - lastTime <= 60) {
                    time += timestamp - lastTime;
                } else if (timestamp - lastTime > 60) {
                    hm.put(((float) (firstTime - startTime)) * uTime, time * uTime);

                    firstTime = timestamp;
                    time = 60;
                }
                lastTime = timestamp;
            }

            // The open run is stored after the last list element, whether or not that element
            // matched.
            if (i == list.size() - 1) {
                hm.put(((float) (firstTime - startTime)) * uTime, time * uTime);
            }
        }
        return hm;
    }

    /**
     * Tile positions: walk and sleep are fixed at 0 and 1, while heart and blood are set by
     * updateType and are -1 when the bracelet lacks them.
     */
    final private int indexStep = 0;
    final private int indexSleep = 1;
    private int indexHeart = 2;
    private int indexBlood = 3;
    /**
     * Running heart statistics: heartAll is the sum of readings and heartCount their number, so
     * the average is heartAll / heartCount.
     */
    private float heartAll = 0;
    private float heartCount = 0;
    private float heartMax = 0;
    private float heartMin = 0;
    /**
     * True while a blood-pressure measurement started from bTest is running.
     */
    private boolean bBlood = false;

    @OnClick(R.id.bTest)
    void onBTestClicked() {
        try {
            if (indexCurrent == indexHeart) {
                bHeart = !bHeart;
                DupMainActivity.mService.setHeartRateMode(bHeart, 180);
                setBTest(bHeart);
            } else if (indexCurrent == indexBlood) {
                bBlood = !bBlood;
                DupMainActivity.mService.setBloodPressureMode(bBlood);
                setBTest(bBlood);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A running measurement shows a dimmed button labelled stop; otherwise the button is full
     * white and labelled start.
     */
    private void setBTest(boolean measuring) {
        if (measuring) {
            this.bTest.setTextColor(getResources().getColor(R.color.white_50));
            this.bTest.setBackgroundResource((R.drawable.button_stroken_white_50));
        } else {
            this.bTest.setTextColor(getResources().getColor(R.color.white));
            this.bTest.setBackgroundResource((R.drawable.button_stroken_white));
        }

        this.bTest.setText(getString(measuring ? R.string.action_stop : R.string.action_start));
    }

    /**
     * Shows a heart reading on the heart tile and keeps max, min and average current; off that
     * tile it only stops a running measurement. With no measurement running, the statistics are
     * reloaded from the database and the sum is rebuilt as average times count. During a
     * measurement each live value is added, so an average of 70 over 10 readings plus a live 80
     * gives 780 / 11, shown as 70.
     */
    private void initHeart(int value) {
        try {
            if (indexCurrent != indexHeart) {
                if (bHeart) {
                    bHeart = false;
                    DupMainActivity.mService.setHeartRateMode(bHeart, 0);
                }
                return;
            }
            bTest.setVisibility(View.VISIBLE);
            // A value of 0 means no reading and is shown as --.
            vSport.setTexts(value==0?"--":String.valueOf(value), "", getString(R.string.unit_bpm), "");

            if (!bHeart) {
                float[] f = iBraceletplusHelper.queryHeartStats(mid, macid, CommonAttributes.TYPE_HEART);
                heartMax = f[0];
                heartMin = f[1];
                heartCount = f[3];
                heartAll = f[2] * heartCount;
            } else {
                heartAll += value;
                heartCount++;
            }

            setBTest(bHeart);
            if (heartCount != 0) {
                tvHeartAvg.setText(((int) (heartAll / heartCount)) + "");
            }

            if (value > heartMax) {
                heartMax = value;
            }
            tvHeartMax.setText(((int) heartMax) + "");

            // Zero readings never lower the minimum, and a minimum of 0 counts as unset.
            if (value > 0) {
                if (heartMin == 0 || value < heartMin) {
                    heartMin = value;
                }
            }
            tvHeartMin.setText(((int) heartMin) + "");

            // 160 maps to a full circle, so 80 gives 180 degrees and readings above 160 exceed
            // 360.
            int progress = 360 * value / 160;
            String name = alhmMain.get(indexCurrent).get("tvName").toString();
            vSport.setProgress(0, progress, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows blood pressure, oxygen and fatigue on the blood tile; off that tile it only stops a
     * running measurement. The angles map 180 to a full circle, so 120/80 gives 240 and 160
     * degrees.
     */
    private void initBlood(int systolic, int diastolic, int oxygen, int fatigue) {
        try {
            if (indexCurrent != indexBlood) {
                if (bBlood) {
                    bBlood = false;
                    DupMainActivity.mService.setBloodPressureMode(bBlood);
                }
                return;
            }
            bTest.setVisibility(View.VISIBLE);

            int systolicAngle = systolic * 360 / 180;
            int diastolicAngle = diastolic * 360 / 180;
            String sbv = "--/--";
            // A reading with both pressures 0 counts as missing and shows --/--.
            if (systolic != 0 || diastolic != 0) {
                sbv = systolic + "/" + diastolic;
            }

            vSport.setTexts(sbv, "", getString(R.string.unit_mmhg), "");
            vSport.setProgress(0, systolicAngle, diastolicAngle);
            setBTest(bBlood);


            tvBlood.setText(sbv);
            tvBloodOxygen.setText(String.format("%s", oxygen));
            // Fatigue bands: 67 and above is heavy, 34 to 66 middle, 1 to 33 light, and 0 or less
            // shows --.
            if (fatigue >= 67) {
                tvBloodFatigue.setText(R.string.blood_fatigue_heavy);
            } else if (fatigue >= 34) {
                tvBloodFatigue.setText(R.string.blood_fatigue_middle);
            } else if (fatigue > 0) {
                tvBloodFatigue.setText(R.string.blood_fatigue_light);
            } else {
                tvBloodFatigue.setText("--");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the app's broadcasts on the main thread; each case matches one action that initData
     * registers.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive " + intent.getAction());
            switch (intent.getAction()) {
                case "BizzaroSportBATTERYDATA_BROADCAST":
                    // Each battery report also re-runs autoSync, so a sync check happens whenever
                    // the bracelet reports its battery.
                    setBattery(intent.getIntExtra("battery", 0));
                    autoSync();
                    break;
                case "BizzaroSportBLESTATECHANGED_BROADCAST":
                    int state = intent.getIntExtra("state", 0);
                    setBle(state);
                    break;
                case "BizzaroSportWALK_DATA_BROADCAST":
                    initStep();
                    break;
                case "BizzaroSportRUN_DATA_BROADCAST":
                    int time = intent.getIntExtra("time_walk", 0);
                    // Seconds are shown as hours'minutes", so 3725 shows 1'2", while pbTime gets
                    // the raw seconds.
                    tvTime.setText((time/3600)+"'"+(time%3600/60)+"\"");
                    pbTime.setProgress(time);
                    break;
                case "BizzaroSportSENSORDATA_BROADCAST":
                    // State 0 ends the measurement. A missing state defaults to 1 and is treated
                    // as a reading carried in data.
                    if ((intent.getIntExtra("state", 1)) == 0) {
                        if (indexCurrent == indexHeart) {
                            // Only when the heart tile is showing: the stop command is sent three
                            // seconds later, while the button resets at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DupMainActivity.mService.setHeartRateMode(false, 0);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 3000);

                            bHeart = false;
                            setBTest(bHeart);
                        }
                    } else {
                        int heartRate = intent.getIntExtra("data", 0);
                        initHeart(heartRate);
                    }
                    break;
                case "BizzaroSportBLOOD_DATA_BROADCAST":
                    if ((intent.getIntExtra("state", 1)) == 0) {
                        if (indexCurrent == indexBlood) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DupMainActivity.mService.setBloodPressureMode(false);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 3000);

                            bBlood = false;
                            setBTest(bBlood);
                        }
                    } else {
                        int systolic = intent.getIntExtra("systolic", 0);
                        int diastolic = intent.getIntExtra("diastolic", 0);
                        int oxygen = intent.getIntExtra("oxygen", 0);
                        int fatigue = intent.getIntExtra("fatigue", 0);
                        initBlood(systolic, diastolic, oxygen, fatigue);
                    }
                    break;
                // Shows the current progress, which is 0 unless an earlier sync left it higher.
                case "BizzaroSportACTION_NOTIFY_BLE_SYNC_DATA_START":
                    tvToday.setText(getString(R.string.device_sync)+" " + progress + "%");
                    break;
                case "BizzaroSportACTION_NOTIFY_BLE_SYNC_DATE_TIME":
                    // Marks a sync as running so autoSync will not start another.
                    bSync = true;
                    int type = intent.getIntExtra("type",0);
                    long timestamp = intent.getLongExtra("timestamp",0);
                    int step = intent.getIntExtra("step",0);
                    int heart = intent.getIntExtra("heart",0);

                    // Types 1 and 2 are step records whose distance and calorie are estimated from
                    // height and weight; type 3 carries only a heart rate; other types are
                    // ignored.
                    if(type==1||type==2){
                        // Progress is the record's position in the sync window: with timeSyncStart
                        // 1000 and timeSyncEnd 2000, timestamp 1250 gives 25. It only rises and is
                        // capped at 100.
                        int curprogress = (int) (((timestamp - timeSyncStart) * 100.0F) / (timeSyncEnd - timeSyncStart));
                        if (curprogress > progress) {
                            progress = curprogress > 100?100:curprogress;
                            tvToday.setText(getString(R.string.device_sync)+" " + progress + "%");
                        }

                        SportHistoryItem sportHistoryItem = new SportHistoryItem();
                        sportHistoryItem.setStep(step);
                        sportHistoryItem.setHeartrate(heart);
                        float distance = ConvertUtil.getDistance(step, height);
                        sportHistoryItem.setDistance((int)distance);
                        sportHistoryItem.setCalorie((int)ConvertUtil.getCalorie(distance,weight));
                        sportHistoryItem.setTimestamp(timestamp);
                        sportHistoryItem.setTimezone(timezone);
                        sportHistoryItem.setType(type);
                        alSport.add(sportHistoryItem);
                        hmTimeNumber.put(timestamp,alSport.size()-1);
                    }else if(type==3){
                        SportHistoryItem sportHistoryItem = new SportHistoryItem();
                        sportHistoryItem.setHeartrate(heart);
                        sportHistoryItem.setTimestamp(timestamp);
                        sportHistoryItem.setTimezone(timezone);
                        sportHistoryItem.setType(type);
                        alSport.add(sportHistoryItem);
                        hmTimeNumber.put(timestamp,alSport.size()-1);
                    }


                    break;
                case "BizzaroSportACTION_NOTIFY_BLE_SYNC_DATA_END":
                    long endtimestamp = intent.getLongExtra("timestamp",0);
                    long syncTime = System.currentTimeMillis() / 1000;
                    // The sync time and all buffered records are written in one transaction, so
                    // they are committed together.
                    iBraceletplusHelper.getWritableDatabase().beginTransaction();
                    iBraceletplusHelper.addRunningData("P_LAST_TIME_SYNC"+macid,String.valueOf(syncTime));
                    for(int i=0;i<alSport.size();i++){
                        int typeTmp = alSport.get(i).getType();
                        if(typeTmp==1||typeTmp==2){
                            iBraceletplusHelper.insertSportHistory(
                                    macid,
                                    mid,
                                    alSport.get(i));
                        }else if(typeTmp==3){
                            // Heart-only records go through insertHeart with the fixed arguments 1
                            // and 0f.
                            iBraceletplusHelper.insertHeart(
                                    mid,
                                    macid,
                                    1,
                                    alSport.get(i).getHeartrate(),
                                    0f,
                                    alSport.get(i).getTimestamp());
                        }
                    }

                    iBraceletplusHelper.getWritableDatabase().setTransactionSuccessful();
                    iBraceletplusHelper.getWritableDatabase().endTransaction();

                    Date d = new Date(endtimestamp*1000);
                    // Only the day of month of the last record is compared with the viewed day. On
                    // a match, or when the end broadcast has no timestamp, the date label is
                    // restored, the ring is cleared and the summaries are redrawn one second
                    // later. The sync window is also saved, and its end is what autoSync reads
                    // next.
                    if(d.getDate()==calenderToday.getTime().getDate()||endtimestamp==0){
                        tvToday.setText(DateUtil.getDateYMD(calenderToday.getTime()));
                        vSport.setProgress(0, 0, 0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initMain();
                            }
                        },1000);
                        iBraceletplusHelper.addRunningData("BizzaroSportACTION_START_HISTORY_START"+macid, String.valueOf(timeSyncStart));
                        iBraceletplusHelper.addRunningData("BizzaroSportACTION_START_HISTORY_END"+macid, String.valueOf(timeSyncEnd));
                    }

                    // upload the synced items before the list is cleared
                    insertGoogleFit();

                    // Buffers, progress and the running flag are reset so the next sync starts
                    // empty.
                    hmTimeNumber.clear();
                    alSport.clear();
                    progress = 0;
                    bSync = false;
                    break;
                case "BizzaroSportFUNCTION_CHANGED":
                    // Optional tiles are rebuilt when the bracelet's feature flags change, and the
                    // adapter is told that the list changed.
                    updateType();
                    saType.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Shared database helper, used both for stored settings through getRunningData and
     * addRunningData and for readings.
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /**
     * Backing list of the tile adapter; each map holds tvName and bSelect, and once initData has
     * run, walk and sleep sit at 0 and 1.
     */
    private ArrayList<HashMap<String, Object>> alhmMain = new ArrayList<>();
    private SimpleAdaptarMain saType;
    /**
     * The viewed day, moved by ivPre and ivNext and reset in onResume.
     */
    private Calendar calenderToday = Calendar.getInstance();
    /**
     * Position of the selected tile; the init methods compare it with indexStep, indexSleep,
     * indexHeart and indexBlood.
     */
    private int indexCurrent = 0;
    private int stepGoal = 0;
    private String macid = "";
    private String mid = "";
    private float height = 0;
    private float weight = 0;

    /**
     * Tile names by type: walk, sleep, heart rate, blood pressure.
     */
    private int[] aName = {R.string.walk_name, R.string.sleep_name, R.string.heartrate, R.string.blood_pressure};
    /**
     * True while a heart-rate measurement started from bTest is running.
     */
    private boolean bHeart = false;
    /**
     * Status bar color for each type, in the same walk, sleep, heart, blood order as aName and
     * aBack.
     */
    private int [] colorBar = {R.color.orange, R.color.purple_deep, R.color.red, R.color.purple_light};
    /**
     * Set by the binder from resources on each bind.
     */
    @BindColor(R.color.blue_deep)
    public int colorDeep;
    @BindColor(R.color.blue_light)
    public int colorLight;
    @BindColor(R.color.yellow)
    public int colorWake;
    int[] aBack = {R.mipmap.main_bg_step, R.mipmap.main_bg_sleep, R.mipmap.main_bg_heart, R.mipmap.main_bg_blood};

    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.pbCalor)
    ProgressBar pbCalor;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.pbDistance)
    ProgressBar pbDistance;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.pbTime)
    ProgressBar pbTime;
    @BindView(R.id.tvUnitDistance)
    TextView tvUnitDistance;
    @BindView(R.id.llDetail)
    LinearLayout llDetail;
    @BindView(R.id.tvHeartAvg)
    TextView tvHeartAvg;
    @BindView(R.id.tvHeartMax)
    TextView tvHeartMax;
    @BindView(R.id.tvHeartMin)
    TextView tvHeartMin;
    @BindView(R.id.ccvSleep)
    ColumnChartView ccvSleep;
    @BindView(R.id.ivAnimate)
    ImageView ivAnimate;
    @BindView(R.id.ctvCountDeep)
    TextView ctvCountDeep;
    @BindView(R.id.ctvCountLight)
    TextView ctvCountLight;
    @BindView(R.id.ctvCountWake)
    TextView ctvCountWake;
    @BindView(R.id.tvBloodOxygen)
    TextView tvBloodOxygen;
    @BindView(R.id.tvBloodFatigue)
    TextView tvBloodFatigue;
    @BindView(R.id.llBlood)
    LinearLayout llBlood;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.bTest)
    Button bTest;
    @BindView(R.id.llBattery)
    LinearLayout llBattery;
    @BindView(R.id.vBattery)
    View vBattery;
    @BindView(R.id.ivState)
    ImageView ivState;
    @BindView(R.id.tvToday)
    TextView tvToday;
    @BindView(R.id.ivPre)
    ImageView ivPre;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.sport_tasks_view)
    ProgressView vSport;
    @BindView(R.id.gvMain)
    GridView gvMain;
    /**
     * The inflated layout, kept so onCreateView can reuse it.
     */
    private View view;
    @BindView(R.id.tvBlood)
    TextView tvBlood;
    @BindView(R.id.llBackground)
    LinearLayout llBackground;
    private Unbinder unbinder;


    /**
     * The battery bar is at most 20 dp wide and scaled by percent, so 75 gives 15 dp.
     */
    private void setBattery(int percent) {
        ViewGroup.LayoutParams lp = vBattery.getLayoutParams();
        lp.width = ViewUtil.dp2px(getActivity(), 20 * (float) percent / 100);
        vBattery.setLayoutParams(lp);
    }

    private void setBle(int state) {
        // ivState is shown only when connected, and INVISIBLE keeps its layout space; any other
        // state also resets tvToday to the date, replacing a sync percentage.
        if (state == BluetoothProfile.STATE_CONNECTED) {
            ivState.setVisibility(View.VISIBLE);
        } else {
            ivState.setVisibility(View.INVISIBLE);
            tvToday.setText(DateUtil.getDateString(calenderToday.getTime(),0,2));
        }
    }

    /**
     * Uploads the buffered type-1 records to Google Fit when DupMainActivity's client is connected
     * and P_ENABLE_GOOGLE_API is true. Each record becomes one point in each of four raw data sets
     * (steps, heart rate, distance and calories), covering the 59 seconds from its timestamp. The
     * sets are filled on the calling thread, so clearing alSport afterwards does not affect them.
     * The four inserts then run one after another on a new thread, each waiting up to one minute,
     * and only their success is logged.
     */
    private void insertGoogleFit(){
        final GoogleApiClient googleApiClient = ((DupMainActivity)getActivity()).gac;
        boolean bGoogleApi  = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false)));
        Log.i(TAG,"googleApiClient "+googleApiClient.isConnected()+" bGoogleApi "+bGoogleApi);
        if(googleApiClient.isConnected()&&bGoogleApi){
            final DataSet itemsSteps = DataSet.create(new DataSource.Builder()
                            .setAppPackageName(getActivity())
                            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                            .setStreamName("P_TEMP_STEP")
                            .setType(DataSource.TYPE_RAW)
                            .build());

            final DataSet itemsHeartbeat = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_HEART_RATE_BPM)
                    .setStreamName("P_TEMP_HEARTRATE")
                    .setType(DataSource.TYPE_RAW)
                    .build());

            final DataSet itemsDistance = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_DISTANCE_DELTA)
                    .setStreamName("P_TEMP_DISTANCE")
                    .setType(DataSource.TYPE_RAW)
                    .build());

            final DataSet itemsCalorie = DataSet.create(new DataSource.Builder()
                    .setAppPackageName(getActivity())
                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                    .setStreamName("P_TEMP_CALORIE")
                    .setType(DataSource.TYPE_RAW)
                    .build());

            for(int i = 0;i<alSport.size();i++){
                if(alSport.get(i).getType()==1){
                    long timestamp = alSport.get(i).getTimestamp();
                    DataPoint itemSteps = itemsSteps.createDataPoint().setTimeInterval(timestamp,timestamp+59,TimeUnit.SECONDS);
                    itemSteps.getValue(Field.FIELD_STEPS).setInt(alSport.get(i).getStep());
                    itemsSteps.add(itemSteps);

                    DataPoint itemHeartbeat = itemsHeartbeat.createDataPoint().setTimeInterval(timestamp,timestamp+59,TimeUnit.SECONDS);
                    itemHeartbeat.getValue(Field.FIELD_BPM).setFloat((float) alSport.get(i).getHeartrate());
                    itemsHeartbeat.add(itemHeartbeat);

                    DataPoint itemDistance = itemsDistance.createDataPoint().setTimeInterval(timestamp,timestamp+59,TimeUnit.SECONDS);
                    itemDistance.getValue(Field.FIELD_DISTANCE).setFloat((float) alSport.get(i).getDistance());
                    itemsDistance.add(itemDistance);

                    DataPoint itemCalorie = itemsCalorie.createDataPoint().setTimeInterval(timestamp,timestamp+59,TimeUnit.SECONDS);
                    itemCalorie.getValue(Field.FIELD_CALORIES).setFloat((float) alSport.get(i).getCalorie());
                    itemsCalorie.add(itemCalorie);
                }
            }


            new Thread(new Runnable() {
                @Override
                public void run() {
                    Status statusSteps = Fitness.HistoryApi.insertData(googleApiClient, itemsSteps).await(1, TimeUnit.MINUTES);
                    Log.i(TAG, "P_TEMP_STEP: " + statusSteps.isSuccess());

                    Status statusHeartbeat = Fitness.HistoryApi.insertData(googleApiClient, itemsHeartbeat).await(1, TimeUnit.MINUTES);
                    Log.i(TAG, "P_TEMP_HEARTRATE: " + statusHeartbeat.isSuccess());

                    Status statusDistance = Fitness.HistoryApi.insertData(googleApiClient, itemsDistance).await(1, TimeUnit.MINUTES);
                    Log.i(TAG, "P_TEMP_DISTANCE: " + statusDistance.isSuccess());

                    Status statusCalorie = Fitness.HistoryApi.insertData(googleApiClient, itemsCalorie).await(1, TimeUnit.MINUTES);
                    Log.i(TAG, "P_TEMP_CALORIE: " + statusCalorie.isSuccess());
                }
            }).start();
        }
    }

    @OnClick(R.id.llWalk)
    public void onLlWalkClicked() {
        startActivity(new Intent(getActivity(),DetailWalkActivity.class));
    }

    @OnClick(R.id.llSleep)
    public void onLlSleepClicked() {
        startActivity(new Intent(getActivity(),DetailSleepActivity.class));
    }

    @OnClick(R.id.llHeart)
    public void onLlHeartClicked() {
        startActivity(new Intent(getActivity(),DetailHeartActivity.class));
    }

    @OnClick(R.id.llBlood)
    public void onLlBloodClicked() {
        startActivity(new Intent(getActivity(),DetailBloodActivity.class));
    }
}
