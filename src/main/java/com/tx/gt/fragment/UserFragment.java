/*
 * Shows user search results for a keyword given through setContent, ten per page, from
 * index/select_index with type 3. Refresh and load-more fetch further pages for the same keyword.
 * A row tap opens PersonHomeActivity for that uid, and the follow button posts to user/user_g with
 * type 1 or 0, chosen from the row's current user_g_type. Requests are gson JSON encrypted by
 * RC4Util into one "param" field and posted through the inherited wh. Responses reach the handle
 * Handler as message 0 (search) or 3 (follow). cur_str, page and isFresh are shared by setContent,
 * the refresh listeners, the callbacks and the handler.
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

import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tx.gt.R;
import com.tx.gt.activity.PersonHomeActivity;
import com.tx.gt.adapter.UserRecycleAdapter;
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

public class UserFragment extends BaseFragment implements OnRefreshLoadMoreListener, View.OnClickListener {
    private WrapRecyclerView gridView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The current search keyword. While it is empty, refresh and load-more only show a toast and
     * send nothing.
     */
    private String cur_str = "";
    private int page = 1;
    /**
     * True when the next search response should replace the rows rather than append to them.
     */
    private boolean isFresh = false;

    private LinearLayout load_layout_fail;
    private UserRecycleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_search, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        load_layout_fail = view.findViewById(R.id.view_load_fail);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);

        gridView = view.findViewById(R.id.content_view);
        gridView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        adapter = new UserRecycleAdapter(getLifecycleActivity(), userInfo, new UserRecycleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, UserResponse.DateBean data) {
                Intent intent = new Intent(getLifecycleActivity(), PersonHomeActivity.class);
                intent.putExtra("uid", data.getUid() + "");
                startActivity(intent);
            }
        }, new UserRecycleAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(int position, UserResponse.DateBean data) {
                // Flips the follow state. A user_g_type of 0 sends type 1, and any other value
                // sends type 0. So a row showing 1 sends 0, and the handler then sets it to 0.
                if (data.getUser_g_type() == 0) {
                    try {
                        getFollow(userInfo.getUser_id(), data.getUid(), 1, position);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        getFollow(userInfo.getUser_id(), data.getUid(), 0, position);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        gridView.setAdapter(adapter);

        // This fragment itself is both the refresh and the load-more listener, through onRefresh
        // and onLoadMore below.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        load_layout_fail.setOnClickListener(this);
    }

    /**
     * Posts a follow or unfollow request. The success callback forwards type, position and uid_g
     * to handler case 3, which finds the row and updates it.
     */
    public void getFollow(String uid, String uid_g, int type, int position) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();

        RequestFollowModel requestModel = new RequestFollowModel();
        requestModel.setUid(uid);
        requestModel.setUid_g(uid_g);
        requestModel.setType(type);
        String json = gson.toJson(requestModel);
        String encrypt = RC4Util.encryRC4String(json, "10241024", "utf-8");
        params.put("param", encrypt);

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
            public void onSuccess(String t) {
                super.onSuccess(t);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = t;
                // arg1 carries the requested type, and the target uid goes into the Message data
                // bundle. The handler finds the row by uid, not by the arg2 position.
                msg.arg1 = type;
                msg.arg2 = position;
                msg.getData().putString("uid_g", uid_g);
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                // Only errorNo 0 shows the failure layout. The load-more animation is finished
                // either way.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                }
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Starts a new search from page one and clears the rows at once. It needs the adapter, so it
     * must only be called after onCreateView has run.
     */
    public void setContent(String curStr) {
        cur_str = curStr;
        page = 1;
        isFresh = true;
        adapter.clearData();
        initData();
    }

    /**
     * The encoding exception is swallowed, so nothing is sent and no loading animation is stopped
     * in that case.
     */
    private void initData() {
        try {
            getListviewURl(page, cur_str);
        } catch (UnsupportedEncodingException e) {
        }
    }

    private void getListviewURl(int page, String key) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();

        UserSearchModel userResponse = new UserSearchModel();
        // Type 3 selects the user search. Longitude and latitude are sent as empty strings, and
        // the keyword and current user id go with them.
        userResponse.setType(3);
        userResponse.setPage(page);
        userResponse.setPage_num(10);
        userResponse.setLongitude("");
        userResponse.setLatitude("");
        userResponse.setKeyword(key);
        userResponse.setUid(userInfo.getUser_id());
        String json = gson.toJson(userResponse);
        String encrypt = RC4Util.encryRC4String(json, "10241024", "utf-8");
        params.put("param", encrypt);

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
                // The response is handed to handle as message 0.
                super.onSuccess(t);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(),
                            "\u670d\u52d9\u5668\u5f00\u5c0f\u5dee\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
                // A failed load-more lowers page again, so a retry asks for the same page.
                // Example: page 3 fails and becomes 2, and the next load-more sends 3 again.
                if (!isFresh) {
                    UserFragment.this.page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // With no keyword nothing is sent, and the animation is finished right away so the footer
        // does not spin forever.
        if (TextUtils.isEmpty(cur_str)) {
            ToastUtils.showToast(getLifecycleActivity(), "请输入关键字！");
            smartRefreshLayout.finishLoadMore();
            return;
        }
        page++;
        isFresh = false;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        if (TextUtils.isEmpty(cur_str)) {
            ToastUtils.showToast(getLifecycleActivity(), "请输入关键字！");
            smartRefreshLayout.finishRefresh();
            return;
        }
        page = 1;
        adapter.clearData();
        isFresh = true;
        initData();
        // The refresh animation ends right after the request is sent, without waiting for the
        // response. The handler's later finishRefresh then has nothing left to stop.
        smartRefreshLayout.finishRefresh();
    }

    Handler handle = new Handler() {
        // Case 0 handles search responses and case 3 handles follow responses. Both hide the
        // failure layout first.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    load_layout_fail.setVisibility(View.GONE);
                    String tr = (String) msg.obj;
                    java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<CustomModel>() {
                    }.getType();
                    // Parses into CustomModel first, only to read the result code.
                    CustomModel model = gson.fromJson(tr, type);
                    if (model.getCode().equals("20000")) {
                        java.lang.reflect.Type typet = new com.google.gson.reflect.TypeToken<UserResponse>() {
                        }.getType();
                        UserResponse response = gson.fromJson(tr, typet);
                        // A page shorter than ten means there are no more pages. For example, 7
                        // results turn load-more off, and exactly 10 leave it on.
                        if (response.getData().size() < 10) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        if (isFresh) {
                            adapter.setData(response.getData());
                        } else {
                            adapter.addData(response.getData());
                        }
                    } else if (model.getCode().equals("0")) {
                        ToastUtils.showToast(getLifecycleActivity(), model.getMsg());
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(),
                                "\u670d\u52d9\u5668\u5f00\u5c0f\u5dee\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                    // Both animations are finished, because this handler does not check whether a
                    // refresh or a load-more started the request.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    break;
                case 3:
                    load_layout_fail.setVisibility(View.GONE);
                    String tr2 = (String) msg.obj;
                    java.lang.reflect.Type type2 = new com.google.gson.reflect.TypeToken<FollowModel>() {
                    }.getType();
                    FollowModel model2 = gson.fromJson(tr2, type2);
                    if (model2.getCode().equals("20000")) {

                        // Searches the current rows for the target uid. If the list was reloaded
                        // since the tap and the user is gone, pos stays -1, no row changes, and
                        // the toast still shows.
                        String uidG = msg.getData().getString("uid_g");
                        int pos = -1;
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (TextUtils.equals(adapter.getData().get(i).getUid(), uidG)) {
                                pos = i;
                                break;
                            }
                        }
                        // arg1 is the type that was sent. 1 marks the row as followed and 0 marks
                        // it as not followed, and only that row is redrawn.
                        if (msg.arg1 == 1) {
                            if (pos >= 0) {
                                adapter.getData().get(pos).setUser_g_type(1);
                            }
                            ToastUtils.showToast(getLifecycleActivity(), "关注成功");
                        } else {
                            if (pos >= 0) {
                                adapter.getData().get(pos).setUser_g_type(0);
                            }
                            ToastUtils.showToast(getLifecycleActivity(), "取关成功");
                        }
                        if (pos >= 0) {
                            adapter.notifyItemChanged(pos);
                        }
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(), model2.getMsg());
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The failure layout reloads page one for the current keyword. Unlike onRefresh, it
        // neither clears the rows first nor checks for an empty keyword.
        int i = view.getId();
        if (i == R.id.view_load_fail) {
            page = 1;
            isFresh = true;
            initData();
        }
    }
}
