/*
 * Searches videos by title through a server endpoint and shows the results in a two-column grid
 * with pull-to-refresh and paging. Every search trigger (typing, the keyboard's done action, the
 * right-hand text button, retry on the failure view, refresh and load-more) sets page and isFresh
 * and then calls initData. initData encrypts a request model and posts it, and the response body
 * is passed as a Message to handle, where the response code decides whether to replace, append,
 * clear or show a toast. Tapping a video opens a player screen, passing the current list,
 * position, page and search text. uid comes from the launching intent and is sent with every
 * request.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.SearchVideoAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestAllVideoListModel;
import com.tx.gt.responsemodel.AllVideoListModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.GridSpacingItemDecoration;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.WrapRecyclerView;

import java.io.UnsupportedEncodingException;

/**
 * 描述 :视频搜索界面
 */
public class VideoSearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView left;
    private EditText title_tv;
    private TextView right_tv;
    private WrapRecyclerView recyclerView;
    private SearchVideoAdapter adapter;
    /**
     * Mirrors the search box on every change; sent as the title filter and passed on to the player
     * screen.
     */
    private String curTitle = "";
    /**
     * 1-based page: reset to 1 for a new search, incremented by load-more, and stepped back when a
     * load-more request fails.
     */
    private int page = 1;
    /**
     * True when the next successful page should replace the list, false when it should be
     * appended.
     */
    private boolean isFresh = false;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout load_layout_fail;
    private Context mContext;
    /**
     * Read from the "uid" intent extra, which is null when the launcher did not supply it; sent
     * with each request.
     */
    private String uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        uid = getIntent().getStringExtra("uid");
        initView();
        initListener();
    }


    /**
     * This Handler is bound to the looper of the thread that creates the activity; message code 0
     * carries the raw JSON response string.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 0:
                    load_layout_fail.setVisibility(View.GONE);
                    String result = (String) m.obj;
                    // The body is parsed once as CustomModel to read its code and message; only
                    // code "20000" triggers a second parse as the full video list model.
                    CustomModel customModel = gson.fromJson(result,
                            new TypeToken<CustomModel>() {}.getType());
                    if (customModel.getCode().equals("20000")) {
                        AllVideoListModel model = gson.fromJson(result,
                                new TypeToken<AllVideoListModel>() {}.getType());
                        // Pages hold ten items, so a shorter page is taken as the last one. For
                        // example, 7 items turn load-more off, while exactly 10 keep it on even if
                        // the next page turns out to be empty.
                        if (model.getData().size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        if (isFresh) {
                            adapter.setData(model.getData());
                        } else {
                            adapter.addData(model.getData());
                        }
                    } else if (customModel.getCode().equals("0")) {
                        // For code "0", a fresh search empties the list, while a load-more keeps
                        // the rows already shown; the server's message is toasted either way.
                        if (isFresh) {
                            adapter.clearData();
                        }
                        ToastUtils.showToast(VideoSearchActivity.this,
                                customModel.getMsg());
                    } else {
                        ToastUtils.showToast(VideoSearchActivity.this,
                                "服務器开小差，请稍后重试");
                    }
                    // Every response code for message 0 ends both the refresh and load-more
                    // indicators.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    break;
                default:
                    break;
            }
        }
    };


    public void initView() {
        left = ((ImageView) findViewById(R.id.left));
        title_tv = ((EditText) findViewById(R.id.tv_title));
        right_tv = findViewById(R.id.right_tv);
        load_layout_fail = findViewById(R.id.view_load_fail);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setReboundDuration(20);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setReboundDuration(20);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        recyclerView = findViewById(R.id.content_view);
        // A tap opens GtListPlayerActivity1 with the tapped item's fields plus the paging state,
        // the query text and the adapter's whole current list.
        adapter = new SearchVideoAdapter(this, new SearchVideoAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, AllVideoListModel.VideoBean model) {
                Intent intent = new Intent(VideoSearchActivity.this, GtListPlayerActivity1.class);
                intent.putExtra("page", page);
                intent.putExtra("videoId", model.getId());
                intent.putExtra("videoUrl", model.getUrl());
                intent.putExtra("username", model.getNickname());
                intent.putExtra("title", model.getTitle());
                intent.putExtra("videoType", "");
                intent.putExtra("pos", position);
                intent.putExtra("search", curTitle);
                intent.putExtra("uid", uid);
                intent.putExtra("address", model.getAddress());
                intent.putExtra("ls", adapter.getData());
                String type;
                // A state_url of 1 maps to type "day"; any other value maps to "goods".
                if (model.getState_url() == 1) {
                    type = "day";
                } else {
                    type = "goods";
                }
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        //列表分成两列显示
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The adapter's empty-state position spans both columns; every other item takes one
        // column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isEmptyPosition(position))
                    return gridLayoutManager.getSpanCount();
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void initListener() {
        left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isFresh = true;
                initData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                isFresh = false;
                initData();
            }
        });


        title_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // curTitle is updated before the check so initData sends the latest text. Emptying
                // the box clears the list without a request, and every non-empty change starts a
                // fresh page-1 search.
                curTitle = editable.toString();
                if (TextUtils.isEmpty(title_tv.getText().toString())) {
                    adapter.clearData();
                } else {
                    page = 1;
                    isFresh = true;
                    initData();
                }
            }
        });
        title_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is consumed by returning true; other actions fall through
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager netImm = (InputMethodManager) title_tv.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    boolean active = netImm.isActive();
                    if (active) {
                        // Hides the keyboard before searching, but only when the input method
                        // manager reports itself active.
                        netImm.hideSoftInputFromWindow(title_tv.getApplicationWindowToken(), 0);
                    }
                    if (TextUtils.isEmpty(title_tv.getText().toString())) {
                        ToastUtils.showToast(VideoSearchActivity.this,
                                "请输入关键字");
                    } else {
                        page = 1;
                        isFresh = true;
                        initData();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Always asks for ten items per page, which matches the fewer-than-10 check in handle.
     */
    public void initData() {
        try {
            getListviewURl(uid, page, 10, curTitle);
        } catch (UnsupportedEncodingException e) {
        }
    }


    /**
     * 方法：端口实现获得数据
     **/
    public void getListviewURl(String uid, int page, int page_number, String Title) throws UnsupportedEncodingException {
        AjaxParams localAjaxParams = new AjaxParams();
        RequestAllVideoListModel model = new RequestAllVideoListModel();
        model.setUid(uid);
        model.setTitle(Title);
        // Type and state_url are sent empty; page numbers go out as strings.
        model.setType("");
        model.setState_url("");
        model.setPage(String.valueOf(page));
        model.setPage_num(String.valueOf(page_number));
        // The JSON request model is encrypted by RC4Util with a fixed key and UTF-8, and sent as
        // the single "param" field.
        localAjaxParams.put("param", RC4Util.encryRC4String(gson.toJson(model), "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "user/url_all", localAjaxParams, new AjaxCallBack<String>() {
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
                // The body is not parsed here; it is forwarded as message 0 so handle updates the
                // views.
                Message message = new Message();
                message.what = 0;
                message.obj = t;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed load-more steps page back so the next load-more asks for the same page
                // again; for example, a failure on page 3 leaves page at 2, and the next load-more
                // requests 3.
                if (!isFresh && VideoSearchActivity.this.page > 1) {
                    VideoSearchActivity.this.page--;
                }
                // errorNo 0 shows the failure view, whose click retries from page 1; any other
                // error shows a toast.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(VideoSearchActivity.this,
                            "服務器开小差，请稍后重试");
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // The right-hand button follows the same rules as the keyboard's done action: an
                // empty box only shows a toast.
                if (TextUtils.isEmpty(title_tv.getText().toString())) {
                    ToastUtils.showToast(this, "请输入关键字");
                } else {
                    InputMethodManager netImm = (InputMethodManager) title_tv.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    boolean active = netImm.isActive();
                    if (active) {
                        netImm.hideSoftInputFromWindow(title_tv.getApplicationWindowToken(), 0);
                    }
                    page = 1;
                    isFresh = true;
                    initData();
                }
                break;
            case R.id.left:
                finish();
                break;
            case R.id.view_load_fail:
                // Retry from the failure view starts a fresh page-1 search; the view is hidden
                // again only when a response reaches handle.
                page = 1;
                isFresh = true;
                initData();
                break;
        }
    }

}
