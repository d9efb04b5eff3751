/*
 * Touch listener that saves the slider value as the floating transparency once a drag ends, so the
 * values passed during the drag are never stored.
 */
package com.sollazo.toolbox.appdata

import com.google.android.material.slider.Slider
import com.sollazo.toolbox.util.ToolboxPreferences

class OpacitySliderListener : Slider.OnSliderTouchListener {

    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        ToolboxPreferences.setFloatingTransparent(slider.value.toInt())
    }

}
