/*
 * On ACTION_USER_PRESENT, sends ACTION_SHOW_TOOLBOX if the show-on-screen-lock preference is set;
 * any other action is ignored.
 */
package com.sollazo.toolbox.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sollazo.toolbox.util.ToolboxPreferences

class UserPresentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_USER_PRESENT) {
            if (ToolboxPreferences.isShowOnScreenLock()) {
                // Sent with only an action string, so any receiver registered for it gets it.
                context.sendBroadcast(Intent("ACTION_SHOW_TOOLBOX"))
            }
        }
    }
}
