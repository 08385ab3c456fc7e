// Stand-in for the ShareSDK one-key share sheet (cn.sharesdk.onekeyshare, a sharing service that
// can't be had here): hands the text and the saved image on to Android's own share chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;

public class OnekeyShare {
    private String text;
    private String imagePath;

    /** No sign-on to any platform here: nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (imagePath != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                // Lets the file:// Uri leave the app (apps targeting API 24+ are stopped otherwise).
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
