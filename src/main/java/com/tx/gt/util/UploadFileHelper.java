/*
 * Uploads one or more local files to Qiniu cloud storage and reports one success, carrying the
 * resulting URL or URLs, or a failure to a caller's listener. The public uploadFile overloads turn
 * string paths into File objects and default the request code to -1, then all reach
 * startUploadFile, which refuses a new batch while isUploading is set. Each file becomes a task on
 * a single-thread executor, and a one-permit semaphore is held from before each put until its
 * completion callback, so uploads run one after another. The collected URLs come back as a plain
 * string for one file or a Gson JSON array for several.
 */
package com.tx.gt.util;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tx.gt.responsemodel.QiNiuTokenModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

public class UploadFileHelper {

    /**
     * Shared by every batch; getInstance only sets it when the singleton is first built.
     */
    QiNiuTokenModel.DataBean token;//上传图片七牛token
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * The single permit is taken on the executor thread and released in the Qiniu callback, so the
     * next task waits in acquire until the previous upload has finished.
     */
    Semaphore semaphore = new Semaphore(1 , false);//同步信号线

    /** 下载进度,携带数据 progress */
    public static final String PROGRESS = "progress";
    /** 下载中的广播Action */
    public static final String ACTION_DOWN_PROGRESS = "com.gt.service.progress";

    /**
     * Folder whose direct entries are deleted after each upload completes, whether it succeeded or
     * failed.
     */
    final String STOREPATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "network";

    UploadManager uploadManager = null;

    /**
     * Set while a non-empty batch is running; cleared on overall success or on the first failure.
     */
    boolean isUploading = false;

    static UploadFileHelper uploadFileHelper;

    /**
     * 上传图片监听
     */
    public interface UploadFileListener {
        void uploadSuccess(String url , int requestCode);
        void uploadFailed(String msg , int requestCode);
    }


    /**
     * Lazy singleton: the token passed on later calls is ignored and the first instance, with its
     * original token, is returned.
     */
    public static UploadFileHelper getInstance(QiNiuTokenModel.DataBean token) {
        if (uploadFileHelper == null) {
            uploadFileHelper = new UploadFileHelper(token);
        }
        return uploadFileHelper;
    }

    /**
     * Builds the upload manager with 90-second connect and response timeouts, HTTPS, concurrent
     * resumable upload using 3 threads, and fixed zone2.
     */
    private UploadFileHelper(QiNiuTokenModel.DataBean token) {
        this.token = token;
        //初始化上传管理器
        Configuration config = new Configuration.Builder()
                .connectTimeout(90) // 链接超时
                .useHttps(true) // 是否使用https上传域名
                .useConcurrentResumeUpload(true) // 是否使用并发上传
                .concurrentTaskCount(3) // 并发上传线程数量
                .responseTimeout(90) // 服务器响应超时
                .zone(FixedZone.zone2) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();
        uploadManager = new UploadManager(config);
    }

    /**
     * 上传图片
     */
    public void uploadFile(String img , UploadFileListener uploadFileListener){
        // Single path with the default request code -1.
        uploadFile(-1 , img , uploadFileListener);
    }

    /**
     * 上传图片
     */
    public void uploadFile(final int requestCoder , String img , UploadFileListener uploadFileListener){
        // Routes the single path through the varargs String overload.
        uploadFile(requestCoder,uploadFileListener,img);
    }

    /**
     * 多张图片上传
     */
    public void uploadFile(UploadFileListener uploadFileListener,String... images) {
        uploadFile(-1,uploadFileListener,getFileByPath(images));
    }

    /**
     * 多张图片上传(请求码接口调用者设定)
     */
    public void uploadFile(final int requestCoder, UploadFileListener uploadFileListener , String... images) {
        // Paths become File objects without any check that they exist.
        startUploadFile(requestCoder,uploadFileListener,getFileByPath(images));
    }

    /**
     * 上传单文件
     */
    public void uploadFile(File file , final UploadFileListener uploadFileListener){
        uploadFile(uploadFileListener , file);
    }

    /**
     * 上传文件
     */
    public void uploadFile(final UploadFileListener uploadFileListener, File... files) {
        uploadFile(-1 , uploadFileListener , files);
    }

    /**
     * 上传文件
     */
    public void uploadFile(int requestCoder ,final UploadFileListener uploadFileListener, File... files) {
        startUploadFile(requestCoder , uploadFileListener , files);
    }

    private void startUploadFile(final int requestCoder , final UploadFileListener uploadFileListener, File... files) {
        if (!isUploading) {
            // An empty array leaves the flag false; no tasks are submitted and the listener is
            // never called.
            isUploading = files.length > 0;
            if (executorService.isShutdown()) {
                // The executor is shut down at the end of every batch, so a new one is needed for
                // the next.
                executorService = Executors.newSingleThreadExecutor();
            }
            uploadFileQiNiu(requestCoder,uploadFileListener,token,files);
        } else {
            if (uploadFileListener != null) {
                // A batch already running makes a second call fail at once with its own request
                // code, without queuing it.
                uploadFileListener.uploadFailed("当前正在执行上传任务" ,requestCoder);
            }
        }
    }

    private File[] getFileByPath(String... images) {
        File[] files = new File[images.length];
        for (int i = 0; i < images.length; i++) {
            files[i] = new File(images[i]);
        }
        return files;
    }


    private void uploadFileQiNiu(final int requestCoder , final UploadFileListener uploadFileListener, final QiNiuTokenModel.DataBean token, File... files) {
        // URLs are added as uploads complete, so with serialized uploads the JSON array follows
        // the input order.
        final List fielUrls = new ArrayList();//存放上传成功的图片地址
        for (int i = 0; i < files.length; i++) {
            final int index = i;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        Log.e("uploadFile" , "uploadFileQiNiu start " + index);
                        // An interrupt from shutdownNow while waiting here lands in the catch
                        // below, and that file is not uploaded.
                        semaphore.acquire();
                        uploadFileQiniu(files[index], token, new UpQiniuListener() {
                            @Override
                            public void uploadSuccess(String url) {
                                Log.e("uploadFile" , "uploadFileQiNiu end " + index);
                                fielUrls.add(url);
                                // Success is reported once, when every file has a URL; a batch
                                // cleared by an earlier failure never reports success.
                                if (fielUrls.size() == files.length && isUploading) {
                                    Log.i("qiniu", "Upload Success");
                                    if(uploadFileListener != null){
                                        // Example: one file yields its URL as is; two files yield
                                        // a JSON array such as two quoted URLs.
                                        uploadFileListener.uploadSuccess(fielUrls.size()==1 ? (String) fielUrls.get(0) : new Gson().toJson(fielUrls) , requestCoder);
                                    }
                                    isUploading = false;
                                }
                                // Released only after the result is handled, so the next queued
                                // file starts afterwards.
                                semaphore.release();
                            }

                            @Override
                            public void uploadFailed(String msg) {
                                Log.i("qiniu", "Upload Fail");
                                // Discards queued tasks and interrupts a task waiting in acquire,
                                // so remaining files are skipped after the first failure.
                                executorService.shutdownNow();
                                if(uploadFileListener != null){
                                    uploadFileListener.uploadFailed(msg , requestCoder);
                                }
                                isUploading = false;
                                semaphore.release();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            executorService.submit(thread);
        }
        // Stops new submissions only; already queued tasks still run in order.
        executorService.shutdown();
    }

    private void uploadFileQiniu(File file, QiNiuTokenModel.DataBean token, final UpQiniuListener upQiniuListener) {
        String imgName = file.getName();
        // 文件无扩展名时不加后缀
        int dotIndex = imgName.lastIndexOf(".");
        // Key is network/yyyy/MM/dd/ plus a 32-character UUID without dashes plus the last
        // extension, so archive.tar.gz gives .gz and a name without a dot gets no suffix.
        final String key = "network/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) +
                "/" + UUID.randomUUID().toString().replace("-", "") + (dotIndex >= 0 ? imgName.substring(dotIndex) : "");
        uploadManager.put(file, key, token.getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Log.i("qiniu", "Upload info" + info);
                        File file = new File(STOREPATH);
                        // listFiles returns null when the folder is missing, which the null check
                        // covers; delete on a non-empty subfolder leaves it in place.
                        if (file.listFiles() != null && file.listFiles().length != 0) {
                            for (File file1 : file.listFiles()) {
                                if (file1 != null) {
                                    file1.delete();
                                }
                            }
                        }
                        if (info.isOK()) {
                            // A domain ending in a slash is joined to the key directly, otherwise
                            // a slash is inserted, so exactly one separator sits between them.
                            upQiniuListener.uploadSuccess(token.getDomain().lastIndexOf("/") ==
                                    token.getDomain().length() -1 ? token.getDomain() + key : token.getDomain() + "/" + key);
                        } else {
                            // The SDK's error text is passed up as the failure message.
                            upQiniuListener.uploadFailed(info.error);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // 上传进度监听
                                Log.e("nemo",((int) (percent * 100)) + "");
                            }
                        }, null));
    }

    /**
     * Per-file callback used inside a batch; the batch logic turns these into one
     * UploadFileListener call.
     */
    public interface UpQiniuListener {
        /**
         * 上传成功
         *
         * @param urlPath 上传返回的图片地址
         */
        void uploadSuccess(String urlPath);

        /**
         * 上传失败
         *
         * @param message 上传失败原因
         */
        void uploadFailed(String message);
    }


}
