/*
 * Downloads one URL to a file on a background thread and reports the outcome by broadcast. The
 * constructor fixes url, path and action, and doInBackground ignores its parameters.
 * doInBackground returns a code string, which onPostExecute turns into the broadcast extra on the
 * main thread.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.FileOutputStream;

/**
 * Downloads url to path. When action isn't empty, it is then broadcast with the extra "code":
 * "200" on success, else the HTTP status or "-1" when the transfer failed.
 */
public class DownloadFile extends AsyncTask<String, Integer, String> {

    private static final String TAG = "DownloadFile";
    private Context context;
    private String url;
    private String path;
    private String action;

    public DownloadFile(Context context, String url, String path, String action) {
        // The application context is kept so the task holds no activity while it runs.
        this.context = context.getApplicationContext();
        this.url = url;
        this.path = path;
        this.action = action;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(new HttpGet(url));
            int status = response.getStatusLine().getStatusCode();
            // A non-200 response writes no file and returns its status as text, for example "404".
            if (status != HttpURLConnection.HTTP_OK) {
                return String.valueOf(status);
            }
            // try-with-resources closes the file even when writeTo throws, and that exception
            // reaches the catch below, which returns "-1".
            try (FileOutputStream out = new FileOutputStream(path)) {
                response.getEntity().writeTo(out);
            }
            return "200";
        } catch (Exception e) {
            Log.w(TAG, url + ": " + e);
            return "-1";
        }
    }

    @Override
    protected void onPostExecute(String code) {
        // A null or empty action means the download happens without any broadcast.
        if (action != null && action.length() > 0) {
            Intent intent = new Intent(action);
            intent.putExtra("code", code);
            context.sendBroadcast(intent);
        }
    }
}
