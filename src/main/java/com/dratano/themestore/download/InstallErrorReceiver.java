/*
 * Turns the install-error broadcast from InstallerService into a notification for the theme that
 * failed. The notification uses the sender's install ID as its ID, shows the error text, and opens
 * the theme's details screen in this app when tapped.
 */
package com.dratano.themestore.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import com.dratano.themestore.R;
import com.dratano.themestore.util.StoreUtils;

/**
 * Listener class to handle in-app install errors.
 *
 * When an error occurs during install this receiver posts a notification for the
 * specific app.
 */
public class InstallErrorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.dratano.theme.store.install_error".equals(intent.getAction())) {
            String pkg = intent.getStringExtra("install_package");
            String msg = intent.getStringExtra("install_error_string");
            String title = intent.getStringExtra("install_error_title");
            // Falls back to -1 when the sender leaves the extra out; all such notifications would
            // then share that ID and replace one another.
            int id = intent.getIntExtra("install_id", -1);
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The theme title is formatted into a string resource for the heading, and auto-cancel
            // removes the notification once it is tapped.
            builder.setContentTitle(context.getString(R.string.installing_error_notification_text, title))
                    .setContentText(msg)
                    .setSmallIcon(R.drawable.ic_notif)
                    .setLargeIcon(((BitmapDrawable) context.getResources()
                            .getDrawable(R.mipmap.ic_app_themes)).getBitmap())
                    .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, 0, StoreUtils.buildDetailsIntent(
                    pkg).setPackage(context.getPackageName()), 0));

            manager.notify(id, builder.build());
        }
    }
}
