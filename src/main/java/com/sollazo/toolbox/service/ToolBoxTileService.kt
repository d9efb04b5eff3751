/*
 * A Quick Settings tile that toggles ToolBoxService and shows active whenever
 * ToolBoxService.getInstance() is non-null. Clicks start or stop the service. The tile is
 * refreshed when listening starts, 300 ms after a click, and on each ACTION_UPDATE_TITLE broadcast
 * while listening.
 */
package com.sollazo.toolbox.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import androidx.core.content.ContextCompat
import com.sollazo.toolbox.util.ToolboxPreferences
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ToolBoxTileService : TileService() {

    private fun updateTileState() {
        // When qsTile is null, the update is skipped.
        qsTile?.apply {
            state = if (ToolBoxService.getInstance() != null) {
                Tile.STATE_ACTIVE
            } else {
                Tile.STATE_INACTIVE
            }
            updateTile()
        }
    }

    private val updateReceiver = UpdateReceiver()

    override fun onClick() {
        super.onClick()
        if (ToolBoxService.getInstance() != null) {
            stopService(Intent(this, ToolBoxService::class.java))
        } else {
            if (ToolboxPreferences.isShowNotification()) {
                // A service started this way must call startForeground shortly after, as
                // showRunningNotification does.
                ContextCompat.startForegroundService(this, Intent(this, ToolBoxService::class.java))
            } else {
                startService(Intent(this, ToolBoxService::class.java))
            }
        }
        sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        GlobalScope.launch {
            // Starting or stopping a service is asynchronous, so getInstance() may not reflect the
            // click yet. The 300 ms delay gives it time to change.
            delay(300)
            updateTileState()
        }
    }

    override fun onStartListening() {
        super.onStartListening()
        updateTileState()
        registerReceiver(updateReceiver, IntentFilter("ACTION_UPDATE_TITLE"))
    }

    override fun onStopListening() {
        super.onStopListening()
        unregisterReceiver(updateReceiver)
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        try {
            // unregisterReceiver throws if the receiver is no longer registered, for example after
            // onStopListening has already run.
            unregisterReceiver(updateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private inner class UpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateTileState()
        }
    }
}
