package com.lanratra.ibraceletplus.bizzarosport.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

/**
 * The firmware transfer to one bracelet: the device, the image and the SPI wiring of the bracelet's flash.
 * A subclass drives the exchange step by step from the "BluetoothGattUpdate" broadcasts.
 */
public abstract class BluetoothManager {

    public static final String ACTION_BLUETOOTH_GATT_UPDATE = "BluetoothGattUpdate";
    public static final String ACTION_PROGRESS_UPDATE = "ProgressUpdate";
    public static final String ACTION_CONNECTION_STATE_UPDATE = "ConnectionState";

    protected final Context context;
    protected BluetoothDevice device;
    protected File file;
    protected int memoryType;
    protected int gpioCs, gpioMiso, gpioMosi, gpioSck;

    public BluetoothManager(Context context) {
        this.context = context;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setMemoryType(int memoryType) {
        this.memoryType = memoryType;
    }

    public void setCS_GPIO(int gpio) {
        gpioCs = gpio;
    }

    public void setMISO_GPIO(int gpio) {
        gpioMiso = gpio;
    }

    public void setMOSI_GPIO(int gpio) {
        gpioMosi = gpio;
    }

    public void setSCK_GPIO(int gpio) {
        gpioSck = gpio;
    }

    /** Takes the next step for a "BluetoothGattUpdate" broadcast. */
    public abstract void processStep(Intent intent);

    /** Tells the bracelet to restart into the new image. */
    public abstract void sendRebootSignal();

    void broadcast(Intent intent) {
        context.sendBroadcast(intent);
    }
}
