/*
 * Drives the app inside Robolectric to capture screenshots; it asserts nothing. It first registers
 * two launcher apps with the shadow package manager. It then starts MainActivity, pages through
 * its five tabs and saves a PNG of the whole window after each one. On tab 1 it taps the first
 * listed app so that the toolbox has something to show. Next it starts ToolBoxService, takes the
 * last view added to the shadow window manager, and captures it closed, then again after a tap.
 * idle() follows every change, because posted work only shows up once the main looper is drained.
 */
package com.sollazo.toolbox

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.service.ToolBoxService
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The start driver (README): Robolectric is the host. It starts MyApplication and MainActivity, shows each tab,
 * starts ToolBoxService, opens its column and writes a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /**
     * The path is relative to the test's working directory and is created when the class is
     * constructed. mkdirs does nothing if the directory exists, so each run overwrites files that
     * have the same names.
     */
    private val dir = File("target/screens").apply { mkdirs() }

    /**
     * Renders the view into an ARGB bitmap and writes it as a PNG named after the screen. A view
     * that was never laid out (width 0) is measured at exactly 1080 wide and at most 1920 tall,
     * then laid out at its measured size. For example, a floating view that measures 300 px tall
     * yields a 1080x300 image.
     */
    private fun shoot(view: View, name: String) {
        val width = if (view.width > 0) view.width else 1080
        val height = if (view.height > 0) view.height else 1920
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // use closes the stream even when compress fails. The quality argument 100 has no effect
        // because PNG is lossless.
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${File(dir, "$name.png").absolutePath}")
    }

    /** A device has apps: two launcher apps are installed, as a user's phone would have. */
    private fun install(packageName: String, label: String) {
        val app = RuntimeEnvironment.getApplication()
        // nonLocalizedLabel is set on both the application and the activity, so loading the label
        // returns it without any string resources.
        val appInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        val activity = ActivityInfo().apply {
            this.packageName = packageName
            name = "$packageName.MainActivity"
            applicationInfo = appInfo
            nonLocalizedLabel = label
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = appInfo
            activities = arrayOf(activity)
        })
        // installPackage only makes the package known. Adding a ResolveInfo for the MAIN/LAUNCHER
        // intent is what makes a launcher query return the app. Each call appends another entry
        // for the same intent, so the two calls list two apps.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = activity })
    }

    /**
     * Runs ten rounds of draining the main looper with a 100 ms sleep after each, about one second
     * in total. Work that finishes later and posts back to the main thread is still run before the
     * screenshot.
     */
    private fun idle() {
        repeat(10) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
    }

    @Test
    fun run() {
        install("com.example.calculator", "Calculator")
        install("com.example.notes", "Notes")
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // and laid out before the pager is read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        for (tab in 0 until 5) {
            pager.currentItem = tab
            idle()
            // Takes page 1's fragment as index 1 of the fragment manager's list, which relies on
            // the pager adding fragments in page order. The !! fails the run if row 0 was not
            // bound yet.
            if (tab == 1) {
                // Choose the first app, as a user taps it, so that the toolbox has a column.
                val list = activity.supportFragmentManager.fragments[1].requireView()
                    .findViewById<RecyclerView>(R.id.recyclerView)
                list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                idle()
            }
            shoot(activity.window.decorView, "tab$tab")
        }
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1 after onCreate has
        // run.
        val service = Robolectric.buildService(ToolBoxService::class.java).create().startCommand(0, 1).get()
        idle()
        val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The shadow records every view passed to addView. The newest one is taken as the
        // service's floating toolbox.
        val views = Shadow.extract<ShadowWindowManagerImpl>(windowManager).views
        val toolbox = views.last()
        shoot(toolbox, "toolbox-closed")
        // A tap on the floating icon opens the column: the service reads it through its touch listener.
        val time = android.os.SystemClock.uptimeMillis()
        // A down and an up at the same point (20, 20), 50 ms apart, which the touch listener
        // treats as a tap.
        toolbox.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        toolbox.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))
        // Advancing the main looper's clock by one second lets delayed posts run before the open
        // state is captured.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        idle()
        shoot(toolbox, "toolbox-open")
    }
}
