/*
 * Covers the firmware update that is reached from the main devices tab through More, using the
 * navigation and view helpers imported from DeviceSettingsTest. check tells the server which
 * firmware is newest and presses Check, then answers getDeviceInfo with version 100 and waits
 * until the message moves on from "checking". A newer version is then downloaded, the bracelet is
 * put into update mode and disconnected, and the test fakes the update-mode bracelet. That fake is
 * scanned, connected over GATT, and given SuotaManagerTest's service and recording callback, so
 * the transfer's writes can be checked.
 */
package com.lanratra.ibraceletplus.bizzarosport.ota;

import static com.lanratra.ibraceletplus.bizzarosport.theme.dup.DeviceSettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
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

/** The firmware update from More: the bracelet's version, the server's newest, download, update mode, scan, transfer. */
@RunWith(RobolectricTestRunner.class)
public class OtaActivityTest {
    private OtaActivity ota;
    private SuotaManagerTest.Bracelet bracelet;

    @Before
    public void setUp() throws Exception {
        // Clears the shared GATT, so the later wait for a non-null GATT cannot be met by a
        // connection left over from another test.
        BluetoothGattSingleton.setGatt(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DupMainActivity main = startOnDevicesTab();
        // The server is started only after the main screen is up, and before the OTA screen that
        // will talk to it.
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
        // The server version reads as company, device and latest version joined together, for
        // example "0001" + "0002" + "V102" gives "00010002V102".
        TestData.server("setLatestFirmware", latest);
        click(ota, R.id.bCheck);
        assertTrue(BluetoothLeService.commands.contains("getDeviceInfo"));
        BluetoothLeService.callback.onGetDeviceInfo(100, "0001", "0002", MAC, 1);
        // The reply is handled off the main thread, so the test polls until the message is no
        // longer the checking text.
        TestData.await(() -> !text(ota, R.id.tvMessage).equals(ota.getString(R.string.check_new_version)));
        return text(ota, R.id.tvServerVersion);
    }

    @Test
    public void newerFirmwareIsDownloadedAndTransferredToTheBraceletInUpdateMode() throws Exception {
        assertEquals("00010002V102", check("V102"));
        ok(); // the offer
        // Waits until the download has finished and update mode has been set, and checks that the
        // file was saved under external storage.
        TestData.await(() -> BluetoothLeService.commands.contains("setDeviceMode 1"));
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "BizzaroSport/firmware/firmware.bin").isFile());
        assertFalse(BluetoothLeService.commands.contains("disconnectBt false")); // 5 s later, the main thread not held
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(BluetoothLeService.commands.contains("disconnectBt false"));
        // Lets the remaining delayed steps run before the update-mode bracelet appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        BluetoothDevice updating = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:F0");
        shadowOf(updating).setName("AABBCCDDEEFF");
        // When the app connects to the new device, the interceptor adds the update service and
        // wraps the GATT callback in a Bracelet, which records each write.
        shadowOf(updating).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(SuotaManagerTest.suota());
            bracelet = new SuotaManagerTest.Bracelet(shadowOf(gatt).getGattCallback());
            shadowOf(gatt).setGattCallback(bracelet);
        });
        // Delivers the advertisement to every LE scan callback the app has registered.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(updating, -60, new byte[]{3, 3, (byte) 0xf5, (byte) 0xfe});
        }
        TestData.await(() -> BluetoothGattSingleton.getGatt() != null);
        // The connected state sets off service discovery and the transfer on the fake bracelet.
        shadowOf(updating).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();

        assertEquals("Firmware upgraded. The bracelet restarts.", text(ota, R.id.tvMessage));
        assertEquals(100, ((ProgressBar) ota.findViewById(R.id.pbOta)).getProgress());
        ok();
        // The last write is checked after the confirmation; the screen then finishes and
        // reconnects to the bound bracelet.
        assertEquals("MEM_DEV 000000fd", bracelet.writes.get(bracelet.writes.size() - 1));
        assertTrue(ota.isFinishing());
        assertTrue(BluetoothLeService.commands.contains("connectBt B602 " + MAC));
    }

    @Test
    public void sameOrOlderFirmwareIsTheNewest() throws Exception {
        // V100 equals the bracelet's version 100 and V099 is older; both are reported as the
        // newest version.
        for (String latest : new String[]{"V100", "V099"}) {
            assertEquals("00010002" + latest, check(latest));
            assertEquals("This is the newest version", text(ota, R.id.tvMessage));
        }
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        check("V102");
        // Stopping the server after the check makes the download fail once the offer is accepted;
        // the test waits for the toast and then checks the message.
        TestData.server("stop");
        ok();
        TestData.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The firmware download failed", text(ota, R.id.tvMessage));
    }
}
