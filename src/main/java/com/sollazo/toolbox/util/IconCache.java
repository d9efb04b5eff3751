/*
 * Stores app icons as PNG files in an app_icon_cache folder and reads them back as bitmaps. The
 * constructor picks the folder once. makeIconName builds file names from a package and an
 * activity, and saveIcon, loadIcon and getIconFile resolve those names inside that folder.
 */
package com.sollazo.toolbox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Processing App Icon
 *
 */
public final class IconCache {
    /**
     * Set only by the constructor, and null when the folder could not be created.
     */
    private String cacheDirectory;

    public IconCache(Context context) {
        String cacheDir;
        // Internal cache is used only when external storage is both unmounted and removable.
        // Otherwise external cache is tried first.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.isExternalStorageRemovable()){
            cacheDir = context.getCacheDir().getPath();
        }else{
            File file = context.getExternalCacheDir();
            // With no external cache the internal cache is used.
            cacheDir = (file != null) ? file.getPath() : context.getCacheDir().getPath();
        }

        cacheDirectory = cacheDir + File.separator + "app_icon_cache";

        File folder = new File(cacheDirectory);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                cacheDirectory = null;
                timber.log.Timber.e("Make cache folder not success");
            }
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Open and compress failures are
     * only logged, and just a failing close() reaches the caller.
     */
    public void saveIcon(Bitmap bitmap, String iconName, boolean recycle) throws IOException {
        File file = new File(cacheDirectory, iconName);

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
        } catch (Exception e) {
            timber.log.Timber.d(e, "Error save icon -> ");
        } finally {
            if (outStream != null) {
                outStream.close();
            }
            // Recycling runs even after a failed write, so a caller passing true must not reuse
            // the bitmap.
            if (recycle) {
                try {
                    bitmap.recycle();
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    /**
     * For example, "com.example" and "Main" give "com.example_Main". The same name must be used to
     * load the icon.
     */
    public String makeIconName(String packageName, String activityName) {
        return packageName + "_" + activityName;
    }

    public Bitmap loadIcon(String iconName) {
        File file = new File(cacheDirectory, iconName);
        // The lock is on the class, so loads from every instance run one at a time. saveIcon does
        // not take this lock.
        synchronized (IconCache.class) {
            if (!file.exists()) return null;
            return BitmapFactory.decodeFile(file.getPath());
        }
    }

    /**
     * Only builds the path, and the file may not exist yet.
     */
    public File getIconFile(String iconName) {
        return new File(cacheDirectory, iconName);
    }
}
