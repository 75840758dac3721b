/*
 * Shows the signed-in user's shop record. Each time the screen resumes it posts an encrypted
 * request carrying the user id and token. The reply string goes through a Handler and is parsed
 * twice with Gson: first as a plain code/message envelope, then, on code "20000", as the full shop
 * model. That model is kept in shopInfo, and later taps read from it. The four image views open a
 * one-image preview of the same watermarked URL that Glide displays, the phone row opens the
 * dialer, and the settings row passes delivery distance, delivery mode and notice on to
 * UserShopSetActivity. A failed or rejected request hides the loading view and shows a retry view,
 * and tapping it sends the request again.
 */
package com.tx.gt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.previewlibrary.GPreviewBuilder;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestShopInfoModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ShopInfoModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener itself, so one onClick switch on view id serves every tappable
 * view wired in initListener.
 */
public class UserShopActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private LinearLayout left, right, load_layout, load_layout_fail;
    private TextView title, right_tv, txt;

    private TextView shop_title, shop_legal_persons, shop_documents, shop_address, shop_phone_number;


    private ImageView shop_img, shop_license, shop_legal_card1, shop_legal_card2;
    private LinearLayout shop_phone;
    private RelativeLayout shop_set;

    /**
     * Holds the last reply that came back with code "20000". It is null until then, so the
     * settings row and the four image taps expect a successful load to have happened first.
     */
    private ShopInfoModel shopInfo;
    /**
     * 图片链接
     */
    private List<UserViewInfo> stringList = new ArrayList<>();

    /**
     * Loading is left to onResume rather than done here, so the data loads on first display and
     * again on return from the settings screen, which may have changed the notice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_shop);
        // Registers the screen with the shared page manager so it can be closed together with the
        // other screens that manager tracks.
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
    }

    public void initView() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的入驻");
        right = (LinearLayout) findViewById(R.id.right);
        // The header's right-hand action is hidden on this screen; only the back container on the
        // left is active.
        right.setVisibility(View.GONE);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.GONE);
        // The loading and failure views are switched by the request callbacks and the handler, and
        // txt shows the failure message inside the failure view.
        load_layout = (LinearLayout) findViewById(R.id.view_loading);
        load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);
        txt = (TextView) findViewById(R.id.txt_neterr);


        shop_title = (TextView) findViewById(R.id.shop_title);
        shop_legal_persons = (TextView) findViewById(R.id.shop_legal_persons);
        shop_documents = (TextView) findViewById(R.id.shop_documents);
        shop_address = (TextView) findViewById(R.id.shop_address);


        shop_img = (ImageView) findViewById(R.id.shop_img);


        shop_phone = (LinearLayout) findViewById(R.id.shop_phone);
        shop_phone_number = (TextView) findViewById(R.id.shop_phone_number);

        shop_set = (RelativeLayout) findViewById(R.id.shop_set);


        shop_license = (ImageView) findViewById(R.id.shop_license);
        shop_legal_card1 = (ImageView) findViewById(R.id.shop_legal_card1);
        shop_legal_card2 = (ImageView) findViewById(R.id.shop_legal_card2);

    }

    /**
     * Every listener is this activity. These views do nothing on tap until this runs after
     * initView has looked them up.
     */
    public void initListener() {
        left.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);

        shop_phone.setOnClickListener(this);
        shop_set.setOnClickListener(this);
        shop_license.setOnClickListener(this);
        shop_legal_card1.setOnClickListener(this);
        shop_legal_card2.setOnClickListener(this);
        shop_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            // Retry puts the loading view back, hides the failure view and sends the same request
            // again.
            case R.id.view_load_fail:
                load_layout.setVisibility(View.VISIBLE);
                load_layout_fail.setVisibility(View.GONE);
                initData();
                break;
            case R.id.shop_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call. The number is whatever text the handler last put in shop_phone_number.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + shop_phone_number.getText().toString());
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.shop_set://设置
                // The extra keys "distance", "way" and "notice" are the ones UserShopSetActivity
                // reads in its onCreate; all three values come from the last loaded shopInfo.
                Intent intentSet = new Intent(mContext, UserShopSetActivity.class);
                intentSet.putExtra("distance",shopInfo.getData().getShop_kilometre());
                intentSet.putExtra("way",shopInfo.getData().getShop_delivery());
                intentSet.putExtra("notice",shopInfo.getData().getShop_gg());
                startActivity(intentSet);
                break;
            case R.id.shop_license:
                // The shared list is emptied first so the preview always holds exactly one entry,
                // the image that was tapped.
                stringList.clear();
                // The same watermark query suffix used for the Glide load is appended, so the
                // preview fetches the same processed image shown on screen.
                UserViewInfo userViewInfo2 = new UserViewInfo(shopInfo.getData().getUrl_zz()+"?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5");
                userViewInfo2.setImg_or_video("2");
                stringList.add(userViewInfo2);
                // Starts the preview on index 0 of the one-item list, with single-tap exit, drag
                // and a numeric indicator enabled.
                GPreviewBuilder.from((Activity) mContext)
                        .setData(stringList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();//启动

                break;
            case R.id.shop_legal_card1:
                stringList.clear();
                // Same one-image preview as the license case, using the front ID image URL.
                UserViewInfo userViewInfo3 = new UserViewInfo(shopInfo.getData().getUrl_sfz_z()+"?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5");
                userViewInfo3.setImg_or_video("2");
                stringList.add(userViewInfo3);
                GPreviewBuilder.from((Activity) mContext)
                        .setData(stringList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();//启动

                break;
            case R.id.shop_legal_card2:
                stringList.clear();
                // Same one-image preview, using the back ID image URL.
                UserViewInfo userViewInfo4 = new UserViewInfo(shopInfo.getData().getUrl_sfz_f()+"?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5");
                userViewInfo4.setImg_or_video("2");
                stringList.add(userViewInfo4);
                GPreviewBuilder.from((Activity) mContext)
                        .setData(stringList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();//启动

                break;
            case R.id.shop_img:
                stringList.clear();
                // Same one-image preview, using the shop photo URL that also fills shop_img.
                UserViewInfo userViewInfo5 = new UserViewInfo(shopInfo.getData().getUrl_mtz()+"?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5");
                userViewInfo5.setImg_or_video("2");
                stringList.add(userViewInfo5);
                GPreviewBuilder.from((Activity) mContext)
                        .setData(stringList)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();//启动
                break;
            default:
                break;
        }
    }

    /**
     * Catches the encoding exception that requestShopInfo declares and prints it, so callers such
     * as onResume and the retry tap need no try block.
     */
    public void initData() {
        try {
            requestShopInfo(userInfo.getUser_id());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Serializes a request model holding only the uid to JSON, encrypts it with RC4Util as UTF-8,
     * and sends it as the single "param" form field to index/shop_one. The user's token is added
     * as a header on the shared wh client before posting.
     */
    public void requestShopInfo(String uid) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestShopInfoModel requestShopInfoModel = new RequestShopInfoModel();
        requestShopInfoModel.setUid(uid);
        params.put("param", RC4Util.encryRC4String(gson.toJson(requestShopInfoModel), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.addHeader("token",userInfo.getToken());
        wh.post(Constants.getUrl() + "index/shop_one", params, new AjaxCallBack<String>() {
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
                // The raw reply is wrapped in a message with what = 0 and posted to handle, where
                // all parsing and view updates happen.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A transport failure leaves the screen showing the retry view, with the library's
                // message placed before the retry prompt and shown as a toast.
                load_layout.setVisibility(View.GONE);
                load_layout_fail.setVisibility(View.VISIBLE);
                txt.setText(strMsg + "网络异常，请点击页面重试");
                showToast(strMsg);
            }
        });
    }

    /**
     * Parses replies posted by onSuccess. Only what = 0 is handled; any other message is ignored.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String json = (String) msg.obj;
                    Log.e("devtag", json);
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    Type typeShop = new TypeToken<ShopInfoModel>() {
                    }.getType();
                    // The envelope is parsed first so the code can be checked before the same JSON
                    // is read into the shop-specific model.
                    CustomModel customModel = gson.fromJson(json, type);
                    if (customModel.getCode().equals("20000")) {
                        load_layout.setVisibility(View.GONE);
                        load_layout_fail.setVisibility(View.GONE);

                        // Second parse of the same string, this time into ShopInfoModel, so the
                        // nested data fields are available.
                        shopInfo = gson.fromJson(json, typeShop);


                        shop_title.setText(shopInfo.getData().getShop_name());
                        shop_legal_persons.setText("法人："+shopInfo.getData().getShop_nickname());
                        // Masks the ID number by keeping the first 6 characters and everything
                        // from index 12, with 8 asterisks between. For "110101199001011234" this
                        // gives "110101" + "********" + "011234". The value must be at least 12
                        // characters long.
                        shop_documents.setText("证件："+shopInfo.getData().getShop_fr_sfz().substring(0,6)+"********"+shopInfo.getData().getShop_fr_sfz().substring(12,shopInfo.getData().getShop_fr_sfz().length()));
                        shop_address.setText(shopInfo.getData().getShop_introduce());
                        // Copies the notice into the shared userInfo so it stays current outside
                        // this screen.
                        userInfo.setShop_gg(shopInfo.getData().getShop_gg());

                        // The shopimg drawable is shown while the image loads and again if the
                        // load fails; the three document images below use the same fallback.
                        Glide.with(mContext).load(shopInfo.getData().getUrl_mtz()+ "?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5").placeholder(R.drawable.shopimg).error(R.drawable.shopimg).into(shop_img);

                        shop_phone_number.setText(shopInfo.getData().getShop_phone());

                        // The license image alone is scaled with fitCenter.
                        Glide.with(mContext).load(shopInfo.getData().getUrl_zz()+ "?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5").placeholder(R.drawable.shopimg).error(R.drawable.shopimg).fitCenter().into(shop_license);
                        Glide.with(mContext).load(shopInfo.getData().getUrl_sfz_z()+ "?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5").placeholder(R.drawable.shopimg).error(R.drawable.shopimg).into(shop_legal_card1);
                        Glide.with(mContext).load(shopInfo.getData().getUrl_sfz_f()+ "?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5").placeholder(R.drawable.shopimg).error(R.drawable.shopimg).into(shop_legal_card2);

                    } else {
                        // Any code other than "20000" shows the retry view, with the server's msg
                        // placed before the retry prompt.
                        load_layout.setVisibility(View.GONE);
                        load_layout_fail.setVisibility(View.VISIBLE);
                        txt.setText(customModel.getMsg() + "网络异常，请点击页面重试");
                    }
                    break;
            }
        }
    };
}
