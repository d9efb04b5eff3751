/*
 * Robolectric tests for IconPackNameActivity's result: tapping an icon finishes with RESULT_OK and
 * the icon bitmap, and back finishes with RESULT_CANCELED. Native graphics mode gives real
 * bitmaps, so the pixel comparison with sameAs means something.
 */
package com.drareren.iconpakagereader

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.drareren.iconpakagereader.activity.IconPackNameActivity
import com.sollazo.toolbox.R
import com.sollazo.toolbox.appdata.installIconPack
import com.sollazo.toolbox.service.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IconPackNameActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open() = Robolectric.buildActivity(IconPackNameActivity::class.java).setup().get()

    @Test
    fun aPickReturnsTheTappedIcon() {
        installIconPack(app, "a.b/a.b.Main" to "ic_action_toolbox", "c.d/c.d.Main" to "ic_android_black_24dp")
        val a = open()
        val grid = a.findViewById<RecyclerView>(R.id.iconGrid)
        // Two components with two different drawable names give two grid cells, since the activity
        // shows each drawable once.
        waitFor { grid.childCount == 2 }
        val tapped = grid.getChildAt(1)
        tapped.performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val icon = shadowOf(a).resultIntent.getParcelableExtra<Bitmap>(IconPackNameActivity.ICON_PACK_BITMAP_ICON_EXTRA)!!
        // A 24-pixel intrinsic width lies in 1..192, so returnIcon keeps it unscaled.
        assertEquals(24, icon.width)
        // The tapped cell's drawable, rendered at 24 by 24, must match the returned bitmap pixel
        // for pixel.
        assertTrue(icon.sameAs(tapped.findViewById<ImageView>(R.id.imgIcon).drawable.toBitmap(24, 24)))
    }

    @Test
    fun backReturnsCanceled() {
        val a = open()
        @Suppress("DEPRECATION") a.onBackPressed()
        assertTrue(a.isFinishing)
        // Nothing calls setResult on back, so the default RESULT_CANCELED is what remains.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
    }
}
