/*
 * Displays the detail of one banner: its title, a formatted timestamp and a list of images.
 * onCreate reads the id "bid" from the intent, and initData immediately posts an encrypted request
 * for it. The response comes back through handle with what 0. There, a CustomModel is parsed first
 * to check for code "20000", and only then is the same JSON parsed again as BannerDetailModel to
 * fill the views and the BannerListAdapter.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.BannerListAdapter;
import com.tx.gt.constants.BannerInfo;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestOrderDetailModel;
import com.tx.gt.responsemodel.BannerDetailModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BannerDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left;
    private TextView title;
    private TextView title_tv;
    private TextView time_tv;
    private RecyclerView recyclerView;
    private String bid;
    private BannerListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_detail_activity);
        ActivityPageManager.getInstance().addActivity(this);
        Intent intent = getIntent();
        // The id is passed unchanged into the request, with no local check for a missing extra.
        bid = intent.getStringExtra("bid");
        initView();
        initData();
        initListener();
    }

    public void initView() {
        left = (LinearLayout) findViewById(R.id.left);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("广告详情");

        title_tv = (TextView) findViewById(R.id.title);
        time_tv = (TextView) findViewById(R.id.time_tv);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and gets data only when a successful response carries a
        // non-empty image string.
        adapter = new BannerListAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    public void initListener() {
        left.setOnClickListener(this);
    }

    /**
     * The encoding exception is rethrown unchecked, so it would end onCreate with a crash instead
     * of being ignored.
     */
    public void initData() {
        try {
            requestDetail(bid);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }

    public void requestDetail(String bid) throws UnsupportedEncodingException {
        // The loading window shown here is closed either by the handler after parsing or by
        // onFailure.
        loadingWindow.show();
        AjaxParams aparams = new AjaxParams();
        RequestOrderDetailModel mRequestLoginModel = new RequestOrderDetailModel();
        mRequestLoginModel.setId(bid);
        // Only the id is set on the request model before it is turned into JSON, encrypted with a
        // fixed key and utf-8, and sent as "param".
        aparams.put("param", RC4Util.encryRC4String(gson.toJson(mRequestLoginModel), "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "index/index_gg_xw_info", aparams, new AjaxCallBack<String>() {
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
                Message message = new Message();
                message.what = 0;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failure only closes the dialog; no message is shown, and the views keep their
                // layout defaults.
                loadingWindow.cancel();
            }
        });
    }
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0://获取详情
                    String response = (String) msg.obj;
                    // Two types are prepared because the response is parsed twice: once as the
                    // generic envelope to read the result code, and once as the full detail model.
                    Type userListType1 = new TypeToken<CustomModel>() {
                    }.getType();
                    Type userListType2 = new TypeToken<BannerDetailModel>() {
                    }.getType();
                    CustomModel userModel = gson.fromJson(response,
                            userListType1);
                    if (userModel.getCode().equals("20000")) {
                        BannerDetailModel mBannerDetailModel = gson.fromJson(response,
                                userListType2);
                        title_tv.setText(mBannerDetailModel.getData().getTitle());
                        // Appending "000" treats time_add as seconds and turns it into
                        // milliseconds; for example a value of 1700000000 becomes 1700000000000 ms
                        // before formatting.
                        time_tv.setText(getDate(Long.parseLong(mBannerDetailModel.getData().getTime_add() + "000"),"yyyy-MM-dd HH:mm"));
                        if (!TextUtils.isEmpty(mBannerDetailModel.getData().getImg())){
                            // The image field is split on commas and each piece becomes one
                            // BannerInfo, in order; for example "a.jpg,b.jpg" gives two items.
                            // When the field is empty the adapter is left untouched.
                            String[] imgs = mBannerDetailModel.getData().getImg().split(",");
                            List<BannerInfo> list = new ArrayList<>();
                            for (int i = 0; i <imgs.length ; i++) {
                                list.add(new BannerInfo(imgs[i]));
                            }
                            adapter.setData(list);
                        }

                    }
                    // This sits outside the success check, so the dialog closes for any result
                    // code.
                    loadingWindow.cancel();
                    break;
            }
        }
    };

    /**
     * A new SimpleDateFormat is built on each call with no locale or time zone set, so it formats
     * in the device defaults; with "yyyy-MM-dd HH:mm" the output has minute precision.
     */
    private String getDate(long s, String format) {

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(s);//时间戳

        String format1 = sdf.format(calendar.getTime());
        return  format1;
    }
}
