/*
 * Tests the foreground notification, orientation rules, restart on task removal, package
 * broadcasts and the quick-settings tile. Orientation changes are simulated by changing
 * Robolectric qualifiers and handing the new configuration to the service. The notification keeps
 * id 1235 and switches between a running title and a hidden title, and tapping it shows the
 * toolbox. Without the notification, a removed task schedules a restart alarm, and package added
 * or removed broadcasts rebuild the column and the DAO rows on IO threads. The tile follows the
 * service through a broadcast and toggles it on click.
 */
package com.sollazo.toolbox.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.service.quicksettings.Tile
import android.view.View
import com.sollazo.toolbox.R
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.util.ToolboxPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationAndTileTest {

    @Before @After
    fun reset() = resetStatics()

    /**
     * Reads the title that the notification builder stores in the extras.
     */
    private fun title(notification: Notification) = notification.extras.getString(Notification.EXTRA_TITLE)

    private fun rotate(service: ToolBoxService, qualifier: String) {
        RuntimeEnvironment.setQualifiers(qualifier)
        // The service gets the new configuration directly, as the system would deliver it after a
        // rotation.
        service.onConfigurationChanged(service.resources.configuration)
    }

    @Test
    fun runningNotificationHiddenNotificationAndOrientation() {
        val service = startToolbox().get()
        val root = toolboxWindow(service)
        // Starting runs the service in the foreground with notification 1235 and the running
        // title.
        assertEquals(1235, shadowOf(service).lastForegroundNotificationId)
        assertEquals(service.getString(R.string.toolbox_is_running), title(shadowOf(service).lastForegroundNotification))
        assertFalse(shadowOf(service).isForegroundStopped)

        rotate(service, "+land")
        // Landscape alone does not hide the window; hide-on-landscape must be set.
        assertEquals(View.VISIBLE, root.visibility)
        ToolboxPreferences.setHideOnLandscape(true)
        rotate(service, "+land")
        assertEquals(View.GONE, root.visibility)
        // The hidden notice reuses id 1235, so it replaces the running one in the notification
        // manager.
        val hidden = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1235)
        assertEquals(service.getString(R.string.toolbox_hidden), title(hidden))
        // both taps name this app and can't be filled in by another
        listOf(hidden, shadowOf(service).lastForegroundNotification).forEach {
            // Each PendingIntent must be immutable and must target this package, by package name
            // or by component.
            assertEquals(true to app.packageName, shadowOf(it.contentIntent).run { isImmutable to (savedIntent.`package` ?: savedIntent.component?.packageName) })
        }
        // Sending the hidden notice's intent shows the window again.
        hidden.contentIntent.send()
        idle()
        assertEquals(View.VISIBLE, root.visibility)

        rotate(service, "+land")
        rotate(service, "+port")
        // Back in portrait, the window stays hidden until show-on-portrait is set.
        assertEquals(View.GONE, root.visibility)
        ToolboxPreferences.setShowOnPortrait(true)
        rotate(service, "+port")
        assertEquals(View.VISIBLE, root.visibility)

        // the notification keeps the service: no restart is scheduled
        service.onTaskRemoved(Intent())
        assertNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }

    @Test
    fun withoutNotificationARemovedTaskSchedulesARestartAndPackagesRefreshTheColumn() {
        ToolboxPreferences.setShowNotification(false)
        addApp("com.example.one", Color.RED)
        // startToolbox(1) waits until the one stored app is in the column.
        val service = startToolbox(1).get()
        assertNull(shadowOf(service).lastForegroundNotification)
        service.onTaskRemoved(Intent())
        // With no notification, removing the task schedules an ELAPSED_REALTIME alarm whose
        // PendingIntent starts ToolBoxService again.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type)
        assertEquals(ToolBoxService::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        // The app is stored and installed before the broadcast, so the refresh finds it.
        addApp("com.example.two", Color.CYAN)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.two")))
        // The refresh runs on IO threads, so waitFor polls until the column holds both icons.
        waitFor { column(service).childCount == 2 }
        shadowOf(app.packageManager).deletePackage("com.example.one")
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.one")))
        waitFor { column(service).childCount == 1 }
        // A removed package is dropped from the DAO as well as from the column.
        assertEquals(listOf("com.example.two"), AppDaoProvider.getDao(app).allApps.map { it.packageName })
    }

    @Test
    fun tileFollowsAndTogglesTheService() {
        val tile = Robolectric.buildService(ToolBoxTileService::class.java).create().get()
        tile.onStartListening()
        // With no service running, the tile reads inactive.
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        // the shade closes and opens again: one receiver stays registered
        tile.onStopListening(); tile.onStartListening()
        // Stopping and starting listening must leave exactly one receiver for ACTION_UPDATE_TITLE.
        assertEquals(1, shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction("ACTION_UPDATE_TITLE") })
        val controller = startToolbox()
        app.sendBroadcast(Intent("ACTION_UPDATE_TITLE"))
        idle()
        // The update broadcast makes the tile re-read the running state.
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        tile.onClick()
        // A click on the active tile stops the service.
        assertEquals(ToolBoxService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        controller.destroy()
        app.sendBroadcast(Intent("ACTION_UPDATE_TITLE"))
        idle()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        // Clearing earlier starts makes the next check see only the start caused by the click.
        shadowOf(app).clearStartedServices()
        tile.onClick()
        assertEquals(ToolBoxService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
