// Stand-in for Qiniu's (com.qiniu.android) UploadManager, playing Qiniu's storage: put stores the file under the key in a
// local folder (system property qiniu.dir, default <java.io.tmpdir>/qiniu), on a background thread, and reports progress
// and completion ({"key", "hash"}: Qiniu's etag of the bytes) on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public final class UploadManager {
    private static final int BLOCK = 4 << 20;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    /**
     * The configuration is ignored in this stub, whereas Qiniu's UploadManager takes its region,
     * timeouts, chunk size and resume settings from it.
     */
    public UploadManager(Configuration config) {
    }

    public static File storeDir() {
        return new File(System.getProperty("qiniu.dir", new File(System.getProperty("java.io.tmpdir"), "qiniu").getPath()));
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(new File(filePath == null ? "" : filePath), key, token, handler, options);
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        new Thread(() -> {
            long total = file.length();
            String savedKey = key;
            ResponseInfo info;
            JSONObject response = null;
            File dir = storeDir();
            File tmp = null;
            try {
                if (token == null || token.isEmpty()) throw new IllegalArgumentException("invalid token");
                dir.mkdirs();
                tmp = File.createTempFile("upload", ".part", dir);
                ByteArrayOutputStream blockHashes = new ByteArrayOutputStream();
                byte[] block = new byte[BLOCK];
                long done = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(tmp)) {
                    for (int n; (n = readBlock(in, block)) > 0; ) {
                        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                            throw new InterruptedException("cancelled by user");
                        }
                        out.write(block, 0, n);
                        blockHashes.write(sha1(block, n));
                        done += n;
                        progress(options, savedKey, total > 0 ? (double) done / total : 1);
                    }
                }
                if (done == 0) throw new FileNotFoundException("file or data size is zero");
                // 七牛 etag：一块时 0x16 + sha1，多块时 0x96 + sha1(各块 sha1)
                byte[] hashes = blockHashes.toByteArray();
                byte[] etag = new byte[21];
                etag[0] = (byte) (hashes.length == 20 ? 0x16 : 0x96);
                System.arraycopy(hashes.length == 20 ? hashes : sha1(hashes, hashes.length), 0, etag, 1, 20);
                String hash = Base64.encodeToString(etag, Base64.URL_SAFE | Base64.NO_WRAP);
                if (savedKey == null) savedKey = hash;
                File target = new File(dir, savedKey);
                target.getParentFile().mkdirs();
                if (!tmp.renameTo(target)) throw new IOException("cannot store " + target);
                response = new JSONObject().put("key", savedKey).put("hash", hash);
                info = new ResponseInfo(200, null);
            } catch (InterruptedException e) {
                info = new ResponseInfo(-2, e.getMessage());
            } catch (IllegalArgumentException e) {
                info = new ResponseInfo(-5, e.getMessage());
            } catch (Exception e) {
                info = new ResponseInfo(-3, e.toString());
            }
            if (tmp != null) tmp.delete();
            String k = savedKey;
            ResponseInfo i = info;
            JSONObject r = response;
            main.post(() -> handler.complete(k, i, r));
        }).start();
    }

    private void progress(UploadOptions options, String key, double percent) {
        if (options != null && options.progressHandler != null) main.post(() -> options.progressHandler.progress(key, percent));
    }

    private static int readBlock(InputStream in, byte[] block) throws IOException {
        int filled = 0;
        for (int n; filled < block.length && (n = in.read(block, filled, block.length - filled)) > 0; ) filled += n;
        return filled;
    }

    private static byte[] sha1(byte[] data, int length) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(data, 0, length);
        return digest.digest();
    }
}
