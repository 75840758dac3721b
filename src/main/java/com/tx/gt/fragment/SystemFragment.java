/*
 * Shows the current user's system messages under a summary header that has a title and an unread
 * badge. Pull-to-refresh and load-more fetch pages of ten from user/msg_list, and tapping a
 * message posts to user/msg_du and then opens it in a dialog. Each request turns a model into JSON
 * with gson, encrypts it with RC4Util into one "param" field, and posts it through the inherited
 * wh. Success callbacks hand the raw response to the handle Handler (what 0 for the list, 1 for
 * the read call), which parses it and updates the views. The page and isFresh fields are shared by
 * the listeners, the callbacks and the handler. onResume reloads page one every time the fragment
 * resumes.
 */
package com.tx.gt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tx.gt.R;
import com.tx.gt.activity.SystemAllActivity;
import com.tx.gt.adapter.SystemRecycleAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.DuModel;
import com.tx.gt.requestmodel.SystemModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.SystemMsgModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.PersonTipWindow;
import com.tx.gt.view.WrapRecyclerView;

public class SystemFragment extends BaseFragment implements View.OnClickListener {
    private WrapRecyclerView recyclerView;
    private TextView system_title, system_num;
    private SystemRecycleAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page number sent to user/msg_list. It is raised before a load-more and lowered
     * again if that request fails.
     */
    private int page = 1;
    /**
     * True while the pending list request reloads page one. The handler and the failure callback
     * read it to choose between replacing and appending rows, and between finishRefresh and
     * finishLoadMore.
     */
    private boolean isFresh = false;
    private LinearLayout load_layout_fail;
    private RelativeLayout system_all;
    private View line1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks ImmersionBar for dark status-bar icons, so they stay readable over a light
        // background.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.system_fragment, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        load_layout_fail = view.findViewById(R.id.view_load_fail);
        system_title = view.findViewById(R.id.system_title);
        system_num = view.findViewById(R.id.system_num);
        system_all = view.findViewById(R.id.system_all);
        line1 = view.findViewById(R.id.line1);

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // SmartRefreshLayout takes this duration in milliseconds, so the header springs back
        // almost at once.
        smartRefreshLayout.setReboundDuration(20);
        smartRefreshLayout.setEnableAutoLoadMore(true);

        recyclerView = view.findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setHasFixedSize(true);
        // The item callback passes the row's id (turned into a String), title, content, state id
        // and state to getDu. The dialog is shown from these values once the read call succeeds.
        // The checked exception from getDu is rethrown unchecked.
        adapter = new SystemRecycleAdapter(getContext(), new SystemRecycleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, SystemMsgModel.DataDTO data) {
                try {
                    getDu(data.getId() + "", data.getTitle(), data.getCon(), data.getState_id(), data.getState());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Wraps the checked exception from getListviewURl so the listeners and onResume can call it
     * directly. It sends whatever page and isFresh hold at the moment of the call.
     */
    private void initData() {
        try {
            getListviewURl();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts one page request for the current page. The response is handled later on handle as
     * message 0, so callers must set page and isFresh before calling.
     */
    private void getListviewURl() throws Exception {
        AjaxParams params = new AjaxParams();
        SystemModel systemModel = new SystemModel();
        systemModel.setUid(userInfo.getUser_id());
        systemModel.setPage(page);
        // Ten rows per page, with type fixed at 1 for this message list.
        systemModel.setPage_num(10);
        systemModel.setType(1);
        String json = gson.toJson(systemModel);
        String encrypt = RC4Util.encryRC4String(json, "10241024", "utf-8");
        params.put("param", encrypt);
        // The URL is the base from Constants.getUrl() followed by the msg_list path.
        wh.post(Constants.getUrl() + "user/msg_list", params, new AjaxCallBack<String>() {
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
                // The response string is handed to handle as message 0 and parsed there.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes the state of the request that failed. A failed load-more lowers page
                // again: page 2 becomes 3 on load-more, and a failure sets it back to 2, so the
                // next load-more asks for page 3 again.
                if (isFresh) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    page--;
                    smartRefreshLayout.finishLoadMore();
                }
                // errorNo 0 shows the failure layout, and tapping it reloads page one. Any other
                // code only shows the error toast.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(),
                            "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
            }
        });
    }

    private void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh hides the failure layout and restarts at page one in replace
                // mode.
                load_layout_fail.setVisibility(View.GONE);
                page = 1;
                isFresh = true;
                initData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page in append mode. The failure callback undoes the
                // increment.
                page++;
                isFresh = false;
                initData();
            }
        });
        smartRefreshLayout.setEnableAutoLoadMore(true);
        load_layout_fail.setOnClickListener(this);
        system_all.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one on every resume, including the first. This is the only call that loads
        // the list when the fragment first appears.
        load_layout_fail.setVisibility(View.GONE);
        page = 1;
        isFresh = true;
        initData();
    }

    @Override
    public void onClick(View view) {
        // The "all" header row opens SystemAllActivity. The failure layout retries page one the
        // same way as pull-to-refresh.
        int i = view.getId();
        if (i == R.id.system_all) {
            Intent intent = new Intent(getContext(), SystemAllActivity.class);
            getLifecycleActivity().startActivity(intent);
        } else if (i == R.id.view_load_fail) {
            load_layout_fail.setVisibility(View.GONE);
            page = 1;
            isFresh = true;
            initData();
        }
    }

    /**
     * Runs each message on the Handler's thread and dispatches on msg.what. It always hides the
     * failure layout first, so any response clears an earlier network-failure state.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            load_layout_fail.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    String tr = (String) msg.obj;
                    // Parses into CustomModel first, only to read the result code, before the full
                    // SystemMsgModel is parsed.
                    java.lang.reflect.Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel model1 = gson.fromJson(tr, type);
                    // Only the code "20000" is treated as success. Any other code goes to the
                    // toast branch below.
                    if (model1.getCode().equals("20000")) {
                        java.lang.reflect.Type type1 = new com.google.gson.reflect.TypeToken<SystemMsgModel>() {
                        }.getType();
                        SystemMsgModel model = gson.fromJson(tr, type1);

                        Intent intent = new Intent();
                        // Every successful list load sends a broadcast with action system_num.
                        intent.setAction("system_num");
                        getLifecycleActivity().sendBroadcast(intent);

                        // getData() is a list of lists. Entry 0's first item holds the header
                        // title and the unread count, and entry 1 holds this page's messages, so
                        // both must be present. A null title hides the header row and its divider.
                        if (model.getData().get(0).get(0).getTitle() != null) {
                            system_all.setVisibility(View.VISIBLE);
                            line1.setVisibility(View.VISIBLE);
                            system_title.setText(model.getData().get(0).get(0).getTitle());
                        } else {
                            system_all.setVisibility(View.GONE);
                            line1.setVisibility(View.GONE);
                            system_title.setText("");
                        }
                        // Badge example: a count of 150 shows "99+" on the msg_red_circle1
                        // background, 0 hides the badge, and 7 shows "7" on msg_red_circle.
                        if (model.getData().get(0).get(0).getNum() > 99) {
                            system_num.setVisibility(View.VISIBLE);
                            system_num.setBackgroundResource(R.drawable.msg_red_circle1);
                            system_num.setText("99+");
                        } else {
                            if (model.getData().get(0).get(0).getNum() == 0) {
                                system_num.setVisibility(View.GONE);
                                system_num.setBackgroundResource(R.drawable.msg_red_circle);
                                system_num.setText("0");
                            } else {
                                system_num.setVisibility(View.VISIBLE);
                                system_num.setBackgroundResource(R.drawable.msg_red_circle);
                                system_num.setText(model.getData().get(0).get(0).getNum() + "");
                            }
                        }
                        // A refresh replaces the adapter rows and turns load-more back on. On
                        // load-more, an empty page turns load-more off, so the list stops asking
                        // for pages once the server runs out.
                        if (isFresh) {
                            adapter.setData(model.getData().get(1));
                            smartRefreshLayout.setEnableLoadMore(true);
                            smartRefreshLayout.finishRefresh();
                        } else {
                            if (model.getData().get(1).size() > 0) {
                                adapter.addData(model.getData().get(1));
                                smartRefreshLayout.setEnableLoadMore(true);
                            } else {
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            smartRefreshLayout.finishLoadMore();
                        }
                    } else {
                        // A code other than "20000" shows the error toast and stops whichever
                        // loading animation started the request.
                        ToastUtils.showToast(getLifecycleActivity(),
                                "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        if (isFresh) {
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                    break;
                // Result of the read call from getDu. The message fields travel in the Message
                // bundle, because the response itself is only checked for its code.
                case 1:
                    String tr1 = (String) msg.obj;
                    java.lang.reflect.Type type2 = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel model2 = gson.fromJson(tr1, type2);
                    if (model2.getCode().equals("20000")) {
                        Bundle bundle = msg.getData();
                        String title = bundle.getString("title");
                        String con = bundle.getString("con");
                        String id = bundle.getString("id");
                        String state_id = bundle.getString("state_id");
                        int state = bundle.getInt("state");

                        // The dialog style is looked up by the name "MyDialog" at runtime through
                        // getIdentifier.
                        PersonTipWindow alertWindow = new PersonTipWindow(getLifecycleActivity(), getResources().getIdentifier("MyDialog", "style", getLifecycleActivity().getPackageName()));
                        alertWindow.showDialog(title, con, state);
                        alertWindow.setCancel(true);
                        WindowManager.LayoutParams lp = alertWindow.getWindow().getAttributes();
                        // Stretches the dialog to the full width of the default display.
                        lp.width = getLifecycleActivity().getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
                        alertWindow.getWindow().setAttributes(lp);
                        // The id of the message just read is passed to the adapter's getLs.
                        adapter.getLs(id);

                        Intent intent = new Intent();
                        intent.setAction("system_num");
                        // The read call also sends the system_num broadcast.
                        getLifecycleActivity().sendBroadcast(intent);
                        alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertWindow.dismiss();
                            }
                        });
                    } else {
                        ToastUtils.showToast(getLifecycleActivity(),
                                "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                    break;
            }

        }
    };

    /**
     * Posts the read call for one message. Its parameters are also carried to the handler, so the
     * dialog can show them once the server accepts the call.
     */
    private void getDu(String id, String title, String con, String state_id, int state) throws Exception {
        AjaxParams params = new AjaxParams();
        DuModel systemModel = new DuModel();
        systemModel.setUid(userInfo.getUser_id());
        systemModel.setId(id);
        String json = gson.toJson(systemModel);
        String encrypt = RC4Util.encryRC4String(json, "10241024", "utf-8");
        params.put("param", encrypt);

        wh.post(Constants.getUrl() + "user/msg_du", params, new AjaxCallBack<String>() {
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
                // The callback only receives the raw response, so the display fields are packed
                // into the Message bundle that handler case 1 reads.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("con", con);
                bundle.putString("id", id);
                bundle.putString("state_id", state_id);
                bundle.putInt("state", state);
                msg.setData(bundle);
                msg.what = 1;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failure here only shows the failure layout or a toast. No refresh or load-more
                // animation is running for this call, so none is finished.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getLifecycleActivity(),
                            "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
            }
        });
    }

}
