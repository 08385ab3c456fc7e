package com.lanratra.ibraceletplus.bizzarosport.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class CheckUtil {

    /**
     * True when the permission is granted; else asks for it (showing message when there is one)
     * and returns false.
     */
    public static boolean checkPermission(Activity activity, String message, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (message != null && message.length() > 0) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        return false;
    }

    /**
     * True when Bluetooth is on; else offers to switch it on, or shows message when the phone has
     * none, and returns false.
     */
    public static boolean checkBluetooth(Activity activity, String message) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!adapter.isEnabled()) {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return false;
        }
        return true;
    }

    /**
     * True when location is on; else says so with message and returns false.
     */
    public static boolean checkGps(Activity activity, String message) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        return false;
    }
}
