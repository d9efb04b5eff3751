/*
 * Tests the broadcast receivers. The boot broadcast starts ToolBoxService only once start-on-boot
 * is set, and starts it as a foreground service only while the notification is enabled. The
 * user-present broadcast shows a hidden toolbox unless show-on-screen-lock is turned off. Statics
 * are reset around each test so every test starts with no service instance.
 */
package com.sollazo.toolbox.receiver

import android.content.Intent
import android.view.View
import com.sollazo.toolbox.appdata.ForegroundStarts
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.service.app
import com.sollazo.toolbox.service.idle
import com.sollazo.toolbox.service.resetStatics
import com.sollazo.toolbox.service.startToolbox
import com.sollazo.toolbox.service.toolboxWindow
import com.sollazo.toolbox.util.ToolboxPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ForegroundStarts shadow supplies the started list, which the boot test clears and counts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ForegroundStarts::class])
class ReceiversTest {

    @Before @After
    fun reset() = resetStatics()

    @Test
    fun bootStartsTheServiceOnlyWhenSet() {
        // With default preferences, boot starts nothing.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertNull(shadowOf(app).nextStartedService)
        ToolboxPreferences.setStartOnBoot(true)
        // a foreground start only while the notification, which makes the service foreground, shows
        for ((notification, foregroundStarts) in listOf(true to 1, false to 0)) {
            ForegroundStarts.started.clear()
            ToolboxPreferences.setShowNotification(notification)
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            idle()
            // nextStartedService takes the recorded start off Robolectric's list, so each loop
            // pass checks only its own start.
            assertEquals(ToolBoxService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
            assertEquals(foregroundStarts, ForegroundStarts.started.size)
        }
    }

    @Test
    fun unlockShowsTheHiddenToolboxOnlyWhenSet() {
        val service = startToolbox().get()
        val root = toolboxWindow(service)
        service.hideToolBox()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle()
        // With default preferences, unlocking shows the hidden window again.
        assertEquals(View.VISIBLE, root.visibility)
        ToolboxPreferences.setShowOnScreenLock(false)
        service.hideToolBox()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle()
        // With the preference off, the window stays hidden after unlock.
        assertEquals(View.GONE, root.visibility)
    }
}
