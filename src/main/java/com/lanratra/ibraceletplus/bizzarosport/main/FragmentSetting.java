/*
 * Shows the stored device's details or, if none is stored, a scan list for picking a device and
 * connecting to it. onCreateView binds views and runs initView. initView reads the stored device
 * from the SQLite helper, shows either the device panel (initDevice) or the scan panel
 * (initSearch), and registers one receiver that updates scan rows, battery, connection icon,
 * firmware and sync time. The device field, the alhmDevice list behind the adapter and the bSearch
 * flag are shared by the scan, connect and disconnect paths. Settings go through the helper;
 * device actions go through the service held by DupMainActivity.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.ComparatorDevice;
import com.lanratra.ibraceletplus.bizzarosport.camera.CameraActivity;
import com.lanratra.ibraceletplus.bizzarosport.guide.GuideActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.AlarmClockActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.AlarmSedentaryInfoActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.NotifyActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.SettingMoreActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.CheckUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;
import com.lanratra.ibraceletplus.bizzarosport.widget.ProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class FragmentSetting extends Fragment {

    private String TAG = FragmentSetting.class.getSimpleName();
    /**
     * Kept across onCreateView calls, so the layout is inflated once per fragment instance and
     * reused when the view is recreated.
     */
    private View view;
    private Unbinder unbinder;
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /**
     * Holds the stored device, the row picked in the scan list, or null after a disconnect or at
     * the start of a scan. OnClickivConnect refuses to connect while it is null.
     */
    private BleDeviceItem device;
    /**
     * Backing list of the scan adapter. Each row maps the keys ivSignal, tvRssi, tvName, tvMac and
     * ivConnect to values, and rows are matched by tvMac so a device appears once. Each change
     * needs a following notifyDataSetChanged call.
     */
    private ArrayList<HashMap<String, Object>> alhmDevice = new ArrayList<>();
    private BroadcastReceiver br;
    /**
     * True only between a started scan and OnClickbStop; OnClickivSearch uses it to choose between
     * starting and stopping.
     */
    private boolean bSearch = false;
    /**
     * Replaced by the llSearch ripple background in initSearch. When a stored device means
     * initSearch is skipped, start and stop act on this initial empty animation.
     */
    private AnimationDrawable ad = new AnimationDrawable();

    @BindView(R.id.lvDevice)
    ListView lvDevice;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    @BindView(R.id.tvDeviceMac)
    TextView tvDeviceMac;
    @BindView(R.id.ivDisconnect)
    TextView ivDisconnect;
    @BindView(R.id.tvDeviceSync)
    TextView tvDeviceSync;
    @BindView(R.id.llDevice)
    LinearLayout llDevice;
    @BindView(R.id.llDeviceSearch)
    LinearLayout llDeviceSearch;
    @BindView(R.id.llHint)
    LinearLayout llHint;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.pvBattery)
    ProgressView pvBattery;
    @BindView(R.id.tvBattery)
    TextView tvBattery;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.ivBattery)
    ImageView ivBattery;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.sCall)
    Switch sCall;
    @BindView(R.id.sMessage)
    Switch sMessage;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.tvCamera)
    TextView tvCamera;
    @BindView(R.id.tvFind)
    TextView tvFind;
    @BindView(R.id.tvMedicine)
    TextView tvMedicine;
    @BindView(R.id.tvSedentary)
    TextView tvSedentary;
    @BindView(R.id.tvAlarm)
    TextView tvAlarm;
    @BindView(R.id.tvNotify)
    TextView tvNotify;
    private SimpleAdapter saDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached layout may still be attached to a container from an earlier creation, and a
        // view can have only one parent, so it is detached before being returned.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_setting, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding is redone on every call because onDestroyView unbinds and nulls the fields each
        // time.
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.blue), 0);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered before unbinding, since its handlers write to bound views
        // that unbind sets to null. Each initView registers a new receiver, so this pairs
        // one-to-one with onCreateView.
        getActivity().unregisterReceiver(br);
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Runs on taps and also on the setChecked in initDevice when the stored value differs from the
     * current state. Restoring the setting therefore rechecks permissions and writes the same
     * value back. The value is stored as "true" or "false" whatever the permission checks return.
     */
    @OnCheckedChanged(R.id.sCall)
    void OnCheckedChangedsCall(CompoundButton button, boolean isChecked) {
        //檢查權限
        CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_PHONE_STATE);
        CheckUtil.checkPermission(getActivity(), "", Manifest.permission.ANSWER_PHONE_CALLS);
        iBraceletplusHelper.addRunningData("Enable_New_Call", String.valueOf(isChecked));
    }

    @OnCheckedChanged(R.id.sMessage)
    void OnCheckedChangedsMessage(CompoundButton button, boolean isChecked) {
        //檢查權限
        CheckUtil.checkPermission(getActivity(), "", Manifest.permission.RECEIVE_SMS);
        iBraceletplusHelper.addRunningData("Enable_New_Sms", String.valueOf(isChecked));
    }

    @OnClick(R.id.tvNotify)
    void OnClicktvNotify() {
        Intent intent = new Intent(getActivity(), NotifyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvAlarm)
    void OnClicktvAlarmn(View view) {
        Intent intent = new Intent(getActivity(), AlarmClockActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvSedentary)
    void OnClicktvSedentary(View view) {
        Intent intent = new Intent(getActivity(), AlarmSedentaryInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvCamera)
    void OnClicktvCamera() {
        // The camera screen opens only when the permission check returns true; otherwise the tap
        // has no further effect here.
        if (CheckUtil.checkPermission(getActivity(), "", Manifest.permission.CAMERA)) {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            startActivity(intent);
        }

    }

    @OnClick(R.id.tvFind)
    void OnClicktvFind() {
        try {
            // mService is static on DupMainActivity. A failed remote call is only logged.
            DupMainActivity.mService.sendVibrationSignal(3);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvMedicine)
    void OnClicktvMedicine(View view) {
    }

    @OnClick(R.id.tvMore)
    void OnClicktvMore() {
        Intent intent = new Intent(getActivity(), SettingMoreActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ivDisconnect)
    void OnClickivDisconnect() {
        DialogPicker dp = new DialogPicker(getActivity());
        // Disconnecting is left to the listener passed to the dialog rather than done on the tap
        // itself.
        dp.showDialog(getString(R.string.device_unbind), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disconnectDevice();
            }
        }, true);
    }

    private void disconnectDevice() {
        try {
            // The stored info, the in-memory device and P_LAST_TIME_DATA are cleared before the
            // remote call, so they stay cleared even if that call throws.
            iBraceletplusHelper.deleteDeviceInfoData();
            device = null;
            iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", "0");
            if (getActivity() instanceof DupMainActivity) {
                ((DupMainActivity) getActivity()).setMacid("");
            }
            // initSearch is inside the try, so the scan panel appears only when disconnectBt
            // returns normally.
            DupMainActivity.mService.disconnectBt(true);
            initSearch();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after binding in each onCreateView, so every bound field used here is non-null.
     */
    private void initView() {
        tvBattery.setTypeface(ViewUtil.getTypeface(getActivity()));
        device = iBraceletplusHelper.getBleDeviceInfo();
        // The adapter reads alhmDevice directly, so changes to that list show after
        // notifyDataSetChanged. Each key in the string array fills the view whose id sits at the
        // same index. The adapter is built before the panel choice because initSearch attaches it
        // to lvDevice.
        saDevice = new SimpleAdapter(getActivity(), alhmDevice, R.layout.item_listview_device, new String[]{"ivSignal", "tvRssi", "tvName", "tvMac", "ivConnect"}, new int[]{R.id.ivSignal, R.id.tvRssi, R.id.tvName, R.id.tvMac, R.id.ivConnect});
        if (device == null) {
            initSearch();
        } else {
            initDevice(device);
        }
        //註冊廣播接收器
        IntentFilter iFilter = new IntentFilter();
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "BizzaroSportSCANDEVICEDATA_BROADCAST":
                        String name = intent.getStringExtra("device_name");
                        if (name == null) {
                            name = "";
                        }
                        String address = intent.getStringExtra("device_mac_address");
                        int rssi = intent.getIntExtra("device_rssi", 0);
                        //是否重複
                        boolean bRepeat = false;
                        // A result for a MAC already listed updates only its RSSI and signal icon;
                        // the name and ivConnect mark keep their first values.
                        for (int i = 0; i < alhmDevice.size(); i++) {
                            HashMap<String, Object> hmDevice = alhmDevice.get(i);
                            String mac = (String) hmDevice.get("tvMac");
                            if (mac.equals(address)) {
                                bRepeat = true;
                                //更新RSSI
                                hmDevice.put("tvRssi", rssi);
                                hmDevice.put("ivSignal", getSignal(rssi));
                                break;
                            }
                        }
                        if (!bRepeat) {
                            HashMap<String, Object> hmDevice = new HashMap<>();
                            hmDevice.put("tvRssi", rssi);
                            hmDevice.put("ivSignal", getSignal(rssi));
                            hmDevice.put("tvName", name);
                            hmDevice.put("tvMac", address);
                            hmDevice.put("ivConnect", R.mipmap.unselect);
                            alhmDevice.add(hmDevice);
                        }
                        // Sorted after every result, since a new row or a changed RSSI can move
                        // rows; ComparatorDevice sets the order.
                        Collections.sort(alhmDevice, new ComparatorDevice());
                        saDevice.notifyDataSetChanged();
                        break;
                    case "BizzaroSportBATTERYDATA_BROADCAST":
                        int battery = intent.getIntExtra("battery", 0);
                        tvBattery.setText(battery + "");
                        // The percentage is scaled by 360/100: battery 50 gives 180 and battery 75
                        // gives 270. Multiplying before dividing matters with int arithmetic,
                        // since 50 / 100 * 360 would be 0.
                        pvBattery.setProgress(0, 360 * battery / 100, 0);
                        break;
                    case "BizzaroSportBLESTATECHANGED_BROADCAST":
                        // A missing state extra defaults to STATE_CONNECTING, which takes the else
                        // branch: disconnect icon shown, ring emptied.
                        int state = intent.getIntExtra("state", BluetoothProfile.STATE_CONNECTING);
                        if (state == BluetoothProfile.STATE_CONNECTED) {
                            ivBattery.setImageResource(R.mipmap.icon_battery);
                        } else {
                            ivBattery.setImageResource(R.mipmap.icon_disconnect);
                            pvBattery.setProgress(0,0,0);
                        }
                        break;
                    case "BizzaroSportACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":
                        String version = intent.getStringExtra("version");
                        //firmware後四碼
                        version = version.substring(version.length() - 4, version.length());
                        tvDeviceVersion.setText(getString(R.string.device_version) + " : " + version);
                        break;
                    case "BizzaroSportACTION_NOTIFY_BLE_SYNC_DATA_END":
                        Date date = new Date();
                        // The time shown is when the broadcast arrives, not a value carried by the
                        // intent.
                        tvDeviceSync.setText(getActivity().getString(R.string.device_sync) + " : " + DateUtil.getDateYMDHM(date));
                        break;
                    case "BizzaroSportACTION_NOTIFY_CHECK_CRC":
                        // A CRC-check notice drops the pairing through the same path as the unbind
                        // dialog.
                        disconnectDevice();
                }
            }
        };
        iFilter.addAction("BizzaroSportSCANDEVICEDATA_BROADCAST");
        iFilter.addAction("BizzaroSportACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        iFilter.addAction("BizzaroSportBATTERYDATA_BROADCAST");
        iFilter.addAction("BizzaroSportACTION_NOTIFY_BLE_SYNC_DATA_END");
        iFilter.addAction("BizzaroSportACTION_NOTIFY_CHECK_CRC");
        iFilter.addAction("BizzaroSportBLESTATECHANGED_BROADCAST");
        // Registered on the host activity and unregistered in onDestroyView, so broadcasts reach
        // these views only while they exist.
        getActivity().registerReceiver(br, iFilter);
        //藍芽開啟
        CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));
        //電話通知 權限
        CheckUtil.checkPermission(getActivity(), "", Manifest.permission.READ_CONTACTS);
    }

    /**
     * Fills the device panel from running data stored under keys that end with the device address,
     * such as P_TEMP_BATTERY followed by the MAC.
     */
    private void initDevice(BleDeviceItem device) {
        llDevice.setVisibility(View.VISIBLE);
        llDeviceSearch.setVisibility(View.GONE);
        ivDisconnect.setVisibility(View.VISIBLE);
        tvDeviceName.setText(device.getBleDeviceName());
        tvDeviceMac.setText(getString(R.string.device_mac) + ": " + device.getBleDeviceAddress());
        //裝置是否連線
        if (Integer.parseInt(iBraceletplusHelper.getRunningData("cur_ble_state", "0")) == BluetoothProfile.STATE_CONNECTED) {
            int battery = Integer.valueOf(iBraceletplusHelper.getRunningData("P_TEMP_BATTERY" + device.getBleDeviceAddress(), "0"));
            pvBattery.setProgress(0, 360 * battery / 100, 0);
            ivBattery.setImageResource(R.mipmap.icon_battery);
        } else {
            pvBattery.setProgress(0, 0, 0);
            ivBattery.setImageResource(R.mipmap.icon_disconnect);
        }
        //最後同步時間
        long time = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + device.getBleDeviceAddress(), "0"));
        // The stored time is in seconds while Date takes milliseconds, so a stored 60 becomes
        // 60000; the default "0" gives the epoch.
        Date date = new Date(time * 1000);
        tvDeviceSync.setText(this.getActivity().getString(R.string.device_sync) + ": " + DateUtil.getDateString(date, 1, 4));
        //device字串內紀錄firmware後四碼
        String firmwareVersion = "";
        // Only a 12-character nickname yields a version, namely its characters at indices 8 to 11;
        // null or any other length shows an empty version.
        if (device.getNickname() != null && device.getNickname().length() == 12) {
            firmwareVersion = device.getNickname().substring(device.getNickname().length() - 4, device.getNickname().length());
        }
        tvDeviceVersion.setText(getString(R.string.device_version) + ": " + firmwareVersion);
        // These setChecked calls fire the switch handlers whenever they change the state; see
        // OnCheckedChangedsCall.
        sCall.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_New_Call", "false")));
        sMessage.setChecked(Boolean.valueOf(iBraceletplusHelper.getRunningData("Enable_New_Sms", "false")));
    }

    /**
     * Reached from the toggle, the 10-second timer and OnClickivConnect, so it runs even when no
     * scan is active and can run after the view is unbound.
     */
    private void OnClickbStop() {
        bSearch = false;
        DupMainActivity.callRemoteScanDevice(bSearch);
        ad.stop();
        //沒有找到裝置時顯示提示
        if (alhmDevice.size() == 0) {
            // The timer can fire after onDestroyView has nulled llHint, hence the check. The hint
            // shows only when the scan found nothing.
            if (llHint != null) {
                llHint.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.tvHint)
    void OnClickivSearch() {
        if (bSearch) {
            OnClickbStop();
        } else {
            //檢查權限
            if (!CheckUtil.checkGps(getActivity(), getString(R.string.permission_location))) {
                return;
            }
            if (!CheckUtil.checkPermission(getActivity(), getString(R.string.permission_location), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return;
            }
            bSearch = true;
            // The list and selected device are cleared, so rows or a choice from an earlier scan
            // cannot be connected to.
            alhmDevice.clear();
            saDevice.notifyDataSetChanged();
            device = null;
            DupMainActivity.callRemoteScanDevice(bSearch);
            ad.start();
            //搜索中隱藏提示
            llHint.setVisibility(View.GONE);
            //10秒後結束搜索
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnClickbStop();
                }
            }, 10000);
        }
    }

    /**
     * Stops the scan, stores the device, then asks the service to connect. A RemoteException is
     * only logged, and the panel or guide step still advances.
     */
    void OnClickivConnect() {
        if (device == null) {
            Toast.makeText(getActivity(), getString(R.string.app_device_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            OnClickbStop();
            alhmDevice.clear();
            saDevice.notifyDataSetChanged();
            //連線
            try {
                //先寫入SQLite再進行連線
                iBraceletplusHelper.insertDeviceInfo(device);
                iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", "0");
                DupMainActivity.mService.connectBt(device.getBleDeviceName(), device.getBleDeviceAddress());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            //如果是tabhost
            if (this.getActivity() instanceof DupMainActivity) {
                ((DupMainActivity) this.getActivity()).setMacid(device.getBleDeviceAddress());
                // Inside DupMainActivity the fragment switches to the device panel; any other host
                // is cast to GuideActivity and moves to its next step.
                initDevice(device);
            } else {//如果是引導頁
                ((GuideActivity) this.getActivity()).next();
            }
        }
    }

    /**
     * The ripple background's AnimationDrawable becomes ad, which the scan toggle starts and
     * stops. The adapter and item handler are attached here.
     */
    private void initSearch() {
        llDevice.setVisibility(View.GONE);
        llDeviceSearch.setVisibility(View.VISIBLE);
        ivDisconnect.setVisibility(View.GONE);
        llHint.setVisibility(View.VISIBLE);
        llSearch.setBackgroundResource(R.drawable.animation_ripple);
        ad = (AnimationDrawable) llSearch.getBackground();
        lvDevice.setAdapter(saDevice);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh item is built on each tap, holding only the clicked row's name and MAC,
                // and every row's ivConnect is reset to unselect. device is therefore never null
                // when OnClickivConnect runs from here.
                device = new BleDeviceItem();
                for (int i = 0; i < alhmDevice.size(); i++) {
                    HashMap<String, Object> hmDevice = alhmDevice.get(i);
                    hmDevice.put("ivConnect", R.mipmap.unselect);
                    if (i == position) {
                        device.setBleDeviceName(hmDevice.get("tvName").toString());
                        device.setBleDeviceAddress(hmDevice.get("tvMac").toString());
                    }
                }
                saDevice.notifyDataSetChanged();
                OnClickivConnect();
            }
        });
    }

    /**
     * Maps RSSI to one of five icons using strict lower bounds. -40 gives icon_signal4; -60 gives
     * icon_signal3, since it is not above -50 but is above -65. -80 gives icon_signal1, because
     * -80 is not above -80. -95 or lower gives icon_signal0.
     */
    private int getSignal(int iRssi) {
        if (iRssi > -50) {
            return R.mipmap.icon_signal4;
        } else if (iRssi > -65) {
            return R.mipmap.icon_signal3;
        } else if (iRssi > -80) {
            return R.mipmap.icon_signal2;
        } else if (iRssi > -95) {
            return R.mipmap.icon_signal1;
        }
        return R.mipmap.icon_signal0;
    }
}
