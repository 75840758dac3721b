/*
 * Binds flat comment entries (avatar, nickname, text and relative time) into single-layout rows
 * for a comment dialog list.
 */
package com.tx.gt.adapter;

import android.widget.TextView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.tx.gt.R;
import com.tx.gt.responsemodel.AllCommentListModel;
import com.tx.gt.util.TimeUtils;
import com.tx.gt.view.RoundedImageView;

public class CommentDialogAdapter extends BaseQuickAdapter<AllCommentListModel.CommentBean, BaseViewHolder> {


    public CommentDialogAdapter() {
        super(R.layout.item_comment_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllCommentListModel.CommentBean item) {
        RoundedImageView roundedImageView = helper.getView(R.id.iv_header);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvTime = helper.getView(R.id.tv_time);
        // Registers rl_group as a clickable child, so its taps reach the adapter's child-click
        // listener rather than a handler set here.
        helper.addOnClickListener(R.id.rl_group);
        tvContent.setText(item.getCon());
        tvUserName.setText(item.getNickname());
        try {
            // time_add is seconds as a string, scaled by 1000L to milliseconds as a long.
            tvTime.setText(TimeUtils.getRecentTimeSpanByNow(Integer.parseInt(item.getTime_add())*1000L));
        }catch (Exception e){
            // missing or malformed time: show no time text
            tvTime.setText("");
        }
        Glide.with(mContext).load(item.getUrl_head()).placeholder(R.drawable.sx_sf).error(R.drawable.sx_sf).into(roundedImageView);
    }
}
