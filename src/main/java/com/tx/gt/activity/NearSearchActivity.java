/*
 * Runs a keyword search for nearby shops and shows the results in a paged list with
 * pull-to-refresh. Typing, the keyboard search action, the right-hand button, the failure view and
 * pull-to-refresh all reset page to 1 and set isFresh, while load-more sets isFresh to false and
 * advances page. Every path ends in getListviewURl, which posts the user's coordinates, id, page
 * and keyword. The network callback passes the reply body to the Handler, which either replaces or
 * appends adapter data according to isFresh and then finishes the matching refresh or load-more
 * indicator. page and isFresh are shared state that each trigger sets before the request goes out.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.AllShopListAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestNearShopListModel;
import com.tx.gt.responsemodel.AllShopListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.MyInputFilter;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.WrapRecyclerView;

import io.rong.imkit.userinfo.RongUserInfoManager;

import java.lang.reflect.Type;

public class NearSearchActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {
    private EditText tv_title;
    private ImageView left;
    private TextView right;

    /**
     * 1-based page number sent to the server. A new search resets it to 1, onLoadMore advances it,
     * and a failed load-more rolls it back by one so the same page is asked for next time.
     */
    private int page = 1;
    private LinearLayout load_layout_fail;

    private WrapRecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * True when the pending reply should replace the list and finish a refresh; false when it
     * should be appended and finish a load-more. onFailure also reads it to decide whether to roll
     * page back.
     */
    private boolean isFresh = false;
    private AllShopListAdapter oAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_search);
        ActivityPageManager.getInstance().addActivity(this);

        initView();
        initListener();



    }

    private void initView() {

        tv_title = findViewById(R.id.tv_title);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);

        load_layout_fail = findViewById(R.id.view_load_fail);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.content_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);


        //实例化适配器
        oAdapter = new AllShopListAdapter(this,userInfo);
        recyclerView.setAdapter(oAdapter);
        // Typed text passes through MyInputFilter before the text watcher below sees it.
        tv_title.setFilters(new InputFilter[]{new MyInputFilter(this)});
    }


    private void initListener() {
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);

        smartRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        tv_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {// 当EditText中文字有变化时会执行到这里
                // Each edit that leaves text in the box starts a new page-1 search at once,
                // without hiding the keyboard, so one request is sent per edit.
                if (!TextUtils.isEmpty(tv_title.getText().toString())){
                    page = 1;
                    isFresh = true;
                    try {
                        getListviewURl(tv_title.getText().toString());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }else{
                    // Clearing the box empties the list locally and sends no request.
                    oAdapter.clearData();
                }

            }
        });

        tv_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the soft keyboard's search or done action and a hardware Enter key-down.
                // event may be null, so it is checked before it is read. Returning true consumes
                // the action.
                if (         (actionId == EditorInfo.IME_ACTION_SEARCH)
                        ||  (actionId == EditorInfo.IME_ACTION_DONE)
                        ||  (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&(event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                ) { // 处理事件
                    InputMethodManager imm = (InputMethodManager) tv_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(tv_title.getApplicationWindowToken(), 0);
                    }

                    // An empty keyword only shows a toast. The action is still consumed, so no
                    // search is sent.
                    if (TextUtils.isEmpty(tv_title.getText().toString())){
                        ToastUtils.showToast(NearSearchActivity.this,"请输入关键词");
                        return true;
                    }
                    page = 1;
                    isFresh = true;


                    initData(tv_title.getText().toString());




                    return true;

                }
                return false;
            }
        });

    }

    /**
     * Callers must set page and isFresh before calling. The method hides the soft keyboard and
     * then sends the request, and any checked exception from building the request is rethrown as a
     * RuntimeException.
     */
    private void initData(String keyword) {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        //隐藏软键盘
        manager.hideSoftInputFromWindow(tv_title.getWindowToken(), 0);
        try {
            getListviewURl(keyword);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A Handler built without an explicit Looper binds to the thread that constructs it, which
     * here is the main thread while the activity is created. Replies posted from the network
     * callback are therefore applied to views on the UI thread.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // what 0 is the only message sent; obj holds the raw JSON reply string from
                // onSuccess.
                case 0:
                    Type f = new TypeToken<CustomModel>() {
                    }.getType();
                    Type type = new TypeToken<AllShopListModel>() {
                    }.getType();
                    // The reply is parsed twice: first as CustomModel to read the code, then, only
                    // for "20000", as AllShopListModel to get the list.
                    CustomModel customModel = gson.fromJson((String) msg.obj, f);
                    if (customModel.getCode().equals("20000")) {
                        AllShopListModel model = gson.fromJson((String) msg.obj, type);
                        load_layout_fail.setVisibility(View.GONE);

                        // Example: a fresh page-1 search replaces the list. A load-more for page 3
                        // that returns 0 items turns further load-more off, while a non-empty page
                        // turns it back on.
                        if (isFresh) {
                            oAdapter.setData(model.getData());
                            smartRefreshLayout.finishRefresh();// 刷新成功
                        } else {
                            if (model.getData().size() > 0) {
                                oAdapter.addData(model.getData());
                                smartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            smartRefreshLayout.finishLoadMore();
                        }

                        // Puts each returned shop's uid, nickname and head image into the RongIM
                        // user info cache, then refreshes the current user's own entry the same
                        // way.
                        for (int i = 0; i < model.getData().size(); i++) {

                            io.rong.imlib.model.UserInfo userInfo1 = new io.rong.imlib.model.UserInfo(
                                    model.getData().get(i).getUid(),
                                    model.getData().get(i).getNickname(),
                                    Uri.parse(model.getData().get(i).getUrl_head()));
                            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo1);
                        }

                        io.rong.imlib.model.UserInfo userInfo1 = new io.rong.imlib.model.UserInfo(
                                userInfo.getUser_id(),
                                userInfo.getUser_nickname(),
                                Uri.parse(userInfo.getUser_headimg()));
                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo1);
                    } else if (customModel.getCode().equals("0")) {
                        if (isFresh) {
                            oAdapter.clearData();
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                    } else {
                        ToastUtils.showToast(NearSearchActivity.this, "服务器开小差，请稍后重试");
                    }

                    break;

            }

        }

        ;
    };

    /**
     * Builds the request from the current page and keyword, with a fixed page size of 10 and type
     * 2, plus the stored latitude, longitude and user id. The model's JSON is encoded by
     * RC4Util.encryRC4String and posted as the single "param" field to index/select_index.
     */
    public void getListviewURl(String keyword) throws Exception {
        AjaxParams params = new AjaxParams();
        RequestNearShopListModel model = new RequestNearShopListModel();
        model.setLatitude(userInfo.getCurLatitude());
        model.setLongitude(userInfo.getCurLongitude());
        model.setPage(page);
        model.setPage_num(10);
        model.setType(2);
        model.setKeyword(keyword);
        model.setUid(userInfo.getUser_id());
        params.put("param", RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "index/select_index", params, new AjaxCallBack<String>() {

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

                // Only forwards the body to the Handler under what 0; all parsing happens there.
                android.os.Message msg = new android.os.Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
                // A failed refresh only stops its indicator. A failed load-more also undoes
                // onLoadMore's increment: page 2 becomes 3 in onLoadMore, then goes back to 2
                // here.
                if (isFresh) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    page = page - 1;
                    smartRefreshLayout.finishLoadMore();
                }
                // errorNo 0 shows the tap-to-retry failure view; any other error number only shows
                // a toast.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(NearSearchActivity.this, "服務器开小差，请稍后重试");
                }



            }

        });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
              // With empty text this only hides the keyboard and shows a toast; no request is
              // sent.
              if(Utils.isEmpty(tv_title.getText().toString())){
                  InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                  //隐藏软键盘
                  manager.hideSoftInputFromWindow(tv_title.getWindowToken(), 0);
                  showToast("请填写搜索内容");
              }else{
                  page = 1;
                  isFresh = true;
                  initData(tv_title.getText().toString());
              }
                break;
            // Hides the failure view and restarts from page 1 with the current text, which may be
            // empty.
            case R.id.view_load_fail:
                isFresh = true;
                page = 1;
                load_layout_fail.setVisibility(View.GONE);
                initData(tv_title.getText().toString());
                break;
        }
    }

    /**
     * page is advanced before the request is built. If building it throws, the exception is only
     * printed and page stays advanced.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isFresh = false;
        try {
            page = page + 1;
            getListviewURl(tv_title.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pull-to-refresh restarts from page 1 with the current text and hides any failure view first.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
            isFresh = true;
            page = 1;
            load_layout_fail.setVisibility(View.GONE);
            initData(tv_title.getText().toString());


    }
}
