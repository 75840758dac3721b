/*
 * Lets the user build a post: one video or up to nine images picked through PictureSelector into a
 * three-column grid, a title, an optional location returned by VideoAddressActivity, and a daily
 * or goods category kept in state_url. Submitting first checks that there is media and a non-blank
 * title. It then fetches an upload token from order/qn_token and starts one MyIntentService per
 * selected file, each carrying the token and every form value, and closes the page at once. The
 * picker callback sets both the grid data and isImage, so the extension fallback and the media
 * type sent to the service follow the most recent pick.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.GridAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.responsemodel.QiNiuTokenModel;
import com.tx.gt.service.MyIntentService;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.view.GlideEngine;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布作品：选视频（一个）或图片（最多 9 张）、写标题、选位置（VideoAddressActivity）、日常/商品，
 * 取七牛凭证 order/qn_token 后每个文件交给 MyIntentService 上传，传完由它发布 user/add_url
 */
public class PublishVideoActivity extends BaseActivity implements View.OnClickListener {
    private EditText publish_title;
    private TextView address, tv_richang, tv_shangpin;
    private GridAdapter adapter;
    /**
     * True when the grid holds images. Only the picker callback writes it, so it stays false until
     * a first pick; upload reads it for the fallback extension and passes it to each service.
     */
    private boolean isImage;
    private String state_url = "1";// 1 日常 2 商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_video);
        ActivityPageManager.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText("发布作品");
        publish_title = findViewById(R.id.publish_title);
        address = findViewById(R.id.address);
        tv_richang = findViewById(R.id.tv_richang);
        tv_shangpin = findViewById(R.id.tv_shangpin);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GridAdapter(this);
        recycler.setAdapter(adapter);
        // Every tappable control shares onClick, which switches on the view id.
        for (int id : new int[]{R.id.left, R.id.image, R.id.video, R.id.address, R.id.tv_richang, R.id.tv_shangpin, R.id.submit}) {
            findViewById(id).setOnClickListener(this);
        }
        // Highlights the daily tab at start so the UI matches the default state_url.
        setState("1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.image:
                // Image mode allows nine files and video mode one; the result reaches the grid
                // through setData in the picker callback.
                pick(SelectMimeType.ofImage(), 9);
                break;
            case R.id.video:
                pick(SelectMimeType.ofVideo(), 1);
                break;
            case R.id.address:
                // Request code 1 is matched in onActivityResult, which also requires result code 1
                // and reads the title extra.
                startActivityForResult(new Intent(this, VideoAddressActivity.class), 1);
                break;
            case R.id.tv_richang:
                setState("1");
                break;
            case R.id.tv_shangpin:
                setState("2");
                break;
            case R.id.submit:
                publish();
                break;
        }
    }

    /**
     * Stores the category and restyles both tabs: the matching one gets btn_bg with white text,
     * the other major_no_selected with gt_textview text. Any value other than "1" highlights the
     * goods tab, e.g. setState("2") turns tv_shangpin on.
     */
    private void setState(String state) {
        state_url = state;
        for (TextView tv : new TextView[]{tv_richang, tv_shangpin}) {
            boolean on = tv == (state.equals("1") ? tv_richang : tv_shangpin);
            tv.setBackgroundResource(on ? R.drawable.btn_bg : R.drawable.major_no_selected);
            tv.setTextColor(getResources().getColor(on ? R.color.white : R.color.gt_textview));
        }
    }

    private void pick(int mode, int max) {
        PictureSelector.create(this)
                .openGallery(mode)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(max)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The media type is recorded together with the new data so isImage
                        // describes what the grid shows; a cancelled pick leaves both unchanged.
                        isImage = mode == SelectMimeType.ofImage();
                        adapter.setData(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with an intent updates the location text; a cancelled or empty return
        // keeps the previous address.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            address.setText(data.getStringExtra("title"));
        }
    }

    private void publish() {
        // Both checks run before any network call: media first, then a title that is not blank
        // after trimming.
        if (adapter.getData().isEmpty()) {
            showToast("请选择视频或图片");
            return;
        }
        if (publish_title.getText().toString().trim().isEmpty()) {
            showToast("请填写标题");
            return;
        }
        loadingWindow.show();
        // The token request sends no parameters; the loading window closes on both outcomes, and
        // only success goes on to upload.
        wh.post(Constants.getUrl() + "order/qn_token", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadingWindow.cancel();
                upload(gson.fromJson(s, QiNiuTokenModel.class).getData());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                showToast("网络异常，请检查网络");
            }
        });
    }

    /** 每个文件一个上传任务，键 = 用户id_时间_序号.扩展名（视频的键去掉扩展名即转码后的地址） */
    private void upload(QiNiuTokenModel.DataBean orm) {
        ArrayList<LocalMedia> list = adapter.getData();
        // One timestamp for the whole batch, so keys differ only by index: three images named
        // a.jpg, b.jpg, c.png from user 42 at time T give 42_T_0.jpg, 42_T_1.jpg, 42_T_2.png.
        long time = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i).getAvailablePath(), name = new File(path).getName();
            // The extension keeps its dot and is taken from the last dot in the file name, e.g.
            // clip.final.mov gives .mov; a name with no dot falls back to .jpg for images or .mp4
            // for videos.
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : isImage ? ".jpg" : ".mp4";
            Intent intent = new Intent(this, MyIntentService.class);
            intent.putExtra("data", path);
            intent.putExtra("key", userInfo.getUser_id() + "_" + time + "_" + i + ext);
            intent.putExtra("token", orm.getToken());
            intent.putExtra("addess", address.getText().toString());
            intent.putExtra("userid", userInfo.getUser_id());
            intent.putExtra("state_url", state_url);
            intent.putExtra("title", publish_title.getText().toString().trim());
            intent.putExtra("orm", orm);
            intent.putExtra("isImage", isImage);
            // Every service in the batch receives the same total, the number of files selected.
            intent.putExtra("num", list.size());
            startService(intent);
        }
        showToast("正在上传，请稍候");
        // The page closes right after the services are started; the uploads go on in them without
        // this activity.
        finish();
    }
}
