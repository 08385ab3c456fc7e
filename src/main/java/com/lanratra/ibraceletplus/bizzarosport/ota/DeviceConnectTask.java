package com.lanratra.ibraceletplus.bizzarosport.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;

/**
 * Connects to the bracelet's GATT server and publishes the connection. Its callback hands the bracelet's
 * answers to the manager as broadcasts: the discovered services as UPGRADE_PROCEEDING, each finished write
 * and each status notification as a "BluetoothGattUpdate" for {@link BluetoothManager#processStep}.
 */
public class DeviceConnectTask extends AsyncTask<Void, BluetoothGatt, Boolean> {

    private final Context context;
    private final BluetoothDevice device;
    private final BluetoothManager manager;

    public DeviceConnectTask(Context context, BluetoothDevice device, BluetoothManager manager) {
        this.context = context;
        this.device = device;
        this.manager = manager;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        BluetoothGatt gatt = device.connectGatt(context, false, callback);
        publishProgress(gatt);
        return gatt != null;
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Intent intent = new Intent(BluetoothManager.ACTION_CONNECTION_STATE_UPDATE);
            intent.putExtra("state", newState);
            manager.broadcast(intent);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                manager.broadcast(new Intent(CommonAttributes.ACTION_NOTIFY_SERVER_FIRMWARE_UPGRADE_PROCEEDING));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            written("descriptor", descriptor.getUuid().toString(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            written("characteristic", characteristic.getUuid().toString(), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Intent intent = new Intent(BluetoothManager.ACTION_BLUETOOTH_GATT_UPDATE);
            intent.putExtra("value", characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0));
            manager.broadcast(intent);
        }

        private void written(String kind, String uuid, int status) {
            Intent intent = new Intent(BluetoothManager.ACTION_BLUETOOTH_GATT_UPDATE);
            intent.putExtra(kind, uuid);
            intent.putExtra("status", status);
            manager.broadcast(intent);
        }
    };
}
