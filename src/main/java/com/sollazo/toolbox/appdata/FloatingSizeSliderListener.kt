/*
 * Slider touch listener for the floating icon size: only when the finger lifts is the value saved
 * to ToolboxPreferences and pushed to a running service, whose icons are then refreshed.
 */
package com.sollazo.toolbox.appdata

import com.google.android.material.slider.Slider
import com.sollazo.toolbox.service.ToolBoxService
import com.sollazo.toolbox.util.ToolboxPreferences

class FloatingSizeSliderListener : Slider.OnSliderTouchListener {

    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        ToolboxPreferences.setToolboxSize(slider.value.toInt())
        ToolBoxService.getInstance()?.apply {
            setIconSize(slider.value.toInt())
            refreshIcons()
        }
    }

}
