/*
 * Kotlin extension and top-level helpers for ripple backgrounds, async text, bitmap to PNG and
 * Base64 conversion, dialogs, app icons and toasts. They also include the shared DiffUtil callback
 * for AppEntry lists that getDiffCallback returns. The functions share no state except that
 * callback.
 */
package com.sollazo.toolbox.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.recyclerview.widget.DiffUtil
import com.sollazo.toolbox.R
import com.sollazo.toolbox.database.entity.AppEntry
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Single shared instance handed out by getDiffCallback, so every caller gets the same comparison
 * rules.
 */
private val diffCallback = object : DiffUtil.ItemCallback<AppEntry>() {
    override fun areItemsTheSame(oldItem: AppEntry, newItem: AppEntry): Boolean {
        // Rows with the same appId are the same item, so an edited entry is updated in place
        // rather than removed and re-added.
        return oldItem.appId == newItem.appId
    }

    override fun areContentsTheSame(oldItem: AppEntry, newItem: AppEntry): Boolean {
        // AppEntry's own equals decides whether a row that matched by appId needs rebinding.
        return oldItem == newItem
    }
}

/**
 * Passing true resolves theme references, so resourceId holds the final drawable id rather than an
 * attribute reference.
 */
fun View.setBorderlessRipple() {
    val outValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

fun View.setBorderedRipple() {
    // Bounded counterpart of setBorderlessRipple, using selectableItemBackground.
    val outValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

/**
 * Null or empty text leaves whatever the view already shows; it is not cleared.
 */
fun setTextAsync(textView: AppCompatTextView, text: String?) {
    if (text != null && text.isNotEmpty()) {
        val params = textView.textMetricsParamsCompat
        // A null executor lets PrecomputedTextCompat measure the text on its own default
        // background executor.
        textView.setTextFuture(PrecomputedTextCompat.getTextFuture(text, params, null))
    }
}

/**
 * An empty spannable leaves the previous text in place, as in setTextAsync.
 */
fun setSpannableTextAsync(textView: AppCompatTextView, data: SpannableString) {
    // data is non-null by type, so only emptiness is checked here.
    if (data.isNotEmpty()) {
        val params = textView.textMetricsParamsCompat
        textView.setTextFuture(PrecomputedTextCompat.getTextFuture(data, params, null))
    }
}

/**
 * Returns null only when writing throws IOException.
 */
fun Bitmap.bitmapToPngBytes(): ByteArray? {
    // Initial capacity assumes 4 bytes per pixel, e.g. a 48x48 icon reserves 9216 bytes; the
    // stream grows if the PNG needs more.
    val size = width * height * 4
    val buffer = ByteArrayOutputStream(size)
    return try {
        // PNG is lossless, so the quality value 100 is ignored.
        compress(Bitmap.CompressFormat.PNG, 100, buffer)
        // flush and close have no effect on a ByteArrayOutputStream, and toByteArray still works
        // after close.
        buffer.flush()
        buffer.close()
        buffer.toByteArray()
    } catch (e: IOException) {
        Timber.e("Could not write icon -> ")
        null
    }
}

fun Bitmap.bitmapToBase64(): String {
    // Base64.DEFAULT breaks the output into 76-character lines with a trailing newline.
    // base64ToBitmap decodes with the same flag, so the two round-trip.
    return Base64.encodeToString(bitmapToPngBytes(), Base64.DEFAULT)
}

fun String.base64ToBitmap(): Bitmap? {
    val bytes = Base64.decode(this, Base64.DEFAULT)
    // Base64.decode throws IllegalArgumentException on malformed input; decodeByteArray returns
    // null when the bytes are not an image.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

fun Context.createAlertDialogBuilder(): AlertDialog.Builder {
    return AlertDialog.Builder(this, R.style.App_DayNight_Dialog_Alert)
}

fun getDiffCallback(): DiffUtil.ItemCallback<AppEntry> {
    return diffCallback
}

/**
 * Any failure, including an unknown package, yields null instead of throwing.
 */
fun Context.getAppIcon(packageName: String): Drawable? {
    return try {
        // Every exception is caught, including NameNotFoundException for a package that is not
        // installed. The safe call also covers a null packageManager.
        packageManager?.getApplicationIcon(packageName)
    } catch (e: Exception) {
        null
    }
}

fun Context.showToast(@StringRes messageResId: Int, length: Int = Toast.LENGTH_SHORT) {
    // Without a length argument, the toast uses Toast.LENGTH_SHORT.
    Toast.makeText(this, messageResId, length).show()
}
