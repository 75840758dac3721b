/*
 * Shows a bottom-sheet list of comments for one item (oid), loads main comments five per page and
 * reply threads three per page from the same list endpoint, and posts new comments or replies.
 * Each network callback wraps the raw response in a Message and sends it to the handle Handler,
 * whose what code picks the branch that parses the JSON and edits the adapter: 3 is a new main
 * comment, 4 a page of main comments, 5 a new reply, and 6 a page of replies. A main comment with
 * replies holds its children plus a trailing MoreCommendBean row as expandable sub items, and that
 * row keeps the thread's paging, loaded and folded state. Posting goes through a
 * CommendInputDialogFragment whose text is mirrored into mTextView, and onCommitCommend reads the
 * comment body from there. Every request body is the JSON of a request model, encrypted by RC4Util
 * and sent as the "param" field.
 */
package com.tx.gt.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tx.gt.R;
import com.tx.gt.adapter.CommendAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.requestmodel.MoreCommendBean;
import com.tx.gt.requestmodel.RequesAddCommentModel;
import com.tx.gt.requestmodel.RequesCommentModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.FChildListModel;
import com.tx.gt.responsemodel.FCommentListModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommendMsgDialogFragment extends BottomSheetDialogFragment implements CommendAdapter.OnClickLoadMoreChildCallBack, View.OnClickListener, CommendAdapter.OnCommendItemClickCallBack {
    /**
     * Page number of the main comment list. getMainCommends resets it to 1 on refresh and raises
     * it by one for each load-more.
     */
    private int page = 1;
    private String oid;
    /**
     * Current user's nickname, avatar and id, taken from the arguments. name and head fill in
     * comments the user adds locally, and uid is sent when posting.
     */
    private String name, head, uid;
    private RecyclerView mRecyclerView;
    private TextView mTextView,mTvSend;
    private ProgressBar loadingImageView;
    /**
     * tvExpandNum and loadingImageView hold the expand label and spinner of the reply thread most
     * recently loaded from the network. The failure callback and handler case 6 use them to switch
     * the row back from its loading state.
     */
    private TextView pl_num, tvExpandNum;
    /**
     * Non-null only while an input dialog is showing, so showInputDialog opens at most one at a
     * time.
     */
    private CommendInputDialogFragment mCommendInputDialog;
    private CommendAdapter mAdapter;
    private View emptyView;
    private Gson gson = new Gson();
    private WiseHttp wh;
    /**
     * Comment count shown in pl_num. It starts from the argument and rises by one for each comment
     * or reply posted successfully.
     */
    private int num_p;
    /**
     * Notified when this sheet is closed by the close button or by a dismiss.
     */
    private CommendInputDialogFragment.OnDisMissCallBack onDisMissCallBack;

    public void setOnDisMissCallBack(CommendInputDialogFragment.OnDisMissCallBack onDisMissCallBack) {
        this.onDisMissCallBack = onDisMissCallBack;
    }

    /**
     * Packs the item id, user data and starting comment count into the arguments under the keys
     * that onCreateView reads back. The item id goes under "id".
     */
    public static CommendMsgDialogFragment newInstance(String oid, String name, String head, String uid, int num_p) {

        Bundle args = new Bundle();
        CommendMsgDialogFragment fragment = new CommendMsgDialogFragment();
        args.putString("id", oid);
        args.putString("name", name);
        args.putString("head", head);
        args.putString("uid", uid);
        args.putInt("num_p", num_p);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom-sheet theme before the dialog is built, which is why it is set in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_commend_msg_dialog, container, false);
        // A fresh WiseHttp is created with each view, and every request in this fragment posts
        // through it.
        wh = new WiseHttp();
        Bundle bundle = getArguments();
        // Without arguments, oid and the user fields stay null and num_p stays 0.
        if (bundle != null) {
            oid = bundle.getString("id");
            name = bundle.getString("name");
            head = bundle.getString("head");
            uid = bundle.getString("uid");
            num_p = bundle.getInt("num_p");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The window is read from the dialog, so this relies on the dialog already existing when
        // the activity is created.
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        ImageView close = getDialog().findViewById(R.id.dialog_bottomsheet_iv_close);
        // The sheet container is looked up by id and painted white only when it is found.
        FrameLayout design_bottom_sheet = getDialog().findViewById(R.id.design_bottom_sheet);
        if (design_bottom_sheet != null) {
            design_bottom_sheet.setBackgroundResource(android.R.color.white);
        }
        // Pins the window to the bottom at full width with dimAmount 0, so the content behind is
        // not greyed out.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.dimAmount = 0;//取消dim，灰色背景
        window.setAttributes(attributes);
        // The dismiss listener and the close button both notify onDisMissCallBack before
        // dismissing. dismissAllowingStateLoss lets the dismiss go through even after the host
        // state has been saved.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDisMissCallBack != null) {
                    onDisMissCallBack.onDismiss();
                }
                dismissAllowingStateLoss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDisMissCallBack != null) {
                    onDisMissCallBack.onDismiss();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The first page loads only after initView has created mAdapter, because the request
        // callbacks use it.
        getMainCommends(true);
    }

    private void initView(View view) {
        // Inflated once and handed to the adapter when the first page request fails.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null, false);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data. Items arrive through setNewData or addData in the
        // handler.
        mAdapter = new CommendAdapter(null);
        // Scrolling to the end of the list asks for the next page of main comments.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMainCommends(false);
            }
        }, mRecyclerView);
        mAdapter.setOnCommendItemClickCallBack(this);
        mRecyclerView.setAdapter(mAdapter);
        mTextView = view.findViewById(R.id.mTextView);
        mTextView.setOnClickListener(this);
        mTvSend = view.findViewById(R.id.mTvSend);
        mTvSend.setOnClickListener(this);
        mAdapter.setOnClickLoadMoreChildCallBack(CommendMsgDialogFragment.this);
        pl_num = view.findViewById(R.id.pl_num);
        // The count text is built from num_p, for example 12 gives "12条评论".
        pl_num.setText(num_p + "条评论");
    }

    /**
     * On refresh the page goes back to 1; otherwise it moves to the next page. getCommentList is
     * passed an empty parent id, so only top-level comments are requested.
     */
    private void getMainCommends(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        try {
            getCommentList(isRefresh, "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page of replies for main comment pid. The page counter lives in
     * moreCommendBean and is raised before the request and lowered again on failure, so a failed
     * load can be retried for the same page. pppid is the anchor id that case 6 saves after the
     * first page.
     */
    private void getChildList(String pid, final MoreCommendBean moreCommendBean, final String pppid) throws UnsupportedEncodingException {
        moreCommendBean.setPage(moreCommendBean.getPage() + 1);
        AjaxParams params = new AjaxParams();
        RequesCommentModel requesCommendModel = new RequesCommentModel();
        requesCommendModel.setUrl_id(oid);
        requesCommendModel.setPage("" + moreCommendBean.getPage());
        // Reply threads load three items per request.
        requesCommendModel.setPage_num("3");
        requesCommendModel.setP_id(pid);
        requesCommendModel.setP_p_id(pppid);
        params.put("param", RC4Util.encryRC4String(gson.toJson(requesCommendModel), "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "user/url_p_list", params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String responseT) {
                super.onSuccess(responseT);
                Message message = new Message();
                message.what = 6;
                message.obj = responseT;
                Bundle bundle = new Bundle();
                // The MoreCommendBean goes along in the message so that case 6 knows which thread
                // row to update.
                bundle.putSerializable("more", moreCommendBean);
                message.setData(bundle);
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes the page increment made before the request and takes the row out of its
                // loading state, using the views stored in the fields.
                moreCommendBean.setPage(moreCommendBean.getPage() - 1);
                showChileLoading(false, tvExpandNum, loadingImageView, moreCommendBean);
            }
        });
    }

    /**
     * Fetches one page of main comments, five per request, for the current page value. The
     * isRefresh flag travels in the message so that case 4 can either replace or append.
     */
    private void getCommentList(final boolean isRefresh, String id) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequesCommentModel requesCommendModel = new RequesCommentModel();
        requesCommendModel.setUrl_id(oid);
        requesCommendModel.setPage(String.valueOf(page));
        requesCommendModel.setPage_num("5");
        requesCommendModel.setP_id(id);
        requesCommendModel.setP_p_id("");
        params.put("param", RC4Util.encryRC4String(gson.toJson(requesCommendModel), "10241024", "utf-8"));
        wh.post(Constants.getUrl() + "user/url_p_list", params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String responseT) {
                super.onSuccess(responseT);
                Message message = new Message();
                message.what = 4;
                message.obj = responseT;
                Bundle bundle = new Bundle();
                bundle.putBoolean("refresh", isRefresh);
                message.setData(bundle);
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed first page shows the empty view, while a failed load-more marks the
                // list as having no more items.
                if (isRefresh) {
                    mAdapter.setEmptyView(emptyView);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * The handler is built with the looper of the thread that creates the fragment. Network
     * callbacks only send messages here, and all adapter and view updates happen in handleMessage.
     */
    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3://添加主评论
                    String trim1 = (String) msg.obj;
                    CustomModel o1 = gson.fromJson(trim1, new TypeToken<CustomModel>() {
                    }.getType());
                    // With code "20000" the new comment is built locally from the sent text and
                    // the user's name, avatar and current time in seconds. Its id is the response
                    // data parsed as an int. It is put at position 0 and the list scrolls there.
                    if ("20000".equals(o1.getCode())) {
                        Bundle data = msg.getData();
                        String text = data.getString("content");
                        Object data1 = o1.getData();
                        FCommentListModel.MainCommendBean mainCommendBean = new FCommentListModel.MainCommendBean();
                        mainCommendBean.setCon(text);
                        mainCommendBean.setNickname(name);
                        mainCommendBean.setUrl_head(head);
                        mainCommendBean.setTime_add((System.currentTimeMillis() / 1000) + "");
                        mainCommendBean.setId(Integer.parseInt(data1.toString()));
                        mAdapter.addData(0, mainCommendBean);
                        mRecyclerView.smoothScrollToPosition(0);
                        num_p++;
                        pl_num.setText(num_p + "条评论");
                    } else if ("10000".equals(o1.getCode())) {
                        ResponseFh fh = gson.fromJson(trim1, new TypeToken<ResponseFh>() {
                        }.getType());

                        CloseTip(fh.getData().getUser_user(), fh.getData().getTime_user(), fh.getData().getUser_user_con());
                    } else {
                        ToastUtils.show(getContext(), o1.getMsg());
                    }
                    break;
                case 4://获取主评论
                    String trim2 = (String) msg.obj;
                    CustomModel customModel = gson.fromJson(trim2, new TypeToken<CustomModel>() {
                    }.getType());
                    // The body is parsed twice: first only to check the code, then as the full
                    // FCommentListModel.
                    if ("20000".equals(customModel.getCode())) {
                        FCommentListModel commendModel = gson.fromJson(trim2, new TypeToken<FCommentListModel>() {
                        }.getType());
                        Bundle data = msg.getData();
                        boolean refresh = data.getBoolean("refresh");
                        // Main comments with replies get their children and a MoreCommendBean row
                        // attached as sub items. expandAll at the end turns those into visible
                        // rows.
                        List<MultiItemEntity> mutilItems = getMutilItems(commendModel.getData());
                        if (refresh) {
                            mAdapter.setNewData(mutilItems);
                        } else {
                            mAdapter.loadMoreComplete();
                            mAdapter.addData(mutilItems);
                        }
                        if (commendModel.getData().size() > 0) {
                            // Paging stops once the adapter holds at least the total num_p
                            // reported with the first returned comment. An empty page also stops
                            // paging.
                            if (mAdapter.getData().size() >= commendModel.getData().get(0).getNum_p()) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.setEnableLoadMore(true);
                            }
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        mAdapter.expandAll();
                    }
                    break;
                case 5://添加副评论
                    String trim3 = (String) msg.obj;
                    CustomModel customModel3 = gson.fromJson(trim3, new TypeToken<CustomModel>() {
                    }.getType());
                    // The reply goes right after its main comment: indexOf finds the main comment,
                    // and the child is added at that index plus one. Its nickname_p is the name of
                    // the person replied to, taken from the message, while its own nickname and
                    // avatar come from the fields.
                    if ("20000".equals(customModel3.getCode())) {
                        Bundle data = msg.getData();
                        String text = data.getString("content");
                        String name = data.getString("name");
                        FCommentListModel.MainCommendBean mainCommendBean = (FCommentListModel.MainCommendBean) data.getSerializable("main");
                        int i = mAdapter.getData().indexOf(mainCommendBean); //找出主评论的位置，在其后插入副评论
                        FChildListModel.ChildCommendBean childCommendBean = new FChildListModel.ChildCommendBean();
                        Object data1 = customModel3.getData();
                        childCommendBean.setId(Integer.parseInt(data1.toString()));
                        childCommendBean.setCon(text);
                        childCommendBean.setNickname(CommendMsgDialogFragment.this.name);
                        childCommendBean.setUrl_head(CommendMsgDialogFragment.this.head);
                        childCommendBean.setTime_add((System.currentTimeMillis() / 1000) + "");
                        childCommendBean.setNickname_p(name);
                        mAdapter.addData(i + 1, childCommendBean);
                        // The main comment is flagged as updated and the shown count goes up by
                        // one.
                        mainCommendBean.setUpdate(true);
                        num_p++;
                        pl_num.setText(num_p + "条评论");
                    } else if ("10000".equals(customModel3.getCode())) {
                        ResponseFh fh = gson.fromJson(trim3, new TypeToken<ResponseFh>() {
                        }.getType());

                        CloseTip(fh.getData().getUser_user(), fh.getData().getTime_user(), fh.getData().getUser_user_con());
                    } else {
                        ToastUtils.show(getContext(), customModel3.getMsg());
                    }

                    break;

                case 6://根据主评论下来查看副评论
                    String trim4 = (String) msg.obj;
                    String userCode4 = ((CustomModel) gson.fromJson(trim4, new TypeToken<CustomModel>() {
                    }.getType())).getCode();
                    if ("20000".equals(userCode4)) {
                        FChildListModel commendModel = gson.fromJson(trim4, new TypeToken<FChildListModel>() {
                        }.getType());
                        Bundle data = msg.getData();
                        MoreCommendBean moreCommendBean = (MoreCommendBean) data.getSerializable("more");
                        MoreCommendBean commendBean = moreCommendBean;
                        // The new replies are added to the main comment's child list and to the
                        // row's subList. The subList is what loadChildCommendFromLocal later folds
                        // and unfolds.
                        commendBean.getMainCommendBean().getChildList().addAll(commendModel.getData());
                        commendBean.getSubList().addAll(commendModel.getData());
                        int mainPosition = mAdapter.getData().indexOf(commendBean);
                        // The replies are put in at the index of the MoreCommendBean row, which
                        // moves that row down. For example, with the row at 4 and three replies,
                        // the replies take positions 4 to 6 and the row moves to 7, which is the
                        // position notifyItemChanged refreshes.
                        mAdapter.addData(mainPosition, commendModel.getData());
                        // Once the child list reaches the thread's total num_p_p, the row is
                        // marked loaded and unfolded. From then on, taps go to
                        // loadChildCommendFromLocal and no longer hit the network.
                        if (commendBean.getMainCommendBean().getChildList().size() >= commendBean.getMainCommendBean().getNum_p_p()) {
                            commendBean.setZheDie(false);
                            commendBean.setLoaded(true);
                        }
                        mAdapter.notifyItemChanged(mainPosition + commendModel.getData().size());
                        showChileLoading(false, tvExpandNum, loadingImageView, commendBean);
                        // After the first page, the id of the first reply in subList is saved as
                        // p_p_id and sent as the anchor on later requests for this thread.
                        if (commendBean.getPage() == 1 && commendBean.getSubList().size() > 0) {
                            commendBean.setP_p_id(((FChildListModel.ChildCommendBean) commendBean.getSubList().get(0)).getId() + "");
                        }
                    } else {
                        // For any other code, the page increment is undone and the row leaves its
                        // loading state, just as on network failure.
                        MoreCommendBean moreCommendBean = (MoreCommendBean) msg.getData().getSerializable("more");
                        moreCommendBean.setPage(moreCommendBean.getPage() - 1);
                        showChileLoading(false, tvExpandNum, loadingImageView, moreCommendBean);
                    }
                    break;
            }
        }
    };

    /**
     * Shows the CloseWindow with the end time. For the value "永久" it shows a fixed permanent-ban
     * text in place of the time. Its detail button closes that window and opens a TipWindow titled
     * "封号详情" with mes, and either of the TipWindow's buttons just dismisses it.
     */
    private void CloseTip(String endtime, String time, String mes) {
        // Both dialog styles are looked up by name at run time through getIdentifier in the app's
        // package.
        final CloseWindow alertWindow1 = new CloseWindow(getActivity(), getResources().getIdentifier("MyDialog1", "style", getActivity().getPackageName()));
        alertWindow1.showDialog(endtime, endtime.equals("永久") ? "永久封号，请联系客服解封！" : time);
        alertWindow1.getDetail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWindow1.dismiss();

                final TipWindow alertWindow = new TipWindow(getActivity(), getResources().getIdentifier("MyDialog", "style", getActivity().getPackageName()));
                alertWindow.showDialog("封号详情", mes);

                alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertWindow.dismiss();
                    }
                });
                alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertWindow.dismiss();
                    }
                });

            }
        });
    }


    /**
     * Builds the top-level items for the adapter. A main comment with num_p_p above 0 gets each
     * returned child and then one MoreCommendBean as sub items, so the thread's expand row always
     * comes after its first replies. A comment with num_p_p of 0 is added without sub items.
     */
    private List<MultiItemEntity> getMutilItems(List<FCommentListModel.MainCommendBean> datas) {
        List<MultiItemEntity> mutilItems = new ArrayList<>();
        for (FCommentListModel.MainCommendBean data : datas) {
            if (data != null) {
                int shareLevel = data.getNum_p_p();
                if (shareLevel > 0) {
                    List<FChildListModel.ChildCommendBean> childList = data.getChildList();
                    for (FChildListModel.ChildCommendBean child : childList) {
                        data.addSubItem(child);
                    }
                    //添加一个加载更多的progressbar
                    MoreCommendBean moreCommendBean = new MoreCommendBean();
                    moreCommendBean.setMainCommendBean(data);
                    data.addSubItem(moreCommendBean);
                }
            }
            mutilItems.add(data);
        }
        return mutilItems;
    }


    @Override
    public void onClickMoreChild(TextView tvExpandNum, ProgressBar loadingImageView, final MoreCommendBean moreCommendBean) {
        // A thread that is fully loaded only folds or unfolds what is already in memory. Otherwise
        // the next page comes from the network.
        if (moreCommendBean.isLoaded()) {
            loadChildCommendFromLocal(moreCommendBean);
        } else {
            loadChildCommendFromNet(moreCommendBean, tvExpandNum, loadingImageView);
        }
    }

    /**
     * Switches the row to its spinner and stores the row's views in the fields for the callbacks.
     * The request is sent with the main comment's id as the parent and the saved p_p_id as the
     * anchor.
     */
    private void loadChildCommendFromNet(final MoreCommendBean moreCommendBean, TextView tvExpandNum, ProgressBar loadingImageView) {
        showChileLoading(true, tvExpandNum, loadingImageView, moreCommendBean);
        this.tvExpandNum = tvExpandNum;
        this.loadingImageView = loadingImageView;
        try {
            getChildList(moreCommendBean.getMainCommendBean().getId() + "", moreCommendBean, moreCommendBean.getP_p_id());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void loadChildCommendFromLocal(MoreCommendBean moreCommendBean) {
        //加载本地的副评论
        if (moreCommendBean.isZheDie()) {
            //当为折叠状态，将关联的子评论列表添加的主列表中
            int index = mAdapter.getData().indexOf(moreCommendBean);
            // Puts the stored replies back in just above the MoreCommendBean row.
            mAdapter.addData(index, moreCommendBean.getSubList());
            moreCommendBean.setZheDie(false);
        } else {
            //将子评论是删除，只显示主评论和关联的子评论大小,数据在moreCommendBean的subList内
            int currentIndex = mAdapter.getData().indexOf(moreCommendBean) - 1;
            // Removes subList.size() rows going upward from the row just above the
            // MoreCommendBean. For example, with the row at 10 and four stored replies, positions
            // 9, 8, 7 and 6 are removed. This relies on those replies sitting directly above the
            // row.
            int index = currentIndex - moreCommendBean.getSubList().size();
            for (int i = currentIndex; i > index; i--) {
                mAdapter.remove(i);
            }
            moreCommendBean.setZheDie(true);

        }
        // The row's index is looked up again because the insert or removal above has moved it. It
        // is then refreshed so it shows the new fold state.
        int index = mAdapter.getData().indexOf(moreCommendBean);
        mAdapter.notifyItemChanged(index);
    }

    /**
     * @param visible 是否显示加载进度条
     * @param textView
     * @param progressBar
     * @param subList
     */
    private void showChileLoading(boolean visible, TextView textView, ProgressBar progressBar, MoreCommendBean subList) {
        // Shows either the spinner or the expand text, and keeps the row's isLoading flag matched
        // to what is shown.
        if (visible) {
            textView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            subList.isLoading = true;
        } else {
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            subList.isLoading = false;
        }
    }


    /**
     * Opens the input dialog only when none is showing, seeded with the text currently in
     * mTextView. The reply target is captured in the callbacks, so saveCommend posts to the same
     * comment or reply even after edits. Closing the dialog clears the field so the next tap can
     * open a new one.
     */
    private void showInputDialog(final FCommentListModel.MainCommendBean mainCommendBean, final String nickName, final int id) {
        if (mCommendInputDialog == null) {
            mCommendInputDialog = CommendInputDialogFragment.newInstance(mTextView.getText().toString());
            mCommendInputDialog.setOnDisMissCallBack(new CommendInputDialogFragment.OnDisMissCallBack() {
                @Override
                public void onDismiss() {
                    mCommendInputDialog = null;
                }
                @Override
                public void saveCommend() {
                    onCommitCommend(mainCommendBean, nickName, id);
                }

                @Override
                public void onCommendTextChanged(String text) {
                    // Each edit in the input dialog is copied to mTextView, which is where
                    // onCommitCommend reads the body from.
                    mTextView.setText(text);
                }
            });
            mCommendInputDialog.show(getChildFragmentManager(), mCommendInputDialog.getTag());
        }
    }

    /**
     * Empty text is refused with a toast and nothing is sent. The field is cleared right after the
     * request starts, and a network failure puts the text back.
     */
    private void onCommitCommend(final FCommentListModel.MainCommendBean mainCommendBean, final String name, final int id) {
        String commendText = mTextView.getText().toString();
        if (TextUtils.isEmpty(commendText)) {
            Toast.makeText(getContext(), "请填写评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Picks the parent id: no main comment gives "" for a new main comment, id -1 gives the
        // main comment's own id, and any other id means a reply to that child. For example, a
        // reply to main comment 42 with id -1 sends "42", and a reply to child 57 sends "57".
        String pid = mainCommendBean == null ? "" : id == -1 ? (mainCommendBean.getId() + "") : id + "";
        try {
            addComment(commendText, pid, mainCommendBean, name);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mTextView.setText("");
    }

    /**
     * Posts a comment to the add endpoint. Whether it was a main comment or a reply is decided by
     * whether pid is empty. The text, main comment and replied-to name ride along in the message
     * so the handler can build the new row without reloading.
     */
    private void addComment(final String content, final String pid, final FCommentListModel.MainCommendBean mainCommendBean, final String name) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequesAddCommentModel requesAddCommendModel = new RequesAddCommentModel();
        requesAddCommendModel.setUid(uid);
        requesAddCommendModel.setUrl_id(oid);
        requesAddCommendModel.setCon(content);
        requesAddCommendModel.setId(pid);
        requesAddCommendModel.setNickname_p(name);//回复的昵称评论的对象名称。 主-空 副-回复的名字昵称
        params.put("param", RC4Util.encryRC4String(gson.toJson(requesAddCommendModel), "10241024", "utf-8"));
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
            public void onSuccess(String responseT) {
                super.onSuccess(responseT);
                Message message = new Message();
                // An empty pid sends the result to case 3 as a main comment; any other pid sends
                // it to case 5 as a reply.
                if (pid.equals("")) {
                    message.what = 3;
                } else {
                    message.what = 5;
                }
                message.obj = responseT;
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putSerializable("main", mainCommendBean);
                bundle.putString("name", name);
                message.setData(bundle);
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mTextView.setText(content);
                ToastUtils.show(getContext(), "网络异常，请检查网络");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the text field opens the input dialog for a main comment, and the send
            // button posts a main comment straight away.
            case R.id.mTextView:
                showInputDialog(null, "", -1);
                break;
            case R.id.mTvSend:
                onCommitCommend(null, "", -1);
                break;
        }
    }

    @Override
    public void onItemClick(FCommentListModel.MainCommendBean mainCommendBean, String nickName, int id) {
        showInputDialog(mainCommendBean, nickName, id);
    }
}
