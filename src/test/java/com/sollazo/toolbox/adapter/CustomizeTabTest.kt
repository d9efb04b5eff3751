/*
 * Tests the chosen-apps list on page 2, built by SelectedAppFragment and AppAdapter. It shows only
 * chosen apps that are still installed, in stored position order with their stored icons, and it
 * follows later database inserts. A long press and drag reorders rows; dropping writes the new
 * positions and refreshes the running overlay's column. Tapping a row opens IconPackNameActivity,
 * and a returned bitmap is saved to the database and the icon cache, shown, broadcast, and reaches
 * the overlay. Icons are told apart by bitmap width throughout, and every test runs with the
 * MatchingPrecomputedParams shadow.
 */
package com.sollazo.toolbox.adapter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.drareren.iconpakagereader.activity.IconPackNameActivity
import com.sollazo.toolbox.R
import com.sollazo.toolbox.apps.MatchingPrecomputedParams
import com.sollazo.toolbox.service.app
import com.sollazo.toolbox.service.bitmap
import com.sollazo.toolbox.apps.column
import com.sollazo.toolbox.service.entry
import com.sollazo.toolbox.apps.freshDao
import com.sollazo.toolbox.apps.installApp
import com.sollazo.toolbox.apps.list
import com.sollazo.toolbox.apps.names
import com.sollazo.toolbox.apps.openTab
import com.sollazo.toolbox.apps.row
import com.sollazo.toolbox.apps.spinnerShown
import com.sollazo.toolbox.service.startOverlay
import com.sollazo.toolbox.service.waitFor
import com.sollazo.toolbox.util.IconCacheHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MatchingPrecomputedParams::class])
class CustomizeTabTest {

    /**
     * Returns the row's icon bitmap, or null when the image view holds something other than a
     * BitmapDrawable.
     */
    private fun View.icon() = (findViewById<ImageView>(R.id.imgAppIcon).drawable as? BitmapDrawable)?.bitmap

    /** Installed apps chosen in this order (positions 0, 1, ...), with 4 px icons. */
    private fun choose(vararg apps: Pair<String, String>) = freshDao().also { dao ->
        apps.forEachIndexed { i, (pkg, label) -> installApp(pkg, label); dao.insert(entry(pkg, label, i)) }
    }

    @Test
    fun listsChosenInstalledAppsInPositionOrderWithStoredIconsAndFollowsTheDatabase() {
        val dao = freshDao()
        installApp("com.a", "Alarm"); installApp("com.b", "Browser"); installApp("com.d", "Dice")
        dao.insert(entry("com.a", "Alarm", 1, icon = bitmap(3)))
        // This row has position 0 but its app is not installed. The list must still start with
        // Alarm, even though Alarm's position is 1.
        dao.insert(entry("com.c", "Gone", 0)) // no longer installed
        dao.insert(entry("com.b", "Browser", 2, icon = bitmap(5)))
        val rv = openTab(2).list<SelectedAppFragment>()
        waitFor { rv.names() == listOf("Alarm", "Browser") }
        // Names can appear before loading ends, so the spinner is waited on separately.
        waitFor { !rv.spinnerShown() } // loaded: no spinner over the list
        assertEquals(listOf(3, 5), (0..1).map { rv.row(it).icon()!!.width })
        // A row inserted after the list has loaded must appear without the tab being reopened.
        dao.insert(entry("com.d", "Dice", 3))
        waitFor { rv.names() == listOf("Alarm", "Browser", "Dice") }
    }

    @Test
    fun longPressHighlightsAndDragShiftsRowsThenStoresPositionsAndRefreshesTheOverlay() {
        val dao = choose("com.a" to "Alarm", "com.b" to "Browser", "com.c" to "Clock")
        val service = startOverlay()
        val activity = openTab(2)
        val rv = activity.list<SelectedAppFragment>()
        waitFor { rv.names() == listOf("Alarm", "Browser", "Clock") && service.column().size == 3 }
        val moved = rv.findViewHolderForAdapterPosition(0)!!
        moved.itemView.performLongClick()
        // The long press marks the row by setting a ColorDrawable background in colorSelectorIcon.
        assertEquals(ContextCompat.getColor(activity, R.color.colorSelectorIcon), (moved.itemView.background as ColorDrawable).color)

        // the drag callback the fragment gave its ItemTouchHelper
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // ItemTouchHelper keeps its callback in the private field mCallback, which is read by
        // reflection. The test depends on that field name.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Moving row 0 onto row 2 shifts the others up: [Alarm, Browser, Clock] becomes [Browser,
        // Clock, Alarm]. Only the adapter changes at this point; the database keeps the old order
        // until the drag ends.
        callback.onMove(rv, moved, rv.findViewHolderForAdapterPosition(2)!!)
        assertEquals(listOf("Browser", "Clock", "Alarm"), (rv.adapter as AppAdapter).items.map { it.appName })
        assertEquals(listOf("Alarm", "Browser", "Clock"), dao.getAllApps().map { it.appName }) // stored when the drag ends
        // clearView is the end of the drag. It must remove the highlight, write positions 0, 1, 2
        // in the new order and refresh the overlay column.
        callback.clearView(rv, moved)
        assertFalse(moved.itemView.background is ColorDrawable)
        val order = listOf("Browser", "Clock", "Alarm")
        waitFor { service.column().map { it.appName } == order }
        assertEquals(listOf(0, 1, 2), dao.getAllApps().also { l -> assertEquals(order, l.map { it.appName }) }.map { it.position })
        service.destroy()
    }

    @Test
    fun tapPicksAPackIconThatIsStoredShownBroadcastAndRefreshedWhileCancelChangesNothing() {
        val dao = choose("com.a" to "Alarm", "com.b" to "Browser")
        val service = startOverlay()
        val activity = openTab(2)
        val rv = activity.list<SelectedAppFragment>()
        waitFor { rv.names() == listOf("Alarm", "Browser") && service.column().size == 2 }
        val sent = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { sent += intent }
        }, IntentFilter("ACTION_RELOAD_ICON"))
        // Taps the second row (Browser), checks that the started activity is IconPackNameActivity,
        // feeds back the given result and drains the main looper.
        fun pick(resultCode: Int, data: Intent?) {
            rv.row(1).performClick()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(IconPackNameActivity::class.java.name, started.intent.component!!.className)
            shadowOf(activity).receiveResult(started.intent, resultCode, data)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Reads the width of Browser's icon as stored in the database.
        val browserIcon = { dao.getAllApps().single { it.packageName == "com.b" }.icon!!.width }

        pick(Activity.RESULT_CANCELED, null)
        // A cancel leaves both the stored and the shown icon at 4 px and sends no broadcast.
        assertEquals(listOf(4, 4, 0), listOf(browserIcon(), rv.row(1).icon()!!.width, sent.size))

        val icon = bitmap(7)
        // The returned bitmap arrives under the ICON_PACK_BITMAP_ICON_EXTRA key.
        pick(Activity.RESULT_OK, Intent().putExtra("ICON_PACK_BITMAP_ICON_EXTRA", icon))
        waitFor { sent.isNotEmpty() }
        assertEquals(7, rv.row(1).icon()!!.width)
        // Exactly one reload broadcast is sent, carrying row position 1 and the new 7 px bitmap.
        assertEquals(listOf(1, 7), listOf(sent.single().getIntExtra("EXTRA_RELOAD_POSITION", -1), sent.single().getParcelableExtra<Bitmap>("EXTRA_ICON_APP")!!.width))
        assertEquals(7, browserIcon())
        val cache = IconCacheHelper(app)
        // The cache entry keyed by com.b's package and activity must also hold the 7 px bitmap.
        assertEquals(7, cache.loadBitmap(cache.getIconKey("com.b", "com.b.Main"))!!.width)
        // In the overlay, only Browser changes: Alarm stays 4 px and Browser becomes 7 px.
        waitFor { service.column().map { it.icon!!.width } == listOf(4, 7) }
        service.destroy()
    }
}
