package com.lanratra.ibraceletplus.bizzarosport.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.util.Log;

/**
 * Plays the app's short sounds (the bracelet's find-phone alarm) and the phone's own ones.
 * BizzaroSportApplication hands it the application Context.
 */
public class SoundPlayUtil {

    private static final String TAG = "SoundPlayUtil";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Plays the sound file of that name in the app's assets once.
     */
    public static void playShort(String assetName) {
        try {
            AssetFileDescriptor afd = appContext.getAssets().openFd(assetName);
            final MediaPlayer player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.w(TAG, "playShort " + assetName + ": " + e);
        }
    }

    /**
     * Plays the phone's default sound of a RingtoneManager type (TYPE_NOTIFICATION is 2).
     */
    public static void playSystem(int type) {
        Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(type));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
