/*
 * Collects a real name, an ID-card number and three card images, uploads the images to Qiniu
 * storage and then submits the verification request. A publish click validates the inputs, and
 * initData resets the upload state and asks for an upload token. Message 2 on the `handle` Handler
 * starts three uploads. The UpCompletionHandler `handler` gathers their URLs and, after three
 * successes, calls requestCardInfo, whose reply arrives as message 0 and updates userInfo. When
 * the activity is opened with reject "3", requestRejectInfo fetches the earlier rejected
 * submission, and message 1 refills the fields and shows the server's message in a dialog.
 */
package com.tx.gt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.StyleUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestCardAuthModel;
import com.tx.gt.requestmodel.RequestUidModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.QiNiuTokenModel;
import com.tx.gt.responsemodel.RejectModelResponse;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.ImageLoaderUtils;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.GlideEngine;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Each of the three image slots keeps its state in a pair: an ImageView whose tag is "select" when
 * an image is chosen, and a card list that holds that image.
 */
public class AccountRealAuthActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Each card list holds at most one LocalMedia, because the picker is limited to one image; an
     * empty list means that slot has nothing chosen, and publishing is refused until all three
     * lists are non-empty.
     */
    private ArrayList<LocalMedia> card1_list = new ArrayList<>();
    private ArrayList<LocalMedia> card2_list = new ArrayList<>();
    private ArrayList<LocalMedia> card3_list = new ArrayList<>();
    private LinearLayout left;
    private TextView title;
    private LinearLayout right;
    private TextView right_tv;
    private ImageView add_card1;
    private ImageView add_card2;
    private ImageView add_card3;
    private TextView publish_info;
    private EditText real_auth_name;
    private EditText real_auth_card;
    private ImageEngine imageEngine;
    private PictureSelectorStyle selectorStyle;
    /**
     * push_url is the comma-joined list of the three uploaded URLs in slot order, built only once
     * push_count reaches 3.
     */
    private String push_url = "";
    /**
     * Counts successful upload completions in the current round; initData sets it back to 0 before
     * each round.
     */
    private int push_count = 0;
    /**
     * Indexed by slot (0 = add_card1, 1 = add_card2, 2 = add_card3), so that each upload's key,
     * and later its URL, can be matched back to its card.
     */
    private String[] push_keys = new String[3];
    private String[] push_urls = new String[3];
    /**
     * Intent extra; only the value "3" triggers loading the earlier rejected submission.
     */
    private String reject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_real_auth);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        // getStringExtra returns null when the extra is absent, and the constant-first equals
        // below then simply evaluates to false.
        reject = getIntent().getStringExtra("reject");

        initView();
        initListener();

        if ("3".equals(reject)) {
            try {
                // The loading window is shown before the request; it is closed in message case 1
                // or in the request's onFailure.
                loadingWindow.show();
                requestRejectInfo();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("WrongViewCast")
    public void initView() {
        // The engine and the selector style are shared by all three gallery pickers, and
        // buildOptions also reads selectorStyle for the crop screen colours.
        imageEngine = GlideEngine.createGlideEngine();
        selectorStyle = new PictureSelectorStyle();
        left = findViewById(R.id.left);
        title = findViewById(R.id.tv_title);
        // The title text is fixed here rather than taken from the layout.
        title.setText("实名认证");
        right = findViewById(R.id.right);
        // This page has no right-hand action, so both the right container and its text are hidden.
        right.setVisibility(View.GONE);
        right_tv = findViewById(R.id.right_tv);
        right_tv.setVisibility(View.GONE);

        // onClick calls getTag().equals on these views before any tag is set in code, so the
        // layout must give each one an initial tag.
        add_card1 = findViewById(R.id.add_card1);
        add_card2 = findViewById(R.id.add_card2);
        add_card3 = findViewById(R.id.add_card3);
        publish_info = findViewById(R.id.publish_info);
        real_auth_name = findViewById(R.id.real_auth_name);
        real_auth_card = findViewById(R.id.real_auth_card);

    }

    public void initListener() {
        left.setOnClickListener(this);
        add_card1.setOnClickListener(this);
        add_card2.setOnClickListener(this);
        add_card3.setOnClickListener(this);
        publish_info.setOnClickListener(this);
    }

    /**
     * Runs once per valid publish click, before any upload.
     */
    public void initData() {
        // start a fresh round of three uploads
        push_url = "";
        push_count = 0;
        push_keys = new String[3];
        push_urls = new String[3];
        try {
            loadingWindow.show();
            requestGetToken();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network callbacks post their raw response strings here with a code in `what`: 0 is the
     * verification submit, 1 is the rejected-info lookup and 2 is the upload token. Parsing and
     * view updates therefore happen on the thread that owns this Handler.
     */
    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingWindow.cancel();
                    String responseOne = (String) msg.obj;
                    Type typeOne = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel mCustomModel = gson.fromJson(responseOne, typeOne);

                    // The code "20000" marks success. The local userInfo is then updated with real
                    // status "2", the sex value the server returns in data, and the name and ID
                    // number from the fields.
                    if (mCustomModel.getCode().equals("20000")) {
                        userInfo.setUser_real("2");
                        userInfo.setUser_sex(mCustomModel.getData() + "");
                        userInfo.setUser_name(real_auth_name.getText().toString());
                        userInfo.setUser_idcard(real_auth_card.getText().toString());
                        // finish() does not return from this method, so the server's message toast
                        // below is shown on both success and failure.
                        finish();
                    }
                    showToast(mCustomModel.getMsg());
                    break;

                case 1:
                    loadingWindow.cancel();
                    String responseTwo = (String) msg.obj;
                    Type typeTwo = new TypeToken<RejectModelResponse>() {
                    }.getType();
                    RejectModelResponse mResponseModel = gson.fromJson(responseTwo, typeTwo);
                    // On success the name and ID fields are filled from the earlier submission,
                    // and the dialog shows the server's con text. Non-success codes are ignored
                    // silently.
                    if (mResponseModel.getCode().equals("20000")) {
                        real_auth_name.setText(mResponseModel.getData().getZ_name());
                        real_auth_card.setText(mResponseModel.getData().getZ_sfz());
                        new AlertDialog.Builder(AccountRealAuthActivity.this).setMessage(mResponseModel.getData().getCon()).show();
                    }
                    break;

                case 2:
                    // The loading window stays open on the success path of this case and is closed
                    // later by a failed upload or by the submit reply.
                    String responseThree = (String) msg.obj;

                    Type typeThree = new TypeToken<CustomModel>() {
                    }.getType();
                    // The same response is parsed twice: first as CustomModel to check the code,
                    // then as QiNiuTokenModel to read the token from data.
                    CustomModel mThreeModel = gson.fromJson(responseThree, typeThree);
                    if (mThreeModel.getCode().equals("20000")) {
                        Type typeFour = new TypeToken<QiNiuTokenModel>() {
                        }.getType();
                        QiNiuTokenModel mQiNiuTokenModel = gson.fromJson(responseThree, typeFour);
                        // Builds one upload per slot. The key is the current millisecond time
                        // followed by the file name, for example 1234 + "front.jpg" gives
                        // "1234front.jpg". Each list is read at index 0, which the publish check
                        // guarantees exists.
                        for (int i = 0; i < 3; i++) {
                            long times = System.currentTimeMillis();
                            String key = "";
                            String filePath = "";
                            if (i == 0) {
                                key = times + card1_list.get(0).getFileName();
                                // The cropped file is uploaded when the image was cut, and the
                                // original real path otherwise.
                                filePath = card1_list.get(0).isCut() ? card1_list.get(0).getCutPath() : card1_list.get(0).getRealPath();
                            } else if (i == 1) {
                                key = times + card2_list.get(0).getFileName();
                                filePath = card2_list.get(0).isCut() ? card2_list.get(0).getCutPath() : card2_list.get(0).getRealPath();
                            } else {
                                key = times + card3_list.get(0).getFileName();
                                filePath = card3_list.get(0).isCut() ? card3_list.get(0).getCutPath() : card3_list.get(0).getRealPath();
                            }

                            // The key is stored before put() is called, so the completion callback
                            // can find which slot a finished key belongs to.
                            push_keys[i] = key;
                            String token = mQiNiuTokenModel.getData().getToken();
                            // The three puts are started one after another without waiting, so
                            // their completions can arrive in any order. The completion handler
                            // deals with this by matching keys.
                            UploadManager uploadManager = new UploadManager();
                            // `handler` is the UpCompletionHandler field below, not the `handle`
                            // Handler. The progress callback only logs the percentage for each
                            // key.
                            uploadManager.put(filePath, key, token, handler,
                                    new UploadOptions(null, null, false,
                                            new UpProgressHandler() {
                                                public void progress(String key, double percent) {
                                                    Log.i("qiniu", key + ": " + percent);
                                                }
                                            }, null));
                        }

                    } else {

                        // No uploads start when the token request fails, so the loading window is
                        // closed here and the server message is shown.
                        loadingWindow.cancel();
                        showToast(mThreeModel.getMsg());
                    }
                    break;
            }

        }

    };

    /**
     * Called once per finished upload. Successful completions fill the matching URL slot and
     * advance the counter, and the third success triggers the submit.
     */
    UpCompletionHandler handler = new UpCompletionHandler() {
        public void complete(String key, ResponseInfo info, JSONObject response) {
            try {
                if (info != null && info.isOK()) {
                    if (response != null) {
                        for (int j = 0; j < push_keys.length; j++) {
                            // The null check means a key already in use for a filled slot moves on
                            // to the next unfilled slot with the same key. Two slots that got
                            // identical keys would therefore still each receive one URL.
                            if (key.equals(push_keys[j]) && push_urls[j] == null) {
                                // The public URL is the fixed image host followed by the upload
                                // key.
                                push_urls[j] = "http://image.example/" + key;
                                break;
                            }
                        }
                        // The counter advances on every OK completion with a non-null response, in
                        // whatever order the uploads finish.
                        push_count++;
                        // all three card images uploaded: submit the verification
                        if (push_count == 3) {
                            // Slots are joined in index order, not completion order. Example: if
                            // uploads finish in the order 2, 0, 1, the counter goes 1, 2, 3 and
                            // push_url is still "u0,u1,u2".
                            push_url = push_urls[0] + "," + push_urls[1] + "," + push_urls[2];
                            try {
                                // The name and ID number are read from the fields again at this
                                // point, so they reflect whatever the fields hold when the last
                                // upload finishes.
                                requestCardInfo(real_auth_name.getText().toString(), real_auth_card.getText().toString(), push_url, userInfo.getUser_id());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("qiniuhandler", key + ": " + response);
                    }
                } else {
                    // A failed upload does not advance push_count, so this round can never reach
                    // 3. The user has to publish again, which starts over through initData.
                    loadingWindow.cancel();
                    showToast("图片上传失败");
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Posts with no parameters. The body is passed to the Handler as message 2 on success, and on
     * failure the loading window is closed and the error message is shown.
     */
    public void requestGetToken() throws UnsupportedEncodingException {
        wh.post(Constants.getUrl() + "order/qn_token", new AjaxCallBack<String>() {
            public void onStart() {
                super.onStart();
            }

            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The response string travels in msg.obj, and the Handler casts it back to String.
                Message message = new Message();
                message.what = 2;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                showToast(strMsg);
                System.out.println(strMsg);
            }
        });
    }

    /**
     * Sends the user id, serialized to JSON with Gson and RC4-encrypted as UTF-8, in the single
     * form field "param". The reply is handled as message 1.
     */
    public void requestRejectInfo() throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        RequestUidModel mRequestUidModel = new RequestUidModel();
        mRequestUidModel.setUid(userInfo.getUser_id());
        String param = RC4Util.encryRC4String(gson.toJson(mRequestUidModel), "RC4_KEY_PLACEHOLDER", "utf-8");
        ajaxParams.put("param", param);
        wh.post(Constants.getUrl() + "user/user_renzheng_state", ajaxParams, new AjaxCallBack<String>() {
            public void onStart() {
                super.onStart();
            }

            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message message = new Message();
                message.what = 1;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The loading window opened in onCreate is closed here when the request fails.
                loadingWindow.cancel();
                showToast(strMsg);
                System.out.println(strMsg);
            }
        });
    }

    /**
     * Sends the name, the ID number, the comma-joined image URLs and the user id. They are
     * encrypted the same way as in requestRejectInfo and sent under "param", and the reply is
     * handled as message 0.
     */
    public void requestCardInfo(String name, String card, String input_url, String userId) throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        RequestCardAuthModel mRequestCardAuthModel = new RequestCardAuthModel();
        mRequestCardAuthModel.setZ_name(name);
        mRequestCardAuthModel.setZ_sfz(card);
        mRequestCardAuthModel.setUrl_sfz(input_url);
        mRequestCardAuthModel.setUid(userId);
        // The whole model is turned into JSON before encryption, so the server receives the
        // z_name, z_sfz, url_sfz and uid fields inside one encrypted string.
        String param = RC4Util.encryRC4String(gson.toJson(mRequestCardAuthModel), "RC4_KEY_PLACEHOLDER", "utf-8");
        ajaxParams.put("param", param);
        wh.post(Constants.getUrl() + "user/user_renzheng", ajaxParams, new AjaxCallBack<String>() {
            public void onStart() {
                super.onStart();
            }

            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message message = new Message();
                message.what = 0;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                showToast(strMsg);
                System.out.println(strMsg);
            }
        });
    }

    /**
     * The three card slots share one pattern: a tagged slot opens a preview where the image can be
     * deleted, and an untagged slot opens a one-image gallery picker with cropping.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.add_card1:

                // The preview shows card1_list starting at position 0, with deletion enabled.
                if (add_card1.getTag().equals("select")) {
                    PictureSelector.create(this)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                @Override
                                public void onPreviewDelete(int position) {
                                    // After a delete, the slot shows the card_positive drawable
                                    // again, its tag goes back to "no_select" and its list is
                                    // emptied, so the publish check fails until a new image is
                                    // chosen.
                                    Glide.with(mContext)
                                            .load(R.drawable.card_positive)
                                            .placeholder(R.drawable.card_positive)
                                            .error(R.drawable.card_positive)
                                            .into(add_card1);
                                    add_card1.setTag("no_select");
                                    card1_list.clear();
                                }

                                @Override
                                public boolean onLongPressDownload(LocalMedia media) {
                                    // Returning false leaves long-press handling in the preview
                                    // unchanged.
                                    return false;
                                }
                            })
                            .startActivityPreview(0, true, card1_list);
                } else {
                    // Picks one image and runs it through ImageFileCropEngine before the result
                    // arrives.
                    PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectorUIStyle(selectorStyle)
                            .setImageEngine(imageEngine)
                            .setMaxSelectNum(1)
                            .setCropEngine(new ImageFileCropEngine())
                            .isMaxSelectEnabledMask(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // getPath is shown in the slot, while the upload later uses
                                    // the cut or real path.
                                    Glide.with(mContext)
                                            .load(result.get(0).getPath())
                                            .placeholder(R.drawable.p_add_img)
                                            .error(R.drawable.p_add_img)
                                            .into(add_card1);
                                    if (card1_list != null || card1_list.size() > 0) {
                                        card1_list.clear();
                                    }
                                    // The list field is replaced by the picker's own result list,
                                    // whose first element the upload step reads.
                                    card1_list = result;
                                    // The tag switches the next click on this slot from picking to
                                    // previewing.
                                    add_card1.setTag("select");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;

            case R.id.add_card2:
                // Same preview-or-pick flow as card 1, stored in card2_list and reset to the
                // card_back drawable on delete.
                if (add_card2.getTag().equals("select")) {
                    PictureSelector.create(this)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                @Override
                                public void onPreviewDelete(int position) {
                                    Glide.with(mContext)
                                            .load(R.drawable.card_back)
                                            .placeholder(R.drawable.card_back)
                                            .error(R.drawable.card_back)
                                            .into(add_card2);
                                    add_card2.setTag("no_select");
                                    card2_list.clear();
                                }

                                @Override
                                public boolean onLongPressDownload(LocalMedia media) {
                                    return false;
                                }
                            })
                            .startActivityPreview(0, true, card2_list);
                } else {
                    PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectorUIStyle(selectorStyle)
                            .setImageEngine(imageEngine)
                            .setMaxSelectNum(1)
                            .setCropEngine(new ImageFileCropEngine())
                            .isMaxSelectEnabledMask(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // The placeholder and error drawables here are card_back,
                                    // unlike card 1, which uses p_add_img.
                                    Glide.with(mContext)
                                            .load(result.get(0).getPath())
                                            .placeholder(R.drawable.card_back)
                                            .error(R.drawable.card_back)
                                            .into(add_card2);
                                    if (card2_list != null || card2_list.size() > 0) {
                                        card2_list.clear();
                                    }
                                    card2_list = result;
                                    add_card2.setTag("select");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;

            case R.id.add_card3:
                // Same flow again for the third slot, using card3_list and also resetting to the
                // card_back drawable.
                if (add_card3.getTag().equals("select")) {

                    PictureSelector.create(this)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                @Override
                                public void onPreviewDelete(int position) {
                                    Glide.with(mContext)
                                            .load(R.drawable.card_back)
                                            .placeholder(R.drawable.card_back)
                                            .error(R.drawable.card_back)
                                            .into(add_card3);
                                    add_card3.setTag("no_select");
                                    card3_list.clear();
                                }

                                @Override
                                public boolean onLongPressDownload(LocalMedia media) {
                                    return false;
                                }
                            })
                            .startActivityPreview(0, true, card3_list);
                } else {
                    PictureSelector.create(this)
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectorUIStyle(selectorStyle)
                            .setImageEngine(imageEngine)
                            .setMaxSelectNum(1)
                            .setCropEngine(new ImageFileCropEngine())
                            .isMaxSelectEnabledMask(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    Glide.with(mContext)
                                            .load(result.get(0).getPath())
                                            .placeholder(R.drawable.card_back)
                                            .error(R.drawable.card_back)
                                            .into(add_card3);
                                    if (card3_list != null || card3_list.size() > 0) {
                                        card3_list.clear();
                                    }
                                    card3_list = result;
                                    add_card3.setTag("select");
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
                break;

            case R.id.publish_info:
                // All three images and both text fields must be present; TextUtils.isEmpty treats
                // null and "" alike.
                if (card1_list.isEmpty() || card2_list.isEmpty() || card3_list.isEmpty() ||
                        TextUtils.isEmpty(real_auth_name.getText()) || TextUtils.isEmpty(real_auth_card.getText())) {
                    // Nothing is uploaded on this path, so no loading window needs closing.
                    showToast("请上传完整信息");
                } else {
                    // Starts the token, upload and submit chain.
                    initData();
                }
                break;

        }

    }


    /**
     * Both values are passed unchanged to withAspectRatio in buildOptions, and nothing in this
     * class reassigns them.
     */
    private int aspect_ratio_x = -1, aspect_ratio_y = -1;

    /**
     * The picker calls onStartCrop for an image it wants cropped. The crop screen is started from
     * the picker's fragment with its request code, so the crop result returns to that fragment.
     */
    private class ImageFileCropEngine implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            // Options are rebuilt on every crop, so they pick up the current selectorStyle
            // colours.
            UCrop.Options options = buildOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Returns without loading when ImageLoaderUtils reports the context is not
                    // valid for a request.
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    // Previews in the crop screen are loaded at 180 by 180 pixels.
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    // Loads a bitmap limited to the size UCrop asks for. onLoadCleared reports
                    // null to the callback, so UCrop is told no bitmap is available.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            if (call != null) {
                                call.onCall(null);
                            }
                        }
                    });
                }
            });
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }


    /**
     * Builds the crop screen settings: bottom controls are hidden and free-form cropping is on,
     * output goes to the sandbox directory, GIF and WebP are skipped, and colours are taken from
     * selectorStyle where it defines them.
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();

        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(false);

        options.withAspectRatio(aspect_ratio_x, aspect_ratio_y);

        options.setCropOutputPathDir(getSandboxPath());
        options.isCropDragSmoothToCenter(false);
        // Images of these MIME types are passed through without the crop screen.
        options.setSkipCropMimeType(getNotSupportCrop());
        options.isForbidCropGifWebp(false);
        options.isForbidSkipMultipleCrop(false);
        options.setMaxScaleMultiplier(100);

        // When the main style's status bar colour is 0, the else branch applies fixed grey bars
        // with white widgets. Otherwise each style colour is used only if StyleUtils accepts it,
        // with the same grey or white as the fallback.
        if (selectorStyle != null && selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle mainStyle = selectorStyle.getSelectMainStyle();
            boolean isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack();
            int statusBarColor = mainStyle.getStatusBarColor();
            options.isDarkStatusBarBlack(isDarkStatusBarBlack);
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                options.setToolbarColor(statusBarColor);
            } else {
                options.setStatusBarColor(ContextCompat.getColor(mContext, R.color.ps_color_grey));
                options.setToolbarColor(ContextCompat.getColor(mContext, R.color.ps_color_grey));
            }
            TitleBarStyle titleBarStyle = selectorStyle.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ContextCompat.getColor(mContext, R.color.ps_color_white));
            }
        } else {
            options.setStatusBarColor(ContextCompat.getColor(mContext, R.color.ps_color_grey));
            options.setToolbarColor(ContextCompat.getColor(mContext, R.color.ps_color_grey));
            options.setToolbarWidgetColor(ContextCompat.getColor(mContext, R.color.ps_color_white));
        }
        return options;
    }

    /**
     * Returns the app's external files directory plus "Sandbox", creating it if needed and ending
     * in a separator so that UCrop can append file names.
     */
    private String getSandboxPath() {
        File externalFilesDir = mContext.getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath() + File.separator;
    }

    /**
     * GIF and WebP are the types passed to setSkipCropMimeType in buildOptions.
     */
    private String[] getNotSupportCrop() {
        String[] notSupportCrop = new String[]{PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()};
        return notSupportCrop;
    }

}
