/*
 * Renders custom order-action chat messages (order cancellation requests, completion requests and
 * quotes) and turns their two buttons into encrypted HTTP calls about that order. The bind method
 * reads the message's expansion map, the current user and the locally stored repair state to
 * decide the label and which buttons show. Button clicks post an RC4-encrypted JSON body; the
 * network callbacks either update the row directly or forward the raw response to a shared Handler
 * by message code (2, 3 or 4). After the server accepts, the Handler dismisses the loading window,
 * records local state, sends a marker text message to the group and broadcasts an intent so other
 * screens refresh.
 */
package com.tx.gt.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tx.gt.R;
import com.tx.gt.activity.PaymentPasswordActivity;
import com.tx.gt.activity.WelcomeActivity;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.requestmodel.RequestBJMoneyModel;
import com.tx.gt.requestmodel.RequestOrderJieModel;
import com.tx.gt.responsemodel.BaseModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.LoadingWindow;
import com.tx.gt.view.PayDialog;
import com.tx.gt.view.TipWindow;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.ToastUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One provider instance serves every row of this message type, so the view fields below are
 * overwritten on each bind and click rather than belonging to one row.
 */
public class CustomMessageProvider extends BaseMessageItemProvider<QuoteContentPlugin> {

    /**
     * Replaced with the row's context on every bind; the Handler's refused-completion path
     * broadcasts through it.
     */
    private Context context;
    /**
     * Built in onCreateMessageContentViewHolder, so it exists only after the first view holder is
     * created; shown before the cancel-order requests and dismissed by the Handler or by a failure
     * callback.
     */
    LoadingWindow loadingWindow;
    /**
     * Static and replaced each time a view holder is created; every provider and callback shares
     * the latest instances.
     */
    public static Gson gson;
    public static WiseHttp wh;
    /**
     * Holds the action bar of the last row bound or clicked; the Handler's completion path hides
     * whatever row this points to when the response arrives.
     */
    private LinearLayout operate;
    TextView cancel, save;
    /**
     * Index in the message list of the newest quote message, recomputed on each bind; only the row
     * at this index offers buttons for a quote.
     */
    private int lastPosition = 0;
    private int curPos = 0;
    /**
     * Context captured at holder creation; used for dialogs, starting the payment-password screen
     * and most broadcasts.
     */
    private Context mContext;
    View view_line;
    private View divider;
    /**
     * Key and value for the refused-cancel record, set by the cancel click before the request and
     * written to GTuserInfo only after the server answers with code 20000.
     */
    private String refuseCancelKey;
    private String refuseCancelValue;

    /**
     * Hides the sender name in the summary and shows the avatar; the same flags are set again on
     * create and bind.
     */
    public CustomMessageProvider() {
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = true;
    }


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bj_rongcloud, viewGroup, false);
        // The dialog style is looked up by name at runtime, so the loading window keeps working if
        // resource ids change.
        loadingWindow = new LoadingWindow(viewGroup.getContext(), viewGroup.getContext().getResources().getIdentifier("MyDialog", "style", viewGroup.getContext().getPackageName()));
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = true;
        // Each new view holder replaces the shared Gson and HTTP client used by all later
        // requests.
        gson = new Gson();
        wh = new WiseHttp();
        mContext = viewGroup.getContext();
        return new ViewHolder(viewGroup.getContext(), view);
    }


    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder viewHolder1, QuoteContentPlugin quoteContentPlugin, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = true;
        context = viewHolder.getContext();
        // These wrap the current user's stored data (id, pay password, open id) and the order's
        // temporary state (repair state, sid) used by every branch below.
        UserInfo user = new UserInfo(viewHolder.getContext());
        TempInfo tempInfo = new TempInfo(viewHolder.getContext());
        this.operate = viewHolder.getView(R.id.operate_layout);
        TextView putText = ((TextView) viewHolder.getView(R.id.put_text));
        TextView putEditText = ((TextView) viewHolder.getView(R.id.put_edit_text));
        TextView cancelContent = viewHolder.getView(R.id.cancel_content);
        this.cancel = viewHolder.getView(R.id.cancel);
        this.save = viewHolder.getView(R.id.save);
        this.view_line = viewHolder.getView(R.id.view_line);
        this.divider = viewHolder.getView(R.id.divider);
        putText.setText(quoteContentPlugin.getContent());
        //获取最后一条报价消息的位置
        for (int k = list.size() - 1; k >= 0; k--) {
            if (list.get(k).getContent() instanceof QuoteContentPlugin) {
                lastPosition = k;
                break;
            }
        }
        // Cancellation request: the requester sees a waiting text, and the other side can agree or
        // refuse unless the order is already in repair state 5.
        if ("对方申请取消订单".equals(quoteContentPlugin.getContent())) {
            String get_order_id = (String) uiMessage.getMessage().getExpansion().get("order_id");
            String get_message_id = uiMessage.getMessage().getMessageId() + "";
            String get_cancel_user_id = (String) uiMessage.getMessage().getExpansion().get("cancel_user_id");
            // The stored user id carries a prefix; "zs17" and "cs17" both become "17" so it can be
            // compared with the plain local user id.
            get_cancel_user_id = get_cancel_user_id.contains("zs") == true ? get_cancel_user_id.replace("zs", "") : get_cancel_user_id.replace("cs", "");
            // The current user sent this request, so there is nothing to answer and every button
            // is hidden.
            if (user.getUser_id().equals(get_cancel_user_id)) {
                putText.setText("已经申请取消订单，等待对方确认！");
                this.cancel.setVisibility(View.GONE);
                this.save.setVisibility(View.GONE);
                this.view_line.setVisibility(View.GONE);
                this.operate.setVisibility(View.GONE);
            } else if ("5".equals(tempInfo.getRepairState())) {
                this.cancel.setVisibility(View.GONE);
                this.save.setVisibility(View.GONE);
                this.view_line.setVisibility(View.GONE);
                this.cancel.setEnabled(false);
                this.save.setEnabled(false);
                this.operate.setVisibility(View.GONE);
            } else {
                // The record key joins order id and message id, so order "88" with message 42
                // reads key "88,42"; the value is split on commas, its first part read as the flag
                // and its second compared with this message's id.
                String cancel = WelcomeActivity.GTuserInfo.getCancel(get_order_id + "," + get_message_id, get_message_id);
                String[] split = cancel.split(",");
                // Flag "0" for this message shows agree and refuse; flag "1" hides them. Any other
                // stored value leaves the buttons as the recycled row had them.
                if (split[0].equals("0") && split[1].equals("" + uiMessage.getMessage().getMessageId())) {
                    //未操作
                    this.operate.setVisibility(View.VISIBLE);
                    this.cancel.setVisibility(View.VISIBLE);
                    this.save.setVisibility(View.VISIBLE);
                    this.view_line.setVisibility(View.VISIBLE);
                    this.save.setText(R.string.agree);
                    this.cancel.setEnabled(true);
                    this.save.setEnabled(true);
                    this.save.setBackgroundResource(R.color.gt_orange);
                } else if (split[0].equals("1") && split[1].equals("" + uiMessage.getMessage().getMessageId())) {
                    //已拒绝
                    this.cancel.setVisibility(View.GONE);
                    this.save.setVisibility(View.GONE);
                    this.view_line.setVisibility(View.GONE);
                    this.cancel.setEnabled(false);
                    this.save.setEnabled(false);
                    this.operate.setVisibility(View.GONE);
                }
            }


            // Both request types swap the price line for an explanatory footer; here it says
            // agreeing cancels the order and closes the conversation.
            cancelContent.setVisibility(View.VISIBLE);
            putEditText.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
            cancelContent.setText("同意后订单取消，会话消失");
        } else if ("完成订单申请".equals(quoteContentPlugin.getContent())) {
            String get_finish_user_id = (String) uiMessage.getMessage().getExpansion().get("finish_user_id");
            String get_order_id = (String) uiMessage.getMessage().getExpansion().get("order_id");
            String get_message_id = uiMessage.getMessage().getMessageId() + "";
            get_finish_user_id = get_finish_user_id.contains("zs") == true ? get_finish_user_id.replace("zs", "") : get_finish_user_id.replace("cs", "");
            if (user.getUser_id().equals(get_finish_user_id)) {
                putText.setText("申请完成，等待对方确认！");
                this.cancel.setVisibility(View.GONE);
                this.save.setVisibility(View.GONE);
                this.cancel.setEnabled(false);
                this.save.setEnabled(false);
                this.divider.setVisibility(View.GONE);
                this.view_line.setVisibility(View.GONE);
            } else if ("7".equals(tempInfo.getRepairState()) || "8".equals(tempInfo.getRepairState())) {
                this.cancel.setVisibility(View.GONE);
                this.save.setVisibility(View.GONE);
                this.cancel.setEnabled(false);
                this.save.setEnabled(false);
                this.operate.setVisibility(View.GONE);
                this.divider.setVisibility(View.GONE);
                this.view_line.setVisibility(View.GONE);
            } else {
                // Same "orderId,messageId" key format as the cancel record, read from the
                // completion store.
                String cancel = WelcomeActivity.GTuserInfo.getFinish(get_order_id + "," + get_message_id, get_message_id);
                String[] split = cancel.split(",");
                if (split[0].equals("0") && split[1].equals("" + uiMessage.getMessage().getMessageId())) {
                    //未操作
                    this.cancel.setVisibility(View.VISIBLE);
                    this.save.setVisibility(View.VISIBLE);
                    this.view_line.setVisibility(View.VISIBLE);
                    this.save.setText(R.string.agree);
                    this.operate.setVisibility(View.VISIBLE);
                    this.cancel.setEnabled(true);
                    this.save.setEnabled(true);
                    this.divider.setVisibility(View.VISIBLE);
                } else if (split[0].equals("1") && split[1].equals("" + uiMessage.getMessage().getMessageId())) {
                    //已拒绝
                    this.cancel.setVisibility(View.GONE);
                    this.save.setVisibility(View.GONE);
                    this.cancel.setEnabled(false);
                    this.save.setEnabled(false);
                    this.operate.setVisibility(View.GONE);
                    this.divider.setVisibility(View.GONE);
                    this.view_line.setVisibility(View.GONE);
                }
            }
            cancelContent.setVisibility(View.VISIBLE);
            putEditText.setVisibility(View.GONE);
            // Footer says agreeing completes the order and closes the conversation.
            cancelContent.setText("同意后订单完成，会话消失");
        } else if ("师傅报价".equals(quoteContentPlugin.getContent())) {
            // The amount comes from the expansion map as text, so "150" is shown as "¥ 150".
            putEditText.setText("¥ " + (String) uiMessage.getMessage().getExpansion().get("order_money"));
            putEditText.setVisibility(View.VISIBLE);
            cancelContent.setVisibility(View.GONE);
            Log.e("OrderChat", (String) uiMessage.getMessage().getExpansion().get("order_state"));
            // The viewer is the sid stored for this order, the one who made the quote, so they get
            // no buttons.
            if (user.getUser_id().equals(tempInfo.getSid())) {
                this.cancel.setEnabled(false);
                this.save.setEnabled(false);
                this.operate.setVisibility(View.GONE);
                this.cancel.setVisibility(View.GONE);
                this.save.setVisibility(View.GONE);
                this.view_line.setVisibility(View.GONE);
            } else {
                // In repair states 3, 6, 7, 8, 11 or 13 the quote can no longer be answered.
                if ("3".equals(tempInfo.getRepairState()) || "6".equals(tempInfo.getRepairState()) || "11".equals(tempInfo.getRepairState()) || "7".equals(tempInfo.getRepairState()) || "8".equals(tempInfo.getRepairState()) || "13".equals(tempInfo.getRepairState())) {
                    this.cancel.setVisibility(View.GONE);
                    this.save.setVisibility(View.GONE);
                    this.cancel.setEnabled(false);
                    this.save.setEnabled(false);
                    this.operate.setVisibility(View.GONE);
                    this.view_line.setVisibility(View.GONE);
                } else {
                    // Only the newest quote in the list can be answered; older ones are hidden so
                    // an outdated price is never accepted.
                    if (i == lastPosition) {
                        this.cancel.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.VISIBLE);
                        this.cancel.setEnabled(true);
                        this.save.setEnabled(true);
                        this.operate.setVisibility(View.VISIBLE);
                        this.view_line.setVisibility(View.VISIBLE);
                    } else {
                        this.cancel.setVisibility(View.GONE);
                        this.save.setVisibility(View.GONE);
                        this.cancel.setEnabled(false);
                        this.save.setEnabled(false);
                        this.operate.setVisibility(View.GONE);
                        this.view_line.setVisibility(View.GONE);
                    }
                }
            }

        }
        // Refuse button. The shared view fields are pointed back at this row first, because a
        // later bind may have moved them to another row before the click.
        this.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    operate = viewHolder.getView(R.id.operate_layout);
                    cancel = viewHolder.getView(R.id.cancel);
                    save = viewHolder.getView(R.id.save);
                    view_line = viewHolder.getView(R.id.view_line);
                    if ("对方申请取消订单".equals(quoteContentPlugin.getContent())) {
                        // For order "88" and message 42 this prepares key "88,42" and value
                        // "1,42"; the Handler stores them only once the server accepts the
                        // refusal.
                        refuseCancelKey = uiMessage.getMessage().getExpansion().get("order_id") + "," + uiMessage.getMessage().getMessageId();
                        refuseCancelValue = "1," + uiMessage.getMessage().getMessageId();
                        refuseCancelOrder(viewHolder.getContext(), (String) uiMessage.getMessage().getExpansion().get("order_id"), user.getUser_id());
                    } else if ("完成订单申请".equals(quoteContentPlugin.getContent())) {
                        // Completion refusal is marked locally before the request is sent, unlike
                        // cancel refusal, which waits for the server.
                        WelcomeActivity.GTuserInfo.setFinish((String) uiMessage.getMessage().getExpansion().get("order_id") + "," + uiMessage.getMessage().getMessageId(), "1," + uiMessage.getMessage().getMessageId());
                        // Type "2" tells the completion endpoint this is a refusal; the save
                        // button sends "1" for agreement.
                        finishOrder(viewHolder.getContext(), user.getUser_id(), (String) uiMessage.getMessage().getExpansion().get("order_id"), "2", uiMessage.getTargetId(), (String) uiMessage.getMessage().getExpansion().get("fd_user_id"), (String) uiMessage.getMessage().getExpansion().get("finish_user_id"));
                    } else {
                        // Any other content is handled as refusing a quote; exceptions from any
                        // branch are printed and the click does nothing else.
                        refuseBJ(viewHolder.getContext(), (String) uiMessage.getMessage().getExpansion().get("order_id"), (String) uiMessage.getMessage().getExpansion().get("pay_id"), uiMessage, tempInfo.getSid(), tempInfo, quoteContentPlugin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Accept button: agrees to a cancellation or completion, or starts payment for a quote.
        this.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("对方申请取消订单".equals(quoteContentPlugin.getContent())) {
                    try {
                        // An encoding exception is swallowed, so the click silently does nothing
                        // in that case.
                        agreeCancelOrder(viewHolder.getContext(), (String) uiMessage.getMessage().getExpansion().get("order_id"), user.getUser_id(), uiMessage.getTargetId());
                    } catch (UnsupportedEncodingException e) {

                    }
                } else if ("完成订单申请".equals(quoteContentPlugin.getContent())) {
                    try {
                        operate = viewHolder.getView(R.id.operate_layout);
                        cancel = viewHolder.getView(R.id.cancel);
                        save = viewHolder.getView(R.id.save);
                        view_line = viewHolder.getView(R.id.view_line);
                        // Type "1" marks agreement; the Handler then tells the group the order is
                        // finished.
                        finishOrder(viewHolder.getContext(), user.getUser_id(), (String) uiMessage.getMessage().getExpansion().get("order_id"), "1", uiMessage.getTargetId(), (String) uiMessage.getMessage().getExpansion().get("fd_user_id"), (String) uiMessage.getMessage().getExpansion().get("finish_user_id"));
                    } catch (UnsupportedEncodingException e) {

                    }
                } else {
                    // Paying needs a payment password, so without one a prompt offers to open the
                    // screen that sets it instead of the pay dialog.
                    if (Utils.isEmpty(user.getPayPwd())) {
                        final TipWindow builder = new TipWindow(mContext, mContext.getResources().getIdentifier("MyDialog", "style", mContext.getPackageName()));
                        builder.showDialog("温馨提示", "请设置支付密码！");
                        builder.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
                        builder.getSureBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                                Intent intent = new Intent(mContext, PaymentPasswordActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        // The pay dialog receives the quoted amount, pay id, order id and the
                        // user's ids. On success the local repair state becomes "3", which the
                        // quote branch treats as answered, a "my_pay" broadcast goes out and this
                        // row's buttons are hidden.
                        showPayDialog(viewHolder.getContext(), (String) uiMessage.getMessage().getExpansion().get("order_money"), (String) uiMessage.getMessage().getExpansion().get("pay_id"), (String) uiMessage.getMessage().getExpansion().get("order_id"), user.getUser_id(), user.getUser_openid(), uiMessage.getTargetId(), new PayDialog.ClickInterface() {
                            @Override
                            public void onSuccessBack() {
                                tempInfo.setRepairState("3");
                                Intent intent1 = new Intent("my_pay");
                                mContext.sendBroadcast(intent1);
                                viewHolder.getView(R.id.view_line).setVisibility(View.GONE);
                                viewHolder.getView(R.id.operate_layout).setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    public Spannable getSummarySpannable(Context context, QuoteContentPlugin quoteContentPlugin) {

        // No summary text is produced for these messages in the conversation list.
        return null;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Claims every message whose content is a QuoteContentPlugin, whatever its text.
        return messageContent instanceof QuoteContentPlugin;

    }

    /**
     * Refuses a quote on the server. The row's views are copied to locals first so the async
     * callback hides the row that was clicked even if the shared fields move to another row
     * meanwhile.
     */
    public void refuseBJ(final Context context, String oid, String pay_id, UiMessage uiMessage, String sid, TempInfo tempInfo, QuoteContentPlugin quoteContentPlugin) throws UnsupportedEncodingException {
        final LinearLayout rowOperate = operate;
        final TextView rowCancel = cancel;
        final TextView rowSave = save;
        final View rowLine = view_line;
        final AjaxParams params = new AjaxParams();
        RequestBJMoneyModel qmodel = new RequestBJMoneyModel();
        qmodel.setOid(oid);
        qmodel.setPay_id(pay_id);
        qmodel.setS_uid(sid);
        String rc4str = gson.toJson(qmodel);
        // The request body is the model's JSON, RC4-encrypted and sent as the single "param"
        // field; every request in this provider uses the same format.
        params.put("param", RC4Util.encryRC4String(rc4str, "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_bu_no", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Type type = new TypeToken<CustomModel>() {
                }.getType();
                // Only code 20000 changes anything: repair state and plugin state become "13", the
                // buttons hide and an "update_chat_list" broadcast goes out. Other codes show
                // nothing.
                CustomModel model = gson.fromJson(result, type);
                if (model.getCode().equals("20000")) {
                    tempInfo.setRepairState("13");
                    quoteContentPlugin.setOrder_state("13");
                    rowCancel.setVisibility(View.GONE);
                    rowSave.setVisibility(View.GONE);
                    rowCancel.setEnabled(false);
                    rowSave.setEnabled(false);
                    rowOperate.setVisibility(View.GONE);
                    rowLine.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setAction("update_chat_list");
                    mContext.sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failures show the HTTP layer's message; no loading window was shown for
                // this request.
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Agrees to a cancellation; the loading window stays up until the Handler processes message
     * code 2 or the request fails.
     */
    public void agreeCancelOrder(final Context context, final String oid, String uid, String targetId) throws UnsupportedEncodingException {
        loadingWindow.show();
        AjaxParams params = new AjaxParams();
        RequestOrderJieModel qmodel = new RequestOrderJieModel();
        qmodel.setOid(oid);
        qmodel.setUid(uid);
        String rc4str = gson.toJson(qmodel);
        params.put("param", RC4Util.encryRC4String(rc4str, "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_agree", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Code 2 routes the response to the Handler, with order id and group id in the
                // bundle so it can notify the group.
                Message message = new Message();
                message.what = 2;
                message.obj = result;
                Bundle bundle = new Bundle();
                bundle.putString("oid", oid);
                bundle.putString("targetId", targetId);
                message.setData(bundle);
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Refuses a cancellation; the result reaches the Handler as code 3 with no bundle, so the
     * record to store comes from refuseCancelKey and refuseCancelValue.
     */
    public void refuseCancelOrder(final Context context, String oid, String uid) throws UnsupportedEncodingException {
        loadingWindow.show();
        AjaxParams params = new AjaxParams();
        RequestOrderJieModel qmodel = new RequestOrderJieModel();
        qmodel.setOid(oid);
        qmodel.setUid(uid);
        String rc4str = gson.toJson(qmodel);
        params.put("param", RC4Util.encryRC4String(rc4str, "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_refuse", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Message message = new Message();
                message.what = 3;
                message.obj = result;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Moves HTTP results onto the Handler's thread for UI work and IM sends. Each case parses the
     * raw response itself; codes 2, 3 and 4 come from agreeCancelOrder, refuseCancelOrder and
     * finishOrder.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Type type;
            BaseModel model;
            switch (msg.what) {
                case 0:
                    loadingWindow.cancel();
                    type = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson((String) msg.obj, type);
                    Bundle bundle = msg.getData();
                    String targetid = bundle.getString("targetid");
                    if (customModel.getCode().equals("20000")) {

                    }
                    break;
                // Cancellation agreed: on code 20000 a marker text is sent to the group so the
                // other side learns of it, and "agree_cancel_success" is broadcast with the group
                // id; otherwise the server message is shown.
                case 2:
                    loadingWindow.cancel();
                    Bundle data = msg.getData();
                    final String targetId = data.getString("targetId");
                    String oid = data.getString("oid");
                    type = new TypeToken<BaseModel>() {
                    }.getType();
                    model = gson.fromJson((String) msg.obj, type);
                    if ("20000".equals(model.getCode())) {
                        TextMessage admin_insert_content = TextMessage.obtain("#agree_cancel_SUCESS");
                        // The marker goes to the conversation with targetId as a group
                        // conversation; send results are only logged.
                        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.GROUP, admin_insert_content);
                        IMCenter.getInstance().sendMessage(message, "#123#", null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(io.rong.imlib.model.Message message) {
                            }

                            @Override
                            public void onSuccess(io.rong.imlib.model.Message message) {
                                Log.e("OrderChat", "取消订单消息发送成功");
                            }

                            @Override
                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                Log.e("OrderChat", "取消订单消息发送失败" + errorCode.msg + ";" + message.getContent());
                            }
                        });
                        Intent intent = new Intent();
                        intent.putExtra("targetId", targetId);
                        intent.setAction("agree_cancel_success");
                        mContext.sendBroadcast(intent);
                    } else {
                        ToastUtils.s(mContext, model.getMsg());
                    }
                    break;
                // Cancellation refused: the "1,messageId" record is saved only on code 20000,
                // after which the bind shows the row as answered. Any other code saves nothing and
                // shows no message.
                case 3:
                    loadingWindow.cancel();
                    type = new TypeToken<BaseModel>() {
                    }.getType();
                    model = gson.fromJson((String) msg.obj, type);
                    if ("20000".equals(model.getCode())) {
                        WelcomeActivity.GTuserInfo.setCancel(refuseCancelKey, refuseCancelValue);

                    }
                    break;
                // Completion answered. The server message text tells a refusal apart from an
                // agreement; both hide the views the shared fields point to, which the click
                // handler set to the clicked row.
                case 4:
                    loadingWindow.cancel();
                    Bundle data_finish = msg.getData();
                    final String targetId_finish = data_finish.getString("targetId");
                    final String fd_userId = data_finish.getString("fd_userid");
                    type = new TypeToken<BaseModel>() {
                    }.getType();
                    model = gson.fromJson((String) msg.obj, type);
                    if ("20000".equals(model.getCode())) {
                        // The refusal response text ("refused to complete the order!") is compared
                        // exactly; any other text on code 20000 is handled as agreement.
                        if ("拒绝完成订单！".equals(model.getMsg())) {
                            operate.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);
                            save.setVisibility(View.GONE);
                            view_line.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.setAction("update_chat_list");
                            context.sendBroadcast(intent);
                        } else {
                            cancel.setVisibility(View.GONE);
                            save.setVisibility(View.GONE);
                            view_line.setVisibility(View.GONE);
                            operate.setVisibility(View.GONE);
                            // The finishing user's id is embedded in the marker, so fd_user_id
                            // "zs17" gives "#agree_finish_SUCESS_zs17_#".
                            TextMessage admin_insert_content = TextMessage.obtain("#agree_finish_SUCESS_" + fd_userId + "_#");
                            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId_finish, Conversation.ConversationType.GROUP, admin_insert_content);
                            IMCenter.getInstance().sendMessage(message, "#123#", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {
                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {
                                    Log.e("OrderChat", "完成订单消息发送成功");
                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    Log.e("OrderChat", "完成订单消息发送失败" + errorCode.msg + ";" + message.getContent());
                                }
                            });
                            // Receivers of "agree_finish_success" get both the group id and
                            // fd_user_id to refresh their state.
                            Intent intent = new Intent();
                            intent.putExtra("targetId", targetId_finish);
                            intent.putExtra("fd_user_id", fd_userId);
                            //更新状态
                            intent.setAction("agree_finish_success");
                            mContext.sendBroadcast(intent);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Answers a completion request with type "1" (agree) or "2" (refuse), sending the requester as
     * s_uid. The response goes to the Handler as code 4 with targetId and fd_userid in the bundle;
     * failures are only passed to the base callback, so no message is shown.
     */
    private void finishOrder(final Context context, String uid, final String oid, final String type, final String targetId, final String fd_userid, final String finish_user_id) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestOrderJieModel qmodel = new RequestOrderJieModel();
        qmodel.setOid(oid);
        qmodel.setUid(uid);
        qmodel.setType(type);
        qmodel.setS_uid(finish_user_id);
        String rc4str = gson.toJson(qmodel);
        params.put("param", RC4Util.encryRC4String(rc4str, "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_end_u", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("targetId", targetId);
                bundle.putString("fd_userid", fd_userid);
                message.setData(bundle);
                message.what = 4;
                message.obj = result;
                handle.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Copies the order and payer details into a new PayDialog and shows it; the dialog reports
     * success through the given callback. The mContext parameter hides the field of the same name.
     */
    public void showPayDialog(Context mContext, String money, String pay_id, String orderId, String uid, String openid, String targetId, PayDialog.ClickInterface ci) {
        PayDialog pd = new PayDialog(mContext, ci);
        pd.setPay_id(pay_id);
        pd.setMoney(money);
        pd.setOpenid(openid);
        pd.setUid(uid);
        pd.setOrderId(orderId);
        pd.setTargetId(targetId);
        pd.show();
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, QuoteContentPlugin quoteContentPlugin, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Reports every tap on the bubble as not handled here; the action buttons have their own
        // listeners.
        return false;

    }
}
