/*
 * Runs the settings screen: every switch, slider and button is tied to a stored preference, and
 * the tool box service is started, stopped or restarted as those settings change. onViewCreated
 * binds the layout and calls initSwitches; the shared click listener sends each button to an on*
 * method, which opens the matching dialog (tool box and floating icon colors, drop-down spring
 * settings, theme, icon pack, floating icon picker). Icon pack and reset requests run as
 * coroutines in the view's lifecycle scope: icons are read on the IO dispatcher, written into the
 * app list and IconCache, then an icon reload broadcast is sent and the running service is
 * restarted. A floating icon comes either from the gallery (pick, then crop, then load, then save
 * as a private PNG) or from the icon picker activity's bitmap extra. The top-level listener
 * classes each perform one preference write, a service call or a dialog dismissal, and read shared
 * values through Ref holders.
 */
package com.sollazo.toolbox.settings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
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
import android.widget.PopupMenu
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.slider.Slider
import com.sollazo.toolbox.MyApplication
import com.sollazo.toolbox.R
import com.sollazo.toolbox.activity.MainActivity
import com.sollazo.toolbox.binding.FragmentSettingBinding
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.AppPreferences
import com.sollazo.toolbox.util.IconCache
import com.sollazo.toolbox.util.TitleUpdater
import com.sollazo.toolbox.util.createAlertDialogBuilder
import com.sollazo.toolbox.util.getIconFromPackageName
import com.sollazo.toolbox.util.showToast
import com.drareren.iconpakagereader.activity.IconPackNameActivity
import com.larswerkman.holocolorpicker.ColorPicker
import com.larswerkman.holocolorpicker.OpacityBar
import com.larswerkman.holocolorpicker.SaturationBar
import com.larswerkman.holocolorpicker.ValueBar
import com.soundcloud.android.crop.Crop

import icon.pack.reader.helper.IconPackHelper
import icon.pack.reader.model.IconPack
import icon.pack.reader.model.IconPackLoader

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import android.content.DialogInterface
import android.graphics.Color
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * The layout id passed to the Fragment constructor makes the base class inflate the view, so
 * onViewCreated only has to bind it.
 */
class SettingsFragment : Fragment(R.layout.fragment_setting) {

    /**
     * Set in onViewCreated; every listener and the overlay permission callback read it, so none of
     * them may run before the view exists.
     */
    private lateinit var binding: FragmentSettingBinding

    /**
     * Lazy because requireContext throws until the fragment is attached; the same intent is used
     * for start and stop, so stopService targets the service this screen started.
     */
    private val serviceIntent by lazy {
        Intent(requireContext(), ToolBoxService::class.java)
    }

    /**
     * Created on first use, which can happen on the IO dispatcher inside applyIconPack or
     * resetIcons.
     */
    private val iconCache by lazy {
        IconCache(requireContext())
    }

    /**
     * Scoped to this fragment, so applyIconPack and resetIcons reach the same instance for as long
     * as the fragment lives.
     */
    private val viewModel: SettingsViewModel by viewModels()

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created.
     */
    private val overlayPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // The result code is ignored and the permission is checked again, since the settings
        // screen returns no grant status.
        if (Settings.canDrawOverlays(requireContext())) {
            onOverlayPermissionGranted()
        } else {
            // Unchecking fires the switch's own listener with false, which calls stopService and
            // may send the title broadcast.
            binding.btnShowToolBox.isChecked = false
        }
    }

    /**
     * The typed getParcelableExtra(String) call is deprecated on newer API levels.
     */
    @Suppress("DEPRECATION")
    private val iconPickLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The returned intent may be null; without the bitmap extra the result is dropped and
            // nothing is saved.
            val icon = result.data
            val bitmapIcon = icon?.getParcelableExtra<Bitmap>("ICON_PACK_BITMAP_ICON_EXTRA")
            if (bitmapIcon != null) {
                // Saves the bitmap on the calling thread first, so updateFloatingIcon runs after
                // floating_icon.png has been written.
                onFloatingIconBitmapPicked(bitmapIcon)
                ToolBoxService.instance()?.updateFloatingIcon()
            }
        }
    }

    /**
     * Exceptions from the icon jobs stop there and only hide the loading indicator. The other
     * steps after the throw, the reload broadcast and the service restart, don't run.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> (activity as? MainActivity)?.hideLoading() }

    /**
     * One listener instance serves six buttons and picks the action by view id; the ids are read
     * from binding at click time.
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            // Type 0 selects the tool box color; the floating icon color path passes 1.
            binding.btnChangeColorToolBox.id -> onColorPickerRequested(0)
            binding.btnChangeToolBoxIcon.id -> onIconPackClick()
            binding.btnChangeFloatingIconColor.id -> onFloatingIconColorClick()
            binding.btnChangeFloatingIcon.id -> onFloatingIconClick()
            binding.btnCustomDropDown.id -> onDropDownSpeedClick()
            binding.btnChangeTheme.id -> onThemeClick()
        }
    }

    // type 0 edits the tool box color, any other value the floating icon color
    private fun showColorPicker(type: Int) {
        // Inflated without a parent because the AlertDialog hosts the view.
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.activity_color_picker, null, false)

        val opacityBar = dialogView.findViewById<OpacityBar>(R.id.opacityBar)
        val saturationBar = dialogView.findViewById<SaturationBar>(R.id.saturationBar)
        val valueBar = dialogView.findViewById<ValueBar>(R.id.valueBar)
        val defaultButton = dialogView.findViewById<MaterialButton>(R.id.btnDefault)
        val changeColorButton = dialogView.findViewById<MaterialButton>(R.id.btnChangeColor)
        val picker = dialogView.findViewById<ColorPicker>(R.id.picker)

        // Linking the bars makes picker.color include their opacity, saturation and value, so the
        // stored int is a full ARGB value.
        picker.addOpacityBar(opacityBar)
        picker.addSaturationBar(saturationBar)
        picker.addValueBar(valueBar)

        val colorDialog = requireContext().createAlertDialogBuilder()
            .setTitle(
                if (type == 0) {
                    R.string.change_toolbox_color
                } else {
                    R.string.change_floating_icon_color
                },
            )
            .setView(dialogView)
            .create()

        // Writes 0 for whichever color the dialog edits and closes it; 0 as an ARGB int is fully
        // transparent black.
        defaultButton.setOnClickListener {
            if (type == 0) {
                AppPreferences.setToolBoxColor(0)
            } else {
                AppPreferences.setChangeFloatingIconColor(0)
            }
            colorDialog.dismiss()
        }

        // Saves the current picker color but does not dismiss; the dialog stays open until the
        // user closes it.
        changeColorButton.setOnClickListener {
            if (type == 0) {
                AppPreferences.setToolBoxColor(picker.color)
            } else {
                AppPreferences.setChangeFloatingIconColor(picker.color)
            }
        }

        // The stored color is shown as the picker's old center color, so the user compares it with
        // the new one; a stored 0 shows as transparent.
        picker.oldCenterColor = if (type == 0) {
            AppPreferences.getToolBoxColor()
        } else {
            AppPreferences.getChangeFloatingIconColor()
        }

        colorDialog.show()
    }

    private fun showDropDownSpeedDialog() {
        // These locals are captured by the listeners below and written to preferences only by the
        // OK button; Cancel discards them.
        var dampingRatio = AppPreferences.getDampingRatio()
        var stiffnessSelected = AppPreferences.getStiffness()
        var startVelocity = AppPreferences.getStartVelocity()

        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.drop_down_toolbox_layout, null, false)

        val dampingRadioGroup = dialogView.findViewById<RadioGroup>(R.id.dampingGroup)
        val noBouncyButton = dialogView.findViewById<MaterialRadioButton>(R.id.btnNoBouncy)
        val highBouncyButton = dialogView.findViewById<MaterialRadioButton>(R.id.btnHighBouncy)
        val mediumBouncyButton = dialogView.findViewById<MaterialRadioButton>(R.id.btnMediumBouncy)
        val lowBouncyButton = dialogView.findViewById<MaterialRadioButton>(R.id.btnLowBouncy)

        val stiffnessRadioGroup = dialogView.findViewById<RadioGroup>(R.id.stiffnessGroup)
        val stiffnessHighButton = dialogView.findViewById<MaterialRadioButton>(R.id.btnStiffnessHigh)
        val stiffnessMediumButton = dialogView.findViewById<MaterialRadioButton>(R.id.btnStiffnessMedium)
        val stiffnessLowButton = dialogView.findViewById<MaterialRadioButton>(R.id.btnStiffnessLow)
        val stiffnessVeryLowButton = dialogView.findViewById<MaterialRadioButton>(R.id.btnStiffnessVeryLow)

        val startSpeedTextView = dialogView.findViewById<TextView>(R.id.txtStartVelocityValue)
        val startSpeedSeekBar = dialogView.findViewById<SeekBar>(R.id.seekBarVelocity)

        val cancelButton = dialogView.findViewById<MaterialButton>(R.id.btnCancel)
        // The stored damping and stiffness values are used as child indexes in their radio groups,
        // so each must lie between 0 and the group's child count minus one, otherwise getChildAt
        // returns null and the cast throws.
        val okButton = dialogView.findViewById<MaterialButton>(R.id.btnOK)

        (dampingRadioGroup.getChildAt(dampingRatio) as MaterialRadioButton).isChecked = true
        (stiffnessRadioGroup.getChildAt(stiffnessSelected) as MaterialRadioButton).isChecked = true
        // Progress is velocity divided by 100, truncated: a stored 1550 becomes 15, and moving the
        // bar from there reports 1500 and up.
        startSpeedSeekBar.progress = (startVelocity / 100).toInt()
        // The %.0f pattern rounds to a whole number and uses the default locale's digits.
        startSpeedTextView.text = String.format(Locale.getDefault(), "%.0f", startVelocity)

        // The seek bar progress is set before its listener is attached, so startVelocity keeps the
        // exact stored value until the user drags.
        val customDialog = requireContext().createAlertDialogBuilder()
            .setTitle(R.string.custom_toolbox_drop_down_speed)
            .setView(dialogView)
            .create()

        cancelButton.setOnClickListener {
            customDialog.dismiss()
        }

        // Saves all three values together; the running service is not notified here and the dialog
        // is not dismissed.
        okButton.setOnClickListener {
            AppPreferences.setDampingRatio(dampingRatio)
            AppPreferences.setStiffness(stiffnessSelected)
            AppPreferences.setStartVelocity(startVelocity)
        }

        // the selected index is the checked button's position inside its group
        val checkedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (group == dampingRadioGroup) {
                // Only the four known buttons update the value; the index comes from the child's
                // position, so the order of buttons in the layout decides the stored number, e.g.
                // the fourth child stores 3.
                when (checkedId) {
                    noBouncyButton.id, highBouncyButton.id, mediumBouncyButton.id, lowBouncyButton.id ->
                        dampingRatio = group.indexOfChild(group.findViewById<View>(checkedId))
                }
            } else if (group == stiffnessRadioGroup) {
                when (checkedId) {
                    stiffnessHighButton.id, stiffnessMediumButton.id, stiffnessLowButton.id, stiffnessVeryLowButton.id ->
                        stiffnessSelected = group.indexOfChild(group.findViewById<View>(checkedId))
                }
            }
        }
        // The one listener serves both groups and tells them apart by comparing the group
        // reference.
        dampingRadioGroup.setOnCheckedChangeListener(checkedChangeListener)
        stiffnessRadioGroup.setOnCheckedChangeListener(checkedChangeListener)

        startSpeedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each step equals 100 units: progress 7 gives 700 and shows "700".
                startVelocity = progress * 100f
                startSpeedTextView.text = String.format(Locale.getDefault(), "%.0f", startVelocity)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        customDialog.show()
    }

    private fun showFloatingIconColorDialog() {
        // The labels and icons are paired by position, and MenuAdapter reads
        // iconResources[position] for every label row, so the string array must not have more
        // entries than this icon array.
        val contents = resources.getStringArray(R.array.menu_change_color)
        val iconResources = arrayOf(R.drawable.ic_colorize_black_24dp, R.drawable.ic_restore_black_24dp)

        requireContext().createAlertDialogBuilder()
            .setTitle(R.string.change_floating_icon_color_title)
            .setAdapter(MenuAdapter(contents, iconResources)) { _, which ->
                if (which == 0) {
                    onColorPickerRequested(1)
                } else {
                    AppPreferences.setChangeFloatingIconColor(0)
                    ToolBoxService.instance()?.restoreFloatingIcon()
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun showIconPackDialog() {
        // Runs in the view lifecycle scope, so the job ends with the view; applyIconPack and
        // resetIcons cancel every child of this scope, this job included.
        viewLifecycleOwner.lifecycleScope.launch {
            // The helper is loaded off the main thread; the returned list is what the adapter
            // shows, and the click index points into it.
            val iconPackList = withContext(Dispatchers.IO) {
                IconPackHelper.getInstance(requireContext())
            }

            val currentIconPackName = AppPreferences.getIconPack()

            // A null or empty stored name yields no drawable, so the title gets no leading icon
            // and the dialog gets none either.
            val currentIconPackDrawable = currentIconPackName?.takeIf { name ->
                name.isNotEmpty()
            }?.let { name ->
                requireContext().getIconFromPackageName(name)
            }

            val titleView = LayoutInflater.from(requireContext()).inflate(R.layout.icon_pack_dialog_title, null, false)
            val title = titleView.findViewById<TextView>(R.id.txtTitleIcon)
            val restIconBtn = titleView.findViewById<AppCompatImageButton>(R.id.btnRestCustomIcon)
            title.setText(R.string.icon_pack_name_activity_title)

            // setCompoundDrawablesRelative draws nothing for a drawable without bounds, so the
            // size is fixed to icon_size first.
            if (currentIconPackDrawable != null) {
                val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)
                currentIconPackDrawable.setBounds(0, 0, iconSize, iconSize)
            }
            title.setCompoundDrawablesRelative(currentIconPackDrawable, null, null, null)

            restIconBtn.setOnClickListener {
                // Anchored to the reset button; only the reset item is handled, and any other item
                // returns false so the menu treats it as unconsumed.
                val popupMenu = PopupMenu(context, restIconBtn)
                popupMenu.menuInflater.inflate(R.menu.rest_custom_menu, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                    return@setOnMenuItemClickListener when (item.itemId) {
                        R.id.action_reset_custom_icon -> {
                            onResetCustomIconRequested()
                            true
                        }
                        else -> false
                    }
                }
                popupMenu.show()
            }

            val iconPackDialog = requireContext().createAlertDialogBuilder()
                .setCustomTitle(titleView)

            if (currentIconPackDrawable != null) {
                iconPackDialog.setIcon(currentIconPackDrawable)
            }

            // Passing true makes the adapter inflate icon_pack_menu_item rows.
            iconPackDialog
                .setAdapter(IconPackAdapter(iconPackList, true)) { _, which ->
                    val iconPack = iconPackList[which]
                    val packageName = iconPack.packageName
                    // The entry whose package name equals this market search URI is not an icon
                    // pack; it is opened as a link and nothing is stored.
                    if (packageName == "market://search?q=Icon+Pack") {
                        // OPEN GOOGLE PLAY
                        val intent = Intent(Intent.ACTION_VIEW)
                        val uri = packageName.toUri()
                        intent.data = uri
                        requireContext().startActivity(intent)
                    } else {
                        // Saved before applyIconPack, which reads the name back from preferences.
                        AppPreferences.setIconPack(packageName)
                        onIconPackApplyRequested()
                    }
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * With the notification enabled the service is started as a foreground service, which then has
     * to call startForeground; otherwise it is a plain started service.
     */
    private fun startToolBoxService() {
        if (AppPreferences.isShowNotification()) {
            ContextCompat.startForegroundService(requireContext(), serviceIntent)
        } else {
            requireContext().startService(serviceIntent)
        }
    }

    /**
     * These on* methods only forward to one action each, so listeners and results all enter
     * through a single named method.
     */
    private fun onIconPackApplyRequested() {
        applyIconPack()
    }

    private fun onResetCustomIconRequested() {
        showResetCustomIconDialog()
    }

    private fun onServiceRestartRequested() {
        restartToolBoxService()
    }

    private fun onFloatingIconBitmapPicked(bitmap: Bitmap) {
        saveFloatingIcon(bitmap)
    }

    private fun onFloatingIconClick() {
        showFloatingIconPickMenu()
    }

    private fun onThemeClick() {
        showThemeDialog()
    }

    private fun onColorPickerRequested(type: Int) {
        showColorPicker(type)
    }

    private fun onDropDownSpeedClick() {
        showDropDownSpeedDialog()
    }

    private fun onFloatingIconColorClick() {
        showFloatingIconColorDialog()
    }

    private fun onIconPackClick() {
        showIconPackDialog()
    }

    private fun onOverlayPermissionGranted() {
        startToolBoxService()
    }

    /**
     * A null Uri is skipped. The crop is written as a square PNG to the file "cropped" in the
     * external cache dir, and because it starts with this fragment the result returns to
     * onActivityResult with REQUEST_CROP.
     */
    private fun startCrop(destination: Uri?) {
        destination?.let {
            try {
                Crop.of(it, Uri.fromFile(File(requireContext().externalCacheDir, "cropped")))
                    .asPng(true)
                    .asSquare()
                    .start(requireActivity(), this)
            } catch (e: NullPointerException) {
                // A NullPointerException from building or starting the crop is only printed, and
                // no crop happens.
                e.printStackTrace()
            }
        }
    }

    /**
     * Success loads the output Uri; an error shows the crop error message; any other code, such as
     * cancel, does nothing.
     */
    private fun handleCropResult(resultCode: Int, result: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val resultUri = Crop.getOutput(result)
            resultUri?.let { loadCroppedBitmap(resultUri) }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Crop.getError(result).message?.let {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Each control gets its value from preferences before its listener is attached, so loading the
     * initial state writes nothing and starts no service.
     */
    private fun initSwitches() {
        binding.btnChangeColorToolBox.setOnClickListener(clickListener)

        binding.startOnBootSwitch.apply {
            isChecked = AppPreferences.isStartOnBoot()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setStartOnBoot(isChecked)
            }
        }

        binding.btnShowToolBox.apply {
            // Reflects whether a service instance exists right now, not a stored preference.
            isChecked = ToolBoxService.instance() != null
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // On API levels below M the overlay permission needs no runtime grant, so the
                    // service starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(requireContext())) {
                            // Opens the system overlay settings page for this package; the result
                            // is handled by overlayPermissionLauncher.
                            overlayPermissionLauncher.launch(
                                Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    ("package:" + requireContext().packageName).toUri(),
                                ),
                            )
                        } else {
                            onOverlayPermissionGranted()
                        }
                    } else {
                        onOverlayPermissionGranted()
                    }
                } else {
                    requireContext().stopService(serviceIntent)
                }
                // Sent after both turning on and turning off, right after the start or stop
                // request, as a global broadcast rather than a local one.
                if (TitleUpdater.canUpdate()) {
                    requireContext().sendBroadcast(Intent("ACTION_UPDATE_TITLE"))
                }
            }
        }

        binding.btnChangeFloatingIcon.setOnClickListener(clickListener)
        binding.btnChangeFloatingIconColor.setOnClickListener(clickListener)
        binding.btnChangeToolBoxIcon.setOnClickListener(clickListener)
        binding.btnCustomDropDown.setOnClickListener(clickListener)
        binding.btnChangeTheme.setOnClickListener(clickListener)

        // Toggling restarts a running service so that it starts again as foreground or plain,
        // matching the new value.
        binding.showNotificationSwitch.apply {
            isChecked = AppPreferences.isShowNotification()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setShowNotification(isChecked)
                if (!isChecked) {
                    requireContext().showToast(R.string.unchecked_notification_service, Toast.LENGTH_LONG)
                }
                onServiceRestartRequested()
            }
        }

        binding.keepLastPositionSwitch.apply {
            isChecked = AppPreferences.isKeepLastPosition()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setKeepLastPosition(isChecked)
                if (isChecked) {
                    requireContext().showToast(R.string.keep_last_position_notification, Toast.LENGTH_LONG)
                }
            }
        }

        binding.lockPositionSwitch.apply {
            isChecked = AppPreferences.isLockPosition()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setLockPosition(isChecked)
            }
        }

        binding.alwaysExpandSwitch.apply {
            isChecked = AppPreferences.isAlwaysExpand()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setAlwaysExpand(isChecked)
            }
        }

        // The screen lock option also restarts a running service; the switches below only store
        // their values.
        binding.showScreenLockSwitch.apply {
            isChecked = AppPreferences.isShowOnScreenLock()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setShowOnScreenLock(isChecked)
                onServiceRestartRequested()
            }
        }

        binding.hideLandscapeRotateSwitch.apply {
            isChecked = AppPreferences.isHideOnLandscape()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setHideOnLandscape(isChecked)
            }
        }

        binding.showPortraitRotateSwitch.apply {
            isChecked = AppPreferences.isShowOnPortrait()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setShowOnPortrait(isChecked)
            }
        }

        binding.moveEdgeSwitch.apply {
            isChecked = AppPreferences.isMoveEdge()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setMoveEdge(isChecked)
            }
        }

        // The stored size must lie within the slider's range, since Material's Slider throws when
        // its value is out of range; the change listener writes on every step of a drag, not only
        // when it ends.
        binding.toolBoxSizeSlider.apply {
            value = AppPreferences.getToolBoxSize()
            addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}

                override fun onStopTrackingTouch(slider: Slider) {}
            })
            addOnChangeListener { _, value, _ ->
                AppPreferences.setToolBoxSize(value)
            }
        }

        // Same pattern as the size slider: the stored transparency must fit the slider's range and
        // is written on every change.
        binding.transparentSlider.apply {
            value = AppPreferences.getFloatingTransparent()
            addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}

                override fun onStopTrackingTouch(slider: Slider) {}
            })
            addOnChangeListener { _, value, _ ->
                AppPreferences.setFloatingTransparent(value)
            }
        }

        binding.vibrationSwitch.apply {
            isChecked = AppPreferences.isVibration()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setVibration(isChecked)
            }
        }

        binding.autoAppearSwitch.apply {
            isChecked = AppPreferences.isAutoAppear()
            setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.setAutoAppear(isChecked)
            }
        }
    }

    /**
     * Cancels every child coroutine of the view scope first, so a second request stops an earlier
     * icon job or a pending icon pack dialog load before a new one starts.
     */
    private fun applyIconPack() {
        val scopeContext = viewLifecycleOwner.lifecycleScope.coroutineContext
        if (scopeContext.isActive) {
            scopeContext.cancelChildren()
        }
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            // The loading indicator is shown only when the host is a MainActivity; otherwise the
            // job runs with no indicator.
            with(activity as? MainActivity) {
                this?.showLoading()
            }
            withContext(Dispatchers.IO) {
                val iconMap = mutableMapOf<String, String>()
                val iconPackHelper = IconPackLoader()

                // The non-null assertion requires a saved pack name; a null name throws, and
                // exceptionHandler then only hides the loading indicator.
                iconPackHelper.load(AppPreferences.getIconPack()!!)
                iconPackHelper.load(requireContext())
                iconPackHelper.fill(iconMap)
                val allApps = viewModel.getAllApps()

                // The key has the form ComponentName.toString() gives, e.g. package a.b with
                // activity a.b.Main becomes "ComponentInfo{a.b/a.b.Main}"; apps with no mapping or
                // no drawable keep their current icon.
                allApps.getAllApps().forEach { app ->
                    val activityName = iconMap["ComponentInfo{${app.packageName}/${app.activityName}}"]
                    if (!activityName.isNullOrEmpty()) {
                        val drawable = iconPackHelper.getDrawable(activityName)
                        if (drawable != null) {

                            val bitmapIcon = drawable.toBitmap()

                            // The new bitmap goes into the app record, the app store and the icon
                            // cache under a name built from package and activity.
                            app.icon = bitmapIcon
                            allApps.update(app)
                            iconCache.saveIcon(bitmapIcon, iconCache.makeIconName(app.packageName, app.activityName))
                        }
                    }
                }
            }

            // Back on the main dispatcher after withContext, so the indicator is hidden from the
            // UI thread.
            with(activity as? MainActivity) {
                this?.hideLoading()
            }

            // A local broadcast, so only receivers registered with LocalBroadcastManager in this
            // process reload icons; then a running service is restarted.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("ACTION_RELOAD_ICON"))

            ToolBoxService.instance()?.restart(true)
        }
    }

    /**
     * Same flow as applyIconPack, but every app gets its installed default icon back, and saveIcon
     * is called with its third argument set to true.
     */
    private fun resetIcons() {
        val scopeContext = viewLifecycleOwner.lifecycleScope.coroutineContext
        if (scopeContext.isActive) {
            scopeContext.cancelChildren()
        }
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            with(activity as? MainActivity) {
                this?.showLoading()
            }
            withContext(Dispatchers.IO) {
                val allApps = viewModel.getAllApps()
                allApps.getAllApps().forEach { app ->
                    requireContext().getIconFromPackageName(app.packageName)?.let { drawable ->
                        val bitmapIcon = drawable.toBitmap()

                        // The bitmap stored in the app record is a second conversion of the same
                        // drawable, separate from the one saved to the cache.
                        app.icon = drawable.toBitmap()
                        allApps.update(app)
                        iconCache.saveIcon(bitmapIcon, iconCache.makeIconName(app.packageName, app.activityName), true)
                    }
                }
            }

            with(activity as? MainActivity) {
                this?.hideLoading()
            }

            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("ACTION_RELOAD_ICON"))

            ToolBoxService.instance()?.restart(true)
        }
    }

    /**
     * resetIcons only runs after the user confirms; cancel just closes the dialog.
     */
    private fun showResetCustomIconDialog() {
        requireContext().createAlertDialogBuilder()
            .setTitle(R.string.reset_custom_icon)
            .setMessage(R.string.reset_custom_icon_description)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                resetIcons()
            }
            .show()
    }

    /**
     * Runs only while a service instance exists, so a stopped service stays stopped; it is a stop
     * followed by a start with the same intent.
     */
    private fun restartToolBoxService() {
        if (ToolBoxService.instance() != null) {
            requireContext().stopService(serviceIntent)
            startToolBoxService()
        }
    }

    /**
     * Writes floating_icon.png into the app-private directory imageDir, overwriting any earlier
     * icon, and stores the directory path, not the file path; any exception stores "default"
     * instead.
     */
    private fun saveFloatingIcon(bitmap: Bitmap) {
        val cw = ContextWrapper(requireContext())
        val directory = cw.getDir("imageDir", Context.MODE_PRIVATE)
        val myPath = File(directory, "floating_icon.png")
        try {
            val fos = FileOutputStream(myPath)
            // For PNG the quality argument is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            AppPreferences.setSavePathImage(directory.absolutePath)
        } catch (e: Exception) {
            AppPreferences.setSavePathImage("default")
        }
    }

    private fun loadCroppedBitmap(uri: Uri) {
        try {
            // Decodes the cropped image on the calling thread; an IOException is only logged.
            val bitmapImage = MediaStore.Images.Media.getBitmap(requireContext().contentResolver, uri)
            if (bitmapImage != null) {
                // lifecycleScope runs on the main dispatcher by default, so the save still runs on
                // the main thread, just after the current call returns.
                viewLifecycleOwner.lifecycleScope.launch {
                    saveFloatingIcon(bitmapImage)
                }
            } else {
                Timber.d("handleCrop: Bitmap null")
            }
        } catch (e: IOException) {
            Timber.d("handleCrop: Error save bitmap -> %s", e.message)
        }
    }

    /**
     * Row 0 picks from the gallery through Crop with this fragment, so its result comes back with
     * REQUEST_PICK; row 1 opens the icon picker activity; any other row stores "default" as the
     * image path and asks the service to update.
     */
    private fun showFloatingIconPickMenu() {
        val contents = resources.getStringArray(R.array.pick_icon_menu)
        val iconResources = arrayOf(
            R.drawable.ic_photo_library_black_24dp,
            R.drawable.ic_android_black_24dp,
            R.drawable.ic_restore_black_24dp,
        )
        requireContext().createAlertDialogBuilder()
            .setTitle(R.string.change_floating_icon_dialog)
            .setAdapter(MenuAdapter(contents, iconResources)) { _, which ->
                when (which) {
                    0 -> Crop.pickImage(requireContext(), this@SettingsFragment)
                    1 -> iconPickLauncher.launch(Intent(requireContext(), IconPackNameActivity::class.java))
                    else -> {
                        AppPreferences.setSavePathImage("default")
                        ToolBoxService.instance()?.updateFloatingIcon()
                    }
                }
            }
            .setNegativeButton(R.string.btn_cancel_title_dialog) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * The checked row is the stored theme index; choosing one saves it, applies it app-wide and
     * recreates the activity so the theme takes effect.
     */
    private fun showThemeDialog() {
        requireContext().createAlertDialogBuilder()
            .setTitle(R.string.night_mode_theme)
            .setSingleChoiceItems(R.array.themes, AppPreferences.getNightModeTheme()) { dialog, which ->
                AppPreferences.setNightModeTheme(which)
                (requireContext().applicationContext as MyApplication).applyTheme(which)
                ActivityCompat.recreate(requireActivity())
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Binding must be set before initSwitches, which reads it for every control.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSettingBinding.bind(view)
        initSwitches()
    }

    /**
     * Routes only the Crop request codes, and only when data is present; the pick result is passed
     * on to startCrop as the chosen image's Uri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Crop.REQUEST_PICK && data != null) {
            startCrop(data.data)
        } else if (requestCode == Crop.REQUEST_CROP && data != null) {
            handleCropResult(resultCode, data)
        }
    }

    companion object

    /**
     * Inner so it can use the fragment's resources and context; the icon size is read once, when
     * the adapter is built.
     */
    inner class IconPackAdapter(private val iconPackList: List<IconPack>, private val isIconPackMenu: Boolean) :
        BaseAdapter() {

        private val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)

        inner class ViewHolder {
            lateinit var txtMenu: TextView
        }

        override fun getItem(position: Int): IconPack {
            return iconPackList[position]
        }

        override fun getCount(): Int {
            return iconPackList.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A new holder is made on every call and not stored on the row; rows are reused only
            // through convertView.
            val holder = ViewHolder()
            var rowView = convertView

            if (rowView == null) {
                // The layout is chosen only when a new row is inflated; a reused row keeps the
                // layout it already has.
                val layout = if (isIconPackMenu) R.layout.icon_pack_menu_item else R.layout.dialog_menu_item
                rowView = LayoutInflater.from(requireContext()).inflate(layout, parent, false)
            }

            holder.txtMenu = rowView!!.findViewById(R.id.txtMenu)
            holder.txtMenu.text = iconPackList[position].name
            val drawable = iconPackList[position].icon
            // Bounds are set because setCompoundDrawables draws nothing without them; clearing on
            // null stops a reused row from showing the previous pack's icon.
            if (drawable != null) {
                drawable.setBounds(0, 0, iconSize, iconSize)
                holder.txtMenu.setCompoundDrawables(drawable, null, null, null)
            } else {
                holder.txtMenu.setCompoundDrawables(null, null, null, null)
            }

            return rowView
        }
    }

    /**
     * Shows one label per position with the icon at the same position in iconResources, sized to
     * its intrinsic dimensions.
     */
    inner class MenuAdapter(private val menuContents: Array<String>, private val iconResources: Array<Int>) :
        BaseAdapter() {

        inner class ViewHolder {
            lateinit var txtMenu: TextView
        }

        override fun getItem(position: Int): String {
            return menuContents[position]
        }

        override fun getCount(): Int {
            return menuContents.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder = ViewHolder()
            var rowView = convertView

            if (rowView == null) {
                rowView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_menu_item, parent, false)
            }
            holder.txtMenu = rowView!!.findViewById(R.id.txtMenu)

            holder.txtMenu.text = menuContents[position]

            val drawable = AppCompatResources.getDrawable(requireContext(), iconResources[position])
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                holder.txtMenu.setCompoundDrawables(drawable, null, null, null)
            }

            return rowView
        }
    }

    // Stores the picked icon off the main thread, then refreshes the floating icon and frees the bitmap
    private suspend fun applyFloatingIcon(bitmap: Bitmap) {
        withContext(Dispatchers.IO) {
            saveFloatingIcon(bitmap)
        }
        // Called on the dispatcher of the calling coroutine once the file write has finished, so
        // the refresh sees the new file.
        ToolBoxService.getInstance()?.refreshFloatingIcon()
        // The bitmap is recycled, so callers must not draw or reuse it after this returns.
        bitmap.recycle()
    }
}

/**
 * The dialog is held in a Ref so it can be assigned after this listener is created; if nothing has
 * been assigned yet, the click does nothing.
 */
class DialogDismissClickListener(private val dialogBuilder: Ref.ObjectRef<AlertDialog?>) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        dialogBuilder.element?.dismiss()
    }
}

/**
 * Stores transparency only when a drag ends, truncated to an int: 37.9 is stored as 37.
 */
class SliderPreferenceListener : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(p0: Slider) {

    }

    override fun onStopTrackingTouch(p0: Slider) {
        AppPreferences.instance.setFloatingTransparent(p0.value.toInt())
    }
}

/**
 * Resizes the running tool box on every value change with the truncated value, and does nothing
 * when no service instance exists.
 */
private object SliderValueListenerOne : Slider.OnChangeListener {
    override fun onValueChange(p0: Slider, p1: Float, p2: Boolean) {
        ToolBoxService.getInstance()?.resizeToolbox(p1.toInt())
    }
}

/**
 * On release the size is stored first, then a running service reloads its size and redraws, in
 * that order.
 */
class SliderChangeListener : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(p0: Slider) {

    }

    override fun onStopTrackingTouch(p0: Slider) {
        AppPreferences.instance.setToolboxSize(p0.value.toInt())
        ToolBoxService.getInstance()?.also {
            it.reloadToolboxSize()
            it.refreshToolbox()
        }
    }
}

/**
 * Applies transparency live to a running service while the slider moves, without storing it.
 */
private object SliderValueListenerTwo : Slider.OnChangeListener {
    override fun onValueChange(p0: Slider, p1: Float, p2: Boolean) {
        ToolBoxService.getInstance()?.changeFloatingTransparent(p1.toInt())
    }
}

/**
 * Maps each fixed button to a fixed index 0 to 3 whatever its position in the layout, and writes
 * into shared Refs so the code that created it sees the new values.
 */
class BouncyStiffnessRadioListener(
    private val dampingGroup: RadioGroup,
    private val btnNoBouncy: MaterialRadioButton,
    private val dampingRatio: Ref.IntRef,
    private val btnHighBouncy: MaterialRadioButton,
    private val btnMediumBouncy: MaterialRadioButton,
    private val btnLowBouncy: MaterialRadioButton,
    private val stiffnessGroup: RadioGroup,
    private val btnStiffnessHigh: MaterialRadioButton,
    private val stiffness: Ref.IntRef,
    private val btnStiffnessMedium: MaterialRadioButton,
    private val btnStiffnessLow: MaterialRadioButton,
    private val btnStiffnessVeryLow: MaterialRadioButton
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: RadioGroup, checkId: Int) {
        // Groups are matched by view id, so the two groups need distinct ids; an unknown button id
        // leaves the current value unchanged.
        when (p0.id) {
            dampingGroup.id -> {
                when (checkId) {
                    btnNoBouncy.id -> dampingRatio.element = 0
                    btnHighBouncy.id -> dampingRatio.element = 1
                    btnMediumBouncy.id -> dampingRatio.element = 2
                    btnLowBouncy.id -> dampingRatio.element = 3
                }
            }
            stiffnessGroup.id -> {
                when (checkId) {
                    btnStiffnessHigh.id -> stiffness.element = 0
                    btnStiffnessMedium.id -> stiffness.element = 1
                    btnStiffnessLow.id -> stiffness.element = 2
                    btnStiffnessVeryLow.id -> stiffness.element = 3
                }
            }
        }
    }
}

/**
 * Writes into a shared Ref so a later click handler reads the latest velocity.
 */
class VelocitySeekBarListener(
    private val progressVelocity: Ref.FloatRef,
    private val tvVelocity: AppCompatTextView
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
        // Each seek bar step stands for 100 units of start velocity
        progressVelocity.element = progress * 100f
        tvVelocity.text = String.format(Locale.getDefault(), "%.0f", progressVelocity.element)
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {

    }

    override fun onStopTrackingTouch(p0: SeekBar?) {

    }
}

/**
 * Each of these objects writes the switch state straight to one preference and calls nothing else.
 */
private object FeatureToggleListenerOne : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btnView: CompoundButton?, onOFF: Boolean) {
        AppPreferences.instance.setStartOnBoot(onOFF)
    }
}

private object FeatureToggleListenerTwo : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btnView: CompoundButton?, onOFF: Boolean) {
        AppPreferences.instance.setMoveEdge(onOFF)
    }

}

private object FeatureToggleListenerThree : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btnView: CompoundButton?, onOFF: Boolean) {
        AppPreferences.instance.setVibration(onOFF)
    }

}

private object FeatureToggleListenerFour : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btnView: CompoundButton?, onOFF: Boolean) {
        AppPreferences.instance.setAlwaysExpand(onOFF)
    }
}

private object FeatureToggleListenerFive : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btnView: CompoundButton?, onOFF: Boolean) {
        AppPreferences.instance.setLockPosition(onOFF)
    }
}

private object FeatureToggleListenerSix : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btnView: CompoundButton?, onOFF: Boolean) {
        AppPreferences.instance.setAutoAppear(onOFF)
    }
}

private object FeatureToggleListenerSeven : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btnView: CompoundButton?, onOFF: Boolean) {
        AppPreferences.instance.setHideOnLandscape(onOFF)
    }
}

/**
 * Writes the state to the feature-enabled preference only.
 */
private object FeatureToggleListenerEight : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btnView: CompoundButton?, onOFF: Boolean) {
        AppPreferences.instance.setFeatureEnabled(onOFF)
    }
}

/**
 * Reads the three Refs at click time, so it stores whatever the radio and seek bar listeners last
 * wrote, then asks a running service to update its spring settings.
 */
class ApplyAllSettingsListener(
    private val dampingRatio: Ref.IntRef,
    private val stiffness: Ref.IntRef,
    private val startVelocity: Ref.FloatRef
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        AppPreferences.instance.setDampingRatio(dampingRatio.element)
        AppPreferences.instance.setStiffness(stiffness.element)
        AppPreferences.instance.setStartVelocity(startVelocity.element)
        ToolBoxService.getInstance()?.updateSpringSettings()
    }
}

/**
 * Type 0 only stores the tool box color; any other type stores the floating icon color and tells a
 * running service to apply it.
 */
class ColorPickerClickListener(
    private val type: Int,
    private val colorPicker: ColorPicker
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (type == 0) {
            AppPreferences.instance.setToolboxColor(colorPicker.color)
        } else {
            AppPreferences.instance.setChangeFloatingIconColor(colorPicker.color)
            ToolBoxService.getInstance()?.updateFloatingIconColor()
        }
    }
}

/**
 * These three objects are interchangeable: any button using them just dismisses its dialog.
 */
private object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        p0.dismiss()
    }

}

private object DismissDialogListenerTwo : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        p0.dismiss()
    }

}

private object DismissDialogListenerThree : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        p0.dismiss()
    }

}

/**
 * Type 0 stores a fixed color parsed from the string; any other type stores 0 and updates a
 * running service; in both cases the dialog in the Ref is dismissed, if set.
 */
class ColorApplyListener(
    private val type: Int,
    private val dialogBuilder: Ref.ObjectRef<AlertDialog?>
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (type == 0) {
            AppPreferences.instance.setToolboxColor(Color.parseColor("#29000000"))
        } else {
            AppPreferences.instance.setChangeFloatingIconColor(0)
            ToolBoxService.getInstance()?.updateFloatingIconColor()
        }
        dialogBuilder.element?.dismiss()
    }
}

// Ignores failures of the coroutines it is attached to
class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Coroutines look up their exception handler by CoroutineExceptionHandler.Key, so this element
     * only acts as a handler when it is built with that key.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}

/**
 * Returns the same fragment on every call.
 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

/**
 * Calls the owner producer on every invoke, so the store is resolved at call time rather than at
 * construction.
 */
class ViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
