/*
 * Runs the settings tab's icon pack job end to end with a real ToolBoxService and MainActivity. It
 * covers the pack dialog's list, the store search, a pack that can't be read, a rebuild and a
 * reset. Progress is read from stored icon widths in the database, icon cache files, the overlay
 * column's image views, and a count of ACTION_RELOAD_ICON broadcasts. Each step waits for that
 * count, or for a new dialog, before asserting.
 */
package com.sollazo.toolbox.appdata

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.launcher.theme.AppInfo
import com.sollazo.toolbox.R
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.service.bitmap
import com.sollazo.toolbox.service.column
import com.sollazo.toolbox.service.entry
import com.sollazo.toolbox.service.idle
import com.sollazo.toolbox.service.resetStatics
import com.sollazo.toolbox.service.waitFor
import com.sollazo.toolbox.util.IconCacheHelper
import com.sollazo.toolbox.util.ToolboxPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPopupMenu

/** The settings tab's icon pack job: the pack dialog, the rebuild from the pack's appfilter and the reset. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IconPackTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The controller is kept so tearDown destroys the service even when an assertion fails midway.
     */
    private var controller: ServiceController<ToolBoxService>? = null

    @Before fun setUp() = resetStatics()

    @After fun tearDown() { controller?.destroy() }

    @Test
    fun pickingAPackRebuildsTheChosenIconsAndResetRestoresThem() {
        val pm = shadowOf(app.packageManager)
        // The app itself becomes a pack whose appfilter maps com.example.one's Main component to a
        // drawable. The app's own icon is given a 9 px bitmap.
        installIconPack(app, "com.example.one/com.example.one.Main" to "ic_android_black_24dp")
        pm.setApplicationIcon(app.packageName, BitmapDrawable(app.resources, bitmap(9)))
        // Listed by the finder but not installed: its resources can't be read.
        pm.addResolveInfoForIntent(Intent("org.adw.launcher.THEMES"), packInfo("com.example.gone", "Zz gone"))
        val dao = AppDaoProvider.getDao(app)
        // Two chosen apps at positions 0 and 1. Each has a 7 px application icon and a 5 px stored
        // icon, so a reset (7) can be told apart from the stored value (5).
        listOf("one", "two").forEachIndexed { i, name ->
            val pkg = "com.example.$name"
            pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().also { it.packageName = pkg } })
            pm.setApplicationIcon(pkg, BitmapDrawable(app.resources, bitmap(7)))
            dao.insert(entry(pkg, name, i, icon = bitmap(5)))
        }
        val s = Robolectric.buildService(ToolBoxService::class.java).create().also { controller = it }.get()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var reloads = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { reloads++ }
        }, IntentFilter("ACTION_RELOAD_ICON"))
        val cache = IconCacheHelper(app)
        fun stored() = dao.getAllApps().map { it.icon.width }
        // Yields null for an app that has no decodable cache file.
        fun cached() = dao.getAllApps().map { decode(cache.getIconFile(cache.getIconKey(it.packageName, it.activityName)))?.width }
        fun column() = column(s).children
            .map { ((it as ImageView).drawable as BitmapDrawable).bitmap.width }.toList()
        // Remembers the current dialog, taps the change-icon button and waits for a different
        // dialog that is showing. Comparing by identity keeps a still-open older dialog from
        // matching.
        fun dialog() = run {
            val old = runCatching { latestDialog() }.getOrNull()
            a.findViewById<View>(R.id.btnChangeFloatingIcon).performClick()
            waitFor { runCatching { latestDialog() }.getOrNull().let { it != null && it !== old && it.isShowing } }
            latestDialog()
        }
        // The title's start drawable marks the current pack; it is null when no pack is set.
        fun titleIcon(d: DialogInterface) =
            (d as androidx.appcompat.app.AlertDialog).findViewById<TextView>(R.id.txtTitleIcon)!!.compoundDrawablesRelative[0]
        idle()

        // The installed packs by label, then the store search; no current pack yet.
        var d = dialog()
        val items = d.listView.adapter
        // Packs are sorted by label, so "Own pack" comes before "Zz gone". The store search is
        // always the last item.
        assertEquals(listOf("Own pack", "Zz gone", app.getString(R.string.icon_pack_store_search)),
            (0 until items.count).map { (items.getItem(it) as AppInfo).label.toString() })
        assertNull(titleIcon(d))
        d.clickItem(2)
        // The store-search item only opens a store search and stores no pack.
        assertEquals("market://search?q=Icon+Pack", shadowOf(app).nextStartedActivity.dataString)
        assertNull(ToolboxPreferences.getIconPack())

        // A pack that can't be read is stored but rebuilds nothing.
        dialog().clickItem(1)
        // No broadcast arrives to wait for here, so the test drains the looper for about 300 ms
        // instead.
        repeat(10) { idle(); Thread.sleep(30) }
        assertEquals("com.example.gone", ToolboxPreferences.getIconPack())
        assertEquals(listOf(5, 5), stored())
        assertEquals(0, reloads)
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressBar).visibility)

        // The pack: only the app its appfilter names gets the pack's drawable, in the DB and the cache.
        dialog().clickItem(0)
        waitFor { reloads == 1 }
        assertEquals(app.packageName, ToolboxPreferences.getIconPack())
        // Only com.example.one is named in the appfilter, so only it gets the pack's 24 px
        // drawable in the database and the cache. com.example.two keeps its 5 px icon and has no
        // cache file.
        assertEquals(listOf(24, 5), stored())
        assertEquals(listOf(24, null), cached())
        waitFor { column() == listOf(24, 5) }
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressBar).visibility)

        // The dialog marks the current pack; its title menu's reset restores each app's own icon.
        d = dialog()
        assertNotNull(titleIcon(d))
        // Runs the reset twice. After each round the stored icons are set back to 5 px, so the
        // second round proves the reset rewrites them again. The broadcast count reaches 2, then
        // 3.
        repeat(2) { n ->
            d.findViewById<View>(R.id.btnRestCustomIcon)!!.performClick()
            // The reset is reached through the title's popup menu and then confirmed with the
            // positive button of the dialog that follows.
            ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_reset_custom_icon, 0)
            idle()
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { reloads == 2 + n }
            assertEquals(listOf(7, 7), stored())
            assertEquals(listOf(7, 7), cached())
            waitFor { column() == listOf(7, 7) }
            dao.getAllApps().forEach { dao.update(it.apply { icon = bitmap(5) }) }
        }
    }
}
