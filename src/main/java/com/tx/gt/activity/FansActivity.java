/*
 * Shows either a user's fans or the accounts that user follows, in a paged list with
 * pull-to-refresh and load-more, and lets the viewer follow or unfollow each entry. Both requests
 * build a model, serialise it to JSON with gson, encrypt it with RC4Util and post it as "param";
 * the callbacks send the raw response to the `handle` Handler, which parses it and updates the
 * list. Paging state lives in `page`, and rows live in `ls`, which grows on each successful load.
 * Positions passed from the adapter are reused as indexes into `ls` when a follow result comes
 * back. A follow response with code "10000" opens a ban notice instead of changing the row.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.tx.gt.adapter.FansRecycleAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.FansModel;
import com.tx.gt.requestmodel.RequestFollowModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.FansResponse;
import com.tx.gt.responsemodel.FollowModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;
import com.tx.gt.view.WrapRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {

    private LinearLayout left_back;
    private TextView tv_title;
    private WrapRecyclerView recyclerView;
    private Context mContext;
    private LinearLayout load_layout_fail;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1 selects the fans list and title; any other value selects the follow list.
     */
    private int type = 0;
    private String uid;
    /**
     * 1-based page sent to the server. Load-more raises it, refresh resets it to 1, and a failed
     * load lowers it again.
     */
    private int page = 1;//页码
    /**
     * Rows are only ever appended here by the list handler. Follow results look up rows in this
     * list by adapter position.
     */
    private List<FansResponse.DateBean> ls = new ArrayList<>();
    private FansRecycleAdapter oAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_activity);
        ActivityPageManager.getInstance().addActivity(this);
        // Both extras are read before initView and initData, since the title and the first request
        // depend on them.
        type = getIntent().getIntExtra("type", 0);
        uid = getIntent().getStringExtra("user_id");
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (type == 1) {
            tv_title.setText("粉丝");
        } else {
            tv_title.setText("关注");
        }

        left_back = (LinearLayout) findViewById(R.id.left);
        load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (WrapRecyclerView) findViewById(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The item listener opens the tapped user's home page, and the follow listener toggles the
        // follow state for that row.
        oAdapter = new FansRecycleAdapter(this, userInfo, new FansRecycleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos, FansResponse.DateBean dateBean) {
                Intent intent = new Intent(FansActivity.this, PersonHomeActivity1.class);
                intent.putExtra("uid", "" + dateBean.getUid());
                startActivity(intent);
            }
        }, new FansRecycleAdapter.OnFollowClickListener() {
            @Override
            public void onFollowClick(int pos, FansResponse.DateBean dateBean) {
                // A row type of 0 sends a follow request (type 1); any other type sends an
                // unfollow request (type 0). For example, a row with type 1 sends 0, and on
                // success the handler sets the row to 0.
                if (dateBean.getType() == 0) {
                    //关注
                    try {
                        getFollow(userInfo.getUser_id(), dateBean.getUid(), 1, pos);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    //取关
                    try {
                        getFollow(userInfo.getUser_id(), dateBean.getUid(), 0, pos);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        recyclerView.setAdapter(oAdapter);

        // This activity handles both refresh and load-more, so scrolling to the end calls
        // onLoadMore by itself.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Tapping the failure view goes through onClick, which starts an automatic refresh.
        load_layout_fail.setOnClickListener(this);


    }


    /**
     * The checked encoding exception is rethrown unchecked, so the load-more and refresh callbacks
     * can call this without handling it.
     */
    private void initData() {
        try {
            getListURl();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private void initListener() {
        left_back.setOnClickListener(this);
    }


    /**
     * A Handler built with no arguments in a field initialiser binds to the looper of the thread
     * that creates the activity, so the network callbacks' messages are handled there. `what` 0
     * carries a list page and `what` 3 a follow result.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String data1 = (String) msg.obj;
                    Type type1 = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson(data1, type1);
                    // The response is parsed once as CustomModel only to check the code, then
                    // parsed again as FansResponse for the rows. Codes other than "20000" are
                    // ignored silently.
                    if (customModel.getCode().equals("20000")) {
                        Type type2 = new TypeToken<FansResponse>() {
                        }.getType();

                        FansResponse response = gson.fromJson(data1, type2);
                        // The new page is appended to the rows already loaded, and the whole list
                        // is handed to the adapter again.
                        ls.addAll(response.getData());
                        oAdapter.setData(ls);
                    }
                    break;
                case 3:
                    String data = (String) msg.obj;
                    Type type = new TypeToken<FollowModel>() {
                    }.getType();
                    FollowModel followModel = gson.fromJson(data, type);
                    if (followModel.getCode().equals("20000")) {
                        // arg2 is the adapter position captured when the button was tapped, and
                        // arg1 is the type that was sent (1 follow, 0 unfollow). Only that one row
                        // is redrawn.
                        FansResponse.DateBean dateBean = ls.get(msg.arg2);
                        if (msg.arg1 == 1) {
                            dateBean.setType(1);
                            ToastUtils.showToast(FansActivity.this, "关注成功");
                        } else {
                            dateBean.setType(0);
                            ToastUtils.showToast(FansActivity.this, "取关成功");
                        }
                        oAdapter.notifyItemChanged(msg.arg2);
                    } else if (followModel.getCode().equals("10000")) {
                        Type type2 = new TypeToken<ResponseFh>() {
                        }.getType();
                        ResponseFh responseFh = gson.fromJson(data, type2);
                        CloseTip(responseFh.getData().getUser_user(), responseFh.getData().getTime_user(),responseFh.getData().getUser_user_con());
                    } else {
                        ToastUtils.showToast(FansActivity.this, followModel.getMsg());
                    }
                    break;
            }
        }
    };


    /***
     * 得到关注或粉丝列表
     * @throws UnsupportedEncodingException
     */
    private void getListURl() throws
            UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        FansModel fansModel = new FansModel();
        fansModel.setUid(uid);
        // The server's type codes are the reverse of the intent's: intent type 1 (fans) sends "2",
        // anything else sends "1".
        if (type == 1) {
            fansModel.setType("2");
        } else {
            fansModel.setType("1");
        }

        // uid is the profile whose list is shown, and uid_b is the logged-in viewer. The page size
        // is fixed at 10 rows per request.
        fansModel.setUid_b(userInfo.getUser_id());
        fansModel.setPage(page);//页码
        fansModel.setPage_num(10);


        String param = gson.toJson(fansModel);
        String pas = RC4Util.encryRC4String(param, "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", pas);
        // Response handling is deferred to the handler via message 0, while the load-more spinner
        // is stopped here right after posting.
        wh.post(Constants.getUrl() + "user/user_gz", params, new AjaxCallBack<String>() {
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
                load_layout_fail.setVisibility(View.GONE);

                Message message = new Message();
                message.what = 0;
                message.obj = t;

                handle.sendMessage(message);

                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Stepping back so that the next load-more asks for the same page again. For
                // example, if page 3 fails, page drops to 2 and the next load-more sends 3. Page 1
                // is never lowered.
                if (page > 1) {
                    page -= 1;
                }
                // errorNo 0 shows the full-screen retry view, and any other error number shows a
                // toast instead.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(FansActivity.this, "服務器开小差，请稍后重试");
                }
                smartRefreshLayout.finishLoadMore();
            }
        });

    }


    /**
     * type is 1 to follow and 0 to unfollow. pos is not sent; it is carried through the message to
     * locate the row when the reply arrives.
     */
    public void getFollow(String userId, String uid_g, int type, int pos) throws
            UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestFollowModel requestFollowModel = new RequestFollowModel();
        requestFollowModel.setUid(userId);
        requestFollowModel.setUid_g(uid_g);
        requestFollowModel.setType(type);

        String param = gson.toJson(requestFollowModel);
        String pas = RC4Util.encryRC4String(param, "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", pas);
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
                load_layout_fail.setVisibility(View.GONE);
                Message message = new Message();
                message.what = 3;
                message.obj = t;
                // The requested type and row position ride in arg1 and arg2, so the handler can
                // update the right row without extra state.
                message.arg1 = type;
                message.arg2 = pos;

                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(FansActivity.this, "服務器开小差，请稍后重试");
                }
                smartRefreshLayout.finishLoadMore();
            }
        });

    }


    /***
     * 封号
     * @param user_user
     * @param time_user
     */
    private void CloseTip(String user_user, String time_user,String why) {
        // Shown in place of time_user when user_user equals "永久".
        String tip = "永久封号，请联系客服解封！";

        // The dialog style is looked up by name at run time. Android's getIdentifier returns 0
        // when no such style exists.
        CloseWindow alertWindow = new CloseWindow(this, getResources().getIdentifier("MyDialog1", "style", getPackageName()));
        alertWindow.showDialog(user_user, user_user.equals("永久") ? tip : time_user);//弹窗
        // The detail button swaps the first dialog for a TipWindow that shows the `why` text. Both
        // of its buttons only dismiss it.
        alertWindow.getDetail().setOnClickListener(new View.OnClickListener() {//详情按钮监听事件
            public void onClick(View view) {
                alertWindow.dismiss();

                final TipWindow tipWindow = new TipWindow(FansActivity.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
                tipWindow.showDialog("封号详情", why);
                tipWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {//取消按钮操作
                    public void onClick(View view) {
                        tipWindow.dismiss();
                    }
                });
                tipWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {//确定按钮操作
                    public void onClick(View view) {
                        tipWindow.dismiss();

                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advancing first means the request built in getListURl asks for the next page. A failure
        // rolls this back.
        page += 1;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The adapter is cleared before the first page is requested again. The refresh spinner is
        // stopped immediately, without waiting for the response.
        page = 1;

        oAdapter.clearData();
        initData();
        smartRefreshLayout.finishRefresh();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.view_load_fail:
                // autoRefresh drives onRefresh, so retrying after a failure reloads from page 1.
                smartRefreshLayout.autoRefresh();
                break;
        }
    }
}
