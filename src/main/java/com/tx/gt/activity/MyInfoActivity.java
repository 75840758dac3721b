/*
 * Shows and edits the signed-in user's profile screen. The cached userInfo fills the nickname and
 * user number at start, and every resume fetches the profile again, rewrites userInfo and redraws
 * the avatar, nickname and sex label. Changing the avatar is a chain of steps: a gallery pick with
 * crop stores the chosen LocalMedia in lm, a token request follows, the picked file is uploaded
 * with the Qiniu UploadManager, and the resulting key is sent back to the server as the new head
 * image URL. Each network success posts its raw response string to the handle Handler with its own
 * what code, so all parsing and view updates run in handleMessage, while the upload result arrives
 * through the separate UpCompletionHandler. Nickname and sex changes are handed to other
 * activities.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.previewlibrary.GPreviewBuilder;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestUpdateImgModel;
import com.tx.gt.requestmodel.RequestUserInfo;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.QiNiuTokenModel;
import com.tx.gt.responsemodel.ResponseUserInfo;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.GlideEngine;
import com.tx.gt.view.ImageFileCropEngine;
import com.tx.gt.view.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Also serves as the click listener for the back button, the avatar row, the nickname row, the sex
 * row and the avatar image, all dispatched by view id in onClick.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private LinearLayout left, right;
    private TextView title;
    private RelativeLayout my_update_img, my_update_nickname, update_sex, my_update_id;
    private RoundedImageView center_head_img;
    private TextView center_nickname, center_id, center_sex, nickname_text;
    /**
     * Media picked in the gallery. It is set in onResult before the upload chain starts and is
     * read again in handleMessage cases 0 and 1, so those cases rely on a pick having already
     * happened.
     */
    private LocalMedia lm;
    /**
     * Public URL of the last uploaded avatar, built in the upload completion callback and passed
     * straight into the head image update request.
     */
    private String push_url;
    /**
     * Created once in initView and handed to the crop engine on every avatar pick.
     */
    private PictureSelectorStyle selectorStyle;

    /**
     * The layout must be set before initView looks up views, and initView must run before
     * initListener because the listeners attach to the views it finds. The profile request itself
     * waits for onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
    }

    /**
     * Fills the nickname and user number from the cached userInfo so the screen shows values
     * before the network refresh. The sex label stays empty until the user info response reaches
     * handleMessage case 2, and the right-hand container of the title bar is hidden.
     */
    public void initView() {
        left = findViewById(R.id.left);
        title = findViewById(R.id.tv_title);
        title.setText("个人信息");
        right = findViewById(R.id.right);
        right.setVisibility(View.GONE);
        my_update_img = findViewById(R.id.my_update_img);
        center_head_img = findViewById(R.id.center_head_img);
        my_update_nickname = findViewById(R.id.my_update_nickname);
        update_sex = findViewById(R.id.update_sex);
        nickname_text = findViewById(R.id.nickname_text);
        my_update_id = findViewById(R.id.my_update_id);
        center_nickname = findViewById(R.id.center_nickname);
        center_nickname.setText(userInfo.getUser_nickname());
        center_sex = findViewById(R.id.center_sex);
        center_id = findViewById(R.id.center_id);
        center_id.setText(userInfo.getUser_number());
        selectorStyle = new PictureSelectorStyle();
    }

    public void initListener() {
        left.setOnClickListener(this);
        my_update_img.setOnClickListener(this);
        my_update_nickname.setOnClickListener(this);
        update_sex.setOnClickListener(this);
        center_head_img.setOnClickListener(this);
    }

    /**
     * Entry to the upload chain after a pick. It shows the loading window, which stays up until
     * the head image update returns or a step fails.
     */
    public void initData() {
        loadingWindow.show();
        try {
            requestGetToken();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for an upload token with no parameters. A success body goes to handleMessage case 1,
     * and a failure closes the loading window without a message.
     */
    public void requestGetToken() throws UnsupportedEncodingException {
        String url = Constants.getUrl() + "order/qn_token";
        wh.post(url, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = t;
                handle.sendMessage(msg);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
            }
        });
    }

    /**
     * Serializes the new head URL and the user id to JSON, encrypts the JSON with RC4Util using a
     * fixed key and utf-8, and sends it as the single param field. A success goes to handleMessage
     * case 0, and a failure closes the loading window and shows the error text.
     */
    public void requestUpdateHeadimg(String url_headimg, String uid) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestUpdateImgModel upImg = new RequestUpdateImgModel();
        upImg.setUrl_head(url_headimg);
        upImg.setUid(uid);
        String paramStr = gson.toJson(upImg);
        String _paramStr = RC4Util.encryRC4String(paramStr, "10241024", "utf-8");
        params.put("param", _paramStr);
        String url = Constants.getUrl() + "user/exit_head";
        wh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                showToast(strMsg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids that are not listed are ignored.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.my_update_img:
                // Opens the image gallery for a single pick with camera rotation correction and
                // cropping. Only the first result is used, and cancelling leaves lm and the avatar
                // unchanged.
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectionMode(1)
                        .isCameraRotateImage(true)
                        .setCropEngine(new ImageFileCropEngine(mContext, selectorStyle))
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                loadingWindow.show();
                                lm = result.get(0);
                                initData();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.my_update_nickname:
                startActivity(new Intent(mContext, UpdateNicknameActivity.class));
                break;
            // The sex can only be changed through real-name verification. A user_real of 0, or of
            // 1 with sex code 3, opens the verification screen with reject 0, and 3 opens it with
            // reject 3. A value of 2, or 1 with any other sex code, only shows a toast, and other
            // values do nothing.
            case R.id.update_sex:
                if(userInfo.getUser_real().equals("0")){
                    Intent intent = new Intent(mContext, AccountRealAuthActivity.class);
                    intent.putExtra("reject", "0");
                    startActivity(intent);
                }else if(userInfo.getUser_real().equals("1")) {
                    if (userInfo.getUser_sex().equals("3")) {
                        Intent intent = new Intent(mContext, AccountRealAuthActivity.class);
                        intent.putExtra("reject", "0");
                        startActivity(intent);
                    }else {
                        showToast("工团APP暂不支持修改性别");
                    }
                }else if(userInfo.getUser_real().equals("2")){
                    showToast("审核中，请耐心等待！");
                }else if(userInfo.getUser_real().equals("3")){
                    Intent intent = new Intent(mContext, AccountRealAuthActivity.class);
                    intent.putExtra("reject", "3");
                    startActivity(intent);
                }
                break;
            case R.id.center_head_img:
                // Builds a one-item preview list from the current head image URL in userInfo,
                // tagged with img_or_video 2, and opens it at index 0 with a number indicator.
                List<UserViewInfo> infoList=new ArrayList<>();
                UserViewInfo ui=new UserViewInfo(userInfo.getUser_headimg());
                ui.setImg_or_video("2");
                infoList.add(ui);
                GPreviewBuilder.from(this)
                        .setData(infoList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
                break;
        }
    }

    // 0: head image saved, 1: upload token received, 2: user info loaded
    Handler handle = new Handler() {
        // The Handler was made with the no-argument constructor while the activity was being
        // created, so these cases run on the UI thread and can touch views directly. Each case
        // first parses the body as CustomModel and goes ahead only when its code is 20000.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingWindow.cancel();
                    String str_headimg = (String) msg.obj;
                    Type loginType = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel cm = gson.fromJson(str_headimg, loginType);
                    // On success the avatar shows the locally picked file, not the uploaded URL. A
                    // content URI path is parsed into a Uri so Glide reads it through the content
                    // resolver, and a file path is passed as a plain string.
                    if (cm.getCode().equals("20000")) {
                        Glide.with(mContext)
                                .load(PictureMimeType.isContent(lm.getPath())?Uri.parse(lm.getPath()):lm.getPath())
                                .centerCrop()
                                .placeholder(R.color.app_color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(center_head_img);
                    } else {
                        showToast(cm.getMsg());
                    }
                    break;
                case 1:
                    String st_url = (String) msg.obj;
                    Type token1 = new TypeToken<CustomModel>() {
                    }.getType();
                    Type qiniuTokenMode = new TypeToken<QiNiuTokenModel>() {
                    }.getType();
                    CustomModel cmm = gson.fromJson(st_url, token1);
                    if (cmm.getCode().equals("20000")) {
                        // The same body is parsed a second time, as QiNiuTokenModel, to reach the
                        // token.
                        QiNiuTokenModel qm = gson.fromJson(st_url, qiniuTokenMode);
                        long s = System.currentTimeMillis();
                        // Uploads the cropped file when the pick was cropped and the original file
                        // otherwise.
                        String path = lm.isCut() ? lm.getCutPath() : lm.getRealPath();
                        // The object key is the current time in milliseconds followed by the file
                        // name. For example, time 1000 and file a.jpg give 1000a.jpg, so repeated
                        // picks of the same file get different keys.
                        String name = s + lm.getFileName();
                        String token = qm.getData().getToken();
                        UploadManager uploadManager = new UploadManager();
                        // The upload result goes to the handler field below, which continues the
                        // chain. These options turn off the CRC check and only log progress.
                        uploadManager.put(path, name, token, handler, new UploadOptions(
                                null, null, false,
                                new UpProgressHandler() {
                                    @Override
                                    public void progress(String s, double v) {
                                        Log.i("qiniu", s + ": " + v);
                                    }
                                },
                                null));
                    } else {
                        // If the token is refused, the loading window is closed and the server
                        // message is shown, which ends the chain.
                        loadingWindow.cancel();
                        showToast(cmm.getMsg());
                    }
                    break;
                case 2:
                    String s_userinfo = (String) msg.obj;
                    Type list = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel model = gson.fromJson(s_userinfo, list);
                    if (model.getCode().equals("20000")) {
                        Type listModel = new TypeToken<ResponseUserInfo>() {
                        }.getType();
                        ResponseUserInfo responseUserInfo = gson.fromJson(s_userinfo, listModel);
                        // Copies the profile fields into the shared userInfo so that later clicks
                        // in this activity, such as the sex row checks, see the fresh values.
                        userInfo.setPhone(responseUserInfo.getData().getUser_phone());
                        userInfo.setUser_headimg(responseUserInfo.getData().getUser_headimg());
                        userInfo.setUser_nickname(responseUserInfo.getData().getUser_nickname());
                        userInfo.setUser_name(responseUserInfo.getData().getUser_name());
                        userInfo.setUser_sex(responseUserInfo.getData().getUser_sex());
                        userInfo.setWorker(responseUserInfo.getData().getUser_worker());
                        userInfo.setUser_shop(responseUserInfo.getData().getUser_shop());
                        userInfo.setUser_openid(responseUserInfo.getData().getUser_openid());
                        userInfo.setUser_real(responseUserInfo.getData().getUser_real());
                        // An empty head image or nickname keeps what is already shown. The
                        // drawable fills the avatar while it loads and when loading fails.
                        if (!Utils.isEmpty(userInfo.getUser_headimg())) {
                            Glide.with(mContext)
                                    .load(userInfo.getUser_headimg())
                                    .placeholder(R.drawable.hongbao1)
                                    .error(R.drawable.hongbao1)
                                    .into(center_head_img);
                        }
                        if (!Utils.isEmpty(userInfo.getUser_nickname())) {
                            center_nickname.setText(userInfo.getUser_nickname());
                        }
                        // Codes 0 to 3 each map to their own label; any other code leaves the
                        // label as it was.
                        if (userInfo.getUser_sex().equals("0")) {
                            center_sex.setText("女");
                        } else if (userInfo.getUser_sex().equals("1")) {
                            center_sex.setText("男");
                        }else if (userInfo.getUser_sex().equals("2")) {
                            center_sex.setText("保密");
                        }else if (userInfo.getUser_sex().equals("3")) {
                            center_sex.setText("未选择");
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Finishes the upload step. A successful upload with a non-null response turns the key into a
     * public URL and asks the server to store it, while a failed upload closes the loading window
     * and shows a failure toast.
     */
    UpCompletionHandler handler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            try {
                if (info != null && info.isOK()) {
                    if (res != null) {
                        // The stored URL is a fixed host prefix followed by the key that was built
                        // in case 1.
                        push_url = "http://image.example/" + key;
                        try {
                            requestUpdateHeadimg(push_url, userInfo.getUser_id());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    loadingWindow.cancel();
                    showToast("上传失败");
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Fetches the profile again on every resume, including the return from the nickname or
     * verification screens, so changes made there show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            requestUserinfo(userInfo.getUser_id());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the same encrypted param scheme as requestUpdateHeadimg but carries only the uid. A
     * success goes to handleMessage case 2, and a failure is only printed, which leaves the cached
     * values on screen.
     */
    public void requestUserinfo(String uid) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestUserInfo requestUserInfo = new RequestUserInfo();
        requestUserInfo.setUid(uid);
        String userListString = gson.toJson(requestUserInfo);
        String _commentsString = RC4Util.encryRC4String(userListString, "10241024", "utf-8");
        params.put("param", _commentsString);
        String url = Constants.getUrl() + "user/user_info";
        wh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println(strMsg);

            }
        });
    }


}
