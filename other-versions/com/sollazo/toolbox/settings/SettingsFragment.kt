package com.sollazo.toolbox.settings

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.slider.Slider
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.AppPreferences
import com.larswerkman.holocolorpicker.ColorPicker
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsFragment : Fragment() {

    private fun saveFloatingIcon(bitmap: Bitmap) {
    }

    // Stores the picked icon off the main thread, then refreshes the floating icon and frees the bitmap
    private suspend fun applyFloatingIcon(bitmap: Bitmap) {
        // withContext suspends until the save returns, so the refresh and the recycle below never
        // run while the save still holds the bitmap.
        withContext(Dispatchers.IO) {
            saveFloatingIcon(bitmap)
        }
        val af = ToolBoxService.getInstance()
        // A null instance skips the live refresh, and the stored icon applies the next time it is
        // read.
        af?.refreshFloatingIcon()
        // Recycling must stay last, because any use of the bitmap after this call fails.
        bitmap.recycle()
    }
}

/**
 * The ObjectRef lets this listener be built before the dialog exists. A null element makes the
 * click a no-op.
 */
class DialogDismissClickListener(private val dialogBuilder: Ref.ObjectRef<AlertDialog?>) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        dialogBuilder.element?.dismiss()
    }
}

/**
 * Saves transparency only when the touch ends, not on every drag step. SliderValueListenerTwo
 * previews the value while dragging.
 */
class SliderPreferenceListener : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(p0: Slider) {

    }

    override fun onStopTrackingTouch(p0: Slider) {
        // toInt truncates, so a slider value of 42.7 is stored as 42.
        AppPreferences.instance.setFloatingTransparent(p0.value.toInt())
    }
}

private object SliderValueListenerOne : Slider.OnChangeListener {
    override fun onValueChange(p0: Slider, p1: Float, p2: Boolean) {
        val af = ToolBoxService.getInstance()
        // This is a live preview that is never saved. SliderChangeListener stores the size when
        // the touch is released.
        af?.resizeToolbox(p1.toInt())
    }
}

class SliderChangeListener : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(p0: Slider) {

    }

    override fun onStopTrackingTouch(p0: Slider) {
        // The size is written before reloadToolboxSize, so the reload runs after the new value is
        // stored.
        AppPreferences.instance.setToolboxSize(p0.value.toInt())
        val af = ToolBoxService.getInstance()
        af?.also {
            it.reloadToolboxSize()
            it.refreshToolbox()
        }
    }
}

private object SliderValueListenerTwo : Slider.OnChangeListener {
    override fun onValueChange(p0: Slider, p1: Float, p2: Boolean) {
        val af = ToolBoxService.getInstance()
        af?.changeFloatingTransparent(p1.toInt())
    }
}

/**
 * Both radio groups share this listener. Each choice becomes an index from 0 to 3 held in a Ref,
 * and it reaches preferences only through ApplyAllSettingsListener.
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
        // The two groups must have different ids. An unmatched checkId, such as -1 after
        // clearCheck, leaves the Ref unchanged.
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

class VelocitySeekBarListener(
    private val progressVelocity: Ref.FloatRef,
    private val tvVelocity: AppCompatTextView
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
        // Each seek bar step stands for 100 units of start velocity
        progressVelocity.element = progress * 100f
        // Progress 7 gives 700f, shown as "700" with the default locale's digits.
        tvVelocity.text = String.format(Locale.getDefault(), "%.0f", progressVelocity.element)
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {

    }

    override fun onStopTrackingTouch(p0: SeekBar?) {

    }
}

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

private object FeatureToggleListenerEight : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(btnView: CompoundButton?, onOFF: Boolean) {
        AppPreferences.instance.setFeatureEnabled(onOFF)
    }
}

class ApplyAllSettingsListener(
    private val dampingRatio: Ref.IntRef,
    private val stiffness: Ref.IntRef,
    private val startVelocity: Ref.FloatRef
) : View.OnClickListener {
    /**
     * Commits the pending damping, stiffness and velocity together, then asks the running service
     * to reload them once.
     */
    override fun onClick(p0: View?) {
        AppPreferences.instance.setDampingRatio(dampingRatio.element)
        AppPreferences.instance.setStiffness(stiffness.element)
        AppPreferences.instance.setStartVelocity(startVelocity.element)
        val af = ToolBoxService.getInstance()
        af?.updateSpringSettings()
    }
}

class ColorPickerClickListener(
    private val type: Int,
    private val colorPicker: ColorPicker
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Type 0 targets the toolbox. Any other type targets the floating icon, and only that path
        // notifies the service.
        if (type == 0) {
            AppPreferences.instance.setToolboxColor(colorPicker.color)
        } else {
            AppPreferences.instance.setChangeFloatingIconColor(colorPicker.color)
            val af = ToolBoxService.getInstance()
            af?.updateFloatingIconColor()
        }
    }
}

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

class ColorApplyListener(
    private val type: Int,
    private val dialogBuilder: Ref.ObjectRef<AlertDialog?>
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (type == 0) {
            // "#29000000" is black with an alpha of 0x29, which is 41 of 255.
            AppPreferences.instance.setToolboxColor(Color.parseColor("#29000000"))
        } else {
            AppPreferences.instance.setChangeFloatingIconColor(0)
            val af = ToolBoxService.getInstance()
            af?.updateFloatingIconColor()
        }
        // The dialog is dismissed for either type. A null dialog reference skips this step.
        dialogBuilder.element?.dismiss()
    }
}

// Ignores failures of the coroutines it is attached to
class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    /**
     * Always returns the same fragment it was built with.
     */
    override fun invoke(): Fragment = fragment
}

class ViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    /**
     * ownerProducer runs on every call, so the store comes from whichever owner it returns at that
     * moment.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
