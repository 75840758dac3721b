/*
 * Shows a paged list of system messages in a pull-to-refresh list and, when a row is tapped,
 * reports it as read before showing its title and content in a dialog. Every list load goes
 * through initData to getListviewURl, whose network callback hands the raw response to the handle
 * Handler as message 0; the handler either replaces the adapter data or appends to it. The fields
 * page and isFresh are shared between the refresh listeners, onResume, the retry view, the failure
 * callback and the handler: callers set both before calling initData. Later code reads isFresh to
 * pick which SmartRefreshLayout animation to finish and whether to roll page back. The read report
 * from getDu returns as message 1, carrying the row's title, content and id in a Bundle.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.SystemAllRecycleAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.DuModel;
import com.tx.gt.requestmodel.SystemModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.SystemAllModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.SystemWindow;
import com.tx.gt.view.WrapRecyclerView;

import java.lang.reflect.Type;

public class SystemAllActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout left,load_layout_fail;
    private TextView title;
    private WrapRecyclerView recyclerView;
    private SystemAllRecycleAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page number sent with each list request. Load-more raises it before sending, and a
     * failed load-more lowers it again, so it names the last page that actually loaded.
     */
    private int page=1;
    /**
     * True when the current request replaces the whole list (page 1), false when its result is
     * appended to the list.
     */
    private boolean isFresh=false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_all_activity);
        ActivityPageManager.getInstance().addActivity(this);
        initView();
        initListener();
    }

    private void initView() {
            left=findViewById(R.id.left);
            title=findViewById(R.id.tv_title);
            title.setText("系统公告");
            load_layout_fail=findViewById(R.id.view_load_fail);
            smartRefreshLayout=findViewById(R.id.smartRefreshLayout);
            smartRefreshLayout.setReboundDuration(20);
            smartRefreshLayout.setEnableAutoLoadMore(true);
            recyclerView=findViewById(R.id.content_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            // The item listener gets the tapped position and row model; only the row's id, title
            // and content are used, and the dialog is shown only after the read report succeeds.
            adapter=new SystemAllRecycleAdapter(this, new SystemAllRecycleAdapter.OnItemClickListener() {
                @Override
                public void onClick(int pos, SystemAllModel.DataDTO result) {
                    try {
                        getDu(result.getId(),result.getTitle(),result.getCon());  //请求点击已读时间
                    } catch (Exception e) {
                        // Wraps the checked exception from building the request so it propagates
                        // as an unchecked exception from the click.
                        throw new RuntimeException(e);
                    }
                }
            });

            recyclerView.setAdapter(adapter);
    }

    private void initListener() {
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    load_layout_fail.setVisibility(View.GONE);
                    // Setting page to 1 and isFresh to true before initData makes the handler call
                    // setData instead of addData, so the list is rebuilt from the first page.
                    page=1;
                    isFresh=true;
                    initData();
                }
            });
            smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Increment before the request: if page 3 is loaded, pulling up asks for page
                    // 4. If that fails or returns a non-success code, page goes back to 3, so the
                    // next pull asks for page 4 again.
                    page++;
                    isFresh=false;
                    initData();
                }
            });
            smartRefreshLayout.setEnableAutoLoadMore(true);
            load_layout_fail.setOnClickListener(this);
            left.setOnClickListener(this);
    }


    /**
     * Builds the list request from the user id, the current page, 10 rows per page and type 2,
     * serializes it with gson and encrypts it with RC4Util. It is sent as the single form field
     * "param".
     */
    private void getListviewURl() throws Exception {
        AjaxParams params = new AjaxParams();
        SystemModel systemModel=new SystemModel();
        systemModel.setUid(userInfo.getUser_id());
        systemModel.setPage(page);
        systemModel.setPage_num(10);
        systemModel.setType(2);  //2是系统
        params.put("param", RC4Util.encryRC4String(gson.toJson(systemModel), "10241024","utf-8"));
        // The callback does no parsing itself; onSuccess forwards the raw string to handle, and
        // all parsing and adapter updates happen in handleMessage.
        wh.post(Constants.getUrl() + "user/msg_list",params,new AjaxCallBack<String>(){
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
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Finishes whichever animation this request started; for a load-more it also
                // undoes the page increment made in onLoadMore.
                if(isFresh){
                    smartRefreshLayout.finishRefresh();
                }else{
                    page--;
                    smartRefreshLayout.finishLoadMore();
                }
                // An errorNo of 0 shows the full-page retry view, which reloads page 1 when
                // tapped; any other code only shows a toast and keeps the current list.
                if(errorNo==0){
                    load_layout_fail.setVisibility(View.VISIBLE);
                }else{
                    ToastUtils.showToast(SystemAllActivity.this,"服务器开小差，请稍后重试");
                }
            }
        });
    }

    /**
     * Reports message id for the current user; title and con are not sent but are captured by the
     * callback so the dialog can show them once the server answers.
     */
    private void getDu(int id, String title, String con) throws Exception {
        AjaxParams params = new AjaxParams();
        DuModel duModel=new DuModel();
        duModel.setUid(userInfo.getUser_id());
        duModel.setId(""+id);
        params.put("param", RC4Util.encryRC4String(gson.toJson(duModel), "10241024","utf-8"));
        wh.post(Constants.getUrl() + "user/msg_du",params,new AjaxCallBack<String>(){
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
                // msg.obj carries the raw response for the code check, while the Bundle carries
                // the row fields needed to build the dialog.
                super.onSuccess(t);
                Message msg = new Message();
                Bundle bundle=new Bundle();
                bundle.putString("title",title);
                bundle.putString("con",con);
                bundle.putInt("id",id);
                msg.setData(bundle);
                msg.what = 1;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Failure here does not touch page or the refresh animations, since this request
                // is separate from list paging.
                if(errorNo==0){
                    load_layout_fail.setVisibility(View.VISIBLE);
                }else{
                    ToastUtils.showToast(SystemAllActivity.this,"服务器开小差，请稍后重试");
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * handleMessage runs there rather than on the network callback's thread.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any handled message first hides the retry view, because a response of any kind
            // arrived.
            load_layout_fail.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    String t = (String) msg.obj;
                    // The body is parsed twice: first as CustomModel, only to read the code, then
                    // as SystemAllModel, and only when the code is "20000".
                    Type type=new TypeToken<CustomModel>(){}.getType();
                    CustomModel res=gson.fromJson(t,type);
                    if(res.getCode().equals("20000")){
                        Type type_model = new TypeToken<SystemAllModel>(){}.getType();
                        SystemAllModel resultModel = gson.fromJson(t, type_model);
                        if(isFresh){
                            adapter.setData(resultModel.getData());
                            smartRefreshLayout.finishRefresh();
                        }else{
                            // An empty page turns load-more off, so no further page requests are
                            // sent. Example: if page 5 returns 0 rows, load-more is disabled and
                            // page stays 5; a page with rows turns it back on.
                            if(resultModel.getData().size()>0){
                                adapter.addData(resultModel.getData());
                                smartRefreshLayout.setEnableLoadMore(true);
                            }else{
                                smartRefreshLayout.setEnableLoadMore(false);
                            }
                            smartRefreshLayout.finishLoadMore();
                        }
                    }else{
                        // A non-success code is handled like a network failure: finish the running
                        // animation, roll back a load-more page and show a toast.
                        if(isFresh){
                            smartRefreshLayout.finishRefresh();
                        }else{
                            page--;
                            smartRefreshLayout.finishLoadMore();
                        }
                        ToastUtils.showToast(SystemAllActivity.this,"服务器开小差，请稍后重试");
                    }
                    break;
                case 1:
                            String t2=(String)msg.obj;
                            Type typeCustomModel=new TypeToken<CustomModel>(){}.getType();
                            CustomModel res2=gson.fromJson(t2,typeCustomModel);
                            if(res2.getCode().equals("20000")){
                                Bundle bundle=msg.getData();
                                String title=bundle.getString("title");
                                String con=bundle.getString("con");
                                int id=bundle.getInt("id");
                                // The dialog style is looked up by name at runtime; getIdentifier
                                // returns 0 when no style with that name exists.
                                int theme=getResources().getIdentifier("MyDialog","style",getPackageName());
                                SystemWindow systemWindow=new SystemWindow(SystemAllActivity.this,theme);
                                systemWindow.showDialog(title,con);
                                systemWindow.setCancel(true);
                                WindowManager.LayoutParams params = systemWindow.getWindow().getAttributes();
                                // Widens the dialog window to the full display width after it has
                                // been shown.
                                params.width =getWindowManager().getDefaultDisplay().getWidth();
                                systemWindow.getWindow().setAttributes((WindowManager.LayoutParams) params);
                                adapter.getLs(id);
                                systemWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        systemWindow.dismiss();
                                    }
                                });
                            }else{
                                ToastUtils.showToast(SystemAllActivity.this,"服务器开小差，请稍后重试");
                            }
                    break;

            }
        }
    };


    /**
     * Reloads page 1 every time the screen comes to the front, including right after onCreate, so
     * onCreate itself does not load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        load_layout_fail.setVisibility(View.GONE);
        page=1;
        isFresh=true;
        initData();
    }

    /**
     * Single entry point for list loads; it relies on page and isFresh having been set by the
     * caller.
     */
    private void initData() {
        try {
            getListviewURl();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.left:
                    finish();
                    break;
                // The retry view resets the same state as pull-to-refresh before reloading.
                case R.id.view_load_fail:
                    load_layout_fail.setVisibility(View.GONE);
                    page=1;
                    isFresh=true;
                    initData();
                    break;
            }
    }
}
