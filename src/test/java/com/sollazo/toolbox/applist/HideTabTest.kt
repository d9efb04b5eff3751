/*
 * Robolectric tests of the hide tab, tab 3, which lists the apps chosen in the database and shows
 * each app's stored hide flag. They use the shared list helpers from the apps tests. Data flows
 * from the DAO into both the list and the overlay's column. A row tap writes the flipped
 * hideLaunchApp flag back, and the list and overlay catch up asynchronously. The second test
 * checks that a reload broadcast carrying a position replaces the icon of that row only.
 */
package com.sollazo.toolbox.applist

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.sollazo.toolbox.apps.MatchingPrecomputedParams
import com.sollazo.toolbox.service.app
import com.sollazo.toolbox.service.bitmap
import com.sollazo.toolbox.apps.checked
import com.sollazo.toolbox.apps.column
import com.sollazo.toolbox.service.entry
import com.sollazo.toolbox.apps.freshDao
import com.sollazo.toolbox.apps.installApp
import com.sollazo.toolbox.apps.list
import com.sollazo.toolbox.apps.nameIcon
import com.sollazo.toolbox.apps.names
import com.sollazo.toolbox.apps.openTab
import com.sollazo.toolbox.apps.row
import com.sollazo.toolbox.apps.spinnerShown
import com.sollazo.toolbox.service.startOverlay
import com.sollazo.toolbox.service.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MatchingPrecomputedParams::class])
class HideTabTest {

    @Test
    fun listsChosenInstalledAppsWithTheStoredFlagAndTapStoresItAndRefreshesTheOverlay() {
        val dao = freshDao()
        installApp("com.a", "Alarm"); installApp("com.b", "Browser")
        dao.insert(entry("com.a", "Alarm", 0))
        dao.insert(entry("com.b", "Browser", 1, hide = 1))
        // Stored but not installed, so the list and the overlay show only com.a and com.b.
        dao.insert(entry("com.c", "Gone", 2, hide = 1)) // no longer installed
        val service = startOverlay()
        val rv = openTab(3).list<SelectedAppFragment>()
        // Row 1 starts checked because Browser is stored with hide = 1.
        waitFor { rv.names() == listOf("Alarm", "Browser") && rv.row(1).checked() && service.column().size == 2 }
        assertFalse(rv.row(0).checked())
        waitFor { !rv.spinnerShown() } // loaded: no spinner over the list
        // Both lambdas read fresh values on each poll. shown is null while the overlay has no
        // com.b icon.
        val stored = { dao.getAllApps().single { it.packageName == "com.b" }.hideLaunchApp }
        val shown = { service.column().firstOrNull { it.packageName == "com.b" }?.hideLaunchApp }

        // The switch flips at once. The DAO and the overlay follow later, which is why they are
        // polled.
        rv.row(1).performClick()
        assertFalse(rv.row(1).checked())
        waitFor { stored() == 0 && shown() == 0 }
        rv.row(1).performClick()
        assertTrue(rv.row(1).checked())
        waitFor { stored() == 1 && shown() == 1 }

        // a stored row that changes stays the same item: one change, no remove and insert
        val events = mutableListOf<String>()
        // Registered after loading, so only changes caused by the update below are recorded.
        rv.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events += "changed $positionStart" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed $positionStart" }
        })
        // A change made straight in the DAO, outside the list, still reaches the list. It arrives
        // as a single change at position 0 and not as a remove and insert.
        dao.update(dao.getAllApps().single { it.packageName == "com.a" }.apply { hideLaunchApp = 1 })
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("changed 0"), events)
        service.destroy()
    }

    @Test
    fun reloadBroadcastWithAPositionReplacesThatRowsIcon() {
        val dao = freshDao()
        installApp("com.a", "Alarm"); installApp("com.b", "Browser")
        dao.insert(entry("com.a", "Alarm", 0)); dao.insert(entry("com.b", "Browser", 1))
        val rv = openTab(3).list<SelectedAppFragment>()
        // Both rows start with the 4-pixel-wide icons.
        waitFor { rv.names() == listOf("Alarm", "Browser") && rv.row(1).nameIcon()?.width == 4 }
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("ACTION_RELOAD_ICON")
            .putExtra("EXTRA_RELOAD_POSITION", 1).putExtra("EXTRA_ICON_APP", bitmap(6)))
        waitFor { rv.row(1).nameIcon()?.width == 6 }
        assertEquals(4, rv.row(0).nameIcon()!!.width)
    }
}
