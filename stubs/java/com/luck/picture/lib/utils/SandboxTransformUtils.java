// Stand-in for PictureSelector's (com.luck.picture.lib) SandboxTransformUtils: copies a media file into the app's own files.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SandboxTransformUtils {
    /** 复制到 files/Sandbox，返回副本路径；读不到源文件时为 null */
    public static String copyPathToSandbox(Context context, String url, String mimeType) {
        File dir = new File(context.getFilesDir(), "Sandbox");
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        File out = new File(dir, DateUtils.getCreateFileName("") + "_" + name);
        try (InputStream in = PictureMimeType.isContent(url) ? context.getContentResolver().openInputStream(Uri.parse(url)) : new FileInputStream(url);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
