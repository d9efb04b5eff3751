package com.sollazo.toolbox

import androidx.appcompat.app.AppCompatDelegate
import com.sollazo.toolbox.util.SystemUtils

/**
 * Mapper nội bộ để ánh xạ giá trị lưu trong settings -> AppCompatDelegate night mode.
 */
object ThemeMapper {
    fun mapNightMode(value: Int): Int {
        return when (value) {
            // Both 0 and any unrecognised stored value resolve through SystemUtils.nightModeForTimeOfDay.
            0 -> SystemUtils.nightModeForTimeOfDay()
            1 -> AppCompatDelegate.MODE_NIGHT_NO
            2 -> AppCompatDelegate.MODE_NIGHT_YES
            3 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            else -> SystemUtils.nightModeForTimeOfDay()
        }
    }
}
