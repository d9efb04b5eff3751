/*
 * Starts ToolBoxService from a broadcast, but only when the start-on-boot preference is set, using
 * a foreground start when the notification preference is on and a plain start otherwise.
 */
package com.sollazo.toolbox.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.ToolboxPreferences

class BootReceiver : BroadcastReceiver() {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context, intent: Intent) {
        // Preferences are initialized here before the checks below read them.
        ToolboxPreferences.initialize(context)
        if (ToolboxPreferences.isStartOnBoot()) {
            //Start service
            if (ToolboxPreferences.isShowNotification()) {
                ContextCompat.startForegroundService(context, Intent(context, ToolBoxService::class.java))
            } else {
                // With no notification to show, the service is started without the foreground
                // requirement.
                context.startService(Intent(context, ToolBoxService::class.java))
            }
        }
    }
}
