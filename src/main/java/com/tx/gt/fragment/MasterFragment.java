/*
 * Searches users by keyword and lets the viewer follow or unfollow each one from a paged list.
 * setContent stores the keyword, resets to page 1 and requests it. Pull-to-refresh and load-more
 * reuse that keyword, changing the shared page counter and the isFresh flag, which decides whether
 * results replace or extend the adapter's list. Each request turns its model into Gson JSON, runs
 * it through RC4Util and sends it under the "param" key. Success bodies go to the Handler, which
 * parses them and updates the list; a follow result flips one row's follow state, found by uid.
 */
package com.tx.gt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.R;
import com.tx.gt.activity.PersonHomeActivity;
import com.tx.gt.adapter.MasterRecycleAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestFollowModel;
import com.tx.gt.requestmodel.UserSearchModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.FollowModel;
import com.tx.gt.responsemodel.UserResponse;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.WrapRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class MasterFragment extends BaseFragment implements
        OnRefreshLoadMoreListener, View.OnClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private WrapRecyclerView gridView;
    private LinearLayout load_layout_fail;
    /**
     * Keyword of the current search. It is empty until setContent is called, and while it is
     * empty, refresh and load-more only show a prompt.
     */
    private String cur_str = "";
    /**
     * 1-based number of the last requested page. Load-more increments it before requesting, and a
     * failed load-more steps it back.
     */
    private int page = 1;
    private MasterRecycleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_search, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        load_layout_fail = view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        gridView = view.findViewById(R.id.content_view);
        gridView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        // A row click opens the person's home screen with the uid passed as a string extra. A
        // follow click picks the request type from the row's current follow state.
        adapter = new MasterRecycleAdapter(getLifecycleActivity(), new MasterRecycleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos, UserResponse.DateBean dateBean) {
                Intent intent = new Intent(getLifecycleActivity(), PersonHomeActivity.class);
                intent.putExtra("uid", dateBean.getUid() + "");
                startActivity(intent);
            }
        }, new MasterRecycleAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(int pos, UserResponse.DateBean dateBean) {
                // A user_g_type of 0 counts as not followed, so the click sends type 1 to follow;
                // any other value sends type 0 to unfollow.
                if (dateBean.getUser_g_type() == 0) {//关注
                    try {
                        getFollow(userInfo.getUser_id(), dateBean.getUid(), 1, pos);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {//取消
                    try {
                        getFollow(userInfo.getUser_id(), dateBean.getUid(), 0, pos);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        gridView.setAdapter(adapter);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        load_layout_fail.setOnClickListener(this);
    }

    /**
     * True when the next search response should replace the list (new keyword or refresh), false
     * when it should be appended (load-more).
     */
    private boolean isFresh = false;

    /**
     * Starts a fresh search for content: it resets paging, empties the adapter and requests page
     * 1. It must run before refresh or load-more can do anything, since both require a non-empty
     * keyword.
     */
    public void setContent(String content) {
        isFresh = true;
        cur_str = content;
        page = 1;
        adapter.clearData();
        initData();
    }

    private void initData() {
        try {
            getListviewURl(page, cur_str);
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Posts a request for one page of 10 users matching keyword to index/select_index, with
     * longitude and latitude left empty. The response is not parsed here but forwarded as message
     * 0. The page parameter is captured so that a failure can roll back the counter.
     */
    private void getListviewURl(final int page, String keyword) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        UserSearchModel requestModel = new UserSearchModel();
        requestModel.setType(1);
        requestModel.setPage(page);
        requestModel.setPage_num(10);
        requestModel.setLongitude("");
        requestModel.setLatitude("");
        requestModel.setKeyword(keyword);
        requestModel.setUid(userInfo.getUser_id());
        String json = gson.toJson(requestModel);
        String jsonRc4 = RC4Util.encryRC4String(json, "10241024", "utf-8");
        params.put("param", jsonRc4);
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
            public void onSuccess(String s) {
                super.onSuccess(s);
                Message message = new Message();
                message.what = 0;
                message.obj = s;
                handle.sendMessage(message);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // An errorNo of 0 shows the full-screen retry view; any other code only shows a
                // toast.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. For example, a failed request for page 3 sets page back to 2, and
                // page 1 is left as it is.
                if (page > 1) {
                    MasterFragment.this.page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Linear scan of the adapter's rows for uid. It returns the row's position, or -1 when the uid
     * is null or not listed.
     */
    private int indexOfUser(String uid) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (uid != null && uid.equals(adapter.getData().get(i).getUid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends a follow (type 1) or unfollow (type 0) request for uid_g on behalf of uid. On success
     * the type travels in arg1 and uid_g in the message's data bundle, so the handler can find the
     * row again; pos plays no part in that.
     */
    public void getFollow(String uid, final String uid_g, final int type, final int pos) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestFollowModel requestModel = new RequestFollowModel();
        requestModel.setUid(uid);
        requestModel.setUid_g(uid_g);
        requestModel.setType(type);
        String json = gson.toJson(requestModel);
        String jsonRc4 = RC4Util.encryRC4String(json, "10241024", "utf-8");
        params.put("param", jsonRc4);
        wh.post(Constants.getUrl() + "user/user_g", params, new AjaxCallBack<String>() {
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
                Message message = new Message();
                message.what = 3;
                message.obj = s;
                message.arg1 = type;
                message.getData().putString("uid_g", uid_g);
                handle.sendMessage(message);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a keyword there is nothing to page through, so the loading indicator is stopped
        // and no request is made.
        if (TextUtils.isEmpty(cur_str)) {
            ToastUtils.showToast(getLifecycleActivity(), "请输入关键字！");
            smartRefreshLayout.finishLoadMore();
            return;
        }
        isFresh = false;
        page++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(cur_str)) {
            ToastUtils.showToast(getLifecycleActivity(), "请输入关键字！");
            smartRefreshLayout.finishRefresh();
            return;
        }
        // Refresh restarts from page 1 and clears the adapter first, so rows from earlier pages
        // cannot remain.
        isFresh = true;
        page = 1;
        adapter.clearData();
        initData();
    }

    Handler handle = new Handler() {// 在主线程创建

        public void handleMessage(android.os.Message msg) {
            // Message 0 carries a search response and message 3 a follow response. The raw JSON is
            // parsed twice: first as CustomModel to read the code, then into the full model.
            switch (msg.what) {
                case 0:
                    load_layout_fail.setVisibility(View.GONE);
                    String json = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson(json, type);
                    // Code "20000" means success. Code "0" shows the server's own message, and any
                    // other code shows a generic server-busy toast.
                    if (customModel.getCode().equals("20000")) {
                        Type type2 = new TypeToken<UserResponse>() {
                        }.getType();
                        UserResponse userResponse = gson.fromJson(json, type2);
                        // A short page ends paging, because page_num is 10. A response with 7 rows
                        // disables load-more, while one with 10 rows keeps it on.
                        if (userResponse.getData().size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        if (isFresh) {
                            adapter.setData(userResponse.getData());
                        } else {
                            adapter.addData(userResponse.getData());
                        }
                    } else if (customModel.getCode().equals("0")) {
                        ToastUtils.showToast(getLifecycleActivity(), customModel.getMsg());
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), "服務器开小差，请稍后重试");
                    }
                    // Both indicators are finished whichever branch ran, because the same handler
                    // serves refresh and load-more.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    break;
                case 3:
                    load_layout_fail.setVisibility(View.GONE);
                    String result = (String) msg.obj;
                    Type type1 = new TypeToken<FollowModel>() {
                    }.getType();
                    FollowModel followModel = gson.fromJson(result, type1);
                    if (followModel.getCode().equals("20000")) {
                        // Finds the row by uid rather than by the clicked position, so the update
                        // reaches the right row even if the list was reloaded while the request
                        // was pending. If the user is no longer listed, only the toast appears.
                        int pos = indexOfUser(msg.getData().getString("uid_g"));
                        if (pos >= 0) {
                            // Sets the state to 1 after a follow and to 0 after an unfollow, then
                            // redraws just that row.
                            adapter.getData().get(pos).setUser_g_type(msg.arg1 == 1 ? 1 : 0);
                            adapter.notifyItemChanged(pos);
                        }
                        if (msg.arg1 == 1) {
                            ToastUtils.showToast(getLifecycleActivity(), "关注成功");
                        } else {
                            ToastUtils.showToast(getLifecycleActivity(), "取关成功");
                        }
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), followModel.getMsg());
                    }
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_load_fail:
                // Retries from page 1 after a network failure. Because the adapter is emptied
                // first, the rows end up the same whether the response is set or appended.
                page = 1;
                adapter.clearData();
                initData();
                break;
        }
    }
}
