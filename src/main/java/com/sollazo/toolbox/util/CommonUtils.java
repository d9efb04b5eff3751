/*
 * Java static helpers that mirror the Kotlin extensions in ViewUtils.kt. They cover theme-resolved
 * ripple backgrounds, toasts, app icons that fall back to null, and text measured off the UI
 * thread. They also cover PNG and Base64 round trips for bitmaps and a shared DiffUtil callback
 * for IconItem lists. The methods are independent, and none keeps state besides that callback.
 */
package com.sollazo.toolbox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.PrecomputedTextCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.sollazo.toolbox.R;
import com.sollazo.toolbox.database.entity.IconItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers for views, toasts, app icons, async text, dialogs, Base64 bitmap encoding and
 * icon list diffing.
 */
public final class CommonUtils {
    public static final void addCircleRipple(View view) {
        TypedValue value = new TypedValue();
        Context context = view.getContext();
        // The true flag resolves theme references, so resourceId names the borderless ripple
        // drawable.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
        view.setBackgroundResource(value.resourceId);
    }

    public static final void addRipple(View view) {
        TypedValue value = new TypedValue();
        Context context = view.getContext();
        // Same as addCircleRipple, but with the bounded ripple that stays inside the view's
        // rectangle.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }

    public static final void showToast(Context context, int textResId, int duration) {
        // duration goes straight to Toast, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, textResId, duration).show();
    }

    /**
     * Returns null when the package lookup throws for any reason, so callers must handle a missing
     * icon.
     */
    public static final Drawable getIconFromPackageName(Context context, String packageName) {
        Drawable applicationIcon = null;
        try {
            // Every exception is caught, not only NameNotFoundException, so any lookup failure
            // ends in the null below.
            applicationIcon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception ignored) {
        }

        return applicationIcon;
    }

    /**
     * Null or empty text is skipped, leaving the current text in place.
     */
    public static final void setTextAsync(AppCompatTextView textView, final String text) {
        if (!(text == null || text.length() == 0)) {
            // The params come from the view's current text style. The future is consumed with the
            // view's style at that time, so the style should not change while the text is
            // measured.
            PrecomputedTextCompat.Params textMetricsParamsCompat = textView.getTextMetricsParamsCompat();
            // Passing null as the executor lets the text be measured off the UI thread before
            // being applied.
            textView.setTextFuture(PrecomputedTextCompat.getTextFuture(text, textMetricsParamsCompat, null));
        }

    }

    /**
     * An empty span is skipped, and a null one throws on length().
     */
    public static final void setSpannableTextAsync(AppCompatTextView textView, SpannableString spannableString) {
        if (spannableString.length() > 0) {
            PrecomputedTextCompat.Params textMetricsParamsCompat = textView.getTextMetricsParamsCompat();
            // This takes the same measuring path as setTextAsync, and the spans stay part of the
            // precomputed text.
            textView.setTextFuture(PrecomputedTextCompat.getTextFuture(spannableString, textMetricsParamsCompat, null));
        }
    }

    public static final AlertDialog.Builder createAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context, R.style.App_DayNight_Dialog_Alert);
    }

    public static final String convertBitmapToString(Bitmap bitmap) {
        // Base64.DEFAULT breaks the output into 76-character lines with a trailing newline.
        // convertStringToBitmap decodes with the same flag.
        return Base64
                .encodeToString(
                        convertBitmapToByteArray(bitmap),
                        Base64.DEFAULT);
    }

    /**
     * Returns null if writing the PNG throws an IOException.
     */
    public static final byte[] convertBitmapToByteArray(Bitmap bitmap) {
        // The initial capacity is four bytes per pixel, so a 48 by 48 icon starts at 9216 bytes.
        // Compressed PNG output is usually smaller.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality value of 100 does not change the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            // flush and close do nothing for a ByteArrayOutputStream, and toByteArray still works
            // after close.
            outStream.flush();
            outStream.close();
            return outStream.toByteArray();
        } catch (IOException e) {
            timber.log.Timber.e("Could not write icon -> ");
            return null;
        }
    }

    /**
     * Reverses convertBitmapToString. Decoding gives null if the bytes are not an image.
     */
    public static final Bitmap convertStringToBitmap(String str) {
        // Base64.decode throws IllegalArgumentException on malformed input before any image
        // decoding is tried.
        byte[] decode = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * A single shared instance, because it holds no state.
     */
    private static final DiffUtil.ItemCallback<IconItem> iconDiffCallback =
            new DiffUtil.ItemCallback<IconItem>() {
        // Same contents when both items are equal
        @Override
        public boolean areContentsTheSame(IconItem oldItem, IconItem newItem) {
            // Intrinsics.areEqual is a null-safe equals, so this uses IconItem's data-class
            // equality over id and icon. Bitmap does not override equals, so two separate bitmaps
            // with identical pixels count as changed contents.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        // Same item when both ids match
        @Override
        public boolean areItemsTheSame(IconItem oldItem, IconItem newItem) {
            // Ids are ints compared by value. A reloaded item with a new Bitmap is therefore
            // reported as changed, not as removed and inserted.
            return oldItem.getId() == newItem.getId();
        }
    };

    public static final DiffUtil.ItemCallback<IconItem> getIconDiffCallback() {
        return iconDiffCallback;
    }
}
