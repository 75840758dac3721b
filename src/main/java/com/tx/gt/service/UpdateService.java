/*
 * Downloads an APK from the URL in the start intent's "FileSrc" extra and saves it in the app's
 * external files directory as AppName plus ".apk". A notification shows percentage progress, and
 * afterwards the system installer is launched for the file. onStartCommand stores the extras and
 * calls downloadUpdateFile, which sets up the notification channel and builder and runs the
 * transfer on a new thread. When the file is written, that thread records its path in updateFile
 * and signals handler, whose callback runs installAPK on the main thread. Both a finished install
 * launch and any download failure cancel the notification and stop the service.
 */
package com.tx.gt.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.tx.gt.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 用来下载apk并且安装
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    /**
     * Every notify and cancel uses this same id, so each progress update replaces one notification
     * instead of adding another.
     */
    private final int NEW_MESSAGE_ID = 0; // this is arbitrary and can be set to whatever you want
    private static final String MESSAGES_CHANNEL = "messages";
    private String appUrl, appName;
    /**
     * Never assigned, so it is 0 and matches the what value sent by
     * sendEmptyMessage(HANDLER_LABEL).
     */
    private static int HANDLER_LABEL;
    private String updateFile;
    private HttpURLConnection connection = null;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Created when the service is constructed on the main thread, so handleMessage and the posted
     * Toast runnable both run there. Returning false lets the message still reach the Handler's
     * own handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == HANDLER_LABEL) {
                // updateFile is set only after a complete write, so an empty value means there is
                // no finished download to install.
                if (!TextUtils.isEmpty(updateFile)) {
                    installAPK();
                }

            }
            return false;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 安装
     */
    private void installAPK() {
        try {
            // Rebuilds the path from the same folder and appName used for the download instead of
            // reading updateFile, so both must still match when this runs.
            File updateFilePath = new File(getApplicationContext().getExternalFilesDir(null).getPath());
            File apkfile = apkFileIn(updateFilePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = FileProvider.getUriForFile(UpdateService.this, "com.gt.FileProvider", apkfile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                Log.e(TAG, "installAPK: " + uri);
            } else {
                intent.setDataAndType(Uri.parse("file://" + updateFile), "application/vnd.android.package-archive");
            }

            startActivity(intent);
            // Once the installer has started, the progress notification is removed and the service
            // stops; the install itself carries on in the launched activity.
            notificationManager.cancel(NEW_MESSAGE_ID);
            stopSelf();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service after killing it. With
        // nothing to download, this start is stopped and no further restart is requested.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Bundle bundle = intent.getExtras();
        appUrl = bundle.getString("FileSrc");
        appName = bundle.getString("AppName");
        // Returns at once, because the download runs on its own thread.
        downloadUpdateFile(appUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载文件
     *
     * @param downloadUrl
     * @return
     */
    private int downloadUpdateFile(final String downloadUrl) {
        try {
            // Must run before any notify, because it is the only place notificationManager is
            // assigned.
            createMessageNotificationChannel(); // important for API >= 26
            builder = new NotificationCompat.Builder(this, MESSAGES_CHANNEL);
            builder.setSmallIcon(R.mipmap.logo)
                    .setContentTitle("正在下载")
                    .setContentText("正在更新APP")
                    .setAutoCancel(true).setOnlyAlertOnce(true);
            StrictMode.ThreadPolicy threadPolicy;
            // Relaxes the thread policy of the calling thread only; the network transfer itself
            // runs on the new thread below.
            threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    BufferedInputStream bis = null;
                    BufferedOutputStream bos = null;
                    HttpURLConnection connection = null;
                    int size = 0;
                    byte[] buf = new byte[1024 * 8];
                    try {
                        URL url = new URL(downloadUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        // Any read stall longer than 50,000 ms throws, and the catch then ends the
                        // download.
                        connection.setReadTimeout(50000);

                        // 加这句之后可以拿到文件总大小,否则会是-1
                        connection.setRequestProperty("Accept-Encoding", "identity");

                        connection.connect();
                        // Any status other than 200 is turned into an IOException, so the catch
                        // cancels the notification and stops the service.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream is = connection.getInputStream();
                            bis = new BufferedInputStream(is);
                            File tempFolder = new File(getApplicationContext().getExternalFilesDir(null).getPath());
                            if (!tempFolder.exists()) {
                                tempFolder.mkdirs();
                            }
                            // apkFileIn rejects an appName that resolves outside the folder. An
                            // existing file with the same name is truncated by the
                            // FileOutputStream below.
                            File file = apkFileIn(tempFolder);
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            // Only shows a toast, posted to the main thread; the download
                            // continues either way.
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UpdateService.this, "SD卡不可用~", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            FileOutputStream os = new FileOutputStream(file);
                            bos = new BufferedOutputStream(os);
                            // 判断文件大小
                            long totalLength = connection.getContentLength();
                            int downloaded = 0;
                            while ((size = bis.read(buf)) != -1) {
                                bos.write(buf, 0, size);
                                downloaded += size;
                                // getContentLength returns -1 when the size is unknown, and
                                // progress is then skipped. Example: 2,621,440 of 10,485,760 bytes
                                // gives 0.25 * 100 = 25%. notify runs for every buffer of up to 8
                                // KiB, and setOnlyAlertOnce keeps it from alerting each time.
                                if (totalLength > 0) {
                                    int len = (int) (downloaded / (float) (totalLength) * 100);
                                    builder.setProgress(100, len, false);
                                    builder.setContentText("下载" + len + "%");
                                    notificationManager.notify(NEW_MESSAGE_ID, builder.build());
                                }
                            }
                            builder.setStyle(new NotificationCompat.BigTextStyle().bigText("下载完成,点击安装"));
                            notificationManager.notify(NEW_MESSAGE_ID, builder.build());
                            // Flushed before the path is published, so installAPK finds the full
                            // file; the streams are closed in finally.
                            bos.flush();
                            updateFile = file.getAbsolutePath();
                            Log.e(TAG, "下载路径:" + updateFile);
                            // updateFile is set just before this, so the handler's empty check
                            // passes.
                            handler.sendEmptyMessage(HANDLER_LABEL);
                        } else {
                            throw new IOException("HTTP " + connection.getResponseCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notificationManager.cancel(NEW_MESSAGE_ID);
                        // stopSelf() with no start id ends the service even if further starts are
                        // queued.
                        stopSelf();
                    } finally {
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns 0. The outcome is reported only through the notification and the install
        // step.
        return 0;
    }

    private File apkFileIn(File folder) throws IOException {
        // A null appName gives "null.apk" through string concatenation.
        File file = new File(folder, appName + ".apk");
        // Canonical paths resolve "..", so a name such as "../x" lands outside the folder and is
        // rejected. The trailing separator stops a sibling folder that shares the prefix, such as
        // "files2", from passing.
        if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid app name: " + appName);
        }
        return file;
    }

    private void createMessageNotificationChannel() {
        // Channels exist only from API 26. Creating a channel with an existing id does not
        // duplicate it, so calling this on every download is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level

            NotificationChannel notificationChannel = new NotificationChannel(MESSAGES_CHANNEL, channelName, importance);

            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }


    }
}
