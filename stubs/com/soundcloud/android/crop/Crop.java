// Stand-in replacement for com.soundcloud.android.crop.Crop (android-crop): not the vendor's code.
// The served android-crop 1.0.1 has no asPng and takes only support-library fragments, so this
// small version holds just the members the settings tab calls, for an AndroidX Fragment.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public final class Crop {

    /** Request code of the image pick started by pickImage. */
    public static final int REQUEST_PICK = 9162;
    /** Request code of the crop screen started by start. */
    public static final int REQUEST_CROP = 6709;
    /** Result code of the crop screen when it could not crop; the cause is in getError. */
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_AS_SQUARE = "as_square";
    static final String EXTRA_AS_PNG = "as_png";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent;

    private Crop(Uri source, Uri destination) {
        cropIntent = new Intent();
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    /** A crop of source written to destination. */
    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /** Cuts a centred square; without it the whole image is kept. */
    public Crop asSquare() {
        cropIntent.putExtra(EXTRA_AS_SQUARE, true);
        return this;
    }

    /** Writes PNG when true, JPEG otherwise. */
    public Crop asPng(boolean asPng) {
        cropIntent.putExtra(EXTRA_AS_PNG, asPng);
        return this;
    }

    /** Opens the crop screen; its result reaches fragment.onActivityResult with REQUEST_CROP. */
    @SuppressWarnings("deprecation")
    public void start(Context context, Fragment fragment) {
        cropIntent.setClass(context, CropImageActivity.class);
        fragment.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /** The cropped image's uri from the crop screen's result, or null. */
    public static Uri getOutput(Intent result) {
        // A null result gives null, where android-crop's getOutput reads the extra without a null
        // check.
        return result == null ? null : (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /** The cause reported with RESULT_ERROR, never null. */
    public static Throwable getError(Intent result) {
        Throwable error = result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
        // android-crop returns the extra as it is, which can be null.
        return error != null ? error : new Throwable();
    }

    /** Opens an image picker; its result reaches fragment.onActivityResult with REQUEST_PICK. */
    @SuppressWarnings("deprecation")
    public static void pickImage(Context context, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Without a picker app this throws ActivityNotFoundException; android-crop catches it and
        // shows a toast.
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    static void setResultError(Activity activity, Throwable error) {
        activity.setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, error));
    }
}
