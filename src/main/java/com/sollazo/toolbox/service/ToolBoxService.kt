/*
 * Shows a draggable floating icon in an overlay window that opens a vertical column of saved app
 * shortcuts and can be dragged onto dock buttons to stop the service, open the main screen or hide
 * the icon. A lifecycle observer builds the window on create and tears it down on destroy. Touches
 * on the root view go to a gesture detector for taps, double taps and long presses, and to a raw
 * touch handler that moves the window, tracks fling speed and reacts on release. A tap toggles the
 * column, placing each shortcut with a spring and resizing the window to fit. A long press starts
 * ToolBoxMenuService, whose buttons are lit by dock zone while dragging. Every other method relies
 * on addToolBoxView having filled binding, windowManager and windowParams first.
 */
package com.sollazo.toolbox.service

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Outline
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.PorterDuff
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.OnLifecycleEvent
import com.sollazo.toolbox.R
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.binding.ToolBoxBinding
import com.sollazo.toolbox.customview.AspectRatioImageView
import com.sollazo.toolbox.database.AppDaoProvider
import com.sollazo.toolbox.database.entity.AppEntry
import com.sollazo.toolbox.receiver.UserPresentReceiver
import com.sollazo.toolbox.util.IconCacheHelper
import com.sollazo.toolbox.util.SystemUtils
import com.sollazo.toolbox.util.ToolboxPreferences
import com.sollazo.toolbox.util.setBorderlessRipple
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Foreground-capable lifecycle service that owns the overlay window and all of its gesture,
 * animation and shortcut state.
 */
class ToolBoxService : LifecycleService() {
    companion object {
        /**
         * Set by addToolBoxView and cleared by removeToolBoxView, so it is non-null only while the
         * overlay window exists.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: ToolBoxService? = null

        /**
         * Gives other components the live service so they can call its public refresh and
         * appearance methods; returns null when no overlay is present.
         */
        fun getInstance(): ToolBoxService? {
            return instance
        }
    }

    /**
     * Inflated in addToolBoxView; reading it before ON_CREATE throws because it is lateinit.
     */
    private lateinit var binding: ToolBoxBinding
    /**
     * Coroutine of the latest shortcut load or icon refresh; a tap toggles the column only once
     * this job has completed, so taps before the first load finishes are ignored.
     */
    private var job: Job? = null
    /**
     * True from a long press until the finger lifts; while true, moves drag the window and test
     * dock zones.
     */
    private var dragging = false
    /**
     * Whether the shortcut column is open; toggleMenu flips it after each animation pass.
     */
    private var expanded = false
    private var landscape = false
    /**
     * Collapsed icon size in pixels from the size preference; the dock zone tests use it to offset
     * the window corner.
     */
    private var iconSize = 0
    private var buttonHeight = 0
    private var statusBarHeight = 0
    private var actionBarHeight = 0
    private var spacing = 0f
    /**
     * Current drop target while dragging: 1, 2 or 3 for the dock buttons, -1 for none.
     */
    private var dockZone = -1
    private val iconCache by lazy { IconCacheHelper(this@ToolBoxService) }
    /**
     * Starts and stops ToolBoxMenuService, which shows the dock buttons during a drag.
     */
    private val menuIntent by lazy { Intent(this@ToolBoxService, ToolBoxMenuService::class.java) }

    /**
     * Presets are indexes read by the stiffness and dampingRatio getters; loadPreferences replaces
     * these defaults.
     */
    private var dampingPreset = 2
    private var stiffnessPreset = 2

    private lateinit var detector: GestureDetector
    private lateinit var windowManager: WindowManager
    private lateinit var windowParams: WindowManager.LayoutParams
    private val displayMetrics = DisplayMetrics()

    /**
     * Rebuilds the shortcut column whenever a package is added, removed or changed, or external
     * apps become available or unavailable.
     */
    private val packageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshIcons()
        }
    }

    /**
     * Brings back a hidden icon when the "ACTION_SHOW_TOOLBOX" broadcast arrives.
     */
    private val showReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("ACTION_SHOW_TOOLBOX" == intent.action) {
                showView()
                showRunningNotificationIfEnabled()
            }
        }
    }

    /**
     * The observer must be added before ON_CREATE is dispatched, so it is done at construction;
     * its callbacks create and remove the overlay.
     */
    init {
        lifecycle.addObserver(ToolboxServiceObserver())
    }

    /**
     * Maps presets 0 to 2 to high, medium and low stiffness; any other value gives very low.
     */
    private val stiffness: Float
        get() = when (stiffnessPreset) {
            0 -> SpringForce.STIFFNESS_HIGH
            1 -> SpringForce.STIFFNESS_MEDIUM
            2 -> SpringForce.STIFFNESS_LOW
            else -> SpringForce.STIFFNESS_VERY_LOW
        }

    /**
     * Presets 0–3 map to library constants. Any other value gives 0.5.
     */
    private val dampingRatio: Float
        get() = when (dampingPreset) {
            0 -> SpringForce.DAMPING_RATIO_NO_BOUNCY
            1 -> SpringForce.DAMPING_RATIO_HIGH_BOUNCY
            2 -> SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
            3 -> SpringForce.DAMPING_RATIO_LOW_BOUNCY
            else -> 0.5f
        }

    /**
     * Initial speed for the column springs, in pixels per second once loadPreferences converts it
     * from dp.
     */
    private var springStartVelocity = 200f

    /**
     * Chooses widthPixels or heightPixels from the metrics read once in addToolBoxView, according
     * to the current orientation.
     */
    private val longSide: Int
        get() = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            displayMetrics.widthPixels
        else
            displayMetrics.heightPixels

    private val shortSide: Int
        get() = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            displayMetrics.heightPixels
        else
            displayMetrics.widthPixels

    /**
     * Reads the platform status bar height; if the lookup finds no id, getDimensionPixelSize
     * throws and the app's own default height is used.
     */
    private val systemStatusBarHeight: Int
        get() {
            try {
                val id = resources.getIdentifier("status_bar_height", "dimen", "android")
                return resources.getDimensionPixelSize(id)
            } catch (e: Exception) {
                return resources.getDimensionPixelSize(R.dimen.status_bar_default_height)
            }
        }

    /**
     * Marks the items as shown so toggleMenu closes them; after toggleMenu flips the flag,
     * expanded ends false.
     */
    private fun collapse() {
        // With always-expand on, the column is never closed by launches, outside touches or
        // rotation.
        if (ToolboxPreferences.isAlwaysExpand()) return

        expanded = true
        toggleMenu()
        setBackgroundTint(false)
    }

    /**
     * Caches pixel sizes used by the dock zone tests and column layout; must run before
     * highlightDockZone or toggleMenu.
     */
    @SuppressLint("PrivateResource")
    private fun loadDimens() {
        spacing = resources.getDimension(R.dimen.dimen_8dp)
        statusBarHeight = systemStatusBarHeight
        buttonHeight = resources.getDimensionPixelSize(R.dimen.button_height)
        actionBarHeight =
            resources.getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)
        // Example: a size preference of 56 at density 3 gives 168 px.
        iconSize = SystemUtils.dpToPx(this, ToolboxPreferences.getToolboxSize().toFloat())
    }

    /**
     * Builds the overlay window parameters; width and height start as WRAP_CONTENT and are later
     * set explicitly by setIconSize and toggleMenu.
     */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        val windowType: Int

        // From Oreo on, apps may only add overlays of TYPE_APPLICATION_OVERLAY; older releases
        // choose a type by the lock screen preference.
        if (SystemUtils.isAtLeastOreo()) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            // TYPE_SYSTEM_ERROR is drawn above the lock screen, which is why it is used when
            // showing there is enabled.
            windowType = if (ToolboxPreferences.isShowOnScreenLock()) {
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            } else {
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
            }
        }

        // NOT_FOCUSABLE leaves key input to the app underneath, and WATCH_OUTSIDE_TOUCH delivers
        // ACTION_OUTSIDE, which the touch handler uses to close the column.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSPARENT
        )

        // Top-start gravity makes x and y plain pixel offsets of the window's top-left corner,
        // which moveWindow and the springs rely on.
        params.gravity = Gravity.START or Gravity.TOP

        return params
    }

    // Marks the menu button the dragged icon is over and remembers it as the drop target
    private fun highlightDockZone(x: Float, y: Float) {
        // Nothing is highlighted until the menu service has created its instance after the long
        // press.
        val service = ToolBoxMenuService.instance ?: return
        when {
            // Zones are tested in order. The top band's left half is zone 1 and the rest of the
            // top band is zone 2. Zone 1 presses the remove button, zone 2 edit and zone 3 hide.
            y - iconSize / 2 <= buttonHeight + statusBarHeight && x <= shortSide / 2 -> {
                dockZone = 1
                service.setRemoveButtonPressed(true)
                service.setEditButtonPressed(false)
                service.setHideButtonPressed(false)
            }

            y - iconSize / 2 <= statusBarHeight + buttonHeight -> {
                dockZone = 2
                service.setRemoveButtonPressed(false)
                service.setEditButtonPressed(true)
                service.setHideButtonPressed(false)
            }

            // Example in portrait with long side 1920, button 120, action bar 140 and icon 100:
            // threshold is 1920 - 120 - 280 = 1520, so zone 3 starts at y 1620.
            y - iconSize >= longSide - buttonHeight - if (landscape) 0 else actionBarHeight * 2 -> {
                dockZone = 3
                service.setRemoveButtonPressed(false)
                service.setEditButtonPressed(false)
                service.setHideButtonPressed(true)
            }

            else -> {
                dockZone = -1
                service.setRemoveButtonPressed(false)
                service.setEditButtonPressed(false)
                service.setHideButtonPressed(false)
            }
        }
    }

    /**
     * Builds and shows the overlay. The order matters: dimensions before inflation-dependent
     * setup, the window manager and params before addView, and setIconSize before loadAppIcons so
     * windowParams.width already holds the icon size.
     */
    @SuppressLint("InflateParams", "ClickableViewAccessibility")
    private fun addToolBoxView() {
        instance = this
        showRunningNotificationIfEnabled()
        registerReceivers()
        loadDimens()
        // Inflated with a null parent because the window manager, not a view tree, becomes its
        // parent.
        binding = ToolBoxBinding.bind(LayoutInflater.from(this).inflate(R.layout.toolbox_layout, null, false))
        loadIconImage()
        applyIconTint()
        loadPreferences()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // Screen size is read once here; longSide, shortSide and edge settling all use this
        // snapshot.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        windowParams = createLayoutParams()
        // Starts at the saved corner if remembered, otherwise at the left edge one action bar
        // height down.
        if (ToolboxPreferences.isKeepLastPosition()) {
            windowParams.x = ToolboxPreferences.getRememberPositionX()
            windowParams.y = ToolboxPreferences.getRememberPositionY()
        } else {
            windowParams.x = 0
            windowParams.y = actionBarHeight
        }
        windowManager.addView(binding.root, windowParams)
        detector = GestureDetector(this, gestureListener)
        binding.root.setOnTouchListener(customTouchListener)
        binding.root.setOnSystemUiVisibilityChangeListener(uiVisibilityListener)
        // After addView the root's layout params are windowParams, so sizing the root here also
        // sets the window width and height.
        setIconSize(ToolboxPreferences.getToolboxSize())
        setClipOutline()
        loadAppIcons()
    }

    /**
     * Undoes addToolBoxView on destroy: stops any shortcut load, removes the window only if still
     * attached, drops receivers and the foreground notification.
     */
    private fun removeToolBoxView() {
        instance = null
        job?.cancel()
        val view = binding.root
        if (ViewCompat.isAttachedToWindow(view)) windowManager.removeViewImmediate(view)
        unregisterReceivers()
        // Passing true also removes the notification that showRunningNotificationIfEnabled posted.
        stopForeground(true)
    }

    /**
     * Zero-duration animation that sets full opacity at once and cancels any pending delayed fade
     * from fadeOutIcon.
     */
    private fun fadeInView(v: View) {
        v.animate().cancel()
        v.animate().alpha(1.0f).setStartDelay(0).setDuration(0).start()
    }

    private fun resetRotation(v: View) {
        v.animate().cancel()
        v.animate().rotation(0f).setDuration(0L).setStartDelay(0L).start()
    }

    /**
     * Moves the whole window horizontally through springViewX, with the library's default spring
     * rather than the damping and stiffness presets.
     */
    private fun springMoveX(view: View, position: Float, velocity: Float) {
        SpringAnimation(view, springViewX, position).setStartVelocity(velocity).start()
    }

    /**
     * Window corner saved at long press; the window snaps back here after any drag ends, whichever
     * zone was hit.
     */
    private var positionBeforeDrag = Point()
    private var userPresentReceiver: UserPresentReceiver? = null
    /**
     * True after a reload so the next toggleMenu restores the column's opacity, which loadAppIcons
     * set to 0.
     */
    private val pendingAlphaReset = AtomicBoolean(true)

    /**
     * Rebuilds the shortcut column from the database. Example: window width 168 px and 6 dp
     * padding at density 3 gives 168 - 36 = 132 px icons.
     */
    private fun loadAppIcons() {
        pendingAlphaReset.set(true)
        binding.toolBoxLayout.alpha = 0f
        val padding = resources.getDimension(R.dimen.dimen_6dp) * 2
        val appIconSize = (windowParams.width - padding).toInt()
        binding.toolBoxLayout.removeAllViews()
        // Cancels a still-running load so two jobs never add views to the same column.
        if (job != null && !job!!.isCompleted) job!!.cancel()
        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            val dao = AppDaoProvider.getDao(this@ToolBoxService)
            // Only the query runs on the IO dispatcher; creating and adding views stays on the
            // main thread.
            val apps = withContext(Dispatchers.IO) {
                dao.getAllApps()
            }
            for (app in apps) {
                // Entries for packages no longer installed are deleted from the database instead
                // of shown.
                if (SystemUtils.isPackageInstalled(this@ToolBoxService, app.packageName)) {
                    val imageView = AspectRatioImageView(this@ToolBoxService)
                    imageView.layoutParams = FrameLayout.LayoutParams(appIconSize, appIconSize)
                    imageView.setBorderlessRipple()
                    imageView.setImageBitmap(app.icon)
                    imageView.tag = app
                    binding.toolBoxLayout.addView(imageView)
                } else {
                    dao.delete(app)
                }
            }
        }
    }

    /**
     * Replaces an icon with the bitmap stored in the icon cache file for that package and
     * activity.
     */
    private fun loadAppIcon(imageView: AspectRatioImageView, app: AppEntry) {
        val key = iconCache.getIconKey(app.packageName, app.activityName)
        val iconFile = iconCache.getIconFile(key)
        val bitmap = BitmapFactory.decodeFile(iconFile.absolutePath)
        imageView.setImageBitmap(bitmap)
    }

    /**
     * Starts the stored launcher activity in a new task; an unknown activity is logged, and the
     * column is closed either way.
     */
    private fun launchApp(app: AppEntry) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.component = ComponentName(app.packageName, app.activityName)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Timber.d(ex, "Error launch an app -> ")
        }

        collapse()
    }

    /**
     * Opens the main screen from the drag dock's edit zone.
     */
    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Stopping the service dispatches ON_DESTROY, which runs removeToolBoxView through the
     * observer.
     */
    private fun stopSelfService() {
        stopSelf()
    }

    /**
     * Springs a shortcut's translationY to the target using the user's damping, stiffness and
     * start velocity presets.
     */
    private fun springTo(view: View, position: Float) {
        val spring = SpringAnimation(view, springViewY, position)

        if (spring.spring == null) {
            spring.spring = SpringForce()
        }

        val springForce = spring.spring
        springForce.dampingRatio = dampingRatio
        springForce.stiffness = stiffness
        springForce.finalPosition = position
        spring.setStartVelocity(springStartVelocity)
        // Cancelling before start restarts the spring cleanly from the current translation and
        // given velocity.
        spring.cancel()
        spring.start()
    }

    /**
     * Opens the items when expanded is false and closes them otherwise, then flips the flag.
     * Example opening: move icon 100 px, spacing 8, child 80 gives item 0 at 108 with the window
     * 188 tall, then item 1 at 196 with the window 276 tall.
     */
    private fun toggleMenu() {
        val moveIconHeight = binding.moveIcon.height
        // Only the first toggle after a reload makes the column visible again.
        if (pendingAlphaReset.get()) {
            pendingAlphaReset.set(false)
            binding.toolBoxLayout.alpha = 1f
        }
        if (!expanded) {
            animateRotateOpen()
            val view = binding.toolBoxLayout
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val child = view.getChildAt(i)
                child.visibility = View.VISIBLE
                child.setOnClickListener {
                    val app = child.tag as AppEntry
                    launchApp(app)
                    // A value of 1 in hideLaunchApp hides the whole icon after launching that app.
                    if (app.hideLaunchApp == 1) {
                        hideToolBox()
                    }
                }
                child.setOnLongClickListener {
                    val app = child.tag as AppEntry
                    Toast.makeText(this@ToolBoxService, app.appName, Toast.LENGTH_SHORT).show()
                    true
                }
                // The first item sits right under the move icon; each later one is a further item
                // height plus spacing down.
                val itemPosition = if (i == 0) {
                    moveIconHeight.toFloat()
                } else {
                    moveIconHeight + (spacing + child.height) * i
                }
                val offsetPosition = itemPosition + spacing
                val totalHeight = offsetPosition + child.height
                windowParams.height = totalHeight.toInt()
                windowManager.updateViewLayout(binding.root, windowParams)
                springTo(child, offsetPosition)
            }
            // Adds half the move icon's height below the last item so the rounded outline does not
            // clip it.
            windowParams.height += moveIconHeight / 2
            windowManager.updateViewLayout(binding.root, windowParams)
        } else {
            val view = binding.toolBoxLayout
            // Items are closed from the last to the first, each springing back to 0 and being
            // hidden at once while the window shrinks.
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                val targetHeight = (i * child.height) + spacing
                springTo(child, 0f)
                child.visibility = View.GONE
                windowParams.height = targetHeight.toInt()
                windowManager.updateViewLayout(binding.root, windowParams)
            }
            windowParams.height = moveIconHeight
            windowManager.updateViewLayout(binding.root, windowParams)
            animateRotateClose()
        }

        expanded = !expanded
    }

    /**
     * Property that animates the window's x position; a fresh property object is created on each
     * read.
     */
    private val springViewX
        get() = object : FloatPropertyCompat<View>("ParamX") {
            override fun getValue(view: View): Float {
                return (view.layoutParams as WindowManager.LayoutParams).x.toFloat()
            }

            override fun setValue(view: View, v: Float) {
                val params = view.layoutParams as WindowManager.LayoutParams
                params.x = v.toInt()
                // Pushes each animation frame to the window manager, since changing params alone
                // does not move an attached window.
                windowManager.updateViewLayout(binding.root, params)
            }
        }

    /**
     * Property that animates a shortcut's vertical translation inside the window.
     */
    private val springViewY
        get() = object : FloatPropertyCompat<View>("TranslateY") {
            override fun getValue(view: View): Float {
                return view.translationY
            }

            override fun setValue(view: View, v: Float) {
                view.translationY = v
            }
        }

    /**
     * Handles dragging, fling-to-edge and release actions. The gesture detector sees local
     * coordinates first; afterwards the event is moved to screen coordinates so offsets stay
     * correct while the window itself moves.
     */
    private val customTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        private val downPoint = Point()
        private val startPoint = Point()
        // Collects movement for the fling speed used when settling to an edge; cleared on every
        // release that reaches the end of the handler.
        private val velocityTracker = VelocityTracker.obtain()

        override fun onTouch(view: View, event: MotionEvent?): Boolean {
            if (event == null) {
                return false
            }
            detector.onTouchEvent(event)
            event.setLocation(event.rawX, event.rawY)
            velocityTracker.addMovement(event)

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downPoint.set(
                        event.x.toInt(),
                        event.y.toInt()
                    )
                    startPoint.set(windowParams.x, windowParams.y)
                }

                MotionEvent.ACTION_MOVE -> {
                    val offsetX = event.x - downPoint.x
                    val offsetY = event.y - downPoint.y
                    // Without a long press the window moves only when both offsets exceed 5 px and
                    // the position is not locked.
                    if (!dragging) {
                        if (!ToolboxPreferences.isLockPosition()
                            && abs(offsetX) > 5f
                            && abs(offsetY) > 5f
                        ) {
                            moveWindow(offsetX, offsetY)
                        }
                    } else {
                        // During a long-press drag the dock zone is re-tested from the window's
                        // top-left corner after each move.
                        moveWindow(offsetX, offsetY)
                        highlightDockZone(windowParams.x.toFloat(), windowParams.y.toFloat())
                    }
                }

                // Delivered because of FLAG_WATCH_OUTSIDE_TOUCH: a touch elsewhere closes an open
                // column and then settles or saves the icon position.
                MotionEvent.ACTION_OUTSIDE -> {
                    if (expanded) {
                        collapse()
                        if (ToolboxPreferences.isAutoAppear()) {
                            settleToEdge(view, event.x)
                        } else if (ToolboxPreferences.isKeepLastPosition()) {
                            saveIconPosition(windowParams.x, windowParams.y)
                        }
                    }
                }

                // At the end of a drag the zone's action runs, then the window returns to its
                // pre-drag corner and drag state is reset.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        when (dockZone) {
                            1 -> {
                                stopSelfService()
                            }

                            2 -> {
                                openMainActivity()
                            }

                            3 -> {
                                hideToolBox()
                            }
                        }
                        windowParams.x = positionBeforeDrag.x
                        windowParams.y = positionBeforeDrag.y
                        windowManager.updateViewLayout(binding.root, windowParams)
                        dragging = false
                        dockZone = -1
                    } else {
                        if (!expanded) {
                            // With the position locked the handler returns here, before the
                            // tracker is cleared and the menu service is stopped.
                            if (ToolboxPreferences.isLockPosition()) {
                                return false
                            }

                            if (ToolboxPreferences.isAutoAppear()) {
                                settleToEdge(view, event.x)
                            } else if (ToolboxPreferences.isKeepLastPosition()) {
                                saveIconPosition(windowParams.x, windowParams.y)
                            }

                            fadeOutIcon()
                        }
                    }

                    velocityTracker.clear()
                    // Stops the dock button service after every release or cancel that reaches
                    // this point, whether or not a drag happened.
                    stopService(menuIntent)
                }
            }
            return true
        }

        // Springs the icon to the nearest screen edge, or the right one when flung rightwards
        private fun settleToEdge(view: View, releaseX: Float) {
            // Units of 1000 give velocity in pixels per second.
            velocityTracker.computeCurrentVelocity(1000)
            val velocityX = velocityTracker.xVelocity
            // With a 1080 px short side, a release at x ≥ 540 or any rightward speed goes right.
            val target = if (velocityX > 0 || releaseX >= shortSide / 2) {
                (shortSide - binding.root.width).toFloat()
            } else {
                0f
            }
            // The saved x is the edge target, not where the finger was released.
            if (ToolboxPreferences.isKeepLastPosition()) {
                saveIconPosition(target.toInt(), windowParams.y)
            }
            springMoveX(view, target, velocityX)
        }

        private fun saveIconPosition(x: Int, y: Int) {
            ToolboxPreferences.setRememberPositionX(x)
            ToolboxPreferences.setRememberPositionY(y)
        }

        // Offsets are added to the window corner captured at ACTION_DOWN, so the window follows
        // the finger without drift.
        private fun moveWindow(xDelta: Float, yDelta: Float) {
            windowParams.x = (startPoint.x + xDelta).toInt()
            windowParams.y = (startPoint.y + yDelta).toInt()
            windowManager.updateViewLayout(binding.root, windowParams)
        }
    }

    /**
     * Reacts to system UI visibility changes: hides the icon in landscape if set, otherwise shows
     * it if the portrait preference is on.
     */
    private val uiVisibilityListener: View.OnSystemUiVisibilityChangeListener =
        View.OnSystemUiVisibilityChangeListener {
            landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            if (landscape && ToolboxPreferences.isHideOnLandscape()) {
                hideToolBox()
            } else if (ToolboxPreferences.isShowOnPortrait()) {
                showView()
                showRunningNotificationIfEnabled()
            }
        }

    /**
     * Taps, double taps and long presses on the icon, fed the local touch coordinates by the touch
     * handler.
     */
    private val gestureListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            // On a closed icon each touch gives a 45 ms vibration when enabled and makes the icon
            // fully opaque; returning true is needed for later gestures to be detected.
            override fun onDown(e: MotionEvent): Boolean {
                if (!expanded) {
                    if (ToolboxPreferences.isVibration()) {
                        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        if (SystemUtils.isAtLeastOreo()) {
                            vibrator.vibrate(
                                VibrationEffect.createOneShot(
                                    45L,
                                    100
                                )
                            )
                        } else {
                            vibrator.vibrate(45L)
                        }
                    }
                    fadeInView(binding.moveIcon)
                }
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Ignored until a shortcut job exists and has finished, so the column is never
                // laid out half-loaded.
                if (job != null) {
                    if (job!!.isCompleted) toggleMenu()
                }
                return true
            }

            // From Nougat the main screen opens; earlier, the recents toggle is tried and any
            // exception falls back to the main screen.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (SystemUtils.isAtLeastNougat()) {
                    openMainActivityNewTask()
                } else {
                    try {
                        SystemUtils.toggleRecentApps()
                    } catch (ex: Exception) {
                        openMainActivityNewTask()
                    }
                }
                return true
            }

            // Starts drag mode and the dock buttons; the window position is saved so it can be
            // restored at release.
            override fun onLongPress(e: MotionEvent) {
                positionBeforeDrag.x = windowParams.x
                positionBeforeDrag.y = windowParams.y
                dragging = true
                startService(menuIntent)
            }
        }

    /**
     * Rotates the icon back to 0 degrees, then begins the delayed fade.
     */
    private fun animateRotateClose() {
        val btn = binding.moveIcon
        btn.animate().cancel()
        btn.animate().rotation(0f)
            .setDuration(btn.resources.getInteger(R.integer.rotation_close_animation_time).toLong())
            .setInterpolator(AccelerateInterpolator()).withEndAction {
                fadeOutIcon()
            }.start()
    }

    /**
     * Tints the window background, rotates the icon 90 degrees and keeps it fully opaque after the
     * rotation.
     */
    private fun animateRotateOpen() {
        setBackgroundTint(true)
        binding.moveIcon.animate().rotation(90f).setStartDelay(0)
            .setDuration(resources.getInteger(R.integer.rotation_open_animation_time).toLong())
            .setInterpolator(AccelerateInterpolator()).withEndAction {
                fadeInView(binding.moveIcon)
            }.start()
    }

    /**
     * Installs the rounded outline and turns clipping on, so the tinted background and items show
     * inside the circle or capsule.
     */
    private fun setClipOutline() {
        val layoutComp = binding.root
        layoutComp.outlineProvider = IconOutlineProvider()
        layoutComp.clipToOutline = true
    }

    /**
     * Open columns use the chosen toolbox colour; closed ones are transparent so only the icon
     * shows.
     */
    private fun setBackgroundTint(isLayoutOpen: Boolean) {
        binding.root.setBackgroundColor(if (isLayoutOpen) ToolboxPreferences.getToolboxColor() else Color.TRANSPARENT)
    }

    /**
     * Posts the running notification only when the notification preference is on.
     */
    private fun showRunningNotificationIfEnabled() {
        if (ToolboxPreferences.isShowNotification())
            NotificationHelper.showRunningNotification(this)
    }

    /**
     * Shows the icon only while the column is closed: it becomes visible and fully opaque, then
     * starts the delayed fade.
     */
    fun showView() {
        if (!expanded) {
            binding.root.visibility = View.VISIBLE
            binding.moveIcon.animate().alpha(1.0f).setStartDelay(0).setDuration(0).withEndAction {
                fadeOutIcon()
            }.start()
        }
    }

    fun loadIconImage() {
        val pathImage = ToolboxPreferences.getSavePathImage()
        // "default" selects the built-in drawable; any other value is a directory holding
        // floating_icon.png.
        if (pathImage == "default") {
            binding.moveIcon.setImageResource(R.drawable.ic_action_toolbox)
        } else {
            try {
                val directory = File(pathImage)
                val iconFile = File(directory, "floating_icon.png")
                binding.moveIcon.setImageBitmap(FileInputStream(iconFile).use { BitmapFactory.decodeStream(it) })
            } catch (ex: FileNotFoundException) {
                Timber.d(ex, "Error set icon move icon -> ")
            }
        }
    }

    fun applyIconTint() {
        val color = ToolboxPreferences.getChangeFloatingIconColor()
        // TRANSPARENT means no tint; other colours use SRC_IN, which paints the icon's shape in
        // that colour and keeps its alpha.
        if (color != Color.TRANSPARENT) {
            binding.moveIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        } else {
            binding.moveIcon.setColorFilter(null)
        }
    }

    /**
     * Copies spring settings from preferences. Example: a start velocity of 100 at density 2.75
     * gives 275 px per second.
     */
    fun loadPreferences() {
        dampingPreset = ToolboxPreferences.getDampingRatio()
        stiffnessPreset = ToolboxPreferences.getStiffness()
        springStartVelocity = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            ToolboxPreferences.getStartVelocity(),
            resources.displayMetrics
        )
    }

    /**
     * Alpha is a percentage: 50 gives 0.5 at once, after which the window layout is refreshed.
     */
    fun setIconAlpha(alpha: Int) {
        val v = binding.moveIcon
        v.animate().cancel()
        v.animate().alpha(alpha * 0.01f)
            .setStartDelay(0)
            .setDuration(0).withEndAction {
                windowManager.updateViewLayout(binding.root, windowParams)
            }.start()
    }

    /**
     * Fades the closed icon to the transparency preference after 3 s, over 1 s; a preference of 40
     * gives alpha 0.4.
     */
    fun fadeOutIcon() {
        if (!expanded) {
            setBackgroundTint(false)
            val v = binding.moveIcon
            v.animate().cancel()
            v.animate().alpha(ToolboxPreferences.getFloatingTransparent() * 0.01f).setDuration(1000)
                .setStartDelay(3000).start()
        }
    }

    /**
     * Hides the window's content and posts the hidden notification; showReceiver or the
     * orientation handlers bring it back.
     */
    fun hideToolBox() {
        val view = binding.root
        view.visibility = View.GONE
        NotificationHelper.showHiddenNotification(this@ToolBoxService)
    }

    /**
     * Opens the main screen in a new task, reusing an existing instance through CLEAR_TOP.
     */
    fun openMainActivityNewTask() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Applies the landscape and portrait preferences on rotation; the column is closed before
     * hiding so it is not open when shown again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (landscape) {
            if (ToolboxPreferences.isHideOnLandscape()) {
                collapse()
                hideToolBox()
            }
        } else if (ToolboxPreferences.isShowOnPortrait()) {
            showView()
            showRunningNotificationIfEnabled()
        }
    }

    /**
     * When no notification is kept, a one-shot alarm restarts the service 500 ms after the task is
     * removed.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        if (ToolboxPreferences.isShowNotification()) {
            return
        }

        val restartServiceIntent =
            Intent(applicationContext, ToolBoxService::class.java).setPackage(packageName)
        val restartServicePendingIntent: PendingIntent = PendingIntent.getService(
            applicationContext,
            1,
            restartServiceIntent,
            PendingIntent.FLAG_ONE_SHOT
        )
        val alarmService = applicationContext.getSystemService(
            ALARM_SERVICE
        ) as AlarmManager
        // ELAPSED_REALTIME does not wake the device, so the restart can be delayed while asleep.
        alarmService.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 500,
            restartServicePendingIntent
        )

        super.onTaskRemoved(rootIntent)
    }

    /**
     * True rebuilds the whole column from the database; false only reloads cached icon bitmaps for
     * the existing views.
     */
    fun refreshIcons(loadFromPackage: Boolean = true) {
        if (loadFromPackage) {
            loadAppIcons()
        } else {
            if (job != null && !job!!.isCompleted) job!!.cancel()
            // Runs on the main dispatcher, so each icon file is decoded on the main thread.
            job = GlobalScope.launch(Dispatchers.Main.immediate) {
                val view = binding.toolBoxLayout
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    val child = view.getChildAt(i)
                    val imageView = child as AspectRatioImageView
                    val app = child.tag as AppEntry
                    loadAppIcon(imageView, app)
                }
            }
        }
    }

    /**
     * Takes a size in dp; the icon and root are sized to the pixel value, rotation reset and
     * opacity restored before the window is updated.
     */
    fun setIconSize(iconSize: Int) {
        val size = SystemUtils.dpToPx(this, iconSize.toFloat())
        val v = binding.moveIcon
        resetRotation(v)
        fadeInView(v)
        v.layoutParams.width = size
        v.layoutParams.height = size
        val layoutComp = binding.root
        // The root's layout params are windowParams, so this also sets the window's width and
        // height.
        layoutComp.layoutParams.width = size
        layoutComp.layoutParams.height = size
        windowManager.updateViewLayout(binding.root, windowParams)
    }

    /**
     * Ties overlay creation and removal to the service's lifecycle events.
     */
    inner class ToolboxServiceObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun create() {
            addToolBoxView()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destroy() {
            removeToolBoxView()
        }
    }

    /**
     * Registers the user-present receiver, package change receivers and the show-toolbox
     * broadcast; must pair with unregisterReceivers.
     */
    private fun registerReceivers() {
        userPresentReceiver = UserPresentReceiver()
        registerReceiver(userPresentReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        val packageFilter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED)
        // Package broadcasts carry package: data, so the filter needs this scheme to match them.
        packageFilter.addDataScheme("package")
        registerReceiver(packageReceiver, packageFilter)
        // External app availability broadcasts carry no data, so they need a separate filter
        // without a scheme.
        val sdCardFilter = IntentFilter()
        sdCardFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
        sdCardFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)
        registerReceiver(packageReceiver, sdCardFilter)
        val showFilter = IntentFilter("ACTION_SHOW_TOOLBOX")
        registerReceiver(showReceiver, showFilter)
    }

    private fun unregisterReceivers() {
        // IllegalArgumentException, which unregisterReceiver throws for a receiver that is not
        // registered, is swallowed.
        try {
            unregisterReceiver(userPresentReceiver)
            unregisterReceiver(packageReceiver)
            unregisterReceiver(showReceiver)
        } catch (ignored: IllegalArgumentException) {
        }
    }

    /**
     * Clips the window to a rounded shape: a circle of the icon's width while collapsed, a
     * capsule as the column opens and the window grows.
     */
    class IconOutlineProvider : ViewOutlineProvider() {
        /**
         * Radius is half the width: a 168 px wide window gives a radius of 84 whatever its height.
         */
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, view.width / 2f)
        }
    }
}
