/*
 * Collects a master-certification application and posts it to user/sf_renzheng. onCreate fires the
 * real-name lookup, the first-level major list and, when reject is "3", the rejection-reason
 * request. Every reply comes back through post() as a Message whose what picks a branch in handle.
 * Picking a first-level major loads its second-level majors, and toggles on those build up in
 * majors across categories. Publishing checks majors, distance and intro, then either submits at
 * once or fetches an upload token, uploads the certificates into zs_urls and only then calls
 * submit.
 */
package com.tx.gt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.MasterClassAdapter;
import com.tx.gt.adapter.MasterSecondFloorAdapter;
import com.tx.gt.adapter.ProfessionalItemAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestAuthModel;
import com.tx.gt.requestmodel.RequestOneMajorModel;
import com.tx.gt.requestmodel.RequestSignMasterModel;
import com.tx.gt.requestmodel.RequestUserInfo;
import com.tx.gt.requestmodel.UpdateSfModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.OneRatingsModel;
import com.tx.gt.responsemodel.QiNiuTokenModel;
import com.tx.gt.responsemodel.ResponseUserInfo;
import com.tx.gt.responsemodel.TwoRatingsModel;
import com.tx.gt.responsemodel.UserStateModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 师傅认证申请：reject "0" 新申请（RequestAuthModel），"3" 驳回后重新提交（UpdateSfModel）。
 * 姓名、身份证取实名认证的记录；专业先选一级分类，再在其二级分类里多选。
 */
public class MasterAuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to RADIOS: the button at index i selects the distance at the same index, so both
     * arrays must keep the same length and order.
     */
    private static final String[] DISTANCES = {"2.5", "5", "10", "0"};
    private static final int[] RADIOS = {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4};
    private Context mContext;
    private LinearLayout left;
    private TextView tv_title, auth_title_text, real_auth_name, real_auth_card, city_tv, mul_text, publish_info;
    private GridView classify_group, detail_classif;
    private RadioGroup radio_group;
    private EditText sm_ed;
    private MasterClassAdapter classAdapter;
    private MasterSecondFloorAdapter floorAdapter;
    private ProfessionalItemAdapter zsAdapter;
    private String reject;
    /**
     * Stays empty until a radio button is checked, and while empty it blocks publishing.
     */
    private String num_jd_jl = "";
    /**
     * Certificate-photo URL copied from the real-name reply (what 0) and sent only with a new
     * application.
     */
    private String url_sfz = "";
    /** 已选的二级专业：id → 名称 */
    private final LinkedHashMap<String, String> majors = new LinkedHashMap<>();
    /**
     * One slot per chosen certificate; MasterProfessionalActivity.upload fills the null slots
     * before submit reads them, and an empty array joins to "".
     */
    private String[] zs_urls;

    /**
     * Built on the main thread, so replies from post() are handled there and may touch views;
     * msg.obj holds the raw response string and msg.what the code passed to post().
     */
    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            String s = (String) msg.obj;
            switch (msg.what) {
                case 0: // 实名信息
                    CustomModel cm = gson.fromJson(s, CustomModel.class);
                    // Only code "20000" fills the name and ID fields; otherwise they stay empty
                    // and a new application sends empty z_name and z_sfz.
                    if (cm.getCode().equals("20000")) {
                        ResponseUserInfo info = gson.fromJson(s, ResponseUserInfo.class);
                        real_auth_name.setText(info.getData().getUser_name());
                        real_auth_card.setText(info.getData().getUser_idcard());
                        url_sfz = info.getData().getUrl_sfz();
                    }
                    break;
                case 1: // 一级分类
                    OneRatingsModel one = gson.fromJson(s, OneRatingsModel.class);
                    if (one.getCode().equals("20000")) {
                        classAdapter.setData(one.getData());
                    } else {
                        showToast(one.getMsg());
                    }
                    break;
                case 2: // 二级分类
                    TwoRatingsModel two = gson.fromJson(s, TwoRatingsModel.class);
                    if (two.getCode().equals("20000")) {
                        // Marks items already in majors, so switching back to a category shows
                        // earlier picks as checked.
                        for (TwoRatingsModel.TwoBean b : two.getData()) {
                            b.setSelected(majors.containsKey(b.getId()));
                        }
                        floorAdapter.setData(two.getData());
                    } else {
                        // Clears the grid on an error code so items from the previous category can
                        // no longer be toggled.
                        floorAdapter.setData(null);
                        showToast(two.getMsg());
                    }
                    break;
                case 3: // 驳回原因
                    UserStateModel state = gson.fromJson(s, UserStateModel.class);
                    if (state.getCode().equals("20000")) {
                        auth_title_text.setVisibility(View.VISIBLE);
                        auth_title_text.setText(state.getMsg());
                    }
                    break;
                case 4: // 上传凭证
                    CustomModel tm = gson.fromJson(s, CustomModel.class);
                    if (tm.getCode().equals("20000")) {
                        // Uploads each certificate with the token; the last successful upload
                        // calls submit, which then reads the filled zs_urls.
                        MasterProfessionalActivity.upload(MasterAuthActivity.this, gson.fromJson(s, QiNiuTokenModel.class).getData(),
                                zsAdapter.getData(), zs_urls, MasterAuthActivity.this::submit);
                    } else {
                        // The spinner was shown on publish, so it is closed here because no upload
                        // will follow.
                        loadingWindow.cancel();
                        showToast(tm.getMsg());
                    }
                    break;
                case 5: // 提交结果
                    // Closed first because this reply ends the submission whether it succeeds or
                    // not.
                    loadingWindow.cancel();
                    CustomModel rm = gson.fromJson(s, CustomModel.class);
                    showToast(rm.getMsg());
                    if (rm.getCode().equals("20000")) {
                        // Only on success is the cached user's worker field set to "2" and the
                        // page closed; on an error code the form stays filled for another try.
                        userInfo.setWorker("2");
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_auth_layout);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        // Only "3" selects the resubmission path; any other value, including null when the extra
        // is absent, is handled as a new application.
        reject = getIntent().getStringExtra("reject");
        initView();
        RequestUserInfo ui = new RequestUserInfo();
        ui.setUid(userInfo.getUser_id());
        // These requests run in parallel and their replies can arrive in any order, since each
        // carries its own what code.
        post("user/user_info", ui, 0);
        post("index/major_one", null, 1);
        if ("3".equals(reject)) {
            RequestSignMasterModel sm = new RequestSignMasterModel();
            sm.setUid(userInfo.getUser_id());
            sm.setType("1");
            // Case 3 shows the reply's msg text, not its data, above the form.
            post("user/user_state", sm, 3);
        }
    }

    public void initView() {
        left = findViewById(R.id.left);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("师傅认证");
        findViewById(R.id.right).setVisibility(View.GONE);
        findViewById(R.id.right_tv).setVisibility(View.GONE);
        auth_title_text = findViewById(R.id.auth_title_text);
        real_auth_name = findViewById(R.id.real_auth_name);
        real_auth_card = findViewById(R.id.real_auth_card);
        city_tv = findViewById(R.id.city_tv);
        city_tv.setText(userInfo.getCity());
        mul_text = findViewById(R.id.mul_text);
        sm_ed = findViewById(R.id.sm_ed);
        publish_info = findViewById(R.id.publish_info);
        classify_group = findViewById(R.id.classify_group);
        classAdapter = new MasterClassAdapter(mContext);
        classify_group.setAdapter(classAdapter);
        classify_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 一级分类单选，选中后取它的二级分类
                for (int i = 0; i < classAdapter.mList.size(); i++) {
                    // Single choice: only the clicked category is marked; earlier second-level
                    // picks in majors are kept when switching.
                    classAdapter.mList.get(i).setSelected(i == position);
                }
                classAdapter.notifyDataSetChanged();
                RequestOneMajorModel om = new RequestOneMajorModel();
                om.setMajor_id(classAdapter.mList.get(position).getId());
                post("index/major_two", om, 2);
            }
        });
        detail_classif = findViewById(R.id.detail_classif);
        floorAdapter = new MasterSecondFloorAdapter(mContext);
        detail_classif.setAdapter(floorAdapter);
        detail_classif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TwoRatingsModel.TwoBean b = floorAdapter.mList.get(position);
                // Toggles the item and mirrors it into majors keyed by id, so a second tap removes
                // it.
                b.setSelected(!b.isSelected());
                if (b.isSelected()) {
                    majors.put(b.getId(), b.getMajor_name());
                } else {
                    majors.remove(b.getId());
                }
                floorAdapter.notifyDataSetChanged();
                // LinkedHashMap keeps pick order, e.g. picking A then B shows 已选：A、B; removing
                // every pick empties the label.
                mul_text.setText(majors.isEmpty() ? "" : "已选：" + String.join("、", majors.values()));
            }
        });
        radio_group = findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < RADIOS.length; i++) {
                    // Maps the checked button to its distance, e.g. R.id.rb2 gives "5"; an id not
                    // in RADIOS leaves the old value.
                    if (RADIOS[i] == checkedId) num_jd_jl = DISTANCES[i];
                }
            }
        });
        // Reuses the certificate grid with an empty list and preview off, so tapping an image does
        // nothing; this layout must contain R.id.recycler.
        zsAdapter = MasterProfessionalActivity.certificateGrid(this, new ArrayList<>(), false);
        left.setOnClickListener(this);
        publish_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.publish_info:
                // Checks run in order and only the first failure is shown.
                if (majors.isEmpty()) {
                    showToast("请选择专业技能");
                } else if (Utils.isEmpty(num_jd_jl)) {
                    showToast("请选择接单距离");
                } else if (Utils.isEmpty(sm_ed.getText().toString().trim())) {
                    showToast("请填写个人简介");
                } else {
                    loadingWindow.show();
                    // Fresh all-null array, one slot per chosen certificate; with no certificates
                    // it has length 0 and submit runs at once without a token.
                    zs_urls = new String[zsAdapter.getData().size()];
                    if (zsAdapter.getData().isEmpty()) {
                        submit();
                    } else {
                        post("order/qn_token", null, 4);
                    }
                }
                break;
        }
    }

    private void submit() {
        // Ids joined in pick order, e.g. "3,7"; url_zs is "" when no certificate was chosen.
        String type_id = String.join(",", majors.keySet()), url_zs = String.join(",", zs_urls);
        String content = sm_ed.getText().toString().trim();
        // A resubmission sends only majors, distance, certificates and intro; a new application
        // also sends the real-name data, the city and the current coordinates.
        if ("3".equals(reject)) {
            UpdateSfModel m = new UpdateSfModel();
            m.setUid(userInfo.getUser_id());
            m.setType_id(type_id);
            m.setNum_jd_jl(num_jd_jl);
            m.setUrl_zs(url_zs);
            m.setContent(content);
            post("user/sf_renzheng", m, 5);
        } else {
            RequestAuthModel m = new RequestAuthModel();
            m.setUid(userInfo.getUser_id());
            m.setType_id(type_id);
            m.setNum_jd_jl(num_jd_jl);
            m.setZ_name(real_auth_name.getText().toString());
            m.setZ_sfz(real_auth_card.getText().toString());
            m.setUrl_sfz(url_sfz);
            m.setYb(userInfo.getCity());
            m.setLongitude(userInfo.getCurLongitude());
            m.setLatitude(userInfo.getCurLatitude());
            m.setContent(content);
            m.setUrl_zs(url_zs);
            post("user/sf_renzheng", m, 5);
        }
    }

    /** 发请求（model 为 null 时不带参数），应答交给 handle 的 what */
    private void post(String path, Object model, final int what) {
        AjaxCallBack<String> back = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Hands the body to handle with this request's what, so the matching case
                // processes it.
                handle.sendMessage(handle.obtainMessage(what, t));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Any network failure closes the spinner and shows a generic message, including
                // failures of the startup lookups.
                loadingWindow.cancel();
                showToast("网络异常，请检查网络");
            }
        };
        if (model == null) {
            wh.post(Constants.getUrl() + path, back);
            return;
        }
        // The model is turned into JSON, encrypted with RC4Util and sent as the single form field
        // "param".
        AjaxParams params = new AjaxParams();
        try {
            params.put("param", RC4Util.encryRC4String(gson.toJson(model), "10241024", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        wh.post(Constants.getUrl() + path, params, back);
    }
}
