/*
 * Holds network helpers: a connectivity check and an update check. checkUpdate fetches a JSON
 * document on a new thread, then hands it to showUpdate on the UI thread, where dialogs must be
 * built. showUpdate compares the document's versionCode with the installed package's. It then
 * offers the download, or, when asked, reports that the app is current. Failures in either step
 * are only logged, so a failed check shows the user nothing.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.Locale;

public class HttpUtil {

    private static final String TAG = "HttpUtil";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * Reads the app's update file for the phone's language off the main thread. A newer versionCode
     * than the installed one is offered in a dialog whose OK opens its url; otherwise, when
     * showResult, the user is told that this version is the newest.
     */
    public static void checkUpdate(final Activity activity, final boolean showResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The language code, such as "en", is filled into the upgrade_xml format, so
                    // each language reads its own update file.
                    String url = String.format(CommonAttributes.upgrade_xml, Locale.getDefault().getLanguage());
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response = client.execute(new HttpGet(url));
                    // The whole body is read and parsed here, off the UI thread. A body that isn't
                    // JSON throws and is only logged.
                    final JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
                    // Posting back to the UI thread is needed because AlertDialog and DialogPicker
                    // create views.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpdate(activity, json, showResult);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "checkUpdate: " + e);
                }
            }
        }).start();
    }

    private static void showUpdate(final Activity activity, JSONObject json, boolean showResult) {
        try {
            // This is the installed build number. A missing package or a missing JSON key ends in
            // the catch below.
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // Only a strictly greater number counts as new, so an equal or lower one falls to the
            // showResult branch.
            if (json.getInt("versionCode") > versionCode) {
                final String url = json.getString("url");
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.app_new_version_fmt, json.getString("versionName")))
                        .setPositiveButton(R.string.action_upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The url from the JSON opens in whichever app handles ACTION_VIEW
                                // for it.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        })
                        .setNegativeButton(R.string.action_cancel, null)
                        .show();
            } else if (showResult) {
                // This dialog appears only when showResult is set, so a background check with
                // nothing new stays silent.
                new DialogPicker(activity).showDialog(activity.getString(R.string.app_version_is_newest), null, false);
            }
        } catch (Exception e) {
            Log.w(TAG, "checkUpdate: " + e);
        }
    }
}
