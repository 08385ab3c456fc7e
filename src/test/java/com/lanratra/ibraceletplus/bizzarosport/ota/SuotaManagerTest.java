/*
 * Runs a whole SUOTA firmware transfer on Robolectric. A shadowed device exposes the SUOTA
 * service, and a Bracelet callback sits between the GATT shadow and the manager's own callback,
 * logging each write and sending status notifications. Control moves by broadcasts: each
 * BluetoothGattUpdate goes back into processStep, while progress, proceeding, success and error
 * actions are recorded as strings. Each test compares the exact write sequence and event list with
 * what a 30-byte file in 24-byte blocks should produce.
 */
package com.lanratra.ibraceletplus.bizzarosport.ota;

import static com.lanratra.ibraceletplus.bizzarosport.ota.SuotaManager.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transfer as OtaActivity drives it, against a shadowed bracelet that answers like a SUOTA receiver. */
@RunWith(RobolectricTestRunner.class)
public class SuotaManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private byte[] image;
    /**
     * This value is copied into the Bracelet only when the GATT connection is made, so a test must
     * set it before calling transfer.
     */
    private int memDevAnswer = 0x10;
    private BluetoothManager manager;
    private Bracelet bracelet;

    @Test
    public void smallImageGoesOutBlockByBlockAndEndsInSuccess() throws Exception {
        transfer();
        byte[] all = Arrays.copyOf(image, 30);
        all[29] = 0x01; // XOR of 1..29
        // The 30 bytes go out in blocks of 24. Each PATCH_LEN carries the block length low byte
        // first: 1800 is 24 and 0600 is 6. The first block is written as 20 bytes and then 4. The
        // expected progress is bytes written over 30, truncated, so 20 gives 66, 24 gives 80 and
        // 30 gives 100.
        assertEquals(Arrays.asList("CCCD 0100", "MEM_DEV 00000013", "GPIO_MAP 00030605", "PATCH_LEN 1800",
                "PATCH_DATA " + hex(Arrays.copyOfRange(all, 0, 20)), "PATCH_DATA " + hex(Arrays.copyOfRange(all, 20, 24)),
                "PATCH_LEN 0600", "PATCH_DATA " + hex(Arrays.copyOfRange(all, 24, 30)), "MEM_DEV 000000fe"), bracelet.writes);
        assertEquals(Arrays.asList("proceeding", "progress 66", "progress 80", "progress 100", "success"), events);

        // The reboot request is one more MEM_DEV write, and the Bracelet sends no answer to it.
        manager.sendRebootSignal();
        assertEquals("MEM_DEV 000000fd", bracelet.writes.get(bracelet.writes.size() - 1));
    }

    @Test
    public void errorStatusEndsInUpgradeError() throws Exception {
        // With 0x11 instead of 0x10 the run is expected to stop after the first MEM_DEV write,
        // with no GPIO_MAP write and no progress.
        memDevAnswer = 0x11;
        transfer();
        assertEquals(Arrays.asList("CCCD 0100", "MEM_DEV 00000013"), bracelet.writes);
        assertEquals(Arrays.asList("proceeding", "error The bracelet refused the image bank"), events);
    }

    /**
     * Builds the image, wires a fake bracelet into the device's GATT connection and connects as
     * OtaActivity does. By the time it returns, the main looper has drained and the transfer has
     * run to success or error.
     */
    private void transfer() throws Exception {
        image = new byte[29];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i + 1);
        final Path path = Files.createTempFile("firmware", ".bin");
        Files.write(path, image);

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The interceptor runs when connectGatt is called. It adds the SUOTA service for discovery
        // and puts a Bracelet in front of the manager's callback, so every GATT event passes
        // through the fake first.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(suota());
            bracelet = new Bracelet(shadowOf(gatt).getGattCallback());
            bracelet.memDevAnswer = memDevAnswer;
            shadowOf(gatt).setGattCallback(bracelet);
        });
        manager = new SuotaManager(app);
        IntentFilter filter = new IntentFilter("BluetoothGattUpdate");
        filter.addAction("ProgressUpdate");
        filter.addAction(CommonAttributes.ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING);
        filter.addAction(CommonAttributes.ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_SUCCESS);
        filter.addAction(CommonAttributes.ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_ERROR);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Each GATT step arrives as a broadcast and is handed back to the manager, so the
                // transfer advances only while the main looper delivers broadcasts.
                if (action.equals("BluetoothGattUpdate")) {
                    manager.processStep(intent);
                } else if (action.equals("ProgressUpdate")) {
                    events.add("progress " + intent.getIntExtra("progress", 0));
                } else if (action.equals(CommonAttributes.ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING)) {
                    events.add("proceeding");
                    try { // as OtaActivity.startUpdate
                        manager.setFile(File.getByFileName(path.toString()));
                    } catch (java.io.IOException e) {
                        throw new AssertionError(e);
                    }
                    manager.setMemoryType(3);
                    manager.getFile().setFileBlockSize(24);
                    manager.setCS_GPIO(3);
                    manager.setMISO_GPIO(5);
                    manager.setMOSI_GPIO(6);
                    manager.setSCK_GPIO(0);
                    // Step 1 hands control back to processStep, which the expected writes show
                    // going on with the MEM_DEV write ending in 13.
                    app.sendBroadcast(new Intent("BluetoothGattUpdate").putExtra("step", 1));
                } else {
                    events.add(action.endsWith("SUCCESS") ? "success" : "error " + intent.getStringExtra("error"));
                }
            }
        }, filter);

        manager.setDevice(device);
        DeviceConnectTask task = new DeviceConnectTask(app, manager.getDevice(), manager) { // as OtaActivity.startOtaService
            @Override
            protected void onProgressUpdate(BluetoothGatt... gatt) {
                BluetoothGattSingleton.setGatt(gatt[0]);
            }
        };
        task.execute();
        // get waits for the background work. The idle that follows runs onProgressUpdate, which
        // AsyncTask posts to the main thread and which stores the GATT handle.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reporting the connection reaches the manager through the Bracelet. The final idle then
        // delivers the queued broadcasts, and those each step sends in turn, until none are left.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SUOTA service of a bracelet in update mode. */
    static BluetoothGattService suota() {
        // All five characteristics accept writes and notify, but only SERV_STATUS gets a client
        // configuration descriptor. This matches the single CCCD write the tests expect, where
        // 0100 is the standard enable-notifications value.
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{MEM_DEV, GPIO_MAP, PATCH_LEN, PATCH_DATA, SERV_STATUS}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        service.getCharacteristic(SERV_STATUS).addDescriptor(
                new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        return service;
    }

    /** The bracelet: records each write and answers with a status notification where a SUOTA receiver does. */
    static class Bracelet extends BluetoothGattCallback {
        final List<String> writes = new ArrayList<>();
        int memDevAnswer = 0x10;
        private final BluetoothGattCallback app;
        /**
         * patchLength holds the last PATCH_LEN value, and received counts PATCH_DATA bytes toward
         * it.
         */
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
            writes.add("CCCD " + hex(descriptor.getValue()));
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            byte[] v = c.getValue();
            UUID uuid = c.getUuid();
            writes.add((uuid.equals(MEM_DEV) ? "MEM_DEV " : uuid.equals(GPIO_MAP) ? "GPIO_MAP "
                    : uuid.equals(PATCH_LEN) ? "PATCH_LEN " : "PATCH_DATA ") + hex(v));
            // The manager sees each write complete before any status notification that the write
            // triggers.
            app.onCharacteristicWrite(gatt, c, status);
            // Of the MEM_DEV writes, only those whose fourth byte is 0x13 or 0xfe are answered.
            // The first gets the test's chosen status, the second 0x02.
            if (uuid.equals(MEM_DEV) && v[3] == 0x13) {
                answer(gatt, memDevAnswer);
            } else if (uuid.equals(MEM_DEV) && v[3] == (byte) 0xfe) {
                answer(gatt, 0x02);
            } else if (uuid.equals(PATCH_LEN)) {
                // The length is little-endian, so bytes 18 00 give 24.
                patchLength = (v[0] & 0xff) | (v[1] & 0xff) << 8;
            } else if (uuid.equals(PATCH_DATA) && (received += v.length) == patchLength) {
                received = 0;
                answer(gatt, 0x02);
            }
        }

        /**
         * Delivers the status straight to the manager's callback as a SERV_STATUS notification,
         * with no write from the manager.
         */
        private void answer(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic c = gatt.getService(SERVICE).getCharacteristic(SERV_STATUS);
            c.setValue(new byte[]{(byte) status});
            app.onCharacteristicChanged(gatt, c, c.getValue());
        }
    }

    /**
     * %02x prints a byte unsigned, so 0xfe shows as fe, not as a negative number.
     */
    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}
