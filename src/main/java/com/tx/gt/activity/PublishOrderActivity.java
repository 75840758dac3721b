/*
 * Builds a repair order and posts it to order/order_add. onCreate wires the category grids and
 * lets initData prefill fields. requestOne then loads the first-level categories, reselects the
 * one held in one and loads its second-level list. The address arrives as an AddressModel event on
 * the main thread, and media comes from the gallery. Publishing checks the form, then either sends
 * existing http URLs at once or fetches a Qiniu token, uploads the local files through
 * UploadFileHelper and publishes with the returned URLs.
 */
package com.tx.gt.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.DetailGridAdapter;
import com.tx.gt.adapter.PublishClassAdapter;
import com.tx.gt.adapter.SecondFloorAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestOneMajorModel;
import com.tx.gt.requestmodel.RequestPublishOrderModel;
import com.tx.gt.responsemodel.AddressModel;
import com.tx.gt.responsemodel.OneRatingsModel;
import com.tx.gt.responsemodel.QiNiuTokenModel;
import com.tx.gt.responsemodel.TwoRatingsModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.UploadFileHelper;
import com.tx.gt.util.Utils;
import com.tx.gt.view.ClassGridView;
import com.tx.gt.view.GlideEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 发布维修订单：标题、一级/二级分类、上门时间、地址、描述、图片或一段视频
 */
public class PublishOrderActivity extends BaseActivity implements View.OnClickListener {
    protected Context mContext;
    protected TextView tv_title, publish_address, arrive_time;
    protected EditText publish_title, publish_detail;
    private PublishClassAdapter oneAdapter;
    private SecondFloorAdapter twoAdapter;
    private DetailGridAdapter mediaAdapter;
    protected List<UserViewInfo> media = new ArrayList<>();//本地路径或已上传的地址
    protected String one = "", two = "";//一级分类 id（或名称）、二级分类名称
    /**
     * Set only by the address event; it stays null until then, which blocks publishing, and
     * publish reads it.
     */
    private AddressModel addressModel;
    /**
     * "" means no time was picked; publish then sends the arrive_within_72_hours string instead.
     */
    private String switchTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_order);
        ActivityPageManager.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so the address event reaches only a live
        // page.
        EventBus.getDefault().register(this);
        mContext = this;
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("发布订单");
        publish_title = findViewById(R.id.publish_title);
        publish_detail = findViewById(R.id.publish_detail);
        publish_address = findViewById(R.id.publish_address);
        arrive_time = findViewById(R.id.arrive_time);
        // The adapters are kept in fields so the click handlers and network callbacks update the
        // same grids.
        ClassGridView pop_one = findViewById(R.id.pop_one), pop_two = findViewById(R.id.pop_two), grid = findViewById(R.id.detail_gridview);
        pop_one.setAdapter(oneAdapter = new PublishClassAdapter(this));
        pop_two.setAdapter(twoAdapter = new SecondFloorAdapter(this));
        grid.setAdapter(mediaAdapter = new DetailGridAdapter(this));
        pop_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice by identity: only the clicked bean is marked.
                for (OneRatingsModel.OneBean b : oneAdapter.mList) b.setSelected(b == oneAdapter.mList.get(position));
                oneAdapter.notifyDataSetChanged();
                one = oneAdapter.mList.get(position).getId();
                // A new first-level pick clears the second-level choice, so validation forces a
                // new pick.
                two = "";
                requestTwo(one);
            }
        });
        pop_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (TwoRatingsModel.TwoBean b : twoAdapter.mList) b.setSelected(b == twoAdapter.mList.get(position));
                twoAdapter.notifyDataSetChanged();
                two = twoAdapter.mList.get(position).getMajor_name();
            }
        });
        // All five views share onClick, which switches on the view id.
        for (int id : new int[]{R.id.left, R.id.get_address, R.id.arrive_time, R.id.plus_img, R.id.publish_info}) {
            findViewById(id).setOnClickListener(this);
        }
        // Order matters: a subclass sets one and two in initData before requestOne runs, so the
        // reload can mark them as selected.
        initData();
        requestOne();
    }

    /** ReOrderActivity 在这里填入原订单 */
    protected void initData() {
    }

    /**
     * Pushes media into the grid; call it after changing media.
     */
    protected void showMedia() {
        mediaAdapter.setData(media);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectedAddAddress(AddressModel model) {
        addressModel = model;
        // The shown address is the base address followed by the detail, with no separator.
        publish_address.setText(model.getAddress() + model.getDetail_address());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.get_address:
                startActivity(new Intent(mContext, SelectedAddressActivity.class));
                break;
            case R.id.arrive_time:
                final Calendar c = Calendar.getInstance();
                // The date dialog opens on today and chains a time dialog that starts at the
                // current hour, minute 0, in 24-hour mode.
                new DatePickerDialog(mContext, (dp, y, m, d) -> new TimePickerDialog(mContext, (tp, h, min) -> {
                    // DatePicker months are zero-based, hence m + 1: m = 0, d = 5, h = 9, min = 7
                    // gives "-01-05 09:07" after the year.
                    switchTime = String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", y, m + 1, d, h, min);
                    arrive_time.setText(switchTime);
                }, c.get(Calendar.HOUR_OF_DAY), 0, true).show(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.plus_img:
                PictureSelector.create(this).openGallery(SelectMimeType.ofAll()).setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(6).forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                //一段视频，或几张图片
                                media.clear();
                                for (LocalMedia m : result) {
                                    boolean video = PictureMimeType.isHasVideo(m.getMimeType());
                                    // A video is kept only as the first item: a selection of
                                    // image, video, image keeps the two images, while video, image
                                    // keeps only the video.
                                    if (video && !media.isEmpty()) continue;
                                    UserViewInfo info = new UserViewInfo(m.getRealPath());
                                    // "1" marks a video and "2" an image; publish sends the first
                                    // item's value as repair_type.
                                    info.setImg_or_video(video ? "1" : "2");
                                    media.add(info);
                                    if (video) break;
                                }
                                showMedia();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.publish_info:
                // Checks run in order and only the first missing field is reported.
                if (Utils.isEmpty(publish_title.getText().toString().trim())) {
                    showToast("请填写订单标题");
                } else if (Utils.isEmpty(one) || Utils.isEmpty(two)) {
                    showToast("请选择服务分类");
                } else if (addressModel == null) {
                    showToast("请选择服务地址");
                } else if (Utils.isEmpty(publish_detail.getText().toString().trim())) {
                    showToast("请填写需求描述");
                } else if (media.isEmpty()) {
                    showToast("请上传图片或视频");
                } else {
                    loadingWindow.show();
                    // Only the first item is checked: if it is already an http URL, every item is
                    // sent as it stands.
                    if (media.get(0).getUrl().startsWith("http")) {
                        publish(null);
                    } else {
                        requestGetToken();
                    }
                }
                break;
        }
    }

    public void requestOne() {
        // Sent with empty params, unlike requestTwo.
        wh.post(Constants.getUrl() + "index/major_one", new AjaxParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                OneRatingsModel model = gson.fromJson(t, new TypeToken<OneRatingsModel>() {
                }.getType());
                // A code other than "20000" shows the server message and leaves the grid
                // unchanged.
                if (!"20000".equals(model.getCode())) {
                    showToast(model.getMsg());
                    return;
                }
                for (OneRatingsModel.OneBean b : model.getData()) {
                    // one may hold an id or a name; a match is turned into the id and its
                    // second-level list is requested.
                    if (one.equals(b.getId()) || one.equals(b.getMajor_name())) {
                        b.setSelected(true);
                        one = b.getId();
                        requestTwo(one);
                    }
                }
                oneAdapter.setData(model.getData());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络异常，请检查网络");
            }
        });
    }

    public void requestTwo(String majorId) {
        AjaxParams params = new AjaxParams();
        RequestOneMajorModel model = new RequestOneMajorModel();
        model.setMajor_id(majorId);
        try {
            params.put("param", RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // Clears the old list at once so second-level items of the previous category can't be
        // tapped while waiting.
        twoAdapter.setData(null);
        wh.post(Constants.getUrl() + "index/major_two", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                TwoRatingsModel model = gson.fromJson(t, new TypeToken<TwoRatingsModel>() {
                }.getType());
                // A reply for a category that is no longer current is dropped; e.g. tapping A then
                // B quickly ignores A's late reply.
                if ("20000".equals(model.getCode()) && majorId.equals(one)) {
                    // Reselects the item named two, restoring a prefilled choice.
                    for (TwoRatingsModel.TwoBean b : model.getData()) b.setSelected(b.getMajor_name().equals(two));
                    twoAdapter.setData(model.getData());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络异常，请检查网络");
            }
        });
    }

    public void requestGetToken() {
        wh.post(Constants.getUrl() + "order/qn_token", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                QiNiuTokenModel model = gson.fromJson(t, new TypeToken<QiNiuTokenModel>() {
                }.getType());
                // Local paths in media order, uploaded by UploadFileHelper with the token's data.
                String[] paths = new String[media.size()];
                for (int i = 0; i < paths.length; i++) paths[i] = media.get(i).getUrl();
                UploadFileHelper.getInstance(model.getData()).uploadFile(new UploadFileHelper.UploadFileListener() {
                    @Override
                    public void uploadSuccess(String url, int requestCode) {
                        //一个文件是地址本身，几个文件是地址的 JSON 数组
                        List<String> urls = url.startsWith("[") ? gson.<List<String>>fromJson(url, new TypeToken<List<String>>() {
                        }.getType()) : Collections.singletonList(url);
                        // The listener may run off the main thread and publish reads views, so the
                        // call is posted to the UI thread.
                        runOnUiThread(() -> publish(urls));
                    }

                    @Override
                    public void uploadFailed(String msg, int requestCode) {
                        runOnUiThread(() -> {
                            loadingWindow.cancel();
                            showToast(msg);
                        });
                    }
                }, paths);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A token failure ends the submission and shows the library's error text.
                loadingWindow.cancel();
                showToast(strMsg);
            }
        });
    }

    /** urls：刚上传的地址；null 时用 media 里已有的地址 */
    public void publish(List<String> urls) {
        StringBuilder detailed = new StringBuilder();
        for (int i = 0; i < media.size(); i++) {
            // Comma-joined with no trailing comma, e.g. two images give "u1,u2"; a non-null urls
            // must have at least media.size() entries.
            detailed.append(i == 0 ? "" : ",").append(urls == null ? media.get(i).getUrl() : urls.get(i));
        }
        RequestPublishOrderModel model = new RequestPublishOrderModel();
        model.setUid(userInfo.getUser_id());
        model.setRepair_title(publish_title.getText().toString().trim());
        model.setRepair_major_id(one);
        model.setRepair_major_name(two);
        model.setRepair_describe(publish_detail.getText().toString().trim());
        model.setRepair_detailed(detailed.toString());
        // The type comes from the first item, which is the only item when it is a video.
        model.setRepair_type(media.get(0).getImg_or_video());
        model.setRepair_switch_time(Utils.isEmpty(switchTime) ? getString(R.string.arrive_within_72_hours) : switchTime);
        model.setRepair_address(publish_address.getText().toString());
        // Both calls to publish follow onClick's address check, so addressModel is set.
        model.setRepair_latitude(addressModel.getLatitude());
        model.setRepair_longitude(addressModel.getLongitude());
        AjaxParams params = new AjaxParams();
        try {
            // Same wrapping as requestTwo: JSON encrypted with RC4Util, in the single field
            // "param".
            params.put("param", RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure stops with a RuntimeException instead of sending.
            throw new RuntimeException(e);
        }
        wh.post(Constants.getUrl() + "order/order_add", params, new SubmitCallBack(this));
    }
}
