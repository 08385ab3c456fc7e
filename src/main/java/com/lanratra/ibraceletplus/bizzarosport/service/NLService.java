package com.lanratra.ibraceletplus.bizzarosport.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;

/**
 * Passes each posted notification on to SampleBleService, which forwards those of the switched-on
 * apps to the bracelet.
 */
public class NLService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        Intent intent = new Intent(CommonAttributes.ACTION_NOTIFY_NLS);
        intent.putExtra("notification_package", sbn.getPackageName());
        intent.putExtra("notification_user", text(extras.getCharSequence(Notification.EXTRA_TITLE)));
        intent.putExtra("notification_text", text(extras.getCharSequence(Notification.EXTRA_TEXT)));
        intent.putExtra("currentTimeMillis", System.currentTimeMillis());
        sendBroadcast(intent);
    }

    private static String text(CharSequence cs) {
        return cs == null ? null : cs.toString();
    }
}
