/*
 * Stand-in for the uCrop library's com.yalantis.ucrop.UCropActivity (served only by JitPack). It
 * shows no cropping UI: it decodes the picked image, crops its centre to the asked aspect ratio,
 * scales it down to fit the asked maximum size, writes it as JPEG (quality from the options,
 * 90 by default) to the file of the output Uri and finishes with RESULT_OK and the output Uri, as
 * UCrop.getOutput reads it. When the image cannot be read or written it finishes with
 * UCrop.RESULT_ERROR and the Throwable under the error extra.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri input = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(input, output,
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0),
                    request.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90));
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri input, Uri output, float ratioX, float ratioY, int maxWidth, int maxHeight,
                      int quality) throws IOException {
        if (input == null || output == null) {
            throw new IllegalArgumentException("input and output Uri are required");
        }
        // Image size first, so that a large photo is decoded only as large as needed.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(input, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("cannot decode " + input);
        }

        // The largest centred area of the asked aspect ratio.
        float cropWidth = width;
        float cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                cropWidth = height * ratioX / ratioY;
            } else {
                cropHeight = width * ratioY / ratioX;
            }
        }
        // Scale that fits the area into the maximum size; never enlarged.
        float scale = 1f;
        if (maxWidth > 0 && cropWidth > maxWidth) {
            scale = maxWidth / cropWidth;
        }
        if (maxHeight > 0 && cropHeight * scale > maxHeight) {
            scale = maxHeight / cropHeight;
        }
        int targetWidth = Math.max(1, Math.round(cropWidth * scale));
        int targetHeight = Math.max(1, Math.round(cropHeight * scale));

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        while (cropWidth / (decodeOptions.inSampleSize * 2) >= targetWidth
                && cropHeight / (decodeOptions.inSampleSize * 2) >= targetHeight) {
            decodeOptions.inSampleSize *= 2;
        }
        Bitmap source = decode(input, decodeOptions);
        if (source == null) {
            throw new IOException("cannot decode " + input);
        }
        // The decoder may round a sampled size, so the area is placed from the decoded size.
        float sampledScale = source.getWidth() / (float) width;
        int areaWidth = Math.max(1, Math.min(source.getWidth(), Math.round(cropWidth * sampledScale)));
        int areaHeight = Math.max(1, Math.min(source.getHeight(), Math.round(cropHeight * sampledScale)));
        int left = (source.getWidth() - areaWidth) / 2;
        int top = (source.getHeight() - areaHeight) / 2;
        Bitmap area = Bitmap.createBitmap(source, left, top, areaWidth, areaHeight);
        Bitmap result = Bitmap.createScaledBitmap(area, targetWidth, targetHeight, true);

        // As in uCrop, the output Uri names a file.
        OutputStream out = new FileOutputStream(output.getPath());
        try {
            if (!result.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("cannot encode the cropped image");
            }
        } finally {
            out.close();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("cannot read " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
