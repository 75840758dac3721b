/*
 * Renders chat messages whose content is QuoteContentPlugin2 as a card showing the content text,
 * an amount from the message expansion, and a cancel/save button pair. Binding decides whether the
 * buttons show from the current user, the stored repair state and whether the row is the newest
 * such message. Cancel posts an encrypted request through refuseBJ, and save opens a PayDialog
 * through showPayDialog. Both success paths mark the message state "1", set the repair state to
 * "3", hide the buttons and broadcast update_chat_list. The static gson and wh and the mContext
 * field are set in onCreateMessageContentViewHolder, so binding and the click paths rely on a
 * holder having been created first.
 */
package com.tx.gt.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.requestmodel.RequestBJMoneyModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.LoadingWindow;
import com.tx.gt.view.PayDialog;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.ToastUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Message item provider typed to QuoteContentPlugin2, so each bind callback receives that content
 * already cast.
 */
public class CustomMessageProvider2 extends BaseMessageItemProvider<QuoteContentPlugin2> {
    /**
     * Index in allMessages of the newest QuoteContentPlugin2 message, recomputed on each bind and
     * starting at 0.
     */
    private int lastPosition=0;
    /**
     * Static, so it is shared by every instance and replaced each time a view holder is created.
     */
    public static WiseHttp wh;
    //Gson全局对象
    public static Gson gson;
    /**
     * These three fields hold the views of whichever row was bound last; click handlers reach
     * their own row's views through the tags on operate.
     */
    View view_line;
    TextView cancel;
    TextView save;
    /**
     * Both success paths send their broadcast through this context.
     */
    private Context mContext;//创建ViewHolder的时候，把context保存起来
    //定义Handler对象
    Handler handle = new Handler() {
        /**
         * 当有消息发送出来的时候就执行Handler的这个方法
         */
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Built per view holder; the binding and click code shown never uses it.
     */
    LoadingWindow loadingWindow;

    /**
     * Hides the sender name in the summary and shows the portrait; the same flags are set again on
     * holder creation and on every bind.
     */
    public CustomMessageProvider2() {
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(final ViewGroup parent, int messageViewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_rongcloud2, parent, false);
        // Looks up the style by name; getIdentifier returns 0 when no style called MyDialog exists
        // in the package.
        int loadingStyle = parent.getContext().getResources().getIdentifier("MyDialog", "style",
                parent.getContext().getPackageName());
        loadingWindow = new LoadingWindow(parent.getContext(), loadingStyle);
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = true;
        // Replacing the statics on every holder creation means refuseBJ can run only after at
        // least one holder exists.
        gson = new Gson();
        wh = new WiseHttp();
        mContext = parent.getContext();
        ViewHolder viewHolder = new ViewHolder(parent.getContext(), view);
        return viewHolder;
    }

    @Override
    protected void bindMessageContentViewHolder(final ViewHolder baseViewHolder, ViewHolder viewHolder, final QuoteContentPlugin2 quoteContent, final UiMessage currentMessage, final int position, final List<UiMessage> allMessages, final IViewProviderListener<UiMessage> listener) {
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = true;
        // Built fresh from the context on every bind; they supply the user id, openid, sid and
        // repair state used below.
        final UserInfo userInfo = new UserInfo(baseViewHolder.getContext());
        final TempInfo tempInfo = new TempInfo(baseViewHolder.getContext());
        final LinearLayout operate = baseViewHolder.getView(R.id.operate_layout);
        TextView put_text = baseViewHolder.getView(R.id.put_text);
        final TextView put_edit_text = baseViewHolder.getView(R.id.put_edit_text);
        cancel = baseViewHolder.getView(R.id.cancel);
        save = baseViewHolder.getView(R.id.save);
        view_line = baseViewHolder.getView(R.id.view_line);
        // The click listeners capture operate and read this row's views back through these tags,
        // because the cancel, save and view_line fields are overwritten by later binds.
        operate.setTag(R.id.cancel, cancel);
        operate.setTag(R.id.save, save);
        operate.setTag(R.id.view_line, view_line);
        put_text.setText(quoteContent.getContent());

        //找出最后一条补差价消息的位置
        for (int i = allMessages.size() - 1; i >= 0; i--) {
            if (allMessages.get(i).getContent() instanceof QuoteContentPlugin2) {// 取出实例
                lastPosition=i;
                break;
            }
        }

        // Only content equal to the summary literal gets its visibility set; any other content
        // leaves the views as earlier binds left them.
        if ("补差价".equals(quoteContent.getContent())) {
            // The amount comes from the expansion key order_money, cast to String and prefixed
            // with the yuan sign.
            put_edit_text.setText("¥" + (String) currentMessage.getMessage().getExpansion().get("order_money"));
            // When the current user's id equals the stored sid, the buttons are always hidden.
            if (userInfo.getUser_id().equals(tempInfo.getSid())) {
                cancel.setEnabled(false);
                save.setEnabled(false);
                operate.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            } else {
                // The state is overwritten on every bind. It becomes "1" only when the repair
                // state is "11" and this row is lastPosition. Example: repair state "11" with
                // lastPosition 3 gives "1" at position 3 and "0" at position 1.
                if(tempInfo.getRepairState().equals("11")){
                    if(position==lastPosition){
                        quoteContent.setState("1");
                    }else{
                        quoteContent.setState("0");
                    }
                }else{
                    quoteContent.setState("0");
                }
                if (quoteContent.getState().equals("0")) {
                    cancel.setVisibility(View.GONE);
                    save.setVisibility(View.GONE);
                    cancel.setEnabled(false);
                    save.setEnabled(false);
                    view_line.setVisibility(View.GONE);
                    operate.setVisibility(View.GONE);
                } else {
                    if ("3".equals(tempInfo.getRepairState())) {
                        cancel.setVisibility(View.GONE);
                        save.setVisibility(View.GONE);
                        cancel.setEnabled(false);
                        save.setEnabled(false);
                        view_line.setVisibility(View.GONE);
                        operate.setVisibility(View.GONE);
                    } else {
                        // Buttons show only for a state of "1" while the repair state is not "3".
                        cancel.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        cancel.setEnabled(true);
                        save.setEnabled(true);
                        view_line.setVisibility(View.VISIBLE);
                        operate.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Passes order_id and pay_id from the expansion and the stored sid as the user id. An
        // encoding exception is only printed, with no message to the user.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    refuseBJ(baseViewHolder.getContext(), (String) currentMessage.getMessage().getExpansion().get("order_id"), (String) currentMessage.getMessage().getExpansion().get("pay_id"), currentMessage, tempInfo.getSid(), allMessages, operate, tempInfo,position);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the amount, ids, openid and conversation target to the pay dialog;
                // onSuccessBack runs only when the dialog reports success.
                showPayDialog(baseViewHolder.getContext(), (String) currentMessage.getMessage().getExpansion().get("order_money"), (String) currentMessage.getMessage().getExpansion().get("pay_id"), (String) currentMessage.getMessage().getExpansion().get("order_id"), userInfo.getUser_id(), userInfo.getUser_openid(), currentMessage.getTargetId(), new PayDialog.ClickInterface() {
                    @Override
                    public void onSuccessBack() {
                        // Does the same as refuseBJ's success branch: it sets this row's state to
                        // "1", sets the repair state to "3" and hides the buttons through the tags
                        // on operate.
                        QuoteContentPlugin2 quoteContent = (QuoteContentPlugin2) allMessages.get(position).getContent();// 取出实例
                        quoteContent.setState("1");
                        allMessages.get(position).setContent(quoteContent);
                        tempInfo.setRepairState("3");
                        ((View) operate.getTag(R.id.cancel)).setVisibility(View.GONE);
                        ((View) operate.getTag(R.id.save)).setVisibility(View.GONE);
                        ((View) operate.getTag(R.id.view_line)).setVisibility(View.GONE);
                        operate.setVisibility(View.GONE);
                        Intent intent=new Intent();
                        // The broadcast lets any receiver registered for update_chat_list refresh
                        // after the change.
                        intent.setAction("update_chat_list");
                        mContext.sendBroadcast(intent);
                    }
                });
            }
        });
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Claims only QuoteContentPlugin2 content for this provider.
        return messageContent instanceof QuoteContentPlugin2;
    }

    @Override
    public Spannable getSummarySpannable(Context context, QuoteContentPlugin2 messageContent) {
        // The conversation summary is the same fixed literal whatever the content holds.
        return new SpannableString("补差价");
    }

    @Override
    protected boolean onItemClick(ViewHolder baseViewHolder, QuoteContentPlugin2 quoteContent, UiMessage currentUiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns false for every click, so the card reacts only through its cancel and save
        // buttons.
        return false;
    }

    /**
     * Builds the request from oid, pay_id and s_uid, serializes it with gson, encrypts the JSON
     * with RC4Util as UTF-8, and posts it as the single field "param". It needs the static gson
     * and wh to be set already.
     */
    public void refuseBJ(final Context context, String oid, String pay_id, final UiMessage currentMessage, String user_id, final List<UiMessage> allMessages, final LinearLayout operate, final TempInfo tempInfo, final int position) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestBJMoneyModel requestBJMoneyModel = new RequestBJMoneyModel();
        requestBJMoneyModel.setOid(oid);
        requestBJMoneyModel.setPay_id(pay_id);
        requestBJMoneyModel.setS_uid(user_id);
        String baseCode = RC4Util.encryRC4String(gson.toJson(requestBJMoneyModel), "RC4_KEY_PLACEHOLDER", "utf-8");
        params.put("param", baseCode);
        // The endpoint is the configured base URL plus order/order_bu_no.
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
            public void onSuccess(String t) {
                super.onSuccess(t);
                //解析返回的数据
                Type listType = new TypeToken<CustomModel>() {
                }.getType();
                // Parses the whole response body into one CustomModel.
                CustomModel customModel = gson.fromJson(t, listType);
                // Only the code string "20000" counts as success; the UI changes then match those
                // in onSuccessBack.
                if (customModel.getCode().equals("20000")) {
                    QuoteContentPlugin2 quoteContent = (QuoteContentPlugin2) allMessages.get(position).getContent();// 取出实例
                    quoteContent.setState("1");
                    allMessages.get(position).setContent(quoteContent);
                    tempInfo.setRepairState("3");
                    ((View) operate.getTag(R.id.cancel)).setVisibility(View.GONE);
                    ((View) operate.getTag(R.id.save)).setVisibility(View.GONE);
                    ((View) operate.getTag(R.id.view_line)).setVisibility(View.GONE);
                    operate.setVisibility(View.GONE);
                    Intent intent=new Intent();
                    intent.setAction("update_chat_list");
                    mContext.sendBroadcast(intent);
                } else {
                    // Any other code shows the server's msg as a toast, and the buttons stay as
                    // they were.
                    ToastUtils.s(context, customModel.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Transport failures show the library's error string as a short toast.
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies each argument into a new PayDialog and shows it; the payment result comes back only
     * through clickInterface.
     */
    public void showPayDialog(Context context, String money, String pay_id, String order_id, String uid, String openid, String targetId, PayDialog.ClickInterface clickInterface) {
        PayDialog dialog = new PayDialog(context, clickInterface);
        dialog.setPay_id(pay_id);
        dialog.setMoney(money);
        dialog.setOpenid(openid);
        dialog.setUid(uid);
        dialog.setOrderId(order_id);
        dialog.setTargetId(targetId);
        dialog.show();
    }
}
