// Stand-in for azhon appupdate's DownloadManager: download() fetches the APK from apkUrl (HttpURLConnection, background
// thread) into the app's external files dir (or its files dir) under apkName, shows the progress in a notification,
// and opens the installer when done if the configuration asks for it.
package com.azhon.appupdate.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static final String TAG = "AppUpdate";
    /** 安装页用的 FileProvider（应用清单里声明的那一个） */
    private static final String AUTHORITY = "com.gt.FileProvider";
    private static DownloadManager instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkName, apkUrl;
    private int smallIcon = android.R.drawable.stat_sys_download;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new DownloadManager(context);
        return instance;
    }

    public DownloadManager setApkName(String apkName) { this.apkName = apkName; return this; }

    public DownloadManager setApkUrl(String apkUrl) { this.apkUrl = apkUrl; return this; }

    public DownloadManager setSmallIcon(int smallIcon) { this.smallIcon = smallIcon; return this; }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) { this.configuration = configuration; return this; }

    // 更新说明与“已是最新版本”提示属于库自带的更新对话框（要给版本号才比较）；本替身直接下载
    public DownloadManager setApkDescription(String apkDescription) { return this; }

    public DownloadManager setShowNewerToast(boolean show) { return this; }

    private File getApkFile() {
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), apkName);
    }

    /**
     * Unlike the library, which first checks that apkUrl and apkName are set and that apkName ends
     * in .apk, and logs an error instead of downloading when one fails, this stub checks none of
     * these and downloads on its own thread rather than through the library's download service.
     */
    public synchronized void download() {
        if (downloading) return;
        downloading = true;
        if (configuration.showBgdToast) Toast.makeText(context, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        File apk = getApkFile();
        new Thread(() -> {
            int last = -2;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + conn.getResponseCode());
                long total = conn.getContentLengthLong(), done = 0;
                apk.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent != last) notify(percent, "正在下载新版本", null);
                        last = percent;
                    }
                }
            } catch (IOException e) {
                log("download failed: " + e);
                apk.delete();
                notify(-1, "下载失败", null);
                downloading = false;
                return;
            }
            downloading = false;
            log("downloaded " + apk);
            if (!configuration.showNotification && !configuration.jumpInstallPage) return;
            Intent install = installIntent(apk);
            notify(100, "下载完成，点击安装", install);
            if (configuration.jumpInstallPage) main.post(() -> context.startActivity(install));
        }).start();
    }

    private Intent installIntent(File apk) {
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** percent：-1 为不定进度或失败；contentIntent 非空时点击通知打开它 */
    private void notify(int percent, String text, Intent contentIntent) {
        if (!configuration.showNotification) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) nm.createNotificationChannel(new NotificationChannel(TAG, "应用更新", NotificationManager.IMPORTANCE_LOW));
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, TAG).setSmallIcon(smallIcon)
                .setContentTitle(apkName).setContentText(text).setOnlyAlertOnce(true);
        if (percent >= 0 && percent < 100) b.setProgress(100, percent, false);
        if (contentIntent != null) b.setContentIntent(android.app.PendingIntent.getActivity(context, 0, contentIntent,
                android.app.PendingIntent.FLAG_IMMUTABLE)).setAutoCancel(true);
        nm.notify(TAG.hashCode(), b.build());
    }

    private void log(String message) {
        if (configuration.enableLog) Log.i(TAG, message);
    }
}
