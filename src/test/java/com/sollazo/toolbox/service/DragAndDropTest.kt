/*
 * Touch tests on the floating window. A drag moves it unless the position is locked, and the place
 * it is dropped is stored. With auto-appear on, a fling springs it to the nearer screen edge. A
 * long press starts the menu service with three drop targets: stop, open and hide. A double tap
 * opens MainActivity. Gestures are built with the shared touch helper, whose event times come from
 * one gesture clock, and idle() moves the main looper clock so long-press and spring timings pass.
 */
package com.sollazo.toolbox.service

import android.content.Intent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import com.sollazo.toolbox.R
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.util.ToolboxPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DragAndDropTest {

    @Before @After
    fun reset() = resetStatics()

    /**
     * The window's layout x and y, which the service changes as the window moves.
     */
    private fun position(root: View) = params(root).x to params(root).y

    @Test
    fun dragMovesUnlessLockedAndAutoAppearSpringsToTheNearerEdge() {
        val root = toolboxWindow(startToolbox().get())
        // A fresh start places the window at (0, 150).
        assertEquals(0 to 150, position(root))
        ToolboxPreferences.setLockPosition(true)
        touch(root, ACTION_DOWN, 100f, 200f)
        touch(root, ACTION_MOVE, 150f, 260f, 16)
        touch(root, ACTION_UP, 150f, 260f, 32)
        // While locked, the whole down, move and up gesture leaves the window where it was.
        assertEquals(0 to 150, position(root))

        ToolboxPreferences.setLockPosition(false)
        touch(root, ACTION_DOWN, 100f, 200f)
        touch(root, ACTION_MOVE, 150f, 260f, 16)
        // The window follows the pointer delta: (150 − 100, 260 − 200) = (50, 60) added to (0,
        // 150) gives (50, 210).
        assertEquals(50 to 210, position(root))
        touch(root, ACTION_UP, 150f, 260f, 32)
        // The up stores the dropped position in preferences.
        assertEquals(50 to 210, ToolboxPreferences.getRememberPositionX() to ToolboxPreferences.getRememberPositionY())

        // flung rightwards past the middle: springs to the right edge, which is the position kept
        ToolboxPreferences.setAutoAppear(true)
        touch(root, ACTION_DOWN, 100f, 200f)
        touch(root, ACTION_MOVE, 150f, 210f, 16)
        touch(root, ACTION_MOVE, 250f, 220f, 32)
        touch(root, ACTION_UP, 250f, 220f, 48)
        val edge = root.resources.displayMetrics.widthPixels - root.width
        // From (50, 210), the pointer moved +150 in x and +20 in y, so y ends at 230. The stored x
        // is already the right edge (screen width minus window width) before the spring has run.
        assertEquals(edge to 230, ToolboxPreferences.getRememberPositionX() to ToolboxPreferences.getRememberPositionY())
        idle(3000)
        // After 3 s of looper time the spring has finished, and the window sits at the stored
        // edge.
        assertEquals(edge to 230, position(root))
    }

    @Test
    fun longPressShowsTheDropTargetsAndEachDropActs() {
        val controller = startToolbox()
        val service = controller.get()
        val root = toolboxWindow(service)
        var menu: View? = null
        // window (x, y) -> the target lit: 1 stop (btnRemove), 2 open (btnEdit), 3 hide (btnHide)
        for ((target, lit) in listOf((0 to 0) to 0, (200 to 0) to 1, (0 to 400) to 2)) {
            touch(root, ACTION_DOWN, 100f, 200f)
            // Holding the press 600 ms triggers the long press, which starts ToolBoxMenuService.
            // The first pass builds that service and finds its window by btnHide. Later passes
            // reuse the same menu view.
            idle(600)
            if (menu == null) {
                assertEquals(ToolBoxMenuService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
                val menuService = Robolectric.buildService(ToolBoxMenuService::class.java).create().get()
                menu = windows(menuService).single { it.findViewById<View>(R.id.btnHide) != null }
            }
            val buttons = listOf(R.id.btnRemove, R.id.btnEdit, R.id.btnHide).map { menu!!.findViewById<View>(it) }
            // The first move after the long press shifts the window by the pointer delta, +50 in
            // y, from (0, 150) to (0, 200).
            touch(root, ACTION_MOVE, 100f, 250f, 700)
            // the targets show where a drop acts: stop and open along the top, hide along the bottom
            val tops = buttons.map { IntArray(2).also(it::getLocationOnScreen)[1] }
            val screenHeight = root.resources.displayMetrics.heightPixels
            // The top edges of stop and open are 0, and the bottom of hide equals the screen
            // height.
            assertEquals(listOf(0, 0, screenHeight), tops.take(2) + (tops[2] + buttons[2].height))
            assertEquals(0 to 200, position(root))
            assertEquals(listOf(false, false, false), buttons.map { it.isPressed })
            // The pointer moves to (100, 50) plus the target offset: (0, 0) lights stop, (200, 0)
            // lights open, and (0, 400) lights hide.
            touch(root, ACTION_MOVE, 100f + target.first, 50f + target.second, 720)
            // Exactly one button is pressed: the one at index lit.
            assertEquals(List(3) { it == lit }, buttons.map { it.isPressed })
            touch(root, ACTION_UP, 100f + target.first, 50f + target.second, 740)
            // A drop on a target puts the window back at (0, 150) and stops the menu service.
            assertEquals(0 to 150, position(root))
            assertEquals(ToolBoxMenuService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
            when (lit) {
                // Stop ends the toolbox service itself. Open starts MainActivity. Hide sets the
                // window to GONE.
                0 -> assertTrue(shadowOf(service).isStoppedBySelf)
                1 -> assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
                2 -> assertEquals(View.GONE, root.visibility)
            }
        }

        // a double tap opens MainActivity
        root.visibility = View.VISIBLE
        touch(root, ACTION_DOWN, 10f, 10f)
        touch(root, ACTION_UP, 10f, 10f, 20)
        // The second down is at 100 ms, not 0, so it stays in the same gesture clock and counts as
        // the second tap.
        touch(root, ACTION_DOWN, 10f, 10f, 100)
        touch(root, ACTION_UP, 10f, 10f, 120)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The activity is started from a service context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
