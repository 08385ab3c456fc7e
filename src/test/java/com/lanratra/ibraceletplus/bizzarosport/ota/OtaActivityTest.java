package com.lanratra.ibraceletplus.bizzarosport.ota;

import static com.lanratra.ibraceletplus.bizzarosport.ota.SuotaManager.*;
import static com.lanratra.ibraceletplus.bizzarosport.theme.dup.DeviceSettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.SettingMoreActivity;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

/** The firmware update from More: the bracelet's version, the server's newest, download, update mode, scan, transfer. */
@RunWith(RobolectricTestRunner.class)
public class OtaActivityTest {
    private OtaActivity ota;

    @Before
    public void setUp() throws Exception {
        rebooted = false;
        BluetoothGattSingleton.setGatt(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DupMainActivity main = startOnDevicesTab();
        TestData.server("start");
        SettingMoreActivity more = open(main, R.id.tvMore, SettingMoreActivity.class);
        ota = open(more, R.id.tvOta, OtaActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        TestData.server("stop");
    }

    /** "check": the bracelet answers getDeviceInfo with firmware V100 (company 0001, device 0002). */
    private String check(String latest) throws Exception {
        TestData.server("setLatestFirmware", latest);
        click(ota, R.id.bCheck);
        assertTrue(BluetoothLeService.commands.contains("getDeviceInfo"));
        BluetoothLeService.callback.onGetDeviceInfo(100, "0001", "0002", MAC, 1);
        TestData.await(() -> !text(ota, R.id.tvMessage).equals(ota.getString(R.string.check_new_version)));
        return text(ota, R.id.tvServerVersion);
    }

    @Test
    public void newerFirmwareIsDownloadedAndTransferredToTheBraceletInUpdateMode() throws Exception {
        assertEquals("00010002V102", check("V102"));
        ok(); // the offer
        TestData.await(() -> BluetoothLeService.commands.contains("setDeviceMode 1"));
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "BizzaroSport/firmware/firmware.bin").isFile());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(BluetoothLeService.commands.contains("disconnectBt false"));

        BluetoothDevice updating = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:F0");
        shadowOf(updating).setName("AABBCCDDEEFF");
        shadowOf(updating).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(suota());
            shadowOf(gatt).setGattCallback(new Bracelet(shadowOf(gatt).getGattCallback()));
        });
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(updating, -60, new byte[]{3, 3, (byte) 0xf5, (byte) 0xfe});
        }
        TestData.await(() -> BluetoothGattSingleton.getGatt() != null);
        shadowOf(updating).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();

        assertEquals("Firmware upgraded. The bracelet restarts.", text(ota, R.id.tvMessage));
        assertEquals(100, ((ProgressBar) ota.findViewById(R.id.pbOta)).getProgress());
        ok();
        assertTrue(rebooted);
        assertTrue(ota.isFinishing());
        assertTrue(BluetoothLeService.commands.contains("connectBt B602 " + MAC));
    }

    @Test
    public void sameOrOlderFirmwareIsTheNewest() throws Exception {
        for (String latest : new String[]{"V100", "V099"}) {
            assertEquals("00010002" + latest, check(latest));
            assertEquals("This is the newest version", text(ota, R.id.tvMessage));
        }
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        check("V102");
        TestData.server("stop");
        ok();
        TestData.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The firmware download failed", text(ota, R.id.tvMessage));
    }

    private static BluetoothGattService suota() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{MEM_DEV, GPIO_MAP, PATCH_LEN, PATCH_DATA, SERV_STATUS}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        service.getCharacteristic(SERV_STATUS).addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        return service;
    }

    /** The bracelet in update mode: "image started" for the memory device, "command done" for each block and the end. */
    private static boolean rebooted;

    private static class Bracelet extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private int patchLength, received;

        Bracelet(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            byte[] v = c.getValue();
            app.onCharacteristicWrite(gatt, c, status);
            if (c.getUuid().equals(MEM_DEV) && v[3] == (byte) 0xfd) {
                rebooted = true;
            } else if (c.getUuid().equals(MEM_DEV)) {
                answer(gatt, v[3] == 0x13 ? 0x10 : 0x02);
            } else if (c.getUuid().equals(PATCH_LEN)) {
                patchLength = (v[0] & 0xff) | (v[1] & 0xff) << 8;
            } else if (c.getUuid().equals(PATCH_DATA) && (received += v.length) == patchLength) {
                received = 0;
                answer(gatt, 0x02);
            }
        }

        private void answer(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic c = gatt.getService(SERVICE).getCharacteristic(SERV_STATUS);
            c.setValue(new byte[]{(byte) status});
            app.onCharacteristicChanged(gatt, c, c.getValue());
        }
    }
}
