/*
 * Shared helpers for the service tests, plus tests of the floating window itself. The helpers
 * reset static singletons, store apps with one-colour icons, run the main looper, poll for IO
 * work, find the toolbox window and its column, start the service and send timed touch events. The
 * start test checks the window's place, size, icon, tint, round outline and filtering of
 * uninstalled apps. The tap test checks that the column opens and closes, and that launching an
 * app collapses the column or hides the window. touch keeps a gesture clock in file-level state,
 * so the calls in one gesture share a start time.
 */
package com.sollazo.toolbox.service

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.sollazo.toolbox.R
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.database.AppDatabase
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.util.SystemUtils
import com.sollazo.toolbox.util.ToolboxPreferences
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * A getter, so every use returns the application of the current test.
 */
internal val app: Application get() = RuntimeEnvironment.getApplication()

/** Each test has a new application and data dir: drop the singletons (database, service) around each test. */
internal fun resetStatics() {
    // Static singletons are cleared by reflection. The declared names must match exactly, or
    // getDeclaredField throws NoSuchFieldException.
    for ((c, f) in listOf(AppDaoProvider::class.java to "INSTANCE\$1", AppDatabase::class.java to "INSTANCE",
            ToolBoxService::class.java to "instance"))
        c.getDeclaredField(f).run { isAccessible = true; set(null, null) }
    // A spring left running by an earlier test waits on that test's Choreographer: start the next from a new handler.
    Class.forName("androidx.dynamicanimation.animation.AnimationHandler").getField("sAnimatorHandler")
        .run { isAccessible = true; (get(null) as ThreadLocal<*>).remove() }
}

/** Stores a chosen app (with an icon of one colour) and, unless told otherwise, installs its package. */
internal fun addApp(pkg: String, color: Int, hide: Int = 0, installed: Boolean = true): AppEntry {
    // The package is installed through the shadow package manager unless installed is false. The
    // start test uses that to show uninstalled apps are dropped.
    if (installed) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg }
    })
    // Every stored app is labelled "Name <pkg>", has position 0, and has an 8x8 icon of the given
    // colour.
    val entry = entry(pkg, "Name $pkg", 0, hide, bitmap(8, color))
    AppDaoProvider.getDao(app).insert(entry)
    return entry
}

/**
 * The activity is always "<pkg>.Main", which the launch test expects. The default icon is a 4x4
 * red bitmap.
 */
internal fun entry(pkg: String, label: String, position: Int, hide: Int = 0, icon: Bitmap? = bitmap(4)) =
    AppEntry(0, label, pkg, "$pkg.Main", hide, position).apply { this.icon = icon }

/**
 * size is the height; w is the width and defaults to size.
 */
internal fun bitmap(size: Int, color: Int = Color.RED, w: Int = size): Bitmap =
    Bitmap.createBitmap(w, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

/**
 * Advances the main looper's clock by ms and runs every task due by then.
 */
internal fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

/** Polls ten seconds at most (a loaded machine) for work on IO threads, idling the main looper (and its clock) between short sleeps. */
internal fun waitFor(cond: () -> Boolean) {
    // Ten seconds, in nanoseconds.
    val end = System.nanoTime() + 10_000_000_000
    while (!cond()) {
        assertTrue("condition not reached", System.nanoTime() < end)
        // The sleep lets IO threads progress, and idle(20) runs the results they post to the main
        // looper while moving its clock.
        Thread.sleep(10)
        idle(20)
    }
}

/**
 * Every view added through the window manager of this context.
 */
internal fun windows(context: Context): List<View> =
    Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(Context.WINDOW_SERVICE)).views

/**
 * The toolbox window is the one holding moveIcon; single fails when there are none or several.
 */
internal fun toolboxWindow(service: ToolBoxService) = windows(service).single { it.findViewById<View>(R.id.moveIcon) != null }

internal fun params(view: View) = view.layoutParams as WindowManager.LayoutParams

internal fun column(service: ToolBoxService) = toolboxWindow(service).findViewById<ViewGroup>(R.id.toolBoxLayout)

/**
 * create, then one start command with flags 0 and start id 1.
 */
internal fun startOverlay(): ServiceController<ToolBoxService> =
    Robolectric.buildService(ToolBoxService::class.java).create().startCommand(0, 1)

/** Starts the service and waits until its column holds [apps] icons. */
internal fun startToolbox(apps: Int = 0): ServiceController<ToolBoxService> {
    val controller = startOverlay()
    // Runs work posted during start before polling the column.
    idle()
    waitFor { column(controller.get()).childCount == apps }
    // Runs anything posted after the icons arrived before the test continues.
    idle()
    return controller
}

/**
 * Gesture clock shared by touch calls: start marks the gesture's first down, and downTime marks
 * the latest down.
 */
private var start = 0L
private var downTime = 0L

/** Sends one touch event (screen coordinates) to the floating window, [at] ms into the gesture (a down at 0 starts one). */
internal fun touch(view: View, action: Int, x: Float, y: Float, at: Long = 0): Boolean {
    // Only a down at 0 starts a new gesture. A later down, as in a double tap, keeps start and
    // moves only downTime.
    if (action == MotionEvent.ACTION_DOWN && at == 0L) start = SystemClock.uptimeMillis()
    if (action == MotionEvent.ACTION_DOWN) downTime = start + at
    // Events are stamped start + at, so gesture timings are set by the caller and not by wall
    // time.
    val event = MotionEvent.obtain(downTime, start + at, action, x, y, 0)
    return view.dispatchTouchEvent(event).also { event.recycle() }
}

/**
 * Down and up 20 ms apart at (10, 10), then 400 ms of looper time so delayed work from the tap
 * runs before the caller continues.
 */
internal fun tap(view: View) {
    touch(view, MotionEvent.ACTION_DOWN, 10f, 10f)
    touch(view, MotionEvent.ACTION_UP, 10f, 10f, 20)
    idle(400)
}

@RunWith(RobolectricTestRunner::class)
class ToolBoxServiceTest {

    @Before @After
    fun reset() = resetStatics()

    @Test
    fun startAddsTheWindowAtItsPlaceWithItsIconAndTheInstalledApps() {
        ToolboxPreferences.setKeepLastPosition(false)
        var controller = startToolbox()
        var root = toolboxWindow(controller.get())
        var icon = root.findViewById<ImageView>(R.id.moveIcon)
        val actionBar = app.resources.getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)
        // With keep-last-position off, the window starts at x 0 and y equal to the action bar
        // height.
        assertEquals(0 to actionBar, params(root).x to params(root).y)
        assertEquals(R.drawable.ic_action_toolbox, shadowOf(icon.drawable).createdFromResId)
        // The default icon comes from the resource and has no colour filter.
        assertNull(icon.colorFilter)
        controller.destroy()
        // Destroying the service removes its window.
        assertTrue(windows(app).none { it.findViewById<View>(R.id.moveIcon) != null })

        ToolboxPreferences.setKeepLastPosition(true)
        ToolboxPreferences.setRememberPositionX(40)
        ToolboxPreferences.setRememberPositionY(90)
        ToolboxPreferences.setToolboxSize(60)
        ToolboxPreferences.setChangeFloatingIconColor(Color.BLUE)
        val dir = File(app.filesDir, "icon").apply { mkdirs() }
        File(dir, "floating_icon.png").outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // floating_icon.png in the saved image path replaces the default icon, as the green pixel
        // below shows.
        ToolboxPreferences.setSavePathImage(dir.path)
        addApp("com.example.one", Color.RED)
        addApp("com.example.gone", Color.YELLOW, installed = false)
        addApp("com.example.two", Color.CYAN)
        // Only two icons are expected: the uninstalled com.example.gone is left out.
        controller = startToolbox(2)
        val service = controller.get()
        root = toolboxWindow(service)
        icon = root.findViewById(R.id.moveIcon)
        val size = SystemUtils.dpToPx(service, 60f)
        // Size 60 becomes dpToPx(60) for both the window's width and height, and the remembered
        // (40, 90) is kept.
        assertEquals(listOf(40, 90, size, size), params(root).run { listOf(x, y, width, height) })
        assertEquals(size, icon.layoutParams.width)
        assertEquals(Color.GREEN, (icon.drawable as BitmapDrawable).bitmap.getPixel(1, 1))
        // The chosen colour tints the custom icon with SRC_IN.
        assertEquals(PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), icon.colorFilter)
        val column = column(service)
        assertEquals(listOf(Color.RED, Color.CYAN), (0 until column.childCount).map {
            ((column.getChildAt(it) as ImageView).drawable as BitmapDrawable).bitmap.getPixel(1, 1)
        })
        // The uninstalled app is also gone from the DAO.
        assertEquals(listOf("com.example.one", "com.example.two"), AppDaoProvider.getDao(app).allApps.map { it.packageName })
        // the clip outline rounds the window: a circle of its width
        val outline = Outline()
        root.outlineProvider.getOutline(root, outline)
        val rect = Rect().also { outline.getRect(it) }
        assertTrue(root.clipToOutline)
        assertEquals(Rect(0, 0, root.width, root.height), rect)
        assertEquals(root.width / 2f, outline.radius, 0.01f)
        // Checks the width is not 0, so the radius check cannot pass as 0 = 0.
        assertTrue(root.width > 0)
    }

    @Test
    fun tapTogglesTheColumnAndAnAppLaunchesFromIt() {
        addApp("com.example.one", Color.RED)
        addApp("com.example.hide", Color.CYAN, hide = 1)
        val service = startToolbox(2).get()
        val root = toolboxWindow(service)
        val icon = root.findViewById<View>(R.id.moveIcon)
        val column = column(service)
        val spacing = app.resources.getDimension(R.dimen.dimen_8dp).toInt()
        tap(root)
        // 2 s of looper time lets the opening animation finish.
        idle(2000)
        val child = column.getChildAt(1)
        // The open height is the icon, plus two rows of spacing and child, plus half an icon. For
        // example, icon 48, spacing 8 and child 40 give 48 + 2 × 48 + 24 = 168.
        assertEquals(icon.height + 2 * (spacing + child.height) + icon.height / 2, params(root).height)
        // The second child sits below the icon, two spacings and the first child.
        assertEquals((icon.height + 2 * spacing + child.height).toFloat(), child.translationY)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(column.getChildAt(0).visibility, child.visibility))
        // The icon turns 90° while the column is open and returns to 0 when it closes.
        assertEquals(90f, icon.rotation)
        tap(root)
        idle(500)
        assertEquals(icon.height, params(root).height)
        // Closing shrinks the window to the icon and hides the children.
        assertEquals(View.GONE, child.visibility)
        assertEquals(0f, icon.rotation)

        tap(root)
        assertTrue(column.getChildAt(0).performLongClick())
        // A long press on an icon toasts the app's label.
        assertEquals("Name com.example.one", ShadowToast.getTextOfLatestToast())
        column.getChildAt(0).performClick()
        assertEquals(ComponentName("com.example.one", "com.example.one.Main"), shadowOf(app).nextStartedActivity.component)
        idle(500)
        assertEquals(icon.height, params(root).height)
        // Launching an app with hide 0 collapses the column but keeps the window shown.
        assertEquals(View.VISIBLE, root.visibility)
        tap(root)
        child.performClick()
        assertEquals("com.example.hide", shadowOf(app).nextStartedActivity.component!!.packageName)
        assertEquals(icon.height, params(root).height)
        // Launching an app stored with hide 1 also hides the whole window.
        assertEquals(View.GONE, root.visibility)
    }
}
