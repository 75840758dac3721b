/*
 * Draws the QuoteContentPlugin1 messages in a conversation list in one of two forms, chosen by the
 * message's content text. A construction photo shows a before/after label and a thumbnail that
 * opens a full preview when tapped. A transfer shows a card with the amount, a caption, and a
 * background that depends on whether the current user sent it. All the shown data comes from the
 * message's expansion map, under the keys imgUrl, isBefore, user, money and case. The context
 * saved when a view holder is created is reused by binding for Glide and the preview.
 */
package com.tx.gt.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.previewlibrary.GPreviewBuilder;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.view.LoadingWindow;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class CustomMessageProvider1 extends BaseMessageItemProvider<QuoteContentPlugin1> {
    public static Gson gson;
    public static WiseHttp wh;
    private Context mContext;
    LoadingWindow loadingWindow;
    /**
     * The display settings are applied by the instance initializer, which runs before this empty
     * constructor body.
     */
    public CustomMessageProvider1(){

    }
    /**
     * Returning false leaves item clicks unhandled by this provider.
     */
    @Override
    protected boolean onItemClick(ViewHolder viewHolder, QuoteContentPlugin1 quoteContentPlugin, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        return false;
    }
    {
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = true;
    }
    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bj_rongcloud1, viewGroup, false);
        loadingWindow=new LoadingWindow(viewGroup.getContext(),viewGroup.getContext().getResources().getIdentifier("MyDialog","style",viewGroup.getContext().getPackageName()));
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = true;
        gson=new Gson();
        wh=new WiseHttp();
        // Binding loads images with this context, and the preview click casts it to Activity, so
        // the list's parent context must be an Activity.
        mContext=viewGroup.getContext();
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder viewHolder, QuoteContentPlugin1 quoteContentPlugin, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        mConfig.showSummaryWithName = false;
        mConfig.showPortrait = true;
        // Created on each bind so the transfer sender can be compared with the current user id.
        final UserInfo userInfo = new UserInfo(holder.getContext());
        RelativeLayout red_layout = (RelativeLayout) holder.getView(R.id.red_layout);
        TextView work_picture_title = (TextView) holder.getView(R.id.work_picture_title);
        RelativeLayout raly_work_picture = (RelativeLayout) holder.getView(R.id.raly_work_picture);
        ImageView work_picture = (ImageView) holder.getView(R.id.iv_work_picture);
        TextView money_text = (TextView) holder.getView(R.id.money_text);
        TextView case_tv = (TextView) holder.getView(R.id.case_tv);
        // Any content other than the two matched texts leaves both layouts in whatever state the
        // recycled holder last had.
        if(quoteContentPlugin.getContent().equals("施工拍照")){//施工拍照
            red_layout.setVisibility(View.GONE);
            raly_work_picture.setVisibility(View.VISIBLE);
            String imgUrl=(String) uiMessage.getMessage().getExpansion().get("imgUrl");
            // Only "1" gives the before label; any other value, or no value, gives the after
            // label.
            if("1".equals((String) uiMessage.getMessage().getExpansion().get("isBefore"))){
                work_picture_title.setText(R.string.work_before);
                work_picture_title.setBackgroundResource(R.color.gt_orange);
            }else{
                work_picture_title.setText(R.string.work_after);
                work_picture_title.setBackgroundResource(R.color.orangecolor);
            }
            // The thumbnail is resized to 120 by 120 before it is shown.
            Glide.with(mContext).load(imgUrl)
                    .apply(new RequestOptions().override(120, 120))
                    .into(work_picture);
            final UserViewInfo userViewInfo=new UserViewInfo(imgUrl);
            userViewInfo.setImg_or_video("2");
            // The tap opens a one-item preview at index 0 with fling and drag enabled.
            raly_work_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GPreviewBuilder.from((Activity) mContext)
                            .setSingleData(userViewInfo)
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setDrag(true)
                            .start();
                }
            });
        }else if(quoteContentPlugin.getContent().equals("转账")){
            raly_work_picture.setVisibility(View.GONE);
            red_layout.setVisibility(View.VISIBLE);
            String u=(String) uiMessage.getMessage().getExpansion().get("user");
            // A transfer sent by the current user gets zz_back and the "you sent" caption; any
            // other sender gets zz_s_back and the "you received" caption.
            if(userInfo.getUser_id().equals(u)){
                red_layout.setBackgroundResource(R.drawable.zz_back);
            }else{
                red_layout.setBackgroundResource(R.drawable.zz_s_back);
            }
            money_text.setText((String)uiMessage.getMessage().getExpansion().get("money"));
            // A non-empty "case" value replaces the default caption; an empty or missing value
            // falls back to the sent or received wording.
            if(TextUtils.isEmpty((String)uiMessage.getMessage().getExpansion().get("case"))){
                if(userInfo.getUser_id().equals(u)){
                    case_tv.setText("您发出一笔转账");
                }else{
                    case_tv.setText("您收到一笔转账");
                }
            }else{
                case_tv.setText((String)uiMessage.getMessage().getExpansion().get("case"));
            }
        }
    }
    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof QuoteContentPlugin1)
            return true;
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, QuoteContentPlugin1 quoteContentPlugin) {
        // Any content other than the photo text, not only a transfer, gets the transfer summary
        // label.
        String result="";
        if(quoteContentPlugin.getContent().equals("施工拍照")){//施工拍照
            result="施工照";
        }else{//转账
            result="[转账]";
        }
        return new SpannableString(result);
    }
}
