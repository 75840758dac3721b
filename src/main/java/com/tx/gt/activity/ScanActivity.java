/*
 * Shows the user's promotion QR code and referral count, and can save a share image to the
 * gallery. onCreate loads UserInfo first, because both the QR content and the network request need
 * the user id. getXJ posts an RC4-encrypted first-page request and, on success, writes the
 * returned count into num_tv. Clicks open the promotion or record screens, go back, or render a
 * layout holding the QR bitmap into an image and save it as a JPEG. old_bitmap is the state shared
 * between QR creation and saving.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.aliyun.svideo.common.utils.DensityUtils;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.ReqestXjModel;
import com.tx.gt.responsemodel.CustomModel1;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class ScanActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left;
    private TextView title;
    private TextView right_tv;
    private ImageView scan_iv;
    private TextView num_tv;
    /**
     * The QR bitmap made in initView; it stays null if encoding failed, and saving then does
     * nothing.
     */
    private Bitmap old_bitmap;
    private TextView save_img;
    private TextView tgjx_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
        ActivityPageManager.getInstance().addActivity(this);
        // initData must run first, because initView reads userInfo.getUser_id() for the QR
        // content.
        initData();
        initView();
        initListener();
        try {
            getXJ();
        } catch (UnsupportedEncodingException e) {
            // Only character encoding can fail here, and UTF-8 is always available, so the
            // exception is rethrown as unchecked.
            throw new RuntimeException(e);
        }
    }

    private void initData() {
        userInfo = new UserInfo(this);
    }

    private void initView() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("推广分享");
        num_tv = (TextView) findViewById(R.id.num_tv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("记录");
        right_tv.setVisibility(View.VISIBLE);
        scan_iv = (ImageView) findViewById(R.id.scan_iv);
        tgjx_tv = (TextView) findViewById(R.id.jx_tv);
        save_img = (TextView) findViewById(R.id.save_img);
        // The launcher icon is passed to CodeCreator as the logo for the code.
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        try {
            // The content is a fixed prefix followed by the user id, e.g. id 42 is appended as 42,
            // drawn at 160 by 160 pixels.
            Bitmap qrCode = CodeCreator.createQRCode("gongtuan_" + userInfo.getUser_id(), 160, 160, logoBitmap);
            old_bitmap = qrCode;
            scan_iv.setImageBitmap(qrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        save_img.setOnClickListener(this);
        tgjx_tv.setOnClickListener(this);


    }

    /**
     * Asks for page 1 with 10 entries per page for the current user; only the reply's num field is
     * used.
     */
    public void getXJ() throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        ReqestXjModel reqestXjModel = new ReqestXjModel();
        reqestXjModel.setUid(userInfo.getUser_id());
        reqestXjModel.setPage(1);
        reqestXjModel.setPage_num(10);
        String stringCon = RC4Util.encryRC4String(gson.toJson(reqestXjModel), "RC4_KEY_PLACEHOLDER", "utf-8");
        ajaxParams.put("param", stringCon);
        wh.post(Constants.getUrl() + "user/user_xj", ajaxParams, new AjaxCallBack<String>() {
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
                Type type = new TypeToken<CustomModel1>() {
                }.getType();
                CustomModel1 customModel1 = gson.fromJson(t, type);
                // Success is the string code 20000, and the count is shown with a suffix; any
                // other code shows the server message as a toast.
                if (customModel1.getCode().equals("20000")) {
                    num_tv.setText(customModel1.getNum() + "人");
                } else {
                    ToastUtils.showToast(ScanActivity.this,customModel1.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String strErrorNo) {
                super.onFailure(t, strMsg, strErrorNo);
                ToastUtils.showToast(ScanActivity.this,"服務器开小差，请稍后重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jx_tv: {
                startActivity(new Intent(this, PromotionActivity.class));
            }
            break;
            case R.id.left: {
                finish();
            }
            break;
            case R.id.right_tv: {
                startActivity(new Intent(this, ScanListActivity.class));
            }
            break;
            case R.id.save_img: {
                // There is nothing to save until a QR code exists.
                if (old_bitmap == null) return;
                // Inflated without a parent, so it has to be measured and laid out by hand before
                // it can be drawn.
                View view = LayoutInflater.from(this).inflate(R.layout.save_scan_layout, null, false);
                ImageView imageView = view.findViewById(R.id.scan_iv);
                TextView name_tv = view.findViewById(R.id.name_tv);
                imageView.setImageBitmap(old_bitmap);
                name_tv.setText(userInfo.getUser_nickname() + "邀请您一起加入工团，分享好友下载、赚取佣金。");
                Bitmap bitmap = createBitmapByView(view);
                saveBitmapToAlbum(bitmap);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Renders a detached view off-screen at exactly the screen width and at most 900 dp tall, e.g.
     * on a 1080-px-wide, density-3.0 screen it is 1080 px wide and at most 2700 px high.
     */
    private Bitmap createBitmapByView(View view) {
        WindowManager wm = (WindowManager) getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // 指定一个大小
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(this, 900), View.MeasureSpec.AT_MOST);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        // layout gives the view its measured size; without it getWidth and getHeight are 0, and
        // createBitmap rejects zero sizes.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        return bitmap;
    }

    private void saveBitmapToAlbum(Bitmap bitmap) {
        // Writes into an image folder under the app's external cache directory; mkdir creates only
        // that last level.
        File appDir = new File(getExternalCacheDir(), "image");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file is named from the current time in milliseconds, so repeated saves do not
        // overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // JPEG quality is 90 of 100; the finally block closes the stream even if compress
                // or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            // insertImage copies the file into the system gallery with fileName as its title, and
            // the broadcast asks the media scanner to index the cached file; any failure while
            // writing or inserting lands in the catch and shows the failure toast.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
