package com.sollazo.toolbox

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.service.ToolBoxService
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
    private val dir = File("target/screens").apply { mkdirs() }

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
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${File(dir, "$name.png").absolutePath}")
    }

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        for (tab in 0 until 5) {
            pager.currentItem = tab
            ShadowLooper.idleMainLooper()
            Thread.sleep(300)
            ShadowLooper.idleMainLooper()
            shoot(activity.window.decorView, "tab$tab")
        }
        val service = Robolectric.buildService(ToolBoxService::class.java).create().startCommand(0, 1).get()
        ShadowLooper.idleMainLooper()
        val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val views = Shadow.extract<ShadowWindowManagerImpl>(windowManager).views
        val toolbox = views.last()
        shoot(toolbox, "toolbox-closed")
        toolbox.findViewById<View>(R.id.moveIcon)!!.performClick()
        ShadowLooper.idleMainLooper()
        shoot(toolbox, "toolbox-open")
    }
}
