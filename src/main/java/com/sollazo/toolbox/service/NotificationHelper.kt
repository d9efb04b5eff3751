/*
 * Builds the app's two status-bar notifications on one shared channel. showRunningNotification
 * makes a ToolBoxService a foreground service with a notification that opens MainActivity.
 * showHiddenNotification posts a notification whose tap sends the ACTION_SHOW_TOOLBOX broadcast
 * back to this package. Both post under id 1235, so whichever runs later replaces the other's
 * notification. On Oreo and later, each method creates the channel itself, so neither depends on
 * the other having run first.
 */
package com.sollazo.toolbox.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.sollazo.toolbox.R
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.util.SystemUtils

object NotificationHelper {

    fun showRunningNotification(service: ToolBoxService) {
        val notificationIntent = Intent(service, MainActivity::class.java)
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP reuses an
        // existing MainActivity and clears any activities above it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 33447 differs from the broadcast's 33437, so the two PendingIntents stay
        // distinct. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val pendingIntent =
            PendingIntent.getActivity(service, 33447, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notificationName = service.getString(R.string.app_name)

        if (SystemUtils.isAtLeastOreo()) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val channel =
                NotificationChannel("com.example.toolbox", notificationName, NotificationManager.IMPORTANCE_LOW).apply {
                    setSound(null, null)
                    enableVibration(false)
                    setShowBadge(false)
                }

            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every call still leaves a single channel.
            manager.createNotificationChannel(channel)
        }

        val notificationBuilder = NotificationCompat.Builder(service, "com.example.toolbox")
            .setContentTitle(service.getString(R.string.toolbox_is_running))
            .setContentText(service.getString(R.string.click_to_configure))
            .setSmallIcon(R.drawable.ic_dots_horizontal_circle_white_24dp)
            .setContentIntent(pendingIntent)

        service.startForeground(1235, notificationBuilder.build())
    }

    fun showHiddenNotification(context: Context) {
        // setPackage limits the broadcast to this app's own receivers.
        val pendingIntent =
            PendingIntent.getBroadcast(context, 33437, Intent("ACTION_SHOW_TOOLBOX").setPackage(context.packageName), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationName = context.getString(R.string.app_name)

        if (SystemUtils.isAtLeastOreo()) {
            val channel =
                NotificationChannel("com.example.toolbox", notificationName, NotificationManager.IMPORTANCE_LOW).apply {
                    setSound(null, null)
                    enableVibration(false)
                    setShowBadge(false)
                }

            manager.createNotificationChannel(channel)
        }

        val notificationBuilder = NotificationCompat.Builder(context, "com.example.toolbox")
            .setContentTitle(context.getString(R.string.toolbox_hidden))
            .setContentText(context.getString(R.string.click_to_show))
            .setTicker(context.getString(R.string.toolbox_ticker))
            .setSmallIcon(R.drawable.ic_dots_horizontal_circle_white_24dp)
            .setContentIntent(pendingIntent)

        manager.notify(1235, notificationBuilder.build())
    }
}
