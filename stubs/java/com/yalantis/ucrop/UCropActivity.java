// Stand-in for the uCrop fork's (com.yalantis.ucrop) crop screen: decodes the source image, crops it centred to the
// aspect ratio asked (none or <= 0: the whole image), writes the destination and returns RESULT_OK with its Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        String dir = in.getStringExtra(UCrop.EXTRA_OUTPUT_DIR);
        if (dir != null) output = Uri.fromFile(new File(dir, output.getLastPathSegment()));
        String name = source.getLastPathSegment().toLowerCase(Locale.ROOT);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
        String[] skip = in.getStringArrayExtra(UCrop.EXTRA_SKIP_MIME);
        if (skip != null && Arrays.asList(skip).contains("image/" + (ext.equals("jpg") ? "jpeg" : ext))) {
            finishWith(source); // 不裁剪的类型原样返回
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream is = open(source)) {
                BitmapFactory.decodeStream(is, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 4096) options.inSampleSize *= 2;
            Bitmap bitmap;
            try (InputStream is = open(source)) {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            }
            if (bitmap == null) throw new IOException("not an image: " + source);
            float x = in.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), y = in.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            if (x > 0 && y > 0) {
                if (w * y > h * x) w = Math.max(1, Math.round(h * x / y));
                else h = Math.max(1, Math.round(w * y / x));
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            File file = "file".equals(output.getScheme()) ? new File(output.getPath()) : null;
            if (file != null) file.getParentFile().mkdirs();
            try (OutputStream os = file != null ? new FileOutputStream(file) : getContentResolver().openOutputStream(output)) {
                cropped.compress(ext.equals("png") ? Bitmap.CompressFormat.PNG : ext.equals("webp") ? Bitmap.CompressFormat.WEBP
                        : Bitmap.CompressFormat.JPEG, 90, os);
            }
            finishWith(output);
        } catch (IOException e) {
            // A failed read, decode or write ends with RESULT_CANCELED and no error extra in this
            // stub, unlike uCrop, which returns UCrop.RESULT_ERROR carrying the error.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }

    private void finishWith(Uri output) {
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }
}
