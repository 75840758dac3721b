/*
 * Uploads one image or video for each received intent through a shared UploadManager, then posts
 * the resulting URLs to the server's user/add_url endpoint. onCreate builds the Gson, WiseHttp and
 * UploadManager, with resumable-upload records kept on disk. onHandleIntent copies the intent
 * extras into fields and calls update(), which starts an asynchronous put. The shared completion
 * handler reads those fields when the upload finishes: image URLs accumulate into a comma-joined
 * list that is published once num uploads are done, while a video is published at once with a
 * derived stream URL and thumbnail URL. Progress and lifecycle changes go out as broadcasts.
 */
package com.tx.gt.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.FileRecorder;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.requestmodel.RequestPublishVideoModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.QiNiuTokenModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class MyIntentService extends IntentService {

    /**
     * Receivers must use these names. ACTION_SERVICE_STATE carries SERVICE_STATE with "onCreate"
     * or "onDestroy", and ACTION_DOWN_PROGRESS carries PROGRESS as an int from 0 to 100.
     */
    public static final String ACTION_SERVICE_STATE = "com.gt.service.state";
    public static final String ACTION_DOWN_PROGRESS = "com.gt.service.progress";
    public static final String ACTION_UP_IMG = "up.image";
    public static final String ACTION_UP_VID = "up.vid";
    public static final String PROGRESS = "progress";
    public static final String SERVICE_STATE = "service_state";
    private static final String TAG = "miki";
    /**
     * Directory that holds the FileRecorder's resume records. If creating the recorder throws,
     * recorder stays null and the exception is only printed.
     */
    private String dirPath = "/storage/emulated/0/Download";// 断点续传记录保存目录
    private Recorder recorder = null;
    private UploadManager uploadManager;
    private String data = "";
    private String key = "";
    private String token = "";
    private String addess = "";
    private String userid;
    private boolean IS_IMG_OR_VIDEO;
    /**
     * done survives across intents, so image uploads that each come from their own intent can be
     * counted towards num before a single publish.
     */
    private int num, done;// 本次发布的文件数、已传完的图片数

    private String state_url;
    private String title;
    /**
     * Static, and reassigned on every onCreate; requestPublishInfo uses both of these.
     */
    public static Gson gson;
    public static WiseHttp wh;

    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sendServiceState("onCreate");
        gson = new Gson();
        wh = new WiseHttp();
        try {
            recorder = new FileRecorder(dirPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        KeyGenerator keyGen = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                // The resume-record key is the upload key plus the file's absolute path reversed.
                // The same file under the same key therefore resumes from its record, while
                // another file or key gets a fresh record.
                String path = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                return path;
            }

            @Override
            public String gen(String key, String fileName) {
                return null;
            }
        };
        // 重用uploadManager
        Configuration config = new Configuration.Builder()
                .connectTimeout(90) // 链接超时
                .useHttps(true) // 是否使用https上传域名
                .chunkSize(1 << 18)       // 分片上传时，每片的大小
                .putThreshold(1 << 19)      // 启用分片上传阀值
                .useConcurrentResumeUpload(true)
                .resumeUploadVersion(Configuration.RESUME_UPLOAD_VERSION_V2)
                .concurrentTaskCount(3)
                .responseTimeout(90)    // 服务器响应超时
                .recorder(recorder, keyGen)  // keyGen 和 recorder 用于断点上传
                .zone(FixedZone.zone0)
                .build();
        // 1 << 18 is 262,144 bytes and 1 << 19 is 524,288 bytes. A 2 MB file therefore goes up in
        // 256 KiB chunks, three at a time, while a 400 KB file is sent in a single request. The
        // manager is built once here and reused by every put.
        uploadManager = new UploadManager(config);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getAction();
        data = intent.getStringExtra("data");
        key = intent.getStringExtra("key");
        token = intent.getStringExtra("token");
        addess = intent.getStringExtra("addess");
        userid = intent.getStringExtra("userid");

        state_url = intent.getStringExtra("state_url");

        title = intent.getStringExtra("title");

        orm = (QiNiuTokenModel.DataBean) intent.getSerializableExtra("orm");
        IS_IMG_OR_VIDEO = intent.getBooleanExtra("isImage", false);
        // Defaults to 1 when the extra is missing, so a single image is published right after its
        // own upload.
        num = intent.getIntExtra("num", 1);
        // Returns as soon as the put is queued. The completion handler reads the fields as they
        // stand when it fires, not as they were set here.
        update();
    }

    public void update() {
        // Both branches make the same put of the local path in data, under key, with token. The
        // image-or-video difference is handled only in the completion handler.
        if (IS_IMG_OR_VIDEO) {
            uploadManager.put(data, key, token, handler, new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // percent is a fraction from 0 to 1 and the cast truncates, so 0.427
                            // becomes 42.
                            sendProgress((int) (percent * 100));
                        }
                    }, null));
        } else {
            uploadManager.put(data, key, token, handler, new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            sendProgress((int) (percent * 100));
                        }
                    }, null));
        }

    }

    private String head;
    private QiNiuTokenModel.DataBean orm;
    /**
     * Only an OK reply with a non-null response body leads to a publish. Failed uploads, and any
     * exception thrown inside, are dropped without notice.
     */
    UpCompletionHandler handler = new UpCompletionHandler() {

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {

            try {
                if (info != null && info.isOK() && response != null) {
                    // Example with num = 3 and keys a, b and c finishing in that order: push_url
                    // becomes the base URL plus a, then gains ",base+b". After c, done reaches 3
                    // and is reset to 0, one publish sends all three, and push_url is cleared for
                    // the next batch.
                    if (IS_IMG_OR_VIDEO) {
                        // 多张图片以逗号拼接
                        if (Utils.isEmpty(push_url)) {
                            push_url = "http://media.example/" + key;
                        } else {
                            push_url = push_url + "," + "http://media.example/" + key;
                        }

                        // For images, the thumbnail field is given the same comma-joined list as
                        // the URL field.
                        head = push_url;
                        if (++done < num) return;// 图片都传完才发布一次
                        done = 0;
                        try {
                            requestPublishInfo();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        push_url = null;
                    } else {


                        // Takes the key up to its first dot, so "abc.mp4" gives "abc". A key
                        // without a dot makes substring throw, the outer catch swallows it, and
                        // nothing is published.
                        String headUrl = key.substring(0, key.indexOf("."));


                        // The thumbnail is the derived .m3u8 address with the vframe/jpg/offset/0
                        // query appended. push_url is that same stream address, so a video is
                        // published under its .m3u8 name rather than the uploaded key.
                        head = "http://media.example/" + headUrl + ".m3u8?vframe/jpg/offset/0";


                        push_url = "http://media.example/" + headUrl + ".m3u8";

                        try {
                            requestPublishInfo();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Null or empty between batches. It holds either the comma-joined image URLs of the current
     * batch or the video's stream URL.
     */
    private String push_url;

    /**
     * Builds the publish request from the current fields and serializes it with Gson. It then
     * encrypts the JSON with RC4Util and sends it as the single "param" form value in a POST to
     * Constants.getUrl() + "user/add_url".
     */
    public void requestPublishInfo() throws UnsupportedEncodingException {
        AjaxParams mAjaxParams = new AjaxParams();
        RequestPublishVideoModel requestModel = new RequestPublishVideoModel();
        requestModel.setUid(userid);
        requestModel.setState_url(state_url);
        requestModel.setTitle(title);
        requestModel.setUrl(push_url);
        // The type field is "2" for images and "1" for video.
        requestModel.setType(IS_IMG_OR_VIDEO ? "2" : "1");
        requestModel.setUrl_thumbnail(head);
        requestModel.setAddress(addess);
        mAjaxParams.put("param", RC4Util.encryRC4String(gson.toJson(requestModel), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "user/add_url", mAjaxParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String model) {
                super.onSuccess(model);


                Type listType = new TypeToken<CustomModel>() {
                }.getType();

                // Parses the reply as CustomModel. Only code "20000" shows the reply's msg as a
                // toast; any other code, or a failed request, stays silent.
                CustomModel mCustomModel = gson.fromJson(model, listType);


                if (mCustomModel.getCode().equals("20000")) {
                    ToastUtils.showToast(getApplication(), mCustomModel.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // IntentService stops itself once its queued intents have been handled, and listeners
        // receive "onDestroy" at that point.
        sendServiceState("onDestroy");
    }

    private void sendServiceState(String state) {
        Intent actionIntent = new Intent();
        actionIntent.setAction(ACTION_SERVICE_STATE);
        actionIntent.putExtra(SERVICE_STATE, state);
        sendBroadcast(actionIntent);
    }

    /**
     * Fired on every progress callback. Because percentages are truncated, receivers may see the
     * same value several times in a row.
     */
    private void sendProgress(int progress) {
        Intent progressIntent = new Intent();
        progressIntent.setAction(ACTION_DOWN_PROGRESS);
        progressIntent.putExtra(PROGRESS, progress);
        sendBroadcast(progressIntent);
    }
}
