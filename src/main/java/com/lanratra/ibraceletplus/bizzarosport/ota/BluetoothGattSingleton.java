package com.lanratra.ibraceletplus.bizzarosport.ota;

import android.bluetooth.BluetoothGatt;

/** The GATT connection of the firmware transfer, shared between the connect task and the manager. */
public class BluetoothGattSingleton {

    private static BluetoothGatt gatt;

    public static BluetoothGatt getGatt() {
        return gatt;
    }

    public static void setGatt(BluetoothGatt bluetoothGatt) {
        gatt = bluetoothGatt;
    }
}
