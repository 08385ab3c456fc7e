/*
 * Static helpers for the phone and for files. They cover external-storage folders and whole-file
 * reads, contact lookup by number, and hanging up a call. They also return the identity strings
 * built from CommonAttributes, Build, secure settings and the package info. The methods keep no
 * state between calls.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class SysUtil {

    private static final String TAG = "SysUtil";

    /**
     * Makes the folder on external storage and returns its absolute path, or "" when no storage is
     * mounted.
     */
    public static String createSDCardDir(String path) {
        // Without mounted storage the caller gets "" instead of a path, so it must check before
        // building file names on it.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static byte[] readFileSdcardFileBuffer(String fileName) {
        File file = new File(fileName);
        // The buffer is sized from the file's length up front, and readFully fills it exactly. A
        // read failure returns null rather than an empty array.
        byte[] buffer = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(buffer);
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The contact's name for a phone number, or the number itself when no contact has it.
     */
    public static String getContactName(Context context, String number) {
        // A null or empty number is returned unchanged, with no query.
        if (number == null || number.isEmpty()) return number;
        String name = number;
        // The number is URI-encoded into the PhoneLookup filter path, so the contacts provider
        // does the matching.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // Only the first matching row's name is used, and with no match the name stays the
            // number.
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            // Any query failure, such as a SecurityException without contacts permission, still
            // returns the number.
            Log.w(TAG, "getContactName: " + e);
        }
        return name;
    }

    /**
     * Hangs up the ringing call (the bracelet's reject button).
     */
    public static void endCall(Context context) {
        try {
            // From Android P on, the public TelecomManager.endCall is used. Earlier versions reach
            // an endCall method through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getITelephony is declared but not public in TelephonyManager, so setAccessible
                // is needed before invoke. Any reflection failure is caught and logged.
                Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                Object telephony = getITelephony.invoke(tm);
                telephony.getClass().getMethod("endCall").invoke(telephony);
            }
        } catch (Exception e) {
            Log.w(TAG, "endCall: " + e);
        }
    }

    public static String getApiVersion() {
        return CommonAttributes.IPSVR_VERSION;
    }

    public static String getVID() {
        return CommonAttributes.VID;
    }

    public static String getPhoneId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneName() {
        // PHONENAME_FMT receives the manufacturer first and the model second.
        return String.format(CommonAttributes.PHONENAME_FMT, Build.MANUFACTURER, Build.MODEL);
    }

    public static String getPhoneOS(Context context) {
        return CommonAttributes.OS + " " + Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty string rather than null.
            return "";
        }
    }

    public static String calcPasswordMd5(String password) {
        return ConvertUtil.stringToMD5(password);
    }
}
