/*
 * Runs a firmware update screen whose stages are chained by broadcasts to one receiver. The check
 * button asks the service for device info, and a device-version broadcast starts a background HTTP
 * lookup. Its parsed server version is then compared with the device version to offer a download.
 * After a successful download the phone disconnects, scans for the device, connects it with
 * DeviceConnectTask, loads the file and fixed settings into bluetoothManager, and starts a GATT
 * step sequence that the receiver feeds to processStep while showing progress. State shared across
 * stages is the device object, bd, bUpgrade, dl and the receiver registered in initView and
 * removed in onDestroy.
 */
package com.lanratra.ibraceletplus.bizzarosport.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.DownloadFile;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogLoading;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OtaActivity extends BaseActivity {

    @BindView(R.id.tvDeviceVersion)
    TextView tvDeviceVersion;
    @BindView(R.id.tvServerVersion)
    TextView tvServerVersion;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.pbOta)
    ProgressBar pbOta;
    @BindView(R.id.bCheck)
    Button bCheck;

    /**
     * Created as a SuotaManager in initData; it holds the device, file and memory settings for the
     * transfer steps and sends the reboot signal at the end.
     */
    public BluetoothManager bluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Device matched by the post-download scan; stays null until onLeScan finds a match, and
     * startOtaService reads it.
     */
    private BluetoothDevice bd = null;

    private DialogLoading dl;
    /**
     * When true, the check button injects a fixed device version, a successful download moves on
     * to DOWNLOAD_SUCCESS, and the scan also accepts an exact name match.
     */
    private boolean bUpgrade = false;

    /**
     * Each case is one stage, and stages hand off by broadcasting the next action, so their order
     * comes from these intents, not from direct calls. onReceive runs on the main thread, which is
     * why the HTTP lookup gets its own Thread.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String message = "";
            switch (action) {

                case "BizzaroSportACTION_NOTIFY_DEVICE_FIRMWARE_VERSION":  //기기 펌웨어 최신버전 알림
                    // The reported version is kept in the device's nickname, which the
                    // server-version case and firmwareUpgradeRunnable read back later.
                    device = iBraceletplusHelper.getBleDeviceInfo();
                    String version = intent.getStringExtra("version");
                    device.setNickname(version);

                    // The lookup does blocking HTTP, so it runs off the main thread; its result
                    // comes back through firmwareUpgradeHandler.
                    Thread thread = new Thread(firmwareUpgradeRunnable);
                    thread.start();
                    break;
                case "BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_VERSION":       //서버 최신버전 알림
                    String serverVersion = intent.getStringExtra("versionCode");
                    tvServerVersion.setText(serverVersion);

                    message = getString(R.string.action_new_firmware_message_fmt) + serverVersion;
                    setText(message);

                    // A 12-character version is cut to characters 8 to 11; any other length is
                    // compared whole, e.g. a 4-character value is used as is.
                    String serverFwVersion = (serverVersion.length() == 12) ? serverVersion.substring(8, 12) : serverVersion;

                    String deviceFwVersion = device.getNickname();
                    deviceFwVersion = (deviceFwVersion.length() == 12) ? deviceFwVersion.substring(8, 12) : deviceFwVersion;

                    // compareTo orders strings character by character, so equal-length digit
                    // strings compare like numbers. Only a strictly greater server version offers
                    // the upgrade; an equal one falls to the newest-version branch.
                    int compare = serverFwVersion.compareTo(deviceFwVersion);
                    if (compare > 0) {
                        final String url = intent.getStringExtra("fwUrl");
                        AlertDialog dialog = new AlertDialog.Builder(OtaActivity.this)
                                .setMessage(getString(R.string.action_new_firmware_message_fmt) + serverFwVersion)
                                .setPositiveButton(R.string.action_upgrade, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // An empty path skips the download, but the check button
                                        // is hidden either way.
                                        String path = SysUtil.createSDCardDir("/BizzaroSport/firmware");
                                        if (path.length() != 0) {
                                            String localFile = path + "/" + "firmware.bin";
                                            // The action string handed to DownloadFile is the one
                                            // handled below, which reads a 'code' extra.
                                            new DownloadFile(OtaActivity.this, url, localFile, "BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START")
                                                    .execute();
                                            setText(getString(R.string.download_new_firmware_version_file_proceeding));
                                        }
                                        bCheck.setVisibility(View.GONE);
                                    }
                                })
                                .setNegativeButton(R.string.action_cancel, null)
                                .create();

                        dialog.show();

                        // AlertDialog creates its buttons when shown, so getButton must follow
                        // dialog.show() for the recolouring to work.
                        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        b.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        setText(getString(R.string.cur_firmware_version_is_newest));
                        DialogPicker dialogPicker = new DialogPicker(getActivity());
                        dialogPicker.showDialog(getString(R.string.cur_firmware_version_is_newest), null, false);
                    }
                    break;
                case "BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START":  //다운로드 시작
                    String code = intent.getStringExtra("code");
                    // Only the exact string "200" counts as success; code must be non-null or
                    // equals throws.
                    if (code.equals("200")) {
                        setText(getString(R.string.download_new_firmware_version_file_success));
                        try {
                            // Sets the device mode through the bound service before moving on; a
                            // RemoteException is only logged.
                            DupMainActivity.mService.setDeviceMode(1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Only with bUpgrade does this case send DOWNLOAD_SUCCESS and start the
                        // next stage itself.
                        if (bUpgrade) {
                            sendBroadcast(new Intent("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS"));
                        }
                    } else {
                        message = getString(R.string.download_new_firmware_version_file_error);
                        setText(message);
                        Toast.makeText(getActivity(), R.string.download_new_firmware_version_file_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS":  //다운로드 성공
                    // The loading dialog stays up through both delays, 5000 ms before
                    // disconnecting plus 20000 ms before scanning, so about 25 seconds; it is
                    // dismissed once the scan starts.
                    dl.show();

                    message = getString(R.string.upgrade_new_firmware_version);
                    setText(message);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DupMainActivity.mService.disconnectBt(false);
                                // The second delay is posted only after disconnectBt returns
                                // without throwing.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startDeviceScan();
                                        dl.dismiss();
                                    }
                                }, 20000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 5000);
                    break;
                case "BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START":   //업그레이드 시작

                    message = getString(R.string.upgrade_new_firmware_version_proceed);
                    setText(message);
                    // startOtaService returns early when firmware.bin is missing, so this message
                    // can show without a connection attempt.
                    startOtaService();
                    break;
                case "BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING":  //업그레이드중

                    message = getString(R.string.upgrade_new_firmware_version_proceed);
                    setText(message);
                    startUpdate();
                    break;
                case "BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS":  //업그레이드 성공

                    message = getString(R.string.upgrade_new_firmware_version_success);
                    setText(message);
                    // The check button, hidden when the upgrade was accepted, is shown again on
                    // both success and error.
                    bCheck.setVisibility(View.VISIBLE);

                    DialogPicker dialogPicker = new DialogPicker(getActivity());
                    dialogPicker.showDialog(
                            getString(R.string.upgrade_new_firmware_version_success),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        // Sends the reboot signal, reconnects the service to the
                                        // device's stored name and address, then closes the
                                        // screen; a RemoteException from these calls leaves the
                                        // screen open.
                                        bluetoothManager.sendRebootSignal();
                                        DupMainActivity.mService.connectBt(device.getBleDeviceName(),device.getBleDeviceAddress());
                                        finish();
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            , false);

                    break;
                case "BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR":         //업그레이드 실패
                    message = getString(R.string.upgrade_new_firmware_version_failure);
                    setText(message);
                    bCheck.setVisibility(View.VISIBLE);

                    String errorMessage = intent.getStringExtra("error");
                    // All switch cases share one scope, so this assigns the variable declared in
                    // the success case instead of redeclaring it.
                    dialogPicker = new DialogPicker(getActivity());
                    dialogPicker.showDialog(errorMessage, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        bluetoothManager.sendRebootSignal();
                                        DupMainActivity.mService.connectBt(device.getBleDeviceName(),device.getBleDeviceAddress());
                                        finish();
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            , false);

                    break;
                case "BluetoothGattUpdate":  //펌웨어 업그레이드 프로세스 알림
                    // Each step intent goes to bluetoothManager, which advances the transfer;
                    // startUpdate sends the first one with step 1.
                    bluetoothManager.processStep(intent);
                    break;

                case "ProgressUpdate":  //펌웨어 업그레이드 진행률 알림
                    // A missing extra reads as 0; the same value drives the text and the bar, e.g.
                    // 42 shows the proceed message followed by " : 42%".
                    int progress = intent.getIntExtra("progress", 0);

                    message = getString(R.string.upgrade_new_firmware_version_proceed) + " : " + progress + "%";
                    setText(message);
                    pbOta.setProgress(progress);
                    break;
                case "ConnectionState":    //기기 연결상태 알림
                    int state = intent.getIntExtra("state", 0);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);

        // Keeps the screen on for the whole update; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initData();
        initView();
    }

    private void initData() {
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "");

        bluetoothManager = new SuotaManager(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter it shows a toast and stops here, after bluetoothManager has already
        // been created.
        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(),R.string.app_device_unavailable,Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Asks the user to turn Bluetooth on; a negative request code means no result is
            // delivered back, so setup continues at once.
            startActivityForResult(enableBtIntent, -1);
        }

    }

    @OnClick(R.id.bCheck)
    void OnClickbCheck() {
        // dl is dismissed by firmwareUpgradeHandler once the server lookup finishes, whether it
        // succeeds or not.
        dl.show();
        setText(getString(R.string.check_new_version));
        try {
            // The flow continues only when a DEVICE_FIRMWARE_VERSION broadcast reaches the
            // receiver.
            DupMainActivity.mService.getDeviceInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if(bUpgrade) {
            Intent intent = new Intent("BizzaroSportACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
            // With bUpgrade set, a fixed 12-character version is broadcast directly, so the lookup
            // does not wait on the device.
            intent.putExtra("version", "00010002V100");
            sendBroadcast(intent);
        }
    }

    private void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BizzaroSportACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
        filter.addAction("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
        filter.addAction("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_START");
        filter.addAction("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
        filter.addAction("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
        filter.addAction("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING");
        filter.addAction("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS");
        filter.addAction("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR");
        filter.addAction("BluetoothGattUpdate");
        filter.addAction("ProgressUpdate");
        filter.addAction("ConnectionState");
        // Registered for the activity's lifetime, so broadcasts keep arriving while the screen is
        // in the background until onDestroy.
        registerReceiver(mUpdateReceiver, filter);

        tvDeviceVersion.setText(device.getNickname());
        dl = new DialogLoading(this);
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must pair with registerReceiver in initView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }

    public void startOtaService() {

        // Rebuilds the same path the download wrote to; if no file is there, no connection is
        // attempted.
        String localFile = SysUtil.createSDCardDir("/BizzaroSport/firmware") + "/" + "firmware.bin";
        java.io.File file = new java.io.File(localFile);
        if (!file.exists()) {
            return;
        }
        bluetoothManager.setDevice(bd);
        // Stores the scanned address, the device's stored address, the scanned name and state "0"
        // before connecting.
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_NEW",bd.getAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_ADRESS_OLD",device.getBleDeviceAddress());
        iBraceletplusHelper.addRunningData("OTA_LAST_NAME",bd.getName());
        iBraceletplusHelper.addRunningData("OTA_LAST_STATE","0");

        // Each GATT the task publishes as progress is stored in BluetoothGattSingleton for use
        // outside this task.
        DeviceConnectTask task = new DeviceConnectTask(this,bluetoothManager.getDevice(),bluetoothManager) {
            @Override
            protected void onProgressUpdate(BluetoothGatt... gatt) {
                BluetoothGattSingleton.setGatt(gatt[0]);
            }
        };
        task.execute();
    }

    private void startUpdate() {
        try {
            // Loads the same firmware.bin path the download wrote; an IOException is only logged.
            bluetoothManager.setFile(File.getByFileName(SysUtil.createSDCardDir("/BizzaroSport/firmware") + "/" + "firmware.bin"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Fixed transfer settings: memory type 3, block size 240 and the four GPIO numbers, all
        // set before the step-1 broadcast reaches processStep.
        bluetoothManager.setMemoryType(3);
        bluetoothManager.getFile().setFileBlockSize(240);
        bluetoothManager.setCS_GPIO(3);
        bluetoothManager.setMISO_GPIO(5);
        bluetoothManager.setMOSI_GPIO(6);
        bluetoothManager.setSCK_GPIO(0);

        // Starts the step sequence through this activity's own receiver, which passes it to
        // processStep.
        Intent i = new Intent();
        i.setAction("BluetoothGattUpdate");
        i.putExtra("step", 1);

        sendBroadcast(i);
    }


    /**
     * Each result is posted to the UI thread because handling it touches tvMessage, the scan state
     * and bd.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice btDevice, final int rssi, final byte[] scanRecord) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The checks inside do not depend on the UUID, so a device with no parsed
                    // UUIDs is never matched and the first iteration decides the outcome.
                    for (UUID uuid : Uuid.parseFromAdvertisementData(scanRecord)) {

                        setText(getString(R.string.device_mac) + " : " + btDevice.getName());
                        // Unnamed devices can't match the target
                        if (btDevice.getName() == null) {
                            continue;
                        }
                        // Matches when the advertised name equals the stored address with colons
                        // removed, ignoring case, e.g. stored "A1:B2" matches the name "a1b2".
                        // With bUpgrade an exact name match also counts, since && binds tighter
                        // than ||.
                        if (btDevice.getName().equalsIgnoreCase(device.getBleDeviceAddress().replace(":","")) || bUpgrade && device.getBleDeviceName().equals(btDevice.getName())) {
                            bd = btDevice;
                            setText(getString(R.string.state_connected));
                            // The scan stops before UPGRADE_START is sent, and break ensures the
                            // broadcast goes out once per callback.
                            stopDeviceScan();
                            Intent i = new Intent("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_START");
                            sendBroadcast(i);
                            break;
                        }
                    }
                }
            });
        }
    };
    /**
     * Guards stopDeviceScan so that the timeout and a match-triggered stop call stopLeScan only
     * once.
     */
    private boolean bScan = false;
    private void startDeviceScan() {
        bScan = true;
        setText(getResources().getString(R.string.state_connecting));
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        // Stops the scan after 10 × 1000 = 10000 ms if no device matched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopDeviceScan();
            }
        }, 1000*10);
    }

    private void stopDeviceScan() {
        if(bScan) {
            bScan = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Logs and shows each status line; it touches tvMessage, so each caller runs it on the UI
     * thread.
     */
    private void setText(String text) {
        Log.i(TAG,text);
        tvMessage.setText(text);
    }

    /**
     * Returns the body of a POST for a per-language, per-prefix update.json, or "" on any
     * exception, which the handler's JSON parse then rejects.
     */
    private String firmwareUpgrade(String imc) {
        String result = "";
        try {
            // %1$s is the default locale's language code, e.g. "en", and %2$s is the first 8
            // characters of the device version.
            String url = String.format("http://download.vendor.example/apps/smartband/BizzaroSport/fwupdater/%1$s/%2$s/update.json",
                    Locale.getDefault().getLanguage(), imc);
            HttpPost post = new HttpPost(url);

            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(post);
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Built during construction on the main thread, so it uses that looper and handleMessage may
     * touch views.
     */
    private Handler firmwareUpgradeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            Log.i(TAG, "upgrade result:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject updateInfo = jsonObject.getJSONObject("updateInfo");
                // Both values are cast to String; a non-string value throws ClassCastException,
                // which is caught below like a JSON error.
                String versionCode = (String) updateInfo.get("versionCode");
                String fwUrl = (String) updateInfo.get("fwUrl");

                Intent intent = new Intent("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_VERSION");
                intent.putExtra("versionCode", versionCode);
                intent.putExtra("fwUrl", fwUrl);
                sendBroadcast(intent);

            } catch (Exception e) {
                e.printStackTrace();
                setText(getString(R.string.check_new_version_error));
            } finally {
                // dl is dismissed whether parsing succeeds or fails.
                dl.dismiss();
            }
            return true;
        }
    });

    private Runnable firmwareUpgradeRunnable = new Runnable() {
        @Override
        public void run() {
            // The nickname must be at least 8 characters long, or substring throws on this worker
            // thread.
            String imc = device.getNickname().substring(0,8);

            String result = firmwareUpgrade(imc);

            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("result", result);
            message.setData(data);

            // Hands the result to the main-thread handler so that the views are updated there.
            firmwareUpgradeHandler.sendMessage(message);
        }
    };
}
