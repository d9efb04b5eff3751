package view

import android.view.View

/**
 * Set View can be gone or not
 *
 * @param isGone true when use want view gone
 */
fun View.setGone(isGone: Boolean) {
    // GONE, not INVISIBLE, so the hidden view also gives up its layout space.
    this.visibility = if (isGone) {
        View.GONE
    } else {
        View.VISIBLE
    }
}
