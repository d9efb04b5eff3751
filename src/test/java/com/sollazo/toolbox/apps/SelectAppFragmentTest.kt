/*
 * Helpers shared by the three app list tests, together with the tests of tab 1, which lists
 * launcher apps so the user can choose which ones the overlay shows. installApp registers a
 * package with a launcher activity. openTab opens or reuses a MainActivity on a given ViewPager
 * page. The row helpers read the text, switch and icon of bound rows. The list loads
 * asynchronously, so the tests poll with waitFor and do not assert right away. Two shadows make
 * PrecomputedText always usable and make the launcher query fail.
 */
package com.sollazo.toolbox.apps

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.text.LineBreakConfig
import android.os.Bundle
import android.os.Looper
import android.text.PrecomputedText
import android.text.Spanned
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOverlay
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sollazo.toolbox.R
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.database.dao.AppDao
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.service.app
import com.sollazo.toolbox.service.bitmap
import com.sollazo.toolbox.service.column
import com.sollazo.toolbox.service.entry
import com.sollazo.toolbox.service.resetStatics
import com.sollazo.toolbox.service.startOverlay
import com.sollazo.toolbox.service.waitFor
import com.sollazo.toolbox.util.IconCacheHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import me.zhanghai.android.fastscroll.PopupTextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

// Shared by the three list tests (tabs 1, 2 and 3).

/** The database singletons outlive a test while Robolectric closes their connection: start each test on a new one. */
internal fun freshDao(): AppDao {
    resetStatics()
    // Called after resetStatics, so the provider hands out a new DAO and not one whose connection
    // is closed.
    return AppDaoProvider.getDao(app)
}

/** An installed app with a MAIN/LAUNCHER activity "<pkg>.Main". */
internal fun installApp(pkg: String, label: String) {
    val pm = shadowOf(app.packageManager)
    // The label goes in as nonLocalizedLabel, so it comes from the string without any resources.
    pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label } })
    val cn = ComponentName(pkg, "$pkg.Main")
    pm.addActivityIfNotPresent(cn)
    // The MAIN/LAUNCHER filter on "<pkg>.Main" is what a launcher query matches. The same names
    // form the icon cache key and the stored activity name.
    pm.addIntentFilterForActivity(cn, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

/**
 * By default a new activity is set up. Passing a controller keeps switching tabs on the same
 * activity. The page changes without animation, and the main looper is idled so the change takes
 * effect before returning.
 */
internal fun openTab(tab: Int, controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()): MainActivity {
    controller.get().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(tab, false)
    shadowOf(Looper.getMainLooper()).idle()
    return controller.get()
}

/**
 * Takes the first fragment of type T. requireView throws if that fragment has no view at the time.
 */
internal inline fun <reified T : Fragment> MainActivity.list(): RecyclerView =
    supportFragmentManager.fragments.first { it is T }.requireView().findViewById(R.id.recyclerView)

/**
 * Throws when the position has no bound view holder.
 */
internal fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView
internal fun View.name() = findViewById<TextView>(R.id.txtAppName)
internal fun View.checked() = findViewById<SwitchCompat>(R.id.switchChooseApp).isChecked
/**
 * Null when the name has no start drawable or it is not a BitmapDrawable.
 */
internal fun View.nameIcon() = (name().compoundDrawablesRelative[0] as? BitmapDrawable)?.bitmap
/** The loading spinner that lies over the list. */
internal fun RecyclerView.spinnerShown() = (parent as View).findViewById<View>(R.id.progressBar).isShown
/**
 * A row with no bound holder shows up as the string "null", because toString is called on a null
 * text.
 */
internal fun RecyclerView.names() = (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)?.itemView?.name()?.text.toString() }

/** The entries behind the icons of the overlay's column. */
internal fun ServiceController<ToolBoxService>.column(): List<AppEntry> = column(get()).children.map { it.tag as AppEntry }.toList()

/**
 * Robolectric's legacy Paint copy drops the text size and typeface, so a PrecomputedText (setTextAsync) never matches
 * its TextView and the row text stays empty; on a device the parameters match. Native graphics would fix it but has
 * no Linux Arm build.
 */
@Implements(PrecomputedText.Params::class)
class MatchingPrecomputedParams {
    @Implementation
    fun checkResultUsable(p: TextPaint, d: TextDirectionHeuristic, b: Int, h: Int, c: LineBreakConfig) = 2 // USABLE
}

/** A package manager whose launcher query fails. */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class FailingLauncherQuery : ShadowApplicationPackageManager() {
    @Implementation
    override fun queryIntentActivities(intent: Intent, flags: Int): List<ResolveInfo> = throw IllegalStateException("package manager died")
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MatchingPrecomputedParams::class])
class SelectAppFragmentTest {

    private fun loaded(rv: RecyclerView, count: Int) =
        waitFor { rv.adapter!!.itemCount == count && (0 until count).all { rv.findViewHolderForAdapterPosition(it)?.itemView?.nameIcon() != null } }

    @Test
    fun listsLauncherAppsSortedWithCachedIconsAndChoiceThenAddsOnlyNewOnes() {
        val dao = freshDao()
        installApp("com.c", "Clock"); installApp("com.a", "Alarm"); installApp("com.b", "Browser")
        dao.insert(entry("com.b", "Browser", 0))
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        var progressAtStart: Boolean? = null
        // Registered before the activity starts. It records whether the spinner is visible at the
        // moment the fragment's view is created.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                if (f is SelectAppFragment) progressAtStart = v.findViewById<View>(R.id.progressBar).isShown
            }
        }, false)
        // Continues the same steps as setup() after create, with the callback now in place.
        controller.start().postCreate(null).resume().visible()
        val activity = openTab(1, controller)
        var rv = activity.list<SelectAppFragment>()
        loaded(rv, 3)
        assertEquals(true, progressAtStart)
        assertFalse(rv.spinnerShown())
        // this app's own launcher activity is left out
        waitFor { rv.names() == listOf("Alarm", "Browser", "Clock") }
        // Only Browser, which is stored in the DAO, starts chosen.
        assertEquals(listOf(false, true, false), (0..2).map { rv.row(it).checked() })
        val cache = IconCacheHelper(app)
        // Loading writes each app's icon to the disk cache, under a key built from the package and
        // the "<pkg>.Main" activity.
        assertTrue(listOf("com.a", "com.b", "com.c").all { cache.getIconFile(cache.getIconKey(it, "$it.Main")).exists() })

        // the view is rebuilt away from tab 1; its second collection adds only the new app
        installApp("com.aa", "Aardvark")
        openTab(4, controller); openTab(1, controller)
        rv = activity.list<SelectAppFragment>()
        loaded(rv, 4)
        // Aardvark sorts first, and the three old apps are still listed.
        waitFor { rv.names() == listOf("Aardvark", "Alarm", "Browser", "Clock") }
    }

    @Test
    @Config(shadows = [FailingLauncherQuery::class])
    fun aFailingPackageManagerFallsBackToTheShellList() {
        // the shell's `pm` lists nothing on this machine: the list comes out empty instead of failing
        assertEquals(emptyList<AppEntry>(), runBlocking { AppListViewModel(app).getAppsFlow().first() })
    }

    @Test
    fun tapUnchoosesAndChoosesTheAppAndRefreshesTheOverlay() {
        val dao = freshDao()
        installApp("com.a", "Alarm")
        dao.insert(entry("com.a", "Alarm", 0))
        val service = startOverlay()
        val rv = openTab(1).list<SelectAppFragment>()
        waitFor { rv.adapter!!.itemCount == 1 && rv.row(0).checked() && service.column().size == 1 }
        rv.row(0).performClick()
        assertFalse(rv.row(0).checked())
        waitFor { service.column().isEmpty() }
        // Unchoosing deletes the stored row, so the lookup by package and activity finds nothing.
        assertEquals(null, dao.findId("com.a", "com.a.Main"))

        rv.row(0).performClick()
        assertTrue(rv.row(0).checked())
        waitFor { service.column().map { it.packageName } == listOf("com.a") }
        val stored = dao.getAllApps().single()
        assertEquals(listOf("Alarm", "com.a", "com.a.Main"), listOf(stored.appName, stored.packageName, stored.activityName))
        // The stored icon has the same pixels as the one shown in the row.
        assertTrue(stored.icon!!.sameAs(rv.row(0).nameIcon()))
        service.destroy()
    }

    @Test
    fun searchFiltersLiterallyIgnoringCaseAfterPauseHighlightsAndPausingResets() {
        freshDao()
        installApp("com.a", "Calculator"); installApp("com.b", "Camera"); installApp("com.c", "My.App")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val rv = openTab(1, controller).list<SelectAppFragment>()
        loaded(rv, 3)
        val search = controller.get().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView

        search.setQuery("CAL", false)
        assertEquals(3, rv.adapter!!.itemCount) // not before typing has stopped for 150 ms
        // After the pause, "CAL" matches "Calculator" ignoring case. Camera and My.App do not
        // contain it.
        waitFor { rv.adapter!!.itemCount == 1 && rv.row(0).name().text.toString() == "Calculator" }
        val text = rv.row(0).name().text as Spanned
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        val colour = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // The bold span and the colour span both cover 0 to 3, the matched "Cal".
        assertEquals(listOf(0, 3, 0, 3), listOf(text.getSpanStart(bold), text.getSpanEnd(bold), text.getSpanStart(colour), text.getSpanEnd(colour)))
        // The highlight colour is fully opaque.
        assertEquals(0xFF, Color.alpha(colour.foregroundColor))
        // new rows while the search is on: a name without the query shows plain
        (rv.adapter as AppListAdapter).updateData(listOf(entry("com.d", "Dice", 0)))
        waitFor { rv.names() == listOf("Dice") }

        search.setQuery(".", false) // literal: only the name with a dot
        waitFor { rv.names() == listOf("My.App") }
        search.setQuery("", false)
        waitFor { rv.names() == listOf("Calculator", "Camera", "My.App") }
        // With the query cleared, no row keeps a bold span at its first character.
        assertTrue((0..2).all { (rv.row(it).name().text as? Spanned)?.getSpans(0, 1, StyleSpan::class.java).isNullOrEmpty() })

        search.setQuery("cam", false)
        waitFor { rv.adapter!!.itemCount == 1 }
        search.isIconified = false
        search.requestFocus()
        assertTrue(search.hasFocus())
        // Pausing takes the focus from the search and brings back the full list.
        controller.pause()
        assertFalse(search.hasFocus())
        waitFor { rv.names() == listOf("Calculator", "Camera", "My.App") }
    }

    @Test
    fun fastScrollPopupShowsFirstLetterInWhiteOnDefaultStyle() {
        freshDao()
        installApp("com.b", "Browser"); installApp("com.e", "")
        val rv = openTab(1).list<SelectAppFragment>()
        waitFor { rv.adapter!!.itemCount == 2 }
        val provider = rv.adapter as PopupTextProvider
        // Names are sorted, so the empty label comes first, and its popup text is empty. Browser
        // gives "B".
        assertEquals(listOf("", "B"), listOf(provider.getPopupText(0), provider.getPopupText(1)))
        // the scroller's popup lives in the list's overlay
        val group = ViewOverlay::class.java.getDeclaredField("mOverlayViewGroup").apply { isAccessible = true }.get(rv.overlay) as ViewGroup
        val popup = (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<TextView>().single()
        assertEquals(Color.WHITE, popup.currentTextColor)
        assertEquals(Gravity.CENTER, popup.gravity)
        assertTrue(popup.background != null)
    }

    @Test
    fun reloadIconBroadcastClearsTheMemoryCacheAndRebinds() {
        freshDao()
        installApp("com.a", "Alarm")
        val rv = openTab(1).list<SelectAppFragment>()
        loaded(rv, 1)
        val cache = IconCacheHelper(app)
        // Overwrites the disk cache entry with a 5-pixel blue bitmap. Because the broadcast
        // carries no position, the adapter drops its memory cache and rebinds, so the row shows
        // the new width 5.
        cache.saveBitmap(bitmap(5, Color.BLUE), cache.getIconKey("com.a", "com.a.Main"))
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("ACTION_RELOAD_ICON"))
        waitFor { rv.row(0).nameIcon()?.width == 5 }
    }
}
