/*
 * Turns seek bar progress into a start velocity, hands it to the setVelocity callback and shows it
 * in the given TextView.
 */
package com.sollazo.toolbox.appdata

import android.widget.SeekBar
import android.widget.TextView
import java.util.Locale

class StartVelocitySeekBarListener constructor(
    private val txtProgressValue: TextView,
    private val setVelocity: (Float) -> Unit
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Each progress step is 100 velocity units: progress 15 gives 1500, shown as "1500" with no
     * decimals.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val startVelocity = progress * 100f
        // This runs for programmatic changes too, since fromUser is not checked. The touch
        // callbacks do nothing.
        setVelocity(startVelocity)
        txtProgressValue.text = String.format(Locale.getDefault(), "%.0f", startVelocity)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
