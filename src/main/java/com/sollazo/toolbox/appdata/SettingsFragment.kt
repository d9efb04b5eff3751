/*
 * Builds the settings screen. onViewCreated binds the view, and bindSettings loads each switch and
 * slider before attaching its listener. Button clicks go through one shared click listener to
 * dialogs for colours, icon source, icon packs, drop-down animation and theme. A new floating icon
 * arrives in one of three ways: a gallery pick cropped through Crop via onActivityResult, the
 * icon-pack activity launcher, or a reset. Each way ends by storing an image path and asking the
 * service to reload. Icon-pack and custom-icon refreshes rewrite every stored app icon on the IO
 * dispatcher, cancelling earlier work first, and then broadcast a reload.
 */
package com.sollazo.toolbox.appdata

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.PopupMenu
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.slider.Slider
import com.sollazo.toolbox.MyApplication
import com.sollazo.toolbox.NightModeMapper
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.binding.ToolBoxSettingsBinding
import com.sollazo.toolbox.R
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.IconCacheHelper
import com.sollazo.toolbox.util.ToolboxPreferences
import com.sollazo.toolbox.util.SystemUtils
import com.sollazo.toolbox.util.createAlertDialogBuilder
import com.sollazo.toolbox.util.getAppIcon
import com.sollazo.toolbox.util.showToast
import com.drareren.iconpakagereader.activity.IconPackNameActivity
import com.larswerkman.holocolorpicker.ColorPicker
import com.larswerkman.holocolorpicker.OpacityBar
import com.larswerkman.holocolorpicker.SaturationBar
import com.larswerkman.holocolorpicker.ValueBar
import com.soundcloud.android.crop.Crop
import app.launcher.theme.AppInfo
import app.launcher.theme.IconPackResources
import app.launcher.theme.loader.IconPackRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import timber.log.Timber

/**
 * Settings screen. Each control is loaded from ToolboxPreferences and writes back on change.
 * Changes the running service must see go through ToolBoxService.getInstance(), which is null while the
 * service is stopped, so those calls are skipped then.
 */
class SettingsFragment : Fragment(R.layout.fragment_setting) {

    /**
     * Built on first use because requireContext() fails before the fragment is attached. The same
     * intent both starts and stops the service, so both calls target ToolBoxService.
     */
    private val serviceIntent: Intent by lazy {
        Intent(requireContext(), ToolBoxService::class.java)
    }

    /**
     * Lazy for the same reason. The refresh coroutines use it on the IO dispatcher to store each
     * rebuilt app icon under a key made from the package and activity name.
     */
    private val iconCache: IconCacheHelper by lazy {
        IconCacheHelper(requireContext())
    }

    /**
     * Fragment-scoped view model. Only its dao is used, by the two icon refresh jobs, to read
     * every app entry and write back its new icon.
     */
    private val viewModel: AppDaoViewModel by viewModels()

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started. The result code is not read; onOverlayPermissionResult
     * checks the permission itself after the user returns from the system screen.
     */
    private val overlayPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onOverlayPermissionResult
    )

    /**
     * Receives the icon chosen in IconPackNameActivity. Only a RESULT_OK result that carries a
     * Bitmap extra reaches onIconPicked; a cancel or a missing extra leaves the current icon
     * untouched.
     */
    private val iconPackLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val bitmap = result.data?.getParcelableExtra<Bitmap>(IconPackNameActivity.ICON_PACK_BITMAP_ICON_EXTRA)
            if (bitmap != null) onIconPicked(bitmap)
        }
    }

    /**
     * Assigned in onViewCreated. clickListener and the permission callback read it, so neither may
     * run before the view exists.
     */
    private lateinit var binding: ToolBoxSettingsBinding

    /**
     * One handler instance is shared by both refresh jobs, so a failing job ends quietly and its
     * completion callback still hides the progress indicator.
     */
    private val exceptionHandler = SettingsExceptionHandler()

    /**
     * Dispatches by view id for every button wired in bindSettings. By the code,
     * btnChangeToolBoxIcon opens the toolbox colour picker (mode 0) and btnChangeColorToolBox
     * opens the floating icon source menu.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            binding.btnChangeToolBoxIcon.id -> {
                showColorPicker(0)
            }
            binding.btnChangeFloatingIcon.id -> {
                showIconPackDialog()
            }
            binding.btnChangeFloatingIconColor.id -> {
                showChangeColorDialog()
            }
            binding.btnChangeColorToolBox.id -> {
                showFloatingIconDialog()
            }
            binding.btnCustomDropDown.id -> {
                showDropDownSpeedDialog()
            }
            binding.btnChangeTheme.id -> {
                showNightModeDialog()
            }
            else -> {
            }
        }
    }

    /**
     * binding must be assigned before bindSettings runs, because bindSettings reads it for every
     * control.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ToolBoxSettingsBinding.bind(view)
        bindSettings()
    }

    /**
     * Crop uses the older request-code flow in two steps. REQUEST_PICK carries the gallery image
     * URI, which startCrop forwards to the crop screen; REQUEST_CROP then delivers the crop
     * outcome. A null data intent ends the flow at either step.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Crop.REQUEST_PICK && data != null) {
            startCrop(data.data)
        } else if (requestCode == Crop.REQUEST_CROP && data != null) {
            onCropResult(resultCode, data)
        }
    }

    /**
     * Each control gets its saved state before its listener is attached, so loading that state
     * does not fire a write or a service restart. The show-toolbox switch reflects whether a
     * service instance exists now, not a stored flag.
     */
    private fun bindSettings() {
        binding.btnChangeToolBoxIcon.setOnClickListener(clickListener)

        binding.btnStartOnBoot.apply {
            isChecked = ToolboxPreferences.isStartOnBoot()
            setOnCheckedChangeListener(::onStartOnBootChanged)
        }

        binding.btnShowToolBox.apply {
            isChecked = ToolBoxService.getInstance() != null
            setOnCheckedChangeListener(::onServiceToggled)
        }

        binding.btnChangeFloatingIcon.setOnClickListener(clickListener)

        binding.btnChangeFloatingIconColor.setOnClickListener(clickListener)

        binding.btnChangeColorToolBox.setOnClickListener(clickListener)

        binding.btnChangeTheme.setOnClickListener(clickListener)

        binding.btnCustomDropDown.setOnClickListener(clickListener)

        binding.cbShowNotification.apply {
            isChecked = ToolboxPreferences.isShowNotification()
            setOnCheckedChangeListener(::onNotificationToggled)
        }

        binding.cbKeepLastPosition.apply {
            isChecked = ToolboxPreferences.isKeepLastPosition()
            setOnCheckedChangeListener(::onKeepPositionChanged)
        }

        binding.cbLockPosition.apply {
            isChecked = ToolboxPreferences.isLockPosition()
            setOnCheckedChangeListener(::onLockPositionChanged)
        }

        binding.cbAutoAppear.apply {
            isChecked = ToolboxPreferences.isAutoAppear()
            setOnCheckedChangeListener(::onAutoAppearChanged)
        }

        binding.cbShowScreenLock.apply {
            isChecked = ToolboxPreferences.isShowOnScreenLock()
            setOnCheckedChangeListener(::onShowOnScreenLockChanged)
        }

        binding.cbHideLandscapeRotate.apply {
            isChecked = ToolboxPreferences.isHideOnLandscape()
            setOnCheckedChangeListener(::onHideOnLandscapeChanged)
        }

        binding.cbShowPortraitRotate.apply {
            isChecked = ToolboxPreferences.isShowOnPortrait()
            setOnCheckedChangeListener(::onShowOnPortraitChanged)
        }

        binding.cbMoveEdge.apply {
            isChecked = ToolboxPreferences.isMoveEdge()
            setOnCheckedChangeListener(::onMoveEdgeChanged)
        }

        // The touch listener saves the size on release; the change listener only previews it on a
        // running service while dragging. The stored value must lie within the slider's range and
        // step, or the Material Slider rejects it.
        binding.seekBarToolBoxSize.apply {
            value = ToolboxPreferences.getToolboxSize().toFloat()
            addOnSliderTouchListener(FloatingSizeSliderListener())
            addOnChangeListener { slider, value, fromUser -> onFloatingSizeChanged(slider, value) }
        }

        // Same split as the size slider: the alpha is previewed live while dragging and the
        // transparency is saved on release.
        binding.seekBarTransparent.apply {
            value = ToolboxPreferences.getFloatingTransparent().toFloat()
            addOnSliderTouchListener(OpacitySliderListener())
            addOnChangeListener { slider, value, fromUser -> onOpacityChanged(slider, value) }
        }

        binding.cbVibration.apply {
            isChecked = ToolboxPreferences.isVibration()
            setOnCheckedChangeListener(::onVibrationChanged)
        }

        binding.cbAlwaysExpand.apply {
            isChecked = ToolboxPreferences.isAlwaysExpand()
            setOnCheckedChangeListener(::onAlwaysExpandChanged)
        }
    }

    /**
     * Icon-pack path: writes the bitmap to the private icon file on the calling main thread, then
     * asks a running service to reload it.
     */
    private fun onIconPicked(bitmap: Bitmap) {
        saveIconFloating(bitmap)
        ToolBoxService.getInstance()?.loadIconImage()
    }

    /**
     * Setting the switch back to false fires onServiceToggled(false), which calls stopService and
     * sends the title broadcast again.
     */
    private fun onOverlayPermissionResult(result: ActivityResult) {
        if (Settings.canDrawOverlays(requireContext())) {
            startToolBox()
        } else {
            binding.btnShowToolBox.isChecked = false
        }
    }

    /**
     * RESULT_OK yields the URI of the cropped PNG that startCrop asked for, and RESULT_ERROR shows
     * the library's error message when there is one. A cancel does nothing.
     */
    private fun onCropResult(resultCode: Int, result: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                Crop.getOutput(result)?.let { loadBitmap(it) }
            }
            Crop.RESULT_ERROR -> {
                Crop.getError(result).message?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
            }
            else -> {
            }
        }
    }

    /**
     * The image is decoded on the main thread and saved on the IO dispatcher. recycle() runs only
     * after the save and the service reload, so the bitmap is never freed while it is being
     * compressed. The coroutine belongs to the view lifecycle scope and can be cancelled by the
     * refresh methods; a cancelled coroutine skips both the reload and the recycle.
     */
    private fun loadBitmap(uri: Uri) {
        try {
            MediaStore.Images.Media.getBitmap(requireContext().contentResolver, uri)?.run {
                viewLifecycleOwner.lifecycleScope.launch {
                    withContext(Dispatchers.IO) { saveIconFloating(this@run) }
                    ToolBoxService.getInstance()?.loadIconImage()
                    recycle()
                }
            } ?: Timber.d("handleCrop: Bitmap null")
        } catch (e1: IOException) {
            // getBitmap throws an IOException when the URI cannot be opened or decoded, and the
            // current icon then stays unchanged.
            Timber.d("handleCrop: Error save bitmap -> %s", e1.message)
        }
    }

    /**
     * Positions follow the pick_icon_menu entries shown by showFloatingIconDialog. 0 opens the
     * gallery through Crop with this fragment as the result target, 1 opens the icon-pack picker,
     * and any other position stores default as the image path.
     */
    private fun onIconMenuPicked(di: DialogInterface, pos: Int) {
        when (pos) {
            0 -> {
                Crop.pickImage(requireContext(), this)
            }
            1 -> iconPackLauncher.launch(Intent(requireContext(), IconPackNameActivity::class.java))
            else -> {
                ToolboxPreferences.setSavePathImage("default")
                ToolBoxService.getInstance()?.loadIconImage()
            }
        }
    }

    /**
     * Writes the crop as a square PNG to a fixed file named cropped in the external cache,
     * replacing any earlier one. Starting it with this fragment sends the result back to
     * onActivityResult with REQUEST_CROP.
     */
    private fun startCrop(uri: Uri?) {
        uri?.let {
            try {
                Crop.of(it, Uri.fromFile(File(requireContext().externalCacheDir, "cropped")))
                    .asPng(true).asSquare().start(requireActivity(), this)
            } catch (ne: NullPointerException) {
                ne.printStackTrace()
            }
        }
    }

    /**
     * Always overwrites imageDir/floating_icon.png in app-private storage at full PNG quality, and
     * the preference stores the directory, not the file. On any failure it stores default, the
     * same value the reset entry uses, so the preference never points at a partly written file.
     */
    private fun saveIconFloating(bitmap: Bitmap) {
        val cw = ContextWrapper(requireContext())
        val directory = cw.getDir("imageDir", Context.MODE_PRIVATE)
        val file = File(directory, "floating_icon.png")

        try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            ToolboxPreferences.setSavePathImage(directory.absolutePath)
        } catch (e: Exception) {
            ToolboxPreferences.setSavePathImage("default")
        }
    }

    private fun dismissDialog(di: DialogInterface, pos: Int) {
        di.dismiss()
    }

    /**
     * On API 23 and up, starting needs the overlay permission; when it is missing, the start waits
     * for onOverlayPermissionResult. Unchecking calls stopService whether or not the service is
     * running.
     */
    private fun onServiceToggled(button: CompoundButton, checked: Boolean) {
        if (checked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(requireContext())) {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:${requireContext().packageName}")
                    )
                    overlayPermissionLauncher.launch(intent)
                } else {
                    startToolBox()
                }
            } else {
                startToolBox()
            }
        } else {
            requireContext().stopService(serviceIntent)
        }
        // Sent after either branch, so on the permission path it goes out before the service has
        // started.
        if (SystemUtils.isAtLeastNougat()) {
            requireContext().sendBroadcast(Intent("ACTION_UPDATE_TITLE"))
        }
    }

    private fun onStartOnBootChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setStartOnBoot(checked)
    }

    /**
     * Loads the installed icon packs on the IO dispatcher, then builds the dialog on the main
     * thread. The coroutine belongs to the view lifecycle, so leaving the screen during the load
     * means no dialog is shown.
     */
    private fun showIconPackDialog() {
        viewLifecycleOwner.lifecycleScope.launch {
            val icons = withContext(Dispatchers.IO) { IconPackRepository.getIconPacks(requireContext()) }
            var icon: Drawable? = null
            val packageName = ToolboxPreferences.getIconPack()
            // A null or empty saved pack means no pack is chosen, so the title gets no icon.
            if (!packageName.isNullOrEmpty()) {
                icon = requireContext().getAppIcon(packageName)
            }

            val customTitle = LayoutInflater.from(requireContext()).inflate(
                R.layout.icon_pack_dialog_title, null, false
            )

            val txtTitle = customTitle.findViewById<AppCompatTextView>(R.id.txtTitleIcon)
            val btnRestCustomIcon = customTitle.findViewById<AppCompatImageButton>(R.id.btnRestCustomIcon)

            txtTitle.setText(R.string.icon_pack_name_activity_title)
            // setCompoundDrawablesRelative draws with the drawable's own bounds, so the bounds are
            // set to the icon_size dimension first.
            if (icon != null) {
                val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)
                icon.setBounds(0, 0, iconSize, iconSize)
            }

            txtTitle.setCompoundDrawablesRelative(icon, null, null, null)
            btnRestCustomIcon.setOnClickListener { showPopupMenu(it) }

            val builder = requireContext().createAlertDialogBuilder()
                .setCustomTitle(customTitle)
            if (icon != null) {
                builder.setIcon(icon)
            }

            builder.setAdapter(IconPackAdapter(icons, true)) { di, pos ->
                onIconPackPicked(icons, di, pos)
            }
                .setNegativeButton(android.R.string.cancel) { di, _ -> di.dismiss() }
                .show()
        }
    }

    /**
     * The STORE_SEARCH entry uses its package name as a URI, opens it with ACTION_VIEW and changes
     * no setting. Any other entry is saved as the pack and triggers a full rebuild of the stored
     * icons.
     */
    private fun onIconPackPicked(icons: List<AppInfo>, di: DialogInterface, pos: Int) {
        val packageName = icons[pos].packageName
        if (packageName == IconPackRepository.STORE_SEARCH) {
            requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(packageName)))
        } else {
            ToolboxPreferences.setIconPack(packageName)
            refreshIconPackCache()
        }
    }

    /**
     * Anchored to the reset button in the dialog title; its one handled item opens the reset
     * confirmation.
     */
    private fun showPopupMenu(view: View) {
        val popupMenu = PopupMenu(context, view)

        popupMenu.menuInflater.inflate(R.menu.rest_custom_menu, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener(::onResetMenuItemClicked)
        popupMenu.show()
    }

    /**
     * Returning true marks the click as consumed; other items fall through to the default
     * handling.
     */
    private fun onResetMenuItemClicked(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_reset_custom_icon) {
            showResetIconDialog()
            true
        } else {
            false
        }
    }

    /**
     * Only OK starts the rebuild; Cancel closes the dialog without changes.
     */
    private fun showResetIconDialog() {
        requireContext().createAlertDialogBuilder()
            .setTitle(R.string.reset_custom_icon)
            .setMessage(R.string.reset_custom_icon_description)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> refreshCustomIcons() }
            .show()
    }

    /**
     * Restores each app's own launcher icon. The cancel stops every child coroutine of the view
     * scope, including an icon save or an icon-pack load. The progress indicator is hidden only
     * when the job was not cancelled, so a job that is replaced leaves the indicator to the new
     * job, which shows it again.
     */
    private fun refreshCustomIcons() {
        // Stop work still running in this scope without cancelling the scope itself
        viewLifecycleOwner.lifecycleScope.coroutineContext[Job]?.apply { if (isActive) cancelChildren() }
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            (activity as? MainActivity)?.showProgress()

            withContext(Dispatchers.IO) {
                val dao = viewModel.dao

                // Entries for which getAppIcon returns null are skipped and keep their stored
                // icon.
                dao.getAllApps().forEach { appEntry ->
                    val drawable = requireContext().getAppIcon(appEntry.packageName) ?: return@forEach
                    // Two separate bitmaps are drawn from the drawable: one is stored in the entry
                    // and the database, the other in the icon cache.
                    val bitmap = drawable.toBitmap()
                    appEntry.icon = drawable.toBitmap()
                    dao.update(appEntry)
                    iconCache.saveBitmap(bitmap, iconCache.getIconKey(appEntry.packageName, appEntry.activityName))
                }
            }

            // These run back on the main thread only after every entry has been written, so
            // receivers reload the finished set.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("ACTION_RELOAD_ICON"))
            ToolBoxService.getInstance()?.refreshIcons(true)
        }.invokeOnCompletion { if (it !is CancellationException) (activity as? MainActivity)?.hideProgress() }
    }

    /**
     * Rebuilds the stored icons from the chosen icon pack, with the same cancellation and progress
     * rules as refreshCustomIcons. It needs a saved pack name: the !! throws without one, and the
     * shared handler swallows that failure.
     */
    private fun refreshIconPackCache() {
        // Stop work still running in this scope without cancelling the scope itself
        viewLifecycleOwner.lifecycleScope.coroutineContext[Job]?.apply { if (isActive) cancelChildren() }
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            (activity as? MainActivity)?.showProgress()

            withContext(Dispatchers.IO) {
                // loadIconMap fills this with keys in ComponentName string form. For example,
                // package com.example with activity com.example.Main gives the lookup key
                // ComponentInfo{com.example/com.example.Main}.
                val iconMap = linkedMapOf<String, String>()
                val iconPackHelper = IconPackResources()
                iconPackHelper.loadIconPack(ToolboxPreferences.getIconPack()!!)
                iconPackHelper.init(requireContext())
                iconPackHelper.loadIconMap(iconMap)

                val dao = viewModel.dao

                dao.getAllApps().forEach { appEntry ->
                    val drawableName = iconMap["ComponentInfo{" + appEntry.packageName + "/" + appEntry.activityName + "}"]

                    // Apps the pack does not cover, or whose drawable cannot be loaded, keep their
                    // previous icon; nothing is reset to the app's own icon.
                    if (drawableName.isNullOrEmpty()) return@forEach

                    run {
                        val drawable = iconPackHelper.getDrawable(drawableName)
                        drawable?.run {
                            val bitmap = this.toBitmap()
                            appEntry.icon = bitmap
                            dao.update(appEntry)
                            iconCache.saveBitmap(bitmap, iconCache.getIconKey(appEntry.packageName, appEntry.activityName))
                        }
                    }
                }
            }

            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("ACTION_RELOAD_ICON"))
            ToolBoxService.getInstance()?.refreshIcons(true)
        }.invokeOnCompletion { if (it !is CancellationException) (activity as? MainActivity)?.hideProgress() }
    }

    /**
     * Mode 0 edits the toolbox colour; any other value edits the floating icon tint. The three
     * bars are attached to the picker, so their changes feed colorPicker.color, which OK saves.
     */
    private fun showColorPicker(pos: Int) {
        val viewColor = LayoutInflater.from(requireContext()).inflate(R.layout.activity_color_picker, null, false)

        val opacityBar = viewColor.findViewById<OpacityBar>(R.id.opacityBar)
        val saturationBar = viewColor.findViewById<SaturationBar>(R.id.saturationBar)
        val valueBar = viewColor.findViewById<ValueBar>(R.id.valueBar)
        val btnDefault = viewColor.findViewById<MaterialButton>(R.id.btnDefault)
        val btnOK = viewColor.findViewById<MaterialButton>(R.id.btnChangeColor)

        val colorPicker = viewColor.findViewById<ColorPicker>(R.id.picker)
        colorPicker.addOpacityBar(opacityBar)
        colorPicker.addSaturationBar(saturationBar)
        colorPicker.addValueBar(valueBar)

        // Declared before the listeners so that the Default button's lambda can dismiss the dialog
        // created at the end.
        var dialog: AlertDialog? = null

        // Restores a fixed default toolbox colour, or a transparent tint that a running service
        // reapplies at once, then closes the dialog.
        btnDefault.setOnClickListener { view: View ->
            if (pos == 0) {
                ToolboxPreferences.setToolboxColor(Color.parseColor("#29000000"))
            } else {
                ToolboxPreferences.setChangeFloatingIconColor(Color.TRANSPARENT)
                ToolBoxService.getInstance()?.applyIconTint()
            }
            dialog?.dismiss()
        }

        // Saves the picked colour for the current mode; only a tint change is sent to a running
        // service.
        btnOK.setOnClickListener { view: View ->
            if (pos == 0) {
                ToolboxPreferences.setToolboxColor(colorPicker.color)
            } else {
                ToolboxPreferences.setChangeFloatingIconColor(colorPicker.color)
                ToolBoxService.getInstance()?.applyIconTint()
            }
        }

        // Shows the colour currently saved for this mode as the old colour in the picker centre.
        colorPicker.oldCenterColor = if (pos == 0) ToolboxPreferences.getToolboxColor()
        else ToolboxPreferences.getChangeFloatingIconColor()

        dialog = requireContext().createAlertDialogBuilder()
            .setTitle(if (pos == 0) R.string.change_toolbox_color else R.string.change_floating_icon_color)
            .setView(viewColor)
            .create()

        dialog.show()
    }

    /**
     * With the notification option on, the service is started as a foreground service; otherwise a
     * plain startService is used.
     */
    private fun startToolBox() {
        if (ToolboxPreferences.isShowNotification()) {
            ContextCompat.startForegroundService(requireContext(), serviceIntent)
        } else {
            requireContext().startService(serviceIntent)
        }
    }

    /**
     * Stops and starts the service only while an instance exists; when the service is stopped,
     * this does nothing.
     */
    private fun restartToolBoxService() {
        if (ToolBoxService.getInstance() != null) {
            requireContext().stopService(serviceIntent)
            startToolBox()
        }
    }

    private fun createToast(context: Context, @StringRes resId: Int) {
        context.showToast(resId, Toast.LENGTH_LONG)
    }

    /**
     * Live preview only. It fires for each change during a drag, and nothing is saved here;
     * FloatingSizeSliderListener saves on release.
     */
    private fun onFloatingSizeChanged(slider: Slider, value: Float) {
        ToolBoxService.getInstance()?.setIconSize(value.toInt())
    }

    private fun onOpacityChanged(slider: Slider, value: Float) {
        ToolBoxService.getInstance()?.setIconAlpha(value.toInt())
    }

    /**
     * The preference is saved before the restart because startToolBox reads it to choose between a
     * foreground start and a plain start.
     */
    private fun onNotificationToggled(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setShowNotification(checked)
        if (!checked) {
            createToast(requireContext(), R.string.unchecked_notification_service)
        }
        restartToolBoxService()
    }

    /**
     * Keeps the three drop-down settings in locals. Only OK saves them and asks a running service
     * to reload its preferences, so Cancel discards any change.
     */
    private fun showDropDownSpeedDialog() {
        var dampingRatio = ToolboxPreferences.getDampingRatio()
        var stiffness = ToolboxPreferences.getStiffness()
        var startVelocity = ToolboxPreferences.getStartVelocity()
        var dialog: AlertDialog? = null

        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.drop_down_toolbox_layout, null, false)

        val dampingRadioGroup = view.findViewById<RadioGroup>(R.id.dampingGroup)
        val btnNoBouncy = view.findViewById<MaterialRadioButton>(R.id.btnNoBouncy)
        val btnHighBouncy = view.findViewById<MaterialRadioButton>(R.id.btnHighBouncy)
        val btnMediumBouncy = view.findViewById<MaterialRadioButton>(R.id.btnMediumBouncy)
        val btnLowBouncy = view.findViewById<MaterialRadioButton>(R.id.btnLowBouncy)

        val stiffnessGroup = view.findViewById<RadioGroup>(R.id.stiffnessGroup)
        val btnStiffnessHigh = view.findViewById<MaterialRadioButton>(R.id.btnStiffnessHigh)
        val btnStiffnessMedium = view.findViewById<MaterialRadioButton>(R.id.btnStiffnessMedium)
        val btnStiffnessLow = view.findViewById<MaterialRadioButton>(R.id.btnStiffnessLow)
        val btnStiffnessVeryLow = view.findViewById<MaterialRadioButton>(R.id.btnStiffnessVeryLow)

        val txtStartVelocity = view.findViewById<AppCompatTextView>(R.id.txtStartVelocityValue)
        val seekBarStartVelocity = view.findViewById<AppCompatSeekBar>(R.id.seekBarVelocity)

        val btnCancel = view.findViewById<MaterialButton>(R.id.btnCancel)
        val btnOK = view.findViewById<MaterialButton>(R.id.btnOK)

        (dampingRadioGroup.getChildAt(dampingRatio) as MaterialRadioButton).isChecked = true
        (stiffnessGroup.getChildAt(stiffness) as MaterialRadioButton).isChecked = true
        // The radio children are selected by using the stored value as the child index, so stored
        // values must be 0 to 3 and each group must hold only its buttons in that order. The seek
        // bar progress is the velocity divided by 100: 2550 gives 25.5, truncated to 25. The label
        // shows the stored value with no decimals.
        seekBarStartVelocity.progress = (startVelocity / 100).toInt()
        txtStartVelocity.text = String.format(Locale.getDefault(), "%.0f", startVelocity)

        btnCancel.setOnClickListener { view: View ->
            dialog?.dismiss()
        }

        btnOK.setOnClickListener { view: View ->
            ToolboxPreferences.setDampingRatio(dampingRatio)
            ToolboxPreferences.setStiffness(stiffness)
            ToolboxPreferences.setStartVelocity(startVelocity)
            ToolBoxService.getInstance()?.loadPreferences()
        }

        // One listener serves both groups and tells them apart by group id. The numbers set here
        // are the same indexes used with getChildAt when the dialog opens, so the button order in
        // the layout must match them.
        RadioGroup.OnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            if (group.id == dampingRadioGroup.id) {
                when (checkedId) {
                    btnNoBouncy.id -> dampingRatio = 0
                    btnHighBouncy.id -> dampingRatio = 1
                    btnMediumBouncy.id -> dampingRatio = 2
                    btnLowBouncy.id -> dampingRatio = 3
                }
            } else if (group.id == stiffnessGroup.id) {
                when (checkedId) {
                    btnStiffnessHigh.id -> stiffness = 0
                    btnStiffnessMedium.id -> stiffness = 1
                    btnStiffnessLow.id -> stiffness = 2
                    btnStiffnessVeryLow.id -> stiffness = 3
                }
            }
        }.also {
            dampingRadioGroup.setOnCheckedChangeListener(it)
            stiffnessGroup.setOnCheckedChangeListener(it)
        }

        // The callback overwrites the pending startVelocity, which OK later saves.
        seekBarStartVelocity.setOnSeekBarChangeListener(StartVelocitySeekBarListener(txtStartVelocity) { startVelocity = it })

        dialog = requireContext().createAlertDialogBuilder()
            .setTitle(R.string.custom_toolbox_drop_down_speed)
            .setView(view)
            .create()

        dialog.show()
    }

    private fun onAutoAppearChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setAutoAppear(checked)
    }

    /**
     * The three icon resources pair by position with the pick_icon_menu strings, whose order
     * onIconMenuPicked relies on: gallery, icon pack, restore.
     */
    private fun showFloatingIconDialog() {
        val builder = requireContext().createAlertDialogBuilder()
            .setTitle(R.string.change_floating_icon_dialog)

        builder.setAdapter(MenuAdapter(resources.getStringArray(R.array.pick_icon_menu), arrayOf(R.drawable.ic_photo_library_black_24dp, R.drawable.ic_android_black_24dp, R.drawable.ic_restore_black_24dp))) { di, pos ->
            onIconMenuPicked(di, pos)
        }
            .setNegativeButton(R.string.btn_cancel_title_dialog) { di, pos -> dismissDialog(di, pos) }.create().show()
    }

    private fun onKeepPositionChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setKeepLastPosition(checked)
        if (checked) {
            createToast(requireContext(), R.string.keep_last_position_notification)
        }
    }

    /**
     * The saved theme index preselects its row, and choosing a row applies it at once with no OK
     * step.
     */
    private fun showNightModeDialog() {
        requireContext().createAlertDialogBuilder()
            .setTitle(R.string.night_mode_theme)
            .setSingleChoiceItems(R.array.themes, ToolboxPreferences.getNightModeTheme()) { dialog: DialogInterface, which: Int ->
                applyTheme(dialog, which)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Position 0 opens the colour picker in tint mode; position 1 resets the tint.
     */
    private fun showChangeColorDialog() {
        val alert = requireContext().createAlertDialogBuilder()
            .setTitle(R.string.change_floating_icon_color_title)

        alert.setAdapter(MenuAdapter(
            resources.getStringArray(R.array.menu_change_color),
            arrayOf(R.drawable.ic_colorize_black_24dp, R.drawable.ic_restore_black_24dp)
        )) { di, pos ->
            onChangeColorPicked(di, pos)
        }
            .setNegativeButton(android.R.string.cancel) { dialog, pos -> dismissDialog(dialog, pos) }.show()
    }

    /**
     * Like the notification switch, this saves first and then restarts a running service.
     */
    private fun onShowOnScreenLockChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setShowOnScreenLock(checked)
        restartToolBoxService()
    }

    private fun onLockPositionChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setLockPosition(checked)
    }

    private fun onHideOnLandscapeChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setHideOnLandscape(checked)
    }

    /**
     * The index is saved, NightModeMapper converts it into the mode handed to the application, and
     * the activity is recreated to redraw with that mode.
     */
    private fun applyTheme(dialog: DialogInterface, which: Int) {
        ToolboxPreferences.setNightModeTheme(which)
        (requireContext().applicationContext as MyApplication).setNightMode(NightModeMapper.map(which))
        ActivityCompat.recreate(requireActivity())
        dialog.dismiss()
    }

    private fun onShowOnPortraitChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setShowOnPortrait(checked)
    }

    private fun onMoveEdgeChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setMoveEdge(checked)
    }

    private fun onVibrationChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setVibration(checked)
    }

    private fun onAlwaysExpandChanged(button: CompoundButton, checked: Boolean) {
        ToolboxPreferences.setAlwaysExpand(checked)
    }

    /**
     * Transparent is the stored value for no tint, and a running service reapplies the tint at
     * once.
     */
    private fun onChangeColorPicked(di: DialogInterface, pos: Int) {
        if (pos == 0) {
            showColorPicker(1)
        } else {
            ToolboxPreferences.setChangeFloatingIconColor(Color.TRANSPARENT)
            ToolBoxService.getInstance()?.applyIconTint()
        }
    }

    /**
     * List adapter over two parallel arrays. menuContents sets the row count, so iconResources
     * needs at least as many entries, or getView throws for the extra rows.
     */
    inner class MenuAdapter(
        private val menuContents: Array<String>,
        private val iconResources: Array<Int>
    ) :
        BaseAdapter() {

        override fun getItem(pos: Int): String {
            return menuContents[pos]
        }

        override fun getCount(): Int {
            return menuContents.size
        }

        /**
         * Reuses convertView when one is given and otherwise inflates dialog_menu_item.
         * setCompoundDrawables draws with the bounds already set, so they are set to the intrinsic
         * size first.
         */
        override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
            val holder = MenuHolder()
            val view: View = convertView ?: LayoutInflater.from(requireContext()).inflate(R.layout.dialog_menu_item, parent, false)
            holder.txtMenu = view.findViewById(R.id.txtMenu)
            holder.txtMenu.text = menuContents[pos]
            val drawable = AppCompatResources.getDrawable(requireContext(), iconResources[pos])
            drawable?.run {
                this.setBounds(0,0, this.intrinsicWidth, this.intrinsicHeight)
                holder.txtMenu.setCompoundDrawables(this, null, null, null)
            }

            return view
        }

        override fun getItemId(pos: Int): Long {
            return pos.toLong()
        }

        inner class MenuHolder {
            lateinit var txtMenu: TextView
        }
    }

    /**
     * Adapter for the icon-pack list. showIcons chooses between the icon_pack_menu_item and
     * dialog_menu_item row layouts, and each row's txtMenu view shows the pack label and icon.
     */
    inner class IconPackAdapter(
        private val iconPackList: List<AppInfo>,
        private val showIcons: Boolean
    ) : BaseAdapter() {

        /**
         * Read once when the adapter is created; every pack icon is drawn at this square size.
         */
        private val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)

        override fun getItem(pos: Int): AppInfo {
            return iconPackList[pos]
        }

        override fun getCount(): Int {
            return iconPackList.size
        }

        override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
            val holder = MenuHolder()

            val menuView = convertView ?: LayoutInflater.from(requireContext()).inflate(
                if (showIcons) R.layout.icon_pack_menu_item else R.layout.dialog_menu_item,
                parent,
                false
            )

            holder.txtMenu = menuView.findViewById(R.id.txtMenu)
            holder.txtMenu.text = iconPackList[pos].label

            iconPackList[pos].icon?.run {
                this.setBounds(0, 0, iconSize, iconSize)
                holder.txtMenu.setCompoundDrawables(this, null, null, null)
            }
            return menuView
        }

        /**
         * Item ids are the row positions, matching the pos passed to onIconPackPicked.
         */
        override fun getItemId(pos: Int): Long {
            return pos.toLong()
        }

        inner class MenuHolder {
            lateinit var txtMenu: TextView
        }

    }
}
