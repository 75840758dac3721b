/*
 * Manages the master's certificate images. The grid shows the URLs passed in the intent and lets
 * the user add up to six from the gallery. On save, items whose real path is already an http URL
 * are kept and every other item gets a null slot. A Qiniu token is fetched only when some slot is
 * null; those files are uploaded into their slots, then the joined list is posted to user/user_zs.
 * certificateGrid and upload are static so MasterAuthActivity can share them.
 */
package com.tx.gt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.ProfessionalItemAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.UpdateSfModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.QiNiuTokenModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.GlideEngine;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 专业证书：显示已传的证书（参数 certificateUrl，逗号分隔），可删、可添加，保存时先把新图片传到七牛
 */
public class MasterProfessionalActivity extends BaseActivity implements View.OnClickListener {
    private ProfessionalItemAdapter adapter;
    /**
     * Parallel to the adapter's data at save time: non-null slots hold http URLs, null slots are
     * files still to upload.
     */
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_professional);
        ActivityPageManager.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText("专业证书");
        findViewById(R.id.right).setVisibility(View.GONE);
        TextView right_tv = findViewById(R.id.right_tv);
        right_tv.setText("保存");
        right_tv.setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);
        List<LocalMedia> list = new ArrayList<>();
        String certificateUrl = getIntent().getStringExtra("certificateUrl");
        // An extra that Utils.isEmpty rejects gives an empty grid; otherwise each comma-separated
        // URL becomes one item, e.g. "u1,u2" gives two.
        for (String url : Utils.isEmpty(certificateUrl) ? new String[0] : certificateUrl.split(",")) {
            LocalMedia media = new LocalMedia();
            media.setPath(url);
            // Path and real path both hold the URL, which save later recognizes as already
            // uploaded by its http prefix.
            media.setRealPath(url);
            media.setMimeType("image/jpeg");
            list.add(media);
        }
        adapter = certificateGrid(this, list, true);
    }

    /** 证书格（R.id.recycler，三列，最多 6 张）：“+”从相册添加图片；preview 时点图预览 */
    static ProfessionalItemAdapter certificateGrid(Activity context, List<LocalMedia> list, boolean preview) {
        // Binds to R.id.recycler in the given activity's current layout, so setContentView must
        // run before this call.
        RecyclerView recycler = context.findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(context, 3));
        ProfessionalItemAdapter adapter = new ProfessionalItemAdapter(context, list);
        adapter.setSelectMax(6);
        adapter.setOnItemClickListener(new ProfessionalItemAdapter.OnItemClickListener() {
            @Override
            public void openPicture() {
                // Allows only the remaining slots, e.g. 2 images already in the grid out of 6
                // leaves 4 selectable.
                PictureSelector.create(context)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(adapter.getSelectMax() - adapter.getData().size())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // Picked items are appended to adapter.getData(), the list that
                                // save and MasterAuthActivity read later.
                                adapter.getData().addAll(result);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            @Override
            public void deletePicture(View view, int position) {
            }

            @Override
            public void onItemClick(View v, int position) {
                // Only the standalone certificate page previews on tap; the authorization form
                // passes false.
                if (preview) {
                    PictureSelector.create(context)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, adapter.getData());
                }
            }
        });
        recycler.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right_tv:
                List<LocalMedia> data = adapter.getData();
                if (data.isEmpty()) {
                    showToast("请上传专业证书");
                    break;
                }
                loadingWindow.show();
                urls = new String[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    // Items already on the server keep their URL; local files leave a null slot,
                    // e.g. a URL item then a local file gives [url, null].
                    if (data.get(i).getRealPath().startsWith("http")) {
                        urls[i] = data.get(i).getRealPath();
                    }
                }
                // No null slot means nothing to upload, so the token request is skipped.
                if (!Arrays.asList(urls).contains(null)) {
                    save();
                } else {
                    wh.post(Constants.getUrl() + "order/qn_token", new SubmitCallBack(this) {
                        @Override
                        public void onSuccess(String t) {
                            // 取到凭证就上传，否则同提交失败：提示 msg
                            if ("20000".equals(gson.fromJson(t, CustomModel.class).getCode())) {
                                // save runs once the last pending upload finishes, with urls
                                // filled in.
                                upload(MasterProfessionalActivity.this, gson.fromJson(t, QiNiuTokenModel.class).getData(), data, urls, MasterProfessionalActivity.this::save);
                            } else {
                                super.onSuccess(t);
                            }
                        }
                    });
                }
                break;
        }
    }

    /** 还没有地址的证书（urls[i] 为 null）传到七牛，地址填进 urls，全部传完后 done */
    static void upload(BaseActivity activity, QiNiuTokenModel.DataBean token, List<LocalMedia> data, String[] urls, Runnable done) {
        // One-element array so the anonymous callbacks can decrement a shared count; it starts at
        // the number of null slots.
        int[] left = {0};
        for (String url : urls) {
            if (url == null) left[0]++;
        }
        for (int i = 0; i < data.size(); i++) {
            if (urls[i] != null) continue;
            // Object key is the current time in milliseconds followed by the file name.
            final String key = System.currentTimeMillis() + data.get(i).getFileName();
            // The slot gets its final URL (domain + key) before the upload completes, so by the
            // time done runs no slot is null.
            urls[i] = token.getDomain() + key;
            new UploadManager().put(data.get(i).getRealPath(), key, token.getToken(), new UpCompletionHandler() {
                @Override
                public void complete(String k, ResponseInfo info, JSONObject response) {
                    // A failed upload leaves the count above zero, so done is not called; a new
                    // save or publish rebuilds the urls array and tries again.
                    if (info == null || !info.isOK()) {
                        activity.loadingWindow.cancel();
                        activity.showToast("证书上传失败，请重试");
                    } else if (--left[0] == 0) {
                        done.run();
                    }
                }
            }, null);
        }
    }

    private void save() {
        UpdateSfModel model = new UpdateSfModel();
        model.setUid(userInfo.getUser_id());
        // Joined in grid order, e.g. "u1,u2"; SubmitCallBack handles the reply.
        model.setUrl_zs(String.join(",", urls));
        AjaxParams params = new AjaxParams();
        try {
            params.put("param", RC4Util.encryRC4String(gson.toJson(model), "10241024", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        wh.post(Constants.getUrl() + "user/user_zs", params, new SubmitCallBack(this));
    }
}
