// Stand-in for the rate.app.dialog library (not served): not the vendor's code; a small working replacement written from this app's calls.
package rate.app.dialog

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog

/**
 * The rate prompt: a dialog with the message and the three buttons it is given, reporting the
 * RateButton pressed to onButtonClick.
 */
object RateDialog {

    fun show(
        context: Context,
        @StyleRes themeResId: Int,
        @DrawableRes iconResId: Int,
        message: String,
        @StringRes noThanksResId: Int,
        @StringRes askLaterResId: Int,
        @StringRes rateNowResId: Int,
        onButtonClick: (RateButton) -> Unit
    ): AlertDialog = AlertDialog.Builder(context, themeResId)
        .setIcon(iconResId)
        .setMessage(message)
        .setNegativeButton(noThanksResId) { _, _ -> onButtonClick(RateButton.NO_THANKS) }
        .setNeutralButton(askLaterResId) { _, _ -> onButtonClick(RateButton.ASK_LATER) }
        .setPositiveButton(rateNowResId) { _, _ -> onButtonClick(RateButton.RATE_NOW) }
        .show()
}
