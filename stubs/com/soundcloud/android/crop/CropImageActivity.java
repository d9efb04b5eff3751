// Stand-in replacement for android-crop's crop screen: not the vendor's code. It cuts a centred
// square (when asked) of the source image, writes it as PNG (or JPEG) to the output uri and
// returns RESULT_OK with that uri; a failure returns Crop.RESULT_ERROR with the cause.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    /**
     * Unlike android-crop, which opens an interactive screen where the user moves the crop box,
     * this stub crops at once with no UI and reads only the square and PNG extras, ignoring
     * aspect-ratio and max-size ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getData();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IOException("Cannot decode " + source);
            Bitmap cropped = bitmap;
            if (intent.getBooleanExtra(Crop.EXTRA_AS_SQUARE, false)) {
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                        (bitmap.getHeight() - size) / 2, size, size);
            }
            boolean asPng = intent.getBooleanExtra(Crop.EXTRA_AS_PNG, false);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (out == null) throw new IOException("Cannot write " + output);
                cropped.compress(asPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            Crop.setResultError(this, e);
        }
        finish();
    }
}
