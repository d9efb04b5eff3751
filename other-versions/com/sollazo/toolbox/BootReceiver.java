/*
 * Starts ToolBoxService and records it as running whenever a broadcast arrives and the auto-start
 * preference is on; otherwise it does nothing.
 */
package com.sollazo.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.Prefs;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Prefs mPrefs = new Prefs(context);
        if (mPrefs.isAutoStart()) {
            context.startService(new Intent(context, ToolBoxService.class));
            mPrefs.setServiceRunning(true);
        }
    }
}
