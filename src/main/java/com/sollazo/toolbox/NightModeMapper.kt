package com.sollazo.toolbox

import androidx.appcompat.app.AppCompatDelegate
import com.sollazo.toolbox.util.SystemUtils

object NightModeMapper {
    // Maps the stored theme preference to an AppCompat night mode
    fun map(value: Int): Int {
        return when (value) {
            // Zero and any unrecognised value both defer to SystemUtils.nightModeForTimeOfDay().
            0 -> SystemUtils.nightModeForTimeOfDay()
            1 -> AppCompatDelegate.MODE_NIGHT_NO
            2 -> AppCompatDelegate.MODE_NIGHT_YES
            3 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            else -> SystemUtils.nightModeForTimeOfDay()
        }
    }
}
