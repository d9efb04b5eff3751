/*
 * Robolectric tests that drive MainActivity's settings screen and check what each control stores
 * in ToolboxPreferences and what it does to a running ToolBoxService. The helpers at the top are
 * shared with the icon pack tests. latestDialog and clickItem drive AlertDialog lists.
 * installIconPack makes the app's own package act as an icon pack. The ForegroundStarts and
 * MediaBitmap shadows record foreground service starts and decode picked images. Each test clears
 * the shared statics in setUp, and tearDown destroys any service that running() created. Tests
 * that need the overlay call running() before open(), because open() clears the recorded starts
 * and broadcasts, so later checks see only what the screen itself caused.
 */
package com.sollazo.toolbox.appdata

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.dynamicanimation.animation.SpringForce
import com.drareren.iconpakagereader.activity.IconPackNameActivity
import com.google.android.material.slider.Slider
import com.larswerkman.holocolorpicker.ColorPicker
import com.sollazo.toolbox.R
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.service.bitmap
import com.sollazo.toolbox.service.idle
import com.sollazo.toolbox.service.resetStatics
import com.sollazo.toolbox.service.toolboxWindow
import com.sollazo.toolbox.service.waitFor
import com.sollazo.toolbox.util.SystemUtils
import com.sollazo.toolbox.util.ToolboxPreferences
import com.soundcloud.android.crop.Crop
import com.soundcloud.android.crop.CropImageActivity
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

// Shared by the settings, icon pack and icon pack picker tests.

internal fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

/**
 * Uses the position as the item id as well, then idles so the click's handlers have run before the
 * caller reads preferences or the next dialog.
 */
internal fun AlertDialog.clickItem(pos: Int) { listView.performItemClick(listView, pos, pos.toLong()); idle() }

/** Decodes a file through a byte array: BitmapFactory.decodeFile trips Robolectric's FileDescriptor access on JDK 17. */
internal fun decode(f: File): Bitmap? = if (f.exists()) f.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null

/**
 * An icon pack under Robolectric: this app's own package answers the icon-pack intent, so
 * IconPackResources.init gets the app's real Resources from getResourcesForApplication and finds the
 * app's real drawables by name. The pack's appfilter may not go into src/main, so the test writes it as
 * assets/appfilter.xml in a small zip and adds that to the same AssetManager (shared by the application
 * and its activities under Robolectric), where IconPackResources's assets fallback parses it for real.
 */
internal fun installIconPack(app: Context, vararg items: Pair<String, String>) {
    // Registers the app's own package, labelled "Own pack", as an answer to the
    // "org.adw.launcher.THEMES" intent, so an icon pack lookup through that intent finds it.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent("org.adw.launcher.THEMES"), packInfo(app.packageName, "Own pack"))
    // Written to the same cache path on every call, so a second call within one test replaces the
    // first appfilter.
    val zip = File(app.cacheDir, "pack.zip")
    ZipOutputStream(zip.outputStream()).use { z ->
        z.putNextEntry(ZipEntry("assets/appfilter.xml"))
        // Each pair becomes one item element, with the first value inside ComponentInfo{...} and
        // the second as the drawable name. For example, ("com.a/com.a.Main", "icon") gives <item
        // component="ComponentInfo{com.a/com.a.Main}" drawable="icon"/>. With no pairs, only an
        // empty resources element is written.
        z.write(items.joinToString("", "<resources>", "</resources>") {
            "<item component=\"ComponentInfo{${it.first}}\" drawable=\"${it.second}\"/>"
        }.toByteArray())
    }
    // The zip must be closed before this line, which the use block above ensures, so the entry is
    // complete when the asset path is added.
    app.packageManager.getResourcesForApplication(app.packageName).assets.addAssetPath(zip.path)
}

/**
 * Builds the ResolveInfo of an activity "<pkg>.Theme" in package pkg. The label is set as
 * nonLocalizedLabel, so it is read from the string and not from a resource id.
 */
internal fun packInfo(pkg: String, label: String) = ResolveInfo().apply {
    activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Theme"; applicationInfo = ApplicationInfo().also { it.packageName = pkg } }
    nonLocalizedLabel = label
}

/** Records foreground starts, which Robolectric otherwise logs as plain starts. */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ForegroundStarts : ShadowContextImpl() {
    /**
     * Applies only from API 26, the level at which Context.startForegroundService exists.
     */
    @Implementation(minSdk = 26)
    override fun startForegroundService(service: Intent?): ComponentName? {
        // Records the intent and then delegates, so the start is also seen by the application
        // shadow's started services. The tests check both lists. A null intent throws here.
        started += service!!
        return super.startForegroundService(service)
    }

    /**
     * Static, so the list outlives a test, and setUp clears it.
     */
    companion object { val started = mutableListOf<Intent>() }
}

/** Robolectric's MediaStore gives a blank 100x100 bitmap under native graphics; this decodes the uri as the platform does. */
@Implements(MediaStore.Images.Media::class)
class MediaBitmap {
    /**
     * A static shadow, because MediaStore.Images.Media.getBitmap is static. It throws if the
     * resolver gives no stream. It yields null when the bytes do not decode as an image.
     */
    companion object {
        @JvmStatic @Implementation
        fun getBitmap(cr: ContentResolver, uri: Uri): Bitmap? = cr.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }
}

/**
 * Both shadows apply to every test here, and the native graphics mode is the setting under which
 * MediaBitmap's replacement is needed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ForegroundStarts::class, MediaBitmap::class])
class SettingsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The application shadow records started and stopped services, broadcasts and toasts. The
     * tests consume the next started or stopped service one at a time.
     */
    private val sa = shadowOf(app)
    /**
     * Set only by running(), so it stays null in tests that never start the overlay.
     */
    private var controller: ServiceController<ToolBoxService>? = null

    /**
     * Clears the shared singletons and the foreground start record, so nothing carries over from
     * an earlier test.
     */
    @Before fun setUp() { resetStatics(); ForegroundStarts.started.clear() }

    /**
     * Lets posted work run before the service created by running() is destroyed.
     */
    @After fun tearDown() { idle(100); controller?.destroy() }

    /**
     * The service is built and created, not started through a Context, so it never appears in the
     * application shadow's started services.
     */
    private fun running(): ToolBoxService =
        Robolectric.buildService(ToolBoxService::class.java).create().also { controller = it; idle() }.get()

    /** MainActivity with the settings tab (0) shown, as the program opens it. */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { idle(); sa.clearStartedServices(); sa.clearBroadcastIntents() }

    /**
     * Returns whatever dialog the click showed most recently. The cast fails if that dialog is not
     * an AlertDialog.
     */
    private fun Activity.click(id: Int): AlertDialog { findViewById<View>(id).performClick(); idle(); return latestDialog() }

    /**
     * Reads the overlay's move icon, which must hold a BitmapDrawable, so the tests can compare
     * pixel widths.
     */
    private fun shownIcon(s: ToolBoxService) =
        (toolboxWindow(s).findViewById<ImageView>(R.id.moveIcon).drawable as BitmapDrawable).bitmap

    @Test
    fun showToolboxStartsWithPermissionOrAsksAndStops() {
        val a = open()
        val sw = a.findViewById<CompoundButton>(R.id.btnShowToolBox)
        val toolbox = ToolBoxService::class.java.name
        ShadowSettings.setCanDrawOverlays(true)
        sw.performClick()
        assertEquals(toolbox, sa.nextStartedService.component!!.className)
        // With the permission granted and notifications on, the first switch-on is a foreground
        // start.
        assertEquals(1, ForegroundStarts.started.size)
        sw.performClick()
        assertEquals(toolbox, sa.nextStoppedService.component!!.className)
        // One title-update broadcast for the switch-on and one for the switch-off.
        assertEquals(2, sa.broadcastIntents.count { it.action == "ACTION_UPDATE_TITLE" })
        ToolboxPreferences.setShowNotification(false)
        sw.performClick()
        assertEquals(toolbox, sa.nextStartedService.component!!.className)
        // Still 1: with notifications off, the service is started as a plain service and no new
        // foreground start is recorded.
        assertEquals(1, ForegroundStarts.started.size)
        // Reads the stop so it cannot satisfy the null check further down.
        sw.performClick(); sa.nextStoppedService

        // Without the permission its screen opens; the permission on return decides.
        ShadowSettings.setCanDrawOverlays(false)
        sw.performClick()
        var ask = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.action)
        assertEquals("package:${app.packageName}", ask.intent.dataString)
        // Nothing is started while the permission screen is open.
        assertNull(sa.nextStartedService)
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null)
        // The result code is RESULT_OK, yet the switch turns off because the permission is still
        // missing, and a stop is sent.
        assertFalse(sw.isChecked)
        assertNotNull(sa.nextStoppedService)
        sw.performClick()
        ask = shadowOf(a).nextStartedActivityForResult
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        // The reverse case: RESULT_CANCELED with the permission now granted turns the switch on
        // and starts the service. So only the permission is checked on return.
        assertTrue(sw.isChecked)
        assertEquals(toolbox, sa.nextStartedService.component!!.className)
    }

    @Test
    fun togglesRestoreSilentlyStoreAndRestartTheService() {
        val p = ToolboxPreferences
        // Each triple holds a switch id with its preference getter and setter, so one loop can
        // check every switch.
        val toggles = listOf(
            Triple(R.id.btnStartOnBoot, p::isStartOnBoot, p::setStartOnBoot),
            Triple(R.id.cbShowNotification, p::isShowNotification, p::setShowNotification),
            Triple(R.id.cbKeepLastPosition, p::isKeepLastPosition, p::setKeepLastPosition),
            Triple(R.id.cbLockPosition, p::isLockPosition, p::setLockPosition),
            Triple(R.id.cbAutoAppear, p::isAutoAppear, p::setAutoAppear),
            Triple(R.id.cbShowScreenLock, p::isShowOnScreenLock, p::setShowOnScreenLock),
            Triple(R.id.cbHideLandscapeRotate, p::isHideOnLandscape, p::setHideOnLandscape),
            Triple(R.id.cbShowPortraitRotate, p::isShowOnPortrait, p::setShowOnPortrait),
            Triple(R.id.cbMoveEdge, p::isMoveEdge, p::setMoveEdge),
            Triple(R.id.cbVibration, p::isVibration, p::setVibration),
            Triple(R.id.cbAlwaysExpand, p::isAlwaysExpand, p::setAlwaysExpand))
        // Every value off its default, with the service running: restoring must toast, stop or start nothing.
        toggles.forEach { (_, get, set) -> set(!get()) }
        // Started before the activity opens, so the show-toolbox switch restores as checked.
        running()
        val a = open()
        assertTrue(a.findViewById<CompoundButton>(R.id.btnShowToolBox).isChecked)
        toggles.forEach { (id, get, _) -> assertEquals(get(), a.findViewById<CompoundButton>(id).isChecked) }
        assertEquals(0, ShadowToast.shownToastCount())
        assertNull(sa.nextStoppedService)
        assertNull(sa.nextStartedService)

        for ((id, get, _) in toggles) {
            val before = get()
            a.findViewById<CompoundButton>(id).performClick()
            assertEquals(!before, get())
            val stopped = sa.nextStoppedService
            val started = sa.nextStartedService
            // A click flips the stored value. Only the notification and screen-lock switches
            // restart the service, which shows as a stop followed by a start. Every other switch
            // leaves both records empty.
            assertEquals(id == R.id.cbShowNotification || id == R.id.cbShowScreenLock, stopped != null && started != null)
        }
        // Across all eleven clicks, exactly one toast appears, and it carries the
        // keep-last-position text.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.keep_last_position_notification), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun slidersChangeTheOverlayLiveAndStoreWhenTheTouchEnds() {
        val s = running()
        val a = open()
        val size = a.findViewById<Slider>(R.id.seekBarToolBoxSize)
        val alpha = a.findViewById<Slider>(R.id.seekBarTransparent)
        for ((slider, v) in listOf(size to 48f, alpha to 60f)) {
            assertEquals(v, slider.value)
            // The defaults 48 and 60 must be in range and on the step grid. A Material Slider
            // rejects a value where (value - valueFrom) is not a multiple of stepSize.
            assertTrue(v in slider.valueFrom..slider.valueTo && (v - slider.valueFrom) % slider.stepSize == 0f)
        }
        val icon = toolboxWindow(s).findViewById<View>(R.id.moveIcon)
        // Setting a value from code moves the overlay at once, so the icon below is 70 dp wide
        // with alpha 0.3. The stored size and transparency stay 48 and 60, because nothing is
        // written until a touch ends.
        size.value = 70f
        alpha.value = 30f
        idle(100)
        assertEquals(SystemUtils.dpToPx(app, 70f), icon.layoutParams.width)
        assertEquals(0.3f, icon.alpha, 0.01f)
        assertEquals(48, ToolboxPreferences.getToolboxSize())
        assertEquals(60, ToolboxPreferences.getFloatingTransparent())

        for (slider in listOf(size, alpha)) {
            // Touches at 90% of the track width and half its height. Down then up is one tap, and
            // the up ends the touch, which stores the values.
            val x = slider.width * 0.9f
            val y = slider.height / 2f
            slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0))
        }
        assertTrue(size.value > 70f)
        // The preferences hold the slider values truncated to Int, and the overlay width follows
        // the new size in pixels.
        assertEquals(size.value.toInt(), ToolboxPreferences.getToolboxSize())
        assertEquals(alpha.value.toInt(), ToolboxPreferences.getFloatingTransparent())
        assertEquals(SystemUtils.dpToPx(app, size.value), icon.layoutParams.width)
    }

    @Test
    fun colourPickersStoreThePickedOrTheDefaultColour() {
        val s = running()
        val a = open()
        val icon = toolboxWindow(s).findViewById<ImageView>(R.id.moveIcon)
        var d = a.click(R.id.btnChangeToolBoxIcon)
        var picker = d.findViewById<ColorPicker>(R.id.picker)!!
        picker.color = Color.RED
        d.findViewById<View>(R.id.btnChangeColor)!!.performClick()
        // Compared with the colour read back from the picker, not with the RED that was set.
        assertEquals(picker.color, ToolboxPreferences.getToolboxColor())
        d.findViewById<View>(R.id.btnDefault)!!.performClick()
        // Default stores a fixed colour and closes the dialog.
        assertEquals(Color.parseColor("#29000000"), ToolboxPreferences.getToolboxColor())
        assertFalse(d.isShowing)

        // The tint: the menu's first item opens the picker (position 1), its second resets.
        fun pickTint() {
            // Menu item 0 opens the tint picker. Saving it stores the colour and puts a colour
            // filter on the overlay icon.
            a.click(R.id.btnChangeFloatingIconColor).clickItem(0)
            d = latestDialog()
            picker = d.findViewById(R.id.picker)!!
            picker.color = Color.BLUE
            d.findViewById<View>(R.id.btnChangeColor)!!.performClick()
            assertEquals(picker.color, ToolboxPreferences.getChangeFloatingIconColor())
            assertNotNull(icon.colorFilter)
        }
        pickTint()
        // Default in the tint picker stores TRANSPARENT and removes the icon's filter.
        d.findViewById<View>(R.id.btnDefault)!!.performClick()
        assertEquals(Color.TRANSPARENT, ToolboxPreferences.getChangeFloatingIconColor())
        assertNull(icon.colorFilter)
        pickTint()
        // Menu item 1 resets the tint in the same way without opening the picker.
        a.click(R.id.btnChangeFloatingIconColor).clickItem(1)
        assertEquals(Color.TRANSPARENT, ToolboxPreferences.getChangeFloatingIconColor())
        assertNull(icon.colorFilter)
    }

    @Test
    fun floatingIconMenuCropsAnImagePicksFromAPackOrResets() {
        val s = running()
        val a = open()
        val sa = shadowOf(a)
        // The fixed place where the chosen icon is saved. savedWidth is null while no such file
        // exists.
        val saved = File(app.getDir("imageDir", Context.MODE_PRIVATE), "floating_icon.png")
        fun savedWidth() = decode(saved)?.width

        // 0: pick an image, crop it to a square PNG, save it and point the overlay at it.
        val source = File(app.cacheDir, "source.png")
        source.outputStream().use { bitmap(20, w = 40).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Menu item 0 asks for content, and the returned uri is then handed to the crop screen.
        a.click(R.id.btnChangeColorToolBox).clickItem(0)
        val pick = sa.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        sa.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        val crop = sa.nextStartedActivityForResult
        // Robolectric opens a file:// uri for writing through FileDescriptor internals this JDK won't open
        // without --add-opens, so the crop screen's output stream is routed to the same file.
        val dest = crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        shadowOf(app.contentResolver).registerOutputStreamSupplier(dest) { File(dest.path!!).outputStream() }
        // Creating the crop activity runs the crop. If the result is not RESULT_OK, the assertion
        // message shows the crop error.
        val screen = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).create().get()
        assertEquals(Crop.getError(shadowOf(screen).resultIntent).toString(), Activity.RESULT_OK, shadowOf(screen).resultCode)
        val out = File(Crop.getOutput(shadowOf(screen).resultIntent).path!!)
        // The first four bytes must be the PNG file signature.
        assertEquals("\u0089PNG", String(out.readBytes().copyOf(4), Charsets.ISO_8859_1))
        val cut = decode(out)!!
        // The crop is square, at 20 by 20.
        assertEquals(20 to 20, cut.width to cut.height)
        // Handing the crop result back makes the screen save the icon and update the overlay. This
        // happens asynchronously, so the test waits on the shown width.
        sa.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        waitFor { shownIcon(s).width == 20 }
        // The stored path is the directory of the saved file, not the file itself.
        assertEquals(saved.parent, ToolboxPreferences.getSavePathImage())
        assertEquals(20, savedWidth())

        // 1: the icon pack picker's returned bitmap becomes the icon.
        a.click(R.id.btnChangeColorToolBox).clickItem(1)
        val picker = sa.nextStartedActivityForResult
        assertEquals(IconPackNameActivity::class.java.name, picker.intent.component!!.className)
        // The picker returns the bitmap itself in an extra, and that bitmap is both shown and
        // saved.
        sa.receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(IconPackNameActivity.ICON_PACK_BITMAP_ICON_EXTRA, bitmap(16)))
        assertEquals(16, shownIcon(s).width)
        assertEquals(16, savedWidth())

        // 2: back to the default icon.
        a.click(R.id.btnChangeColorToolBox).clickItem(2)
        // Reset stores "default" as the path, and the overlay goes back to its 48-pixel-wide icon.
        assertEquals("default", ToolboxPreferences.getSavePathImage())
        assertEquals(48, shownIcon(s).width)
    }

    @Test
    fun dropDownSpeedDialogStoresOnOkOnly() {
        val s = running()
        val a = open()
        fun choose(d: Dialog) {
            d.findViewById<View>(R.id.btnLowBouncy).performClick()
            d.findViewById<View>(R.id.btnStiffnessHigh).performClick()
            d.findViewById<SeekBar>(R.id.seekBarVelocity).progress = 25
            // The label shows the velocity as 100 times the bar's progress, so 25 becomes "2500".
            assertEquals("2500", d.findViewById<TextView>(R.id.txtStartVelocityValue).text.toString())
        }
        var d = a.click(R.id.btnCustomDropDown)
        // The stored presets (2, 2) check the buttons that map back to 2.
        assertEquals(R.id.btnMediumBouncy, d.findViewById<RadioGroup>(R.id.dampingGroup)!!.checkedRadioButtonId)
        assertEquals(R.id.btnStiffnessLow, d.findViewById<RadioGroup>(R.id.stiffnessGroup)!!.checkedRadioButtonId)
        // A progress of 2 corresponds to the stored 200 velocity under the same 100 times rule.
        assertEquals(2, d.findViewById<SeekBar>(R.id.seekBarVelocity)!!.progress)
        choose(d)
        d.findViewById<View>(R.id.btnCancel)!!.performClick()
        // Cancel stores nothing, so the presets and velocity keep their old values.
        assertEquals(listOf(2, 2), listOf(ToolboxPreferences.getDampingRatio(), ToolboxPreferences.getStiffness()))
        assertEquals(200f, ToolboxPreferences.getStartVelocity())

        d = a.click(R.id.btnCustomDropDown)
        choose(d)
        d.findViewById<View>(R.id.btnOK)!!.performClick()
        // OK stores the indices of the buttons chosen: low bouncy is 3 and high stiffness is 0.
        assertEquals(listOf(3, 0), listOf(ToolboxPreferences.getDampingRatio(), ToolboxPreferences.getStiffness()))
        assertEquals(2500f, ToolboxPreferences.getStartVelocity())
        // the running service springs with the low-bounce ratio and the high stiffness
        val spring = { name: String -> ToolBoxService::class.java.getDeclaredMethod(name).apply { isAccessible = true }.invoke(s) }
        assertEquals(listOf(SpringForce.DAMPING_RATIO_LOW_BOUNCY, SpringForce.STIFFNESS_HIGH), listOf(spring("getDampingRatio"), spring("getStiffness")))
    }

    @Test
    fun nightModeDialogStoresAppliesAndRecreates() {
        val a = open()
        val d = a.click(R.id.btnChangeTheme)
        val items = d.listView.adapter
        assertEquals(app.resources.getStringArray(R.array.themes).toList(),
            (0 until items.count).map { items.getItem(it).toString() })
        // The stored theme preselects item 3 in the list.
        assertEquals(3, d.listView.checkedItemPosition)
        // Light keeps the host's day configuration, so only the fragment's own recreate ends the activity.
        d.clickItem(1)
        assertEquals(1, ToolboxPreferences.getNightModeTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // Choosing light stores 1, sets the night mode to MODE_NIGHT_NO and ends the activity
        // through its recreate.
        assertTrue(a.isDestroyed)
    }
}
