/*
 * Shows a paged list of the logged-in user's videos, fetched ten at a time from user/url_p_list_z,
 * with pull-to-refresh and load-more both driving the shared page counter. onResume and onRefresh
 * reset page to 1 and call getList, whose response reaches the handler as message 0 and replaces
 * the adapter's data. onLoadMore advances page and calls getMoreList, whose response arrives as
 * message 1 and is appended. Every request body is the Gson JSON of a request model, RC4-encrypted
 * and sent as the single "param" field. A row tap opens the player activity, and a comment tap
 * opens a reply dialog whose text is posted to user/url_p.
 */
package com.tx.gt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.R;
import com.tx.gt.activity.GtListPlayerActivity1;
import com.tx.gt.adapter.VideoListAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequesAddCommentModel;
import com.tx.gt.requestmodel.RequestVideoPModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.VedioListModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.CommendInputDialogFragment1;
import com.tx.gt.view.WrapRecyclerView;

import java.io.UnsupportedEncodingException;

public class VideoListFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView recyclerView;
    private VideoListAdapter oAdapter;
    private LinearLayout load_layout_fail;

    /**
     * The 1-based page index sent with every list request. getList is called with it at 1,
     * onLoadMore advances it before getMoreList, and a failed load-more steps it back: after two
     * successful load-mores it is 3, and a failed request for page 4 returns it to 3.
     */
    public int page = 1;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate; this is the context later handed to the adapter in
        // onCreateView.
        mContext = getContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.video_list_page, container, false);
        load_layout_fail = (LinearLayout) view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (WrapRecyclerView) view.findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter gets two callbacks: a row tap opens the player, and a comment tap opens the
        // reply dialog for that row's video.
        oAdapter = new VideoListAdapter(mContext,
                new VideoListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int pos, VedioListModel.VideoBean vedeoidBean) {
                        // The player is launched with page 1, pos 0 and no list, identifying the
                        // video by its url_id and uploader url_uid; state_url 1 maps to type
                        // "day", and any other value maps to "goods".
                        Intent intent = new Intent(getLifecycleActivity(), GtListPlayerActivity1.class);
                        intent.putExtra("page", 1);
                        intent.putExtra("videoId", "" + vedeoidBean.getUrl_id());
                        intent.putExtra("username", vedeoidBean.getNickname_p());
                        intent.putExtra("title", vedeoidBean.getTitle());
                        intent.putExtra("videoType", "");
                        intent.putExtra("uid", vedeoidBean.getUrl_uid());
                        intent.putExtra("pos", 0);
                        intent.putExtra("type", vedeoidBean.getState_url() == 1 ? "day" : "goods");
                        startActivity(intent);
                    }
                },
                new VideoListAdapter.OnCommetClickListener() {
                    @Override
                    public void onCommetClick(int pos, VedioListModel.VideoBean videoBean) {
                        // The video's url_id becomes the reply target (oid), its id the parent
                        // (pid), and its nickname the addressee shown in the dialog hint.
                        showInputDialog("" + videoBean.getUrl_id(), videoBean.getId(), videoBean.getNickname());
                    }
                });

        recyclerView.setAdapter(oAdapter);
        // With auto load-more on, scrolling to the end calls onLoadMore; this fragment is the
        // listener for both refresh and load-more.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        load_layout_fail.setOnClickListener(this);
        return view;
    }

    /**
     * Loads whatever page currently holds through getList, so the result replaces the list;
     * exceptions thrown while building the request are printed and not rethrown.
     */
    public void initData() {
        try {
            getList(BaseFragment.userInfo.getUser_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-null only while the reply dialog is open; onDismiss clears it, so showInputDialog never
     * opens a second dialog on top of the first.
     */
    private CommendInputDialogFragment1 mCommendInputDialog;

    /**
     * Does nothing while a dialog is already open. The callback captures oid, pid and name from
     * this call, and saveCommend posts the dialog's current text with them.
     */
    private void showInputDialog(final String oid, final String pid, final String name) {
        if (mCommendInputDialog == null) {
            mCommendInputDialog = CommendInputDialogFragment1.newInstance("回复@" + name);
            mCommendInputDialog.setOnDisMissCallBack(new CommendInputDialogFragment1.OnDisMissCallBack() {
                @Override
                public void onDismiss() {
                    mCommendInputDialog = null;
                }

                @Override
                public void saveCommend() {
                    onCommitCommend(mCommendInputDialog.getContent(), oid, pid, name);
                }

                @Override
                public void onCommendTextChanged(String content) {
                }
            });
            mCommendInputDialog.show(getChildFragmentManager(), mCommendInputDialog.getTag());
        }
    }

    /**
     * Wraps addComment so that an encoding failure during encryption is printed rather than
     * propagated into the dialog callback.
     */
    private void onCommitCommend(String content, final String oid, String pid, String name) {
        try {
            addComment(content, oid, pid, name);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 回复某人
     *
     * @param content
     * @param oid
     */
    private void addComment(String content, String oid, String pid, String name) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequesAddCommentModel addCommentModel = new RequesAddCommentModel();
        addCommentModel.setUid(BaseFragment.userInfo.getUser_id());
        addCommentModel.setUrl_id(oid);
        addCommentModel.setCon(content);
        addCommentModel.setId(pid);
        addCommentModel.setNickname_p(name);
        // The payload carries the current user's id, the target video, the reply text, the parent
        // id and the addressee's nickname.
        String modelStr = BaseFragment.gson.toJson(addCommentModel);
        // The JSON is RC4-encrypted as UTF-8 and sent as the "param" field; the two list requests
        // build their bodies the same way.
        String rcStr = RC4Util.encryRC4String(modelStr, "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", rcStr);
        wh.post(Constants.getUrl() + "user/url_p", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CustomModel model = BaseFragment.gson.fromJson(s,
                        new TypeToken<CustomModel>() {
                        }.getType());
                // Only code "20000" counts as success; any other code shows the server's msg in
                // the toast.
                if ("20000".equals(model.getCode())) {
                    ToastUtils.showToast(getLifecycleActivity(), "评论成功！");
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), model.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Every transport failure shows the same generic toast, whatever errorNo is.
                ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
            }
        });
    }


    /**
     * Requests ten items of the current page for uid. On success, the raw body goes to the handler
     * as message 0, so parsing and adapter updates happen in handleMessage. On failure, both
     * refresh and load-more indicators are stopped.
     */
    public void getList(String uid) throws Exception {
        AjaxParams params = new AjaxParams();
        RequestVideoPModel model = new RequestVideoPModel();
        model.setUid(uid);
        model.setPage(page);
        model.setPage_num(10);
        String modelStr = BaseFragment.gson.toJson(model);
        String rcStr = RC4Util.encryRC4String(modelStr, "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", rcStr);
        wh.post(Constants.getUrl() + "user/url_p_list_z", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.e("devtag", s);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = s;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only errorNo 0 hides the list and shows the tappable failure view; any other
                // value keeps the current list and just toasts.
                if (errorNo == 0) {
                    recyclerView.setVisibility(View.GONE);
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Sends the same request as getList for the page that onLoadMore has already advanced, but a
     * successful response arrives as message 1 and is appended.
     */
    public void getMoreList(String uid) throws Exception {
        AjaxParams params = new AjaxParams();
        RequestVideoPModel model = new RequestVideoPModel();
        model.setUid(uid);
        model.setPage(page);
        model.setPage_num(10);
        String modelStr = BaseFragment.gson.toJson(model);
        String rcStr = RC4Util.encryRC4String(modelStr, "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", rcStr);
        wh.post(Constants.getUrl() + "user/url_p_list_z", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = s;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes onLoadMore's increment so the next load-more asks for the same page
                // again: a failed request for page 2 returns page to 1, and the next scroll
                // requests 2 again.
                page--;
                if (errorNo == 0) {
                    recyclerView.setVisibility(View.GONE);
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this)
                .statusBarDarkFont(true).init();

        // Every resume resets to the first page and reloads, so any appended pages are replaced by
        // page 1.
        this.page = 1;
        initData();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request, and getMoreList's failure handler undoes this.
        page++;
        try {
            getMoreList(BaseFragment.userInfo.getUser_id());
        } catch (Exception e) {
            // Request-building exceptions are rethrown unchecked here, unlike initData, which only
            // prints them.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.page = 1;
        initData();
    }

    // what 0: first page (replaces the list), what 1: next page (appends to the list)
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The refresh indicator is stopped before parsing, whatever code the response
                    // carries.
                    smartRefreshLayout.finishRefresh();
                    String json = (String) msg.obj;
                    CustomModel model = gson.fromJson(json,
                            new TypeToken<CustomModel>() {
                            }.getType());
                    // A code other than "20000" leaves the adapter data unchanged and only makes
                    // sure that the list, not the failure view, is visible.
                    if (model.getCode().equals("20000")) {
                        VedioListModel vedioListModel = gson.fromJson(json,
                                new TypeToken<VedioListModel>() {
                                }.getType());
                        oAdapter.setData(vedioListModel.getData());
                        // Load-more is switched back on by every successful first page, undoing a
                        // disable left by an earlier short page.
                        smartRefreshLayout.setEnableLoadMore(true);
                        load_layout_fail.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        load_layout_fail.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    smartRefreshLayout.finishLoadMore();
                    String json1 = (String) msg.obj;
                    CustomModel model1 = gson.fromJson(json1,
                            new TypeToken<CustomModel>() {
                            }.getType());
                    if (model1.getCode().equals("20000")) {
                        VedioListModel vedioListModel1 = gson.fromJson(json1,
                                new TypeToken<VedioListModel>() {
                                }.getType());
                        // A page shorter than the requested ten means there is no more data, so
                        // load-more is switched off: for example, if 7 items arrive, they are
                        // still appended, but reaching the end no longer requests another page.
                        if (vedioListModel1.getData().size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        oAdapter.addData(vedioListModel1.getData());
                        recyclerView.setVisibility(View.VISIBLE);
                        load_layout_fail.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        load_layout_fail.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_load_fail:
                // Retry reloads through getList, using page as it currently stands.
                initData();
                break;
        }
    }
}
