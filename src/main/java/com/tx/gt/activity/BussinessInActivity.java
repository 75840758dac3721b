/*
 * Runs a merchant registration form that gathers shop and legal-person text, a delivery way and
 * distance, an address delivered over EventBus, and five images (license, storefront and three ID
 * photos) picked with PictureSelector. On creation it fetches the user profile and pre-fills the
 * legal-person fields and any stored ID photo URLs. Submit validates the form, fetches a Qiniu
 * upload token and uploads each local image. The shared completion handler turns upload keys into
 * URLs and counts finished slots in push_count, posting the registration when the count reaches
 * local_count. Every network reply goes through one main-thread Handler keyed by message what.
 */
package com.tx.gt.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.FragmentInjectManager;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.dialog.RemindDialog;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnPreviewInterceptListener;
import com.luck.picture.lib.interfaces.OnRecordAudioInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.luck.picture.lib.utils.StyleUtils;
import com.luck.picture.lib.utils.ToastUtils;
import com.luck.picture.lib.widget.MediumBoldTextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.DistanceAdapter;
import com.tx.gt.adapter.WayAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.fragment.CustomPreviewFragment;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestShopAuthModel;
import com.tx.gt.requestmodel.RequestUserInfo;
import com.tx.gt.responsemodel.AddressModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.QiNiuTokenModel;
import com.tx.gt.responsemodel.ResponseUserInfo;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.GridSpacingItemDecoration;
import com.tx.gt.util.ImageLoaderUtils;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.GlideEngine;
import com.tx.gt.view.KeyboardLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Acts as its own click listener for every tappable view. The picked-media lists, upload keys,
 * resulting URLs and the upload counter are all fields shared between onClick, the Handler and the
 * upload completion handler, so a submit depends on the state left behind by earlier picks and by
 * the profile reply.
 */
public class BussinessInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the per-file details printed by analyticalSelectResults and for the picker
     * cancel messages.
     */
    private static final String TAG = "PictureSelectorTag";
    /**
     * 权限说明视图的标记
     */
    private static final String TAG_EXPLAIN_VIEW = "TAG_EXPLAIN_VIEW";
    /**
     * 选择结果回调方式
     */
    private static final int LAUNCHER_RESULT = 3;
    /**
     * ACTIVITY_RESULT and CALLBACK_RESULT, together with LAUNCHER_RESULT above, are the three
     * values forSelectResult switches on to decide how selector results come back.
     */
    private static final int ACTIVITY_RESULT = 1;
    private static final int CALLBACK_RESULT = 2;
    /**
     * Refilled from the saved-state list under "selectorList" when the activity is recreated;
     * InitView clears it first so a restore never doubles the entries.
     */
    private final List<LocalMedia> mData = new ArrayList<>();
    private int maxSelectNum = 2;
    private int maxSelectVideoNum = 1;
    private PictureSelectorStyle selectorStyle;
    private int language = -2;
    /**
     * Media type passed to openGallery for the license and storefront pickers; the three ID-photo
     * pickers pass SelectMimeType.ofImage() directly instead.
     */
    private int chooseMode = SelectMimeType.ofImage();
    /**
     * Passed unchanged to UCrop withAspectRatio in buildOptions whenever an ID photo is cropped.
     */
    private int aspect_ratio_x = -1, aspect_ratio_y = -1;
    private VideoPlayerEngine videoPlayerEngine;
    private ImageEngine imageEngine;
    private int animationMode = -1;
    /**
     * LAUNCHER_RESULT makes forSelectResult hand results to launcherResult; any value other than
     * ACTIVITY_RESULT or CALLBACK_RESULT falls through to that same branch.
     */
    private int resultMode = LAUNCHER_RESULT;
    /**
     * Registered in onCreate because AndroidX requires registerForActivityResult to be called
     * before the activity reaches the started state.
     */
    private ActivityResultLauncher<Intent> launcherResult;
    private Context mContext;
    private LinearLayout left, right;
    private RecyclerView way_recy, distance_recy;
    private ScrollView scorll;
    /**
     * Each list holds the single item chosen for the business license and the storefront photo. A
     * picker result replaces the list object, and the upload loop reads element 0 and its
     * compressed path.
     */
    private ArrayList<LocalMedia> license_list = new ArrayList<>();
    private ArrayList<LocalMedia> door_list = new ArrayList<>();
    /**
     * Final image URLs sent in the registration. The upload completion handler sets them from the
     * upload key; for ID photos that already point at a remote URL, the upload loop copies that
     * path straight in.
     */
    private String license_url = "", sfz_z = "", sfz_f = "", sfz_s = "", door_url = "";
    /**
     * Upload keys chosen in the upload loop; the completion handler compares each finished key
     * against these to decide which URL field to fill.
     */
    private String license_name = "", sfz_z_name = "", sfz_f_name = "", sfz_s_name = "", door_name = "";
    /**
     * Each view's tag switches between "select", where a tap opens the gallery, and "no_select",
     * where a tap previews the chosen image. onClick calls equals on the tag, so it must be
     * non-null before the first tap.
     */
    private ImageView add_License, add_door;
    private ImageView iv1, iv2, iv3;
    /**
     * Front, back and hand-held ID photos, one item each. realPath is either a local file from the
     * cropping picker or, after the profile reply, a remote URL; the upload loop treats any path
     * containing "http" as already uploaded.
     */
    private ArrayList<LocalMedia> card1_list = new ArrayList<>();
    private ArrayList<LocalMedia> card2_list = new ArrayList<>();
    private ArrayList<LocalMedia> card3_list = new ArrayList<>();
    private EditText business_name, business_easy_name, business_number;
    private EditText legal_persons_name, legal_persons_card;
    private TextView get_address, publish_info, psjl_tv, address_title;
    private TextView publish_address;
    private AddressModel addressModel;
    private DistanceAdapter distanceAdapter;
    private WayAdapter wayAdapter;
    /**
     * Labels reported by DistanceAdapter and WayAdapter clicks. Both must be non-empty before
     * submit, and way also decides whether the distance grid is shown.
     */
    private String distance;
    private String way;
    /**
     * push_count counts image slots that are done, either uploaded or already remote. When it
     * equals local_count, the total of five slots, the completion handler sends the registration.
     */
    private int push_count = 0;
    private int local_count = 5;
    /**
     * Kept so InitView, which takes no arguments, can restore mData.
     */
    private Bundle savedInstanceState;
    private TextView tv_title;
    private EditText notice_ed;
    /**
     * The five profile and contact fields whose focus drives hasFouc; notice_ed is not among them.
     */
    private List<EditText> eds = new ArrayList<>();
    private KeyboardLayout all_view;
    /**
     * True while one of the fields in eds has focus; the keyboard listener scrolls to the bottom
     * only when it is false.
     */
    private boolean hasFouc = false;
    /**
     * Read from the launching intent's "type" extra and sent unchanged as the registration type;
     * it is null when the extra is absent.
     */
    private String shop_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_in);
        // Registration is paired with the unregister in onDestroy. Without it,
        // onEventSelectedAddAddress would never receive the chosen address.
        EventBus.getDefault().register(this);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        this.savedInstanceState = savedInstanceState;
        imageEngine = GlideEngine.createGlideEngine();
        selectorStyle = new PictureSelectorStyle();

        launcherResult = createActivityResultLauncher();
        shop_type = getIntent().getStringExtra("type");
        // Order matters. InitListener attaches to views that InitView looks up, and InitData's
        // reply fills those same views through the Handler.
        InitView();
        InitListener();
        InitData();


    }

    /**
     * Looks up every view, builds the two three-column option grids, restores the saved selection
     * and collects the text fields whose focus is tracked.
     */
    public void InitView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("店家入驻");
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        right.setVisibility(View.GONE);
        notice_ed = findViewById(R.id.notice_ed);
        all_view = findViewById(R.id.all_view);
        scorll = findViewById(R.id.scorll);
        psjl_tv = findViewById(R.id.psjl_tv);
        business_name = findViewById(R.id.business_name);
        business_easy_name = findViewById(R.id.business_easy_name);
        legal_persons_name = findViewById(R.id.legal_persons_name);
        legal_persons_card = findViewById(R.id.legal_persons_card);
        business_number = findViewById(R.id.business_number);
        add_License = findViewById(R.id.add_License);
        get_address = findViewById(R.id.get_address);
        address_title = findViewById(R.id.address_title);
        publish_address = findViewById(R.id.publish_address);
        add_door = findViewById(R.id.add_door);

        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        distance_recy = findViewById(R.id.juli_recy);
        distance_recy.setLayoutManager(new GridLayoutManager(BussinessInActivity.this, 3));
        distance_recy.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        distance_recy.setHasFixedSize(true);
        // Each click stores the selected distance label, which validation checks and submit sends
        // as the delivery distance.
        distanceAdapter = new DistanceAdapter(BussinessInActivity.this, "", new DistanceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String distance1) {
                distance = distance1;
            }
        });
        distance_recy.setAdapter(distanceAdapter);
        way_recy = findViewById(R.id.fs_recy);
        // Vertical scrolling is turned off so this grid lays out all its rows inside the outer
        // ScrollView instead of scrolling on its own.
        GridLayoutManager g1 = new GridLayoutManager(BussinessInActivity.this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        way_recy.setLayoutManager(g1);
        way_recy.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        way_recy.setHasFixedSize(true);
        wayAdapter = new WayAdapter(BussinessInActivity.this, "", new WayAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String way1) {
                way = way1;
                // Choosing "到店购买" (buy in store) hides the distance label and grid; any other way
                // shows them again. The stored distance value is left as it was in both cases.
                if (way.equals("到店购买")) {
                    psjl_tv.setVisibility(View.GONE);
                    distance_recy.setVisibility(View.GONE);
                } else {
                    psjl_tv.setVisibility(View.VISIBLE);
                    distance_recy.setVisibility(View.VISIBLE);
                }
            }
        });
        way_recy.setAdapter(wayAdapter);
        publish_info = findViewById(R.id.publish_info);
        // Runs only on recreation. A non-null saved bundle may carry the previous selection under
        // "selectorList"; a missing list leaves mData unchanged.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> selectList = savedInstanceState.getParcelableArrayList("selectorList");
            if (selectList != null) {
                mData.clear();
                mData.addAll(selectList);
            }
        }
        // Fixed set of tracked fields; InitListener gives each one the same focus listener.
        eds.add(business_name);
        eds.add(business_easy_name);
        eds.add(legal_persons_name);
        eds.add(legal_persons_card);
        eds.add(business_number);
    }

    /**
     * Wires clicks for the back button, the submit button, the five image slots and the address
     * picker, installs the keyboard listener, then tracks the focus of the fields in eds.
     */
    public void InitListener() {
        left.setOnClickListener(this);
        publish_info.setOnClickListener(this);
        add_License.setOnClickListener(this);
        add_door.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        get_address.setOnClickListener(this);
        addLayoutListener();

        for (EditText v : eds
        ) {
            // Each listener mirrors its own field's focus into hasFouc, so the flag reflects
            // whichever tracked field changed last.
            v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        hasFouc = true;
                    } else {
                        //失去焦点后的操作
                        hasFouc = false;
                    }
                }
            });
        }
    }

    /**
     * Starts the profile request. The checked encoding exception is rethrown unchecked so onCreate
     * needs no throws clause.
     */
    public void InitData() {
        try {
            requestUserinfo();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Delivered on the main thread, so the views are set directly. The model is kept because
     * submit later reads its address, longitude and latitude; the shown text joins address and
     * detail address with no separator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectedAddAddress(AddressModel model) {
        addressModel = model;
        address_title.setVisibility(View.VISIBLE);
        address_title.setText(addressModel.getTitle());
        publish_address.setText(addressModel.getAddress() + addressModel.getDetail_address());
    }

    /**
     * Returns the last way label chosen, or null before any choice.
     */
    public String getWay() {
        return way;
    }

    /**
     * Unregisters before the superclass teardown so no address event reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends the user id as JSON, RC4-encrypted with RC4Util into the single "param" field, to
     * user/user_info. The raw reply string goes to handle as what 0 for parsing on the main
     * thread; a failure only shows a network error toast.
     */
    public void requestUserinfo() throws UnsupportedEncodingException {
        com.tx.gt.http.AjaxParams ajaxParams = new com.tx.gt.http.AjaxParams();
        RequestUserInfo userInfo1 = new RequestUserInfo();
        userInfo1.setUid(userInfo.getUser_id());
        String s = gson.toJson(userInfo1);
        ajaxParams.put("param", RC4Util.encryRC4String(s, "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "user/user_info", ajaxParams, new AjaxCallBack<String>() {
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
                Message m = new Message();
                m.what = 0;
                m.obj = t;
                handle.sendMessage(m);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.showToast(mContext, "网络异常，请检查网络");
            }
        });

    }

    /**
     * Built with the no-argument Handler constructor, which binds it to the looper of the thread
     * creating the activity, the main thread. Every network callback posts its raw reply here so
     * field and view updates happen on that thread: what 0 is the profile, 1 the registration
     * result and 3 the upload token.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String s = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    Type type1 = new TypeToken<ResponseUserInfo>() {
                    }.getType();
                    // Each reply is parsed twice: first as CustomModel to read the status code,
                    // and only when the code is "20000" into the full typed model.
                    CustomModel customModel = gson.fromJson(s, type);
                    if (customModel.getCode().equals("20000")) {
                        ResponseUserInfo responseUserInfo = gson.fromJson(s, type1);
                        // Blank or missing values are stored as empty strings, so the pre-filled
                        // EditTexts never show null.
                        if (!Utils.isEmpty(responseUserInfo.getData().getUser_name())) {
                            userInfo.setUser_name(responseUserInfo.getData().getUser_name());
                        } else {
                            userInfo.setUser_name("");
                        }
                        legal_persons_name.setText(userInfo.getUser_name());
                        if (!Utils.isEmpty(responseUserInfo.getData().getUser_idcard())) {
                            userInfo.setUser_idcard(responseUserInfo.getData().getUser_idcard());
                        } else {
                            userInfo.setUser_idcard("");
                        }
                        legal_persons_card.setText(userInfo.getUser_idcard());
                        // The phone number comes from the locally held userInfo, not from this
                        // reply.
                        business_number.setText(userInfo.getPhone());
                        // url_sfz is a comma-separated list read as front, back and hand-held
                        // photo in that order, so it needs at least three parts. For example,
                        // "a,b,c" loads a into iv1, b into iv2 and c into iv3.
                        if (!Utils.isEmpty(responseUserInfo.getData().getUrl_sfz())) {
                            userInfo.setUser_Sfz(responseUserInfo.getData().getUrl_sfz());
                            String[] strings = responseUserInfo.getData().getUrl_sfz().split(",");
                            Glide.with(mContext).load(strings[0])
                                    .placeholder(R.drawable.card_back)
                                    .error(R.drawable.card_back).into(iv1);
                            Glide.with(mContext).load(strings[1])
                                    .placeholder(R.drawable.card_back)
                                    .error(R.drawable.card_back).into(iv2);
                            Glide.with(mContext).load(strings[2])
                                    .placeholder(R.drawable.card_back)
                                    .error(R.drawable.card_back).into(iv3);
                            // Each remote URL is stored as a LocalMedia realPath. Because it
                            // contains "http", the upload loop reuses it instead of uploading
                            // again, and validation sees a non-empty path.
                            LocalMedia localMedia1 = new LocalMedia();
                            localMedia1.setRealPath(strings[0]);
                            localMedia1.setFileName("front");
                            card1_list.add(localMedia1);
                            LocalMedia localMedia2 = new LocalMedia();
                            localMedia2.setRealPath(strings[1]);
                            localMedia2.setFileName("back");
                            card2_list.add(localMedia2);
                            LocalMedia localMedia3 = new LocalMedia();
                            localMedia3.setRealPath(strings[2]);
                            localMedia3.setFileName("hand");
                            card3_list.add(localMedia3);
                        } else {
                            userInfo.setUser_Sfz("");
                            card1_list.clear();
                            card2_list.clear();
                            card3_list.clear();
                        }
                    }
                    break;
                case 1:
                    // The loading window shown at submit is dismissed whatever the outcome;
                    // success also closes the activity after showing the server message.
                    loadingWindow.cancel();
                    String s1 = (String) msg.obj;
                    Type type2 = new TypeToken<CustomModel>() {
                    }.getType();

                    CustomModel customModel1 = gson.fromJson(s1, type2);
                    if (customModel1.getCode().equals("20000")) {
                        showToast(customModel1.getMsg());
                        finish();
                    } else {
                        showToast(customModel1.getMsg());
                    }
                    break;
                // The upload token has arrived. The loop walks the five image slots in fixed order
                // (0 license, 1 to 3 ID front, back and hand-held, 4 storefront) and starts one
                // upload per local image with the same token and completion handler.
                case 3:
                    String s4 = (String) msg.obj;
                    Type type5 = new TypeToken<CustomModel>() {
                    }.getType();
                    Type type6 = new TypeToken<QiNiuTokenModel>() {
                    }.getType();
                    CustomModel csModel2 = gson.fromJson(s4, type5);
                    if (csModel2.getCode().equals("20000")) {
                        QiNiuTokenModel tokenModel = gson.fromJson(s4, type6);
                        for (int i = 0; i < 5; i++) {
                            // Keys are the current millisecond time followed by the file name for
                            // license and storefront, or by the whole real path for ID photos. For
                            // example, time 1234 and "IMG_1.jpg" give "1234IMG_1.jpg", so
                            // submissions at different times get different keys.
                            long timeStamp = System.currentTimeMillis();
                            String key = "";
                            String p1 = "";
                            String token = tokenModel.getData().getToken();
                            UploadManager uploadManager = new UploadManager();
                            if (i == 0) {
                                // License and storefront are uploaded from their compressed path,
                                // which the compress engine set on the picked item.
                                if (PictureMimeType.isUrlHasImage(license_list.get(0).getRealPath())) {
                                    key = timeStamp + license_list.get(0).getFileName();
                                    p1 = license_list.get(0).getCompressPath();
                                    license_name = key;
                                }
                            } else if (i == 1) {
                                // An ID photo whose path already holds a URL counts as finished at
                                // once: its URL is copied, push_count is raised and no upload
                                // starts. If all three came from the profile, the loop adds 3 and
                                // only two uploads run; their two completions bring push_count to
                                // 5 and trigger the registration.
                                if (card1_list.get(0).getRealPath().contains("http")) {
                                    sfz_z = card1_list.get(0).getRealPath();
                                    push_count += 1;
                                    continue;
                                } else {
                                    key = timeStamp + card1_list.get(0).getRealPath();
                                    // Cropped ID photos upload the crop output; uncropped ones
                                    // upload the original file.
                                    p1 = card1_list.get(0).isCut() ? card1_list.get(0).getCutPath() : card1_list.get(0).getRealPath();
                                    sfz_z_name = key;
                                }
                            } else if (i == 2) {
                                if (card2_list.get(0).getRealPath().contains("http")) {
                                    sfz_f = card2_list.get(0).getRealPath();
                                    push_count += 1;
                                    continue;
                                } else {
                                    key = timeStamp + card2_list.get(0).getRealPath();
                                    p1 = card2_list.get(0).isCut() ? card2_list.get(0).getCutPath() : card2_list.get(0).getRealPath();
                                    sfz_f_name = key;
                                }
                            } else if (i == 3) {
                                if (card3_list.get(0).getRealPath().contains("http")) {
                                    sfz_s = card3_list.get(0).getRealPath();
                                    push_count += 1;
                                    continue;
                                } else {
                                    key = timeStamp + card3_list.get(0).getRealPath();
                                    p1 = card3_list.get(0).isCut() ? card3_list.get(0).getCutPath() : card3_list.get(0).getRealPath();
                                    sfz_s_name = key;
                                }
                            } else if (i == 4) {
                                if (PictureMimeType.isUrlHasImage(door_list.get(0).getRealPath())) {
                                    key = timeStamp + door_list.get(0).getFileName();
                                    p1 = door_list.get(0).getCompressPath();
                                    door_name = key;
                                }
                            }
                            // Only the progress handler is set in the options, and it just logs
                            // the percentage; results arrive at the shared handler field below.
                            uploadManager.put(p1, key, token, handler, new UploadOptions(null, null, false, new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    Log.i("qiniu", key + ": " + percent);
                                }
                            }, null));

                        }
                    } else {
                        // A non-success token reply ends the submit: the loading window closes and
                        // the server message is shown.
                        loadingWindow.cancel();
                        showToast(csModel2.getMsg());
                    }
                    break;
            }
        }
    };

    /**
     * Copies the form values into RequestShopAuthModel, sends it RC4-encrypted as "param" to
     * user/dj_renzheng and routes the reply to handle as what 1. mtz carries the storefront URL
     * and zz the license URL; the business name fills both shop_title and shop_name.
     */
    public void requestPublishInfo(String business_name, String easy_name, String fr_name, String fr_card, String phone,
                                   String address, String juli, String way, String mtz, String zz,
                                   String sfz_1, String sfz_2, String longitude, String latitude, String uid, String type, String notice, String sfz_s) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestShopAuthModel requestShopAuthModel = new RequestShopAuthModel();
        requestShopAuthModel.setShop_title(business_name);
        requestShopAuthModel.setShop_name(business_name);
        requestShopAuthModel.setShop_con(easy_name);
        requestShopAuthModel.setShop_fr(fr_name);
        requestShopAuthModel.setShop_fr_sfz(fr_card);
        requestShopAuthModel.setShop_phone(phone);
        requestShopAuthModel.setShop_address(address);
        requestShopAuthModel.setPs_juli(juli);
        requestShopAuthModel.setPs_fangshi(way);
        requestShopAuthModel.setUrl_mtz(mtz);
        requestShopAuthModel.setUrl_zz(zz);
        requestShopAuthModel.setShop_gg(notice);
        requestShopAuthModel.setUrl_sfz_z(sfz_1);
        requestShopAuthModel.setUrl_sfz_f(sfz_2);
        requestShopAuthModel.setLongitude(longitude);
        requestShopAuthModel.setLatitude(latitude);
        requestShopAuthModel.setUid(uid);
        requestShopAuthModel.setType(type);
        requestShopAuthModel.setUrl_sfz_sc(sfz_s);
        String s = gson.toJson(requestShopAuthModel);

        params.put("param", RC4Util.encryRC4String(s, "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "user/dj_renzheng", params, new AjaxCallBack<String>() {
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
                Message m = new Message();
                m.what = 1;
                m.obj = t;
                handle.sendMessage(m);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the server message is shown and the loading window closed, so the
                // user can tap submit again.
                super.onFailure(t, errorNo, strMsg);
                System.out.println(strMsg);
                showToast(strMsg);
                loadingWindow.cancel();
            }
        });
    }

    /**
     * Requests an upload token from order/qn_token with no parameters. The reply goes to handle as
     * what 3, which starts the uploads; a failure closes the loading window.
     */
    public void requestGetToken() throws UnsupportedEncodingException {
        wh.post(Constants.getUrl() + "order/qn_token", new AjaxCallBack<String>() {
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
                Message m = new Message();
                m.what = 3;
                m.obj = t;
                handle.sendMessage(m);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast(strMsg);
                loadingWindow.cancel();
            }
        });
    }


    /**
     * Shared by all five uploads. Each successful completion maps its key back to a slot by
     * comparing it with the stored names, builds the image URL as the fixed base plus the key, and
     * counts the slot.
     */
    UpCompletionHandler handler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            try {
                if (info != null && info.isOK() && response != null) {
                    if (key.equals(license_name)) {
                        license_url = "http://images.example/" + key;
                    } else if (key.equals(sfz_z_name)) {
                        sfz_z = "http://images.example/" + key;
                    } else if (key.equals(sfz_f_name)) {
                        sfz_f = "http://images.example/" + key;
                    } else if (key.equals(sfz_s_name)) {
                        sfz_s = "http://images.example/" + key;
                    } else if (key.equals(door_name)) {
                        door_url = "http://images.example/" + key;
                    }

                    push_count += 1;

                    // Only the completion that makes the counts equal submits. The registration is
                    // therefore sent once per batch, after the last image finishes, in whatever
                    // order the uploads complete; it carries every URL and the address
                    // coordinates.
                    if (push_count == local_count) {
                        try {

                            requestPublishInfo(business_name.getText().toString(), business_easy_name.getText().toString(),
                                    legal_persons_name.getText().toString(),
                                    legal_persons_card.getText().toString(), business_number.getText().toString(),
                                    addressModel.getAddress(), distance,
                                    way, door_url, license_url, sfz_z, sfz_f, addressModel.getLongitude(),
                                    addressModel.getLatitude(), userInfo.getUser_id(), shop_type, notice_ed.getText().toString(), sfz_s);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }


                } else {
                    // A failed upload closes the loading window and tells the user. push_count is
                    // not raised for it, so this batch never reaches local_count.
                    loadingWindow.cancel();
                    showToast("图片上传失败");
                }
                Log.i("qiniuhandler", key + ": " + response);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Chooses how a PictureSelectionModel reports its result according to resultMode: a request
     * code of 188 for startActivityForResult, a MeOnResultCallbackListener, or, by default, the
     * activity result launcher.
     */
    private void forSelectResult(PictureSelectionModel selectionModel) {
        switch (resultMode) {
            case ACTIVITY_RESULT:
                // 调用 startActivityForResult 获取结果
                selectionModel.forResult(188);
                break;
            case CALLBACK_RESULT:
                // 多端兼容老版方案：Activity/Fragment 接收选择的结果回调
                selectionModel.forResult(new MeOnResultCallbackListener());
                break;
            default:
            case LAUNCHER_RESULT:
                // 调用 registerForActivityResult 获取结果
                selectionModel.forResult(launcherResult);
                break;
        }
    }

    /**
     * 设置权限拦截器
     *
     * @return
     */
    private OnPermissionDeniedListener getPermissionDeniedListener() {
        return new MeOnPermissionDeniedListener();
    }

    /**
     * For each picked item, fills in a missing width or height by reading the image or video file,
     * then logs every path and size the selector recorded. Items that are neither image nor video
     * keep their zero dimensions.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(mContext, media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(mContext, media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            Log.i(TAG, "文件名: " + media.getFileName());
            Log.i(TAG, "是否压缩:" + media.isCompressed());
            Log.i(TAG, "压缩:" + media.getCompressPath());
            Log.i(TAG, "初始路径:" + media.getPath());
            Log.i(TAG, "绝对路径:" + media.getRealPath());
            Log.i(TAG, "是否裁剪:" + media.isCut());
            Log.i(TAG, "裁剪路径:" + media.getCutPath());
            Log.i(TAG, "是否开启原图:" + media.isOriginal());
            Log.i(TAG, "原图路径:" + media.getOriginalPath());
            Log.i(TAG, "沙盒路径:" + media.getSandboxPath());
            Log.i(TAG, "水印路径:" + media.getWatermarkPath());
            Log.i(TAG, "视频缩略图:" + media.getVideoThumbnailPath());
            Log.i(TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.i(TAG, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.i(TAG, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
            Log.i(TAG, "文件时长: " + media.getDuration());
        }
    }

    private OnPreviewInterceptListener getPreviewInterceptListener() {
        return new MeOnPreviewInterceptListener();
    }

    /**
     * 设置权限说明拦截器
     *
     * @return
     */
    private OnPermissionDescriptionListener getPermissionDescriptionListener() {
        return new MeOnPermissionDescriptionListener();
    }

    /**
     * Builds a banner explaining why a permission is needed and adds it to the selector's layout.
     * The text is chosen from the first requested permission: camera, record audio (microphone
     * wording when isRecordAudio, recording wording otherwise) or storage for anything else.
     */
    private static void addPermissionDescription(boolean isRecordAudio, ViewGroup parent, String[] permissionArray) {
        int padding = DensityUtil.dip2px(parent.getContext(), 10f);
        int paddingRight = DensityUtil.dip2px(parent.getContext(), 15f);
        MediumBoldTextView tv = new MediumBoldTextView(parent.getContext());
        // The tag lets removePermissionDescription find and remove this view later.
        tv.setTag(TAG_EXPLAIN_VIEW);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#333333"));
        // Left and right padding is 10dp, top and bottom 15dp.
        tv.setPadding(padding, paddingRight, padding, paddingRight);

        String title = "存储权限使用说明";
        String content = title + "\n用户app写入/下载/保存/读取/修改/删除图片、视频、文件等信息";
        if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
            title = "相机权限使用说明";
            content = title + "\n用户app用于拍照/录视频";
        } else if (TextUtils.equals(permissionArray[0], Manifest.permission.RECORD_AUDIO)) {
            if (isRecordAudio) {
                title = "麦克风权限使用说明";
                content = title + "\n用户app用于录视频时采集声音";
            } else {
                title = "录音权限使用说明";
                content = title + "\n用户app用于采集声音";
            }
        }
        // The title is styled larger and dark by spanning characters 0 to title.length(). For the
        // camera title of 8 characters the spans cover 0 to 8, and the line after the newline
        // keeps the view's 14sp text.
        int start = 0;
        int end = title.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(parent.getContext(), 16f));
        builder.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF333333);
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
        tv.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.ps_demo_permission_desc_bg));
        // Audio-recording hosts get RelativeLayout params placed below the status bar; other hosts
        // get ConstraintLayout params anchored under R.id.title_bar. Parent must be a layout of
        // the matching type for these params to apply.
        if (isRecordAudio) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.topMargin = DensityUtil.getStatusBarHeight(parent.getContext());
            params.leftMargin = padding;
            params.rightMargin = padding;
            parent.addView(tv, params);
        } else {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.topToBottom = R.id.title_bar;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftMargin = padding;
            params.rightMargin = padding;
            parent.addView(tv, params);
        }
    }

    /**
     * Finds the banner by its tag and removes it from parent.
     */
    private static void removePermissionDescription(ViewGroup parent) {
        View view = parent.findViewWithTag(TAG_EXPLAIN_VIEW);
        parent.removeView(view);
    }

    /**
     * Starts the system sound recorder for a result only when some app can handle the intent;
     * otherwise it shows a toast rather than letting startActivityForResult throw
     * ActivityNotFoundException.
     */
    private static void startRecordSoundAction(Fragment fragment, int requestCode) {
        Intent recordAudioIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (recordAudioIntent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(recordAudioIntent, requestCode);
        } else {
            ToastUtils.showToast(fragment.getContext(), "The system is missing a recording component");
        }
    }

    /**
     * 裁剪参数配置
     *
     * @return
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true); //裁剪页面是否显示底部控制条
        options.setFreeStyleCropEnabled(false);//是否能调整裁剪框
        options.setShowCropFrame(true); //是否显示裁剪矩形边框(圆形裁剪时建议设为false)
        options.setShowCropGrid(true); //是否显示裁剪矩形网格(圆形裁剪时建议设为false)
        options.setCircleDimmedLayer(false);//是否圆形裁剪
        options.withAspectRatio(aspect_ratio_x, aspect_ratio_y);
        options.setCropOutputPathDir(getSandboxPath());
        options.isCropDragSmoothToCenter(false);
        options.setSkipCropMimeType(getNotSupportCrop());
        options.isForbidCropGifWebp(false);
        options.isForbidSkipMultipleCrop(false);
        options.setMaxScaleMultiplier(100);

        // When no status bar colour is configured (value 0), the grey toolbar and white widgets of
        // the else branch are used; otherwise each style colour is applied only if StyleUtils
        // accepts it, with the same grey or white as fallback.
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
     * Returns the app-specific external Sandbox directory with a trailing separator, creating it
     * on first use, so file names can be appended directly.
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
     * 不支持裁剪的资源
     *
     * @return
     */
    private String[] getNotSupportCrop() {
        String[] notSupportCropArray = {PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()};
        return notSupportCropArray;
    }


    /**
     * 图片全局压缩配置
     *
     * @return
     */
    private ImageFileCompressEngine getCompressFileEngine() {
        // Creates a new stateless compress engine for each picker launch.
        return new ImageFileCompressEngine();
    }

    /**
     * 裁剪引擎
     *
     * @return
     */
    private ImageFileCropEngine getCropFileEngine() {
        // Returns null; the ID-photo pickers construct ImageFileCropEngine themselves rather than
        // going through this method.
        return null;
    }

    /**
     * 自定义拍照
     *
     * @return
     */
    private OnCameraInterceptListener getCustomCameraEvent() {

        // Returns null, so no custom camera interceptor is supplied from here.
        return null;
    }

    /**
     * 自定义编辑事件
     *
     * @return
     */
    private OnMediaEditInterceptListener getCustomEditMediaEvent() {
        return null;
    }

    /**
     * 自定义Activity Result Api
     *
     * @return
     */
    private ActivityResultLauncher<Intent> createActivityResultLauncher() {
        // Registers the launcher used by LAUNCHER_RESULT mode. On RESULT_OK it extracts the
        // selection from the returned intent and logs it; on RESULT_CANCELED it only logs.
        return registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        int resultCode = result.getResultCode();
                        if (resultCode == RESULT_OK) {
                            ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(result.getData());
                            analyticalSelectResults(selectList);
                        } else if (resultCode == RESULT_CANCELED) {
                            Log.i(TAG, "onActivityResult PictureSelector Cancel");
                        }

                    }
                }
        );
    }

    /**
     * Dispatches by view id. Image slots open PictureSelector limited to one item; the form is
     * only assembled and sent from the publish_info branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //执照
            case R.id.add_License:
                // With tag "select", the tap opens the gallery with compression enabled. After a
                // pick the image is shown, the list is replaced by the result and the tag becomes
                // "no_select", so the next tap previews instead.
                if (add_License.getTag().equals("select")) {
                    // 进入相册
                    PictureSelector.create(BussinessInActivity.this)
                            .openGallery(chooseMode)
                            .setSelectorUIStyle(selectorStyle)
                            .setImageEngine(imageEngine)
                            .setMaxSelectNum(1)
                            .setCompressEngine(getCompressFileEngine())
                            .isMaxSelectEnabledMask(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {

                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    Glide.with(mContext).load(result.get(0).getPath())
                                            .placeholder(R.drawable.p_add_img)
                                            .error(R.drawable.p_add_img).into(add_License);
                                    if (license_list != null || license_list.size() > 0) {
                                        license_list.clear();
                                    }
                                    // The picker's own list becomes license_list; with a limit of
                                    // one it holds the single chosen item, whose compressed path
                                    // is uploaded later.
                                    license_list = result;
                                    add_License.setTag("no_select");
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    // In preview mode, deleting the image inside the preview restores the
                    // placeholder, empties the list and resets the tag, so the next tap opens the
                    // gallery again.
                    PictureSelector.create(BussinessInActivity.this)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                @Override
                                public void onPreviewDelete(int position) {
                                    Glide.with(mContext).load(R.drawable.p_add_img)
                                            .placeholder(R.drawable.p_add_img)
                                            .error(R.drawable.p_add_img).into(add_License);
                                    if (license_list != null || license_list.size() > 0) {
                                        license_list.clear();
                                    }
                                    add_License.setTag("select");
                                }

                                @Override
                                public boolean onLongPressDownload(LocalMedia media) {
                                    return false;
                                }
                            })
                            .startActivityPreview(0, true, license_list);

                }
                break;
            // Same pick and preview cycle as the license slot, for the storefront photo held in
            // door_list.
            case R.id.add_door:
                if (add_door.getTag().equals("select")) {

                    PictureSelector.create(BussinessInActivity.this)
                            .openGallery(chooseMode)
                            .setSelectorUIStyle(selectorStyle)
                            .setImageEngine(imageEngine)
                            .setMaxSelectNum(1)
                            .setCompressEngine(getCompressFileEngine())
                            .isMaxSelectEnabledMask(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {

                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    Glide.with(mContext).load(result.get(0).getPath())
                                            .placeholder(R.drawable.p_add_img)
                                            .error(R.drawable.p_add_img).into(add_door);
                                    if (door_list != null || door_list.size() > 0) {
                                        door_list.clear();
                                    }
                                    door_list = result;
                                    add_door.setTag("no_select");
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    PictureSelector.create(BussinessInActivity.this)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                @Override
                                public void onPreviewDelete(int position) {
                                    Glide.with(mContext).load(R.drawable.p_add_img)
                                            .placeholder(R.drawable.p_add_img)
                                            .error(R.drawable.p_add_img).into(add_door);
                                    if (door_list != null || door_list.size() > 0) {
                                        door_list.clear();
                                    }
                                    add_door.setTag("select");
                                }

                                @Override
                                public boolean onLongPressDownload(LocalMedia media) {
                                    return false;
                                }
                            })
                            .startActivityPreview(0, true, door_list);

                }
                break;
            // ID-photo slots have no preview mode. Every tap reopens the image-only gallery with
            // cropping and no compression, and the new pick replaces any earlier one, including a
            // URL pre-filled from the profile.
            case R.id.iv1:

                PictureSelector.create(BussinessInActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(selectorStyle)
                        .setImageEngine(imageEngine)
                        .setMaxSelectNum(1)
                        .setCropEngine(new ImageFileCropEngine())
                        .isMaxSelectEnabledMask(true)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {

                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                Glide.with(mContext).load(result.get(0).getPath())
                                        .placeholder(R.drawable.p_add_img)
                                        .error(R.drawable.p_add_img).into(iv1);
                                if (card1_list != null || card1_list.size() > 0) {
                                    card1_list.clear();
                                }
                                // Replacing the list with the picker result swaps a pre-filled
                                // remote URL for a local path, so this photo will be uploaded
                                // again.
                                card1_list = result;

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.iv2:
                PictureSelector.create(BussinessInActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(selectorStyle)
                        .setImageEngine(imageEngine)
                        .setMaxSelectNum(1)
                        .setCropEngine(new ImageFileCropEngine())
                        .isMaxSelectEnabledMask(true)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {

                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                Glide.with(mContext).load(result.get(0).getPath())
                                        .placeholder(R.drawable.p_add_img)
                                        .error(R.drawable.p_add_img).into(iv2);
                                if (card2_list != null || card2_list.size() > 0) {
                                    card2_list.clear();
                                }
                                card2_list = result;
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.iv3:

                PictureSelector.create(BussinessInActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectorUIStyle(selectorStyle)
                        .setImageEngine(imageEngine)
                        .setMaxSelectNum(1)
                        .setCropEngine(new ImageFileCropEngine())
                        .isMaxSelectEnabledMask(true)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {

                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                Glide.with(mContext).load(result.get(0).getPath())
                                        .placeholder(R.drawable.p_add_img)
                                        .error(R.drawable.p_add_img).into(iv3);
                                if (card3_list != null || card3_list.size() > 0) {
                                    card3_list.clear();
                                }
                                card3_list = result;
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            // The address page is opened with startActivity; the chosen address comes back through
            // the EventBus subscriber, not as an activity result.
            case R.id.get_address:
                startActivity(new Intent(mContext, SelectedAddressActivity.class));
                break;
            case R.id.left:
                finish();
                break;
            // Checks the fields in a fixed order and stops at the first problem with its own
            // toast. Only when all checks pass does it show the loading window and request the
            // upload token, which starts the uploads.
            case R.id.publish_info:
                if (Utils.isEmpty(business_name.getText().toString().trim())) {
                    showToast("请填写商家全称");
                    break;
                }
                if (Utils.isEmpty(publish_address.getText().toString().trim())) {
                    showToast("请选择地址");
                    break;

                }
                if (Utils.isEmpty(business_easy_name.getText().toString())) {
                    showToast("请填写商家简介");
                    break;
                }
                // Name, ID number and phone are checked together under a single message.
                if (Utils.isEmpty(legal_persons_name.getText().toString()) || Utils.isEmpty(legal_persons_card.getText().toString())
                        || Utils.isEmpty(business_number.getText().toString())) {
                    showToast("请填写法人姓名");
                    break;
                }
                if (Utils.isEmpty(distance)) {
                    showToast("请填写配送距离");
                    break;
                }
                if (Utils.isEmpty(way)) {
                    showToast("请填写配送方式");
                    break;
                }
                // Each ID list must hold an item with a non-empty real path, either a fresh pick
                // or a URL from the profile.
                if (card1_list.isEmpty() || TextUtils.isEmpty(card1_list.get(0).getRealPath())) {
                    showToast("请上传身份证正面");
                    break;
                }
                if (card2_list.isEmpty() || TextUtils.isEmpty(card2_list.get(0).getRealPath())) {
                    showToast("请上传身份证反面");
                    break;
                }
                if (card3_list.isEmpty() || TextUtils.isEmpty(card3_list.get(0).getRealPath())) {
                    showToast("请上传手持照");
                    break;
                }
                if (Utils.isEmpty(notice_ed.getText().toString())) {
                    showToast("请填写公告");
                    break;
                }
                // The loading window stays up through the token request, the uploads and the
                // registration; each failure path and the registration reply close it.
                loadingWindow.show();
                try {
                    requestGetToken();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                break;
            default:
                break;
        }
    }

    /**
     * 图片压缩
     */
    private static class ImageFileCompressEngine implements CompressFileEngine {

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // Files under Luban's ignoreBy threshold of 100 are left uncompressed. The rename
            // keeps the source extension, so "/a/b.png" gets a "CMP_"-prefixed name ending in
            // ".png", and a path with no dot gets ".jpg".
            Luban.with(context).load(source).ignoreBy(100).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    int indexOf = filePath.lastIndexOf(".");
                    String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                    return DateUtils.getCreateFileName("CMP_") + postfix;
                }
            }).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    if (call != null) {
                        call.onCallback(source, compressFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(String source, Throwable e) {
                    // A failure reports null as the compressed path for that source instead of
                    // raising an error.
                    if (call != null) {
                        call.onCallback(source, null);
                    }
                }
            }).launch();
        }
    }

    /**
     * 自定义裁剪
     */
    private class ImageFileCropEngine implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();

            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);

            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Skips loading when ImageLoaderUtils reports that the context can no longer
                    // take a request; thumbnails are drawn at 180 by 180.
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                    // Full bitmaps are decoded no larger than the size UCrop asks for; if Glide
                    // clears the target, the callback receives null.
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
            // Passing both the host activity and the fragment, with the given request code,
            // delivers the crop result back to the selector fragment.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * 沙盒生成
     */
    private static class MeSandboxFileEngine implements UriToFileTransformEngine {

        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
            if (call != null) {
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
            }
        }
    }

    /**
     * 外部预览事件监听
     */
    private class MyExternalPreviewEventListener implements OnExternalPreviewEventListener {

        @Override
        public void onPreviewDelete(int position) {

        }

        @Override
        public boolean onLongPressDownload(LocalMedia media) {
            return false;
        }
    }

    /**
     * 录音结果回调内部处理
     *
     */
    private static class MeOnRecordAudioInterceptListener implements OnRecordAudioInterceptListener {

        @Override
        public void onRecordAudio(Fragment fragment, int requestCode) {
            String[] permissionArray = new String[]{
                    Manifest.permission.RECORD_AUDIO};
            // When RECORD_AUDIO is already granted, the recorder opens at once. Otherwise the
            // permission banner goes on the fragment's root view and the permission is requested;
            // the recorder launches once granted, and nothing happens on denial.
            if (PermissionChecker.isCheckSelfPermission(fragment.getContext(), permissionArray)) {
                startRecordSoundAction(fragment, requestCode);
            } else {
                addPermissionDescription(false, (ViewGroup) fragment.requireView(), permissionArray);
                PermissionChecker.getInstance().requestPermissions(fragment,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        new PermissionResultCallback() {
                            @Override
                            public void onGranted() {
                                startRecordSoundAction(fragment, requestCode);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
            }
        }
    }

    /**
     * 设置了选择数量来自定义提示内容
     *
     * @内部处理
     */
    private static class MeOnSelectLimitTipsListener implements OnSelectLimitTipsListener {

        /**
         * Returning true tells the selector the tip was handled, so the custom toast replaces its
         * default message; every other limit type returns false and keeps the default.
         */
        @Override
        public boolean onSelectLimitTips(Context context, PictureSelectionConfig config, int limitType) {
            // 注意：limitType代表了触发选择限制回调的类型，13为不支持的选择类型
            if (limitType == 13) {
                ToastUtils.showToast(context, "暂不支持的选择类型");
                return true;
            }
            return false;
        }
    }

    /**
     * 设置权限拦截
     *
     * @内部处理
     */
    private static class MeOnPermissionDeniedListener implements OnPermissionDeniedListener {

        @Override
        public void onDenied(Fragment fragment, String[] permissionArray, int requestCode, com.luck.picture.lib.interfaces.OnCallbackListener<Boolean> call) {
            String message;
            if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
                message = "缺少相机权限\n可能会导致不能使用摄像头功能";
            } else if (TextUtils.equals(permissionArray[0], Manifest.permission.RECORD_AUDIO)) {
                message = "缺少录音权限\n访问您设备上的音频、媒体内容和文件";
            } else {
                message = "缺少存储权限\n访问您设备上的照片、媒体内容和文件";
            }
            RemindDialog dialog = RemindDialog.buildDialog(fragment.getContext(), message);
            dialog.setButtonText("去设置");
            dialog.setButtonTextColor(0xFF7D7DFF);
            dialog.setContentTextColor(0xFF333333);
            dialog.setOnDialogClickListener(new RemindDialog.OnDialogClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionUtil.goIntentSetting(fragment, requestCode);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 设置权限描述拦截
     *
     * @内部处理
     */
    private static class MeOnPermissionDescriptionListener implements OnPermissionDescriptionListener {

        @Override
        public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
            boolean isViewGroup = fragment.requireView() instanceof ViewGroup;
        }

        @Override
        public void onDismiss(Fragment fragment) {
        }
    }

    /**
     * 预览图片拦截（用于拦截点击事件不使用默认预览器，查看第三方预览器）
     *
     * @内部处理
     */
    private static class MeOnPreviewInterceptListener implements OnPreviewInterceptListener {

        @Override
        public void onPreview(Context context, int position, int page, int pageSize, long bucketId, String title, boolean isBottomPreview, ArrayList<LocalMedia> dataSource, boolean isInternalPreview) {
            CustomPreviewFragment fragment = CustomPreviewFragment.newInstance();
            fragment.setInternalPreviewData(isInternalPreview, title, isBottomPreview, position, page, pageSize, bucketId, dataSource);
            FragmentInjectManager.injectFragment((FragmentActivity) context, CustomPreviewFragment.TAG, fragment);
        }
    }

    /**
     * Inner class used by CALLBACK_RESULT mode; results go to analyticalSelectResults and a cancel
     * is only logged.
     */
    private class MeOnResultCallbackListener implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            analyticalSelectResults(result);
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    /**
     * Scrolls the form to the bottom when the keyboard opens while none of the fields in eds has
     * focus, as when notice_ed is focused. This keeps the notice box and submit button from being
     * hidden behind the keyboard.
     */
    public void addLayoutListener() {

        all_view.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                Log.e("onKeyboardStateChanged", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);

                if (isActive) {
                    if (!hasFouc) {
                        scrollToBottom();

                    }

                }
            }
        });
    }

    /**
     * Waits 100 ms so the ScrollView has resized for the keyboard, then smooth-scrolls to 200 px
     * past the bottom of the submit button. ScrollView clamps targets beyond its range to its
     * maximum scroll.
     */
    private void scrollToBottom() {
        scorll.postDelayed(new Runnable() {
            @Override
            public void run() {
                scorll.smoothScrollTo(0, publish_info.getBottom() + 200);
            }
        }, 100);

    }
}
