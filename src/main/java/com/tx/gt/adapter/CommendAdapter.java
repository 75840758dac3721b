/*
 * Binds a flat comment list that mixes three row kinds (main comments, reply comments and a "show
 * more / collapse" row) into one RecyclerView, choosing a layout per row from the entity's item
 * type. A reply row finds its owning main comment by walking back through the data with
 * getParentPositionInAll, so each reply must sit below its main comment in the list. Taps on main
 * or reply rows go to OnCommendItemClickCallBack with the main comment, the nickname to reply to
 * and the target id. Taps on the more row go to OnClickLoadMoreChildCallBack with that row's own
 * label and spinner, so the handler can switch them while it loads.
 */
package com.tx.gt.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tx.gt.R;
import com.tx.gt.requestmodel.MoreCommendBean;
import com.tx.gt.responsemodel.FChildListModel;
import com.tx.gt.responsemodel.FCommentListModel;
import com.tx.gt.util.TimeUtils;

import java.util.List;

/**
 * 评论多级布局recyclerview
 */
public class CommendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View type keys registered in the constructor; each entity's item type must equal one of
     * these for the base adapter to find its layout.
     */
    public static final int MAIN_COMMEND = 0;
    public static final int CHILD_COMMEND = 1;
    public static final int MORE_COMMEND = 2;

    /**
     * Both callbacks are optional; every click handler checks for null before calling them.
     */
    private OnCommendItemClickCallBack onCommendItemClickCallBack;
    private OnClickLoadMoreChildCallBack onClickLoadMoreChildCallBack;

    public CommendAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(MAIN_COMMEND, R.layout.main_commend_layout);
        addItemType(CHILD_COMMEND, R.layout.child_commend_layout);
        addItemType(MORE_COMMEND, R.layout.more_commend_layout);
    }

    public void setOnClickLoadMoreChildCallBack(OnClickLoadMoreChildCallBack onClickLoadMoreChildCallBack) {
        this.onClickLoadMoreChildCallBack = onClickLoadMoreChildCallBack;
    }

    public interface OnClickLoadMoreChildCallBack {
        /**
         * Receives the more row's label and spinner so the handler can show progress, plus the
         * bean that carries the fold and load state.
         */
        void onClickMoreChild(TextView v, ProgressBar ivRotate, MoreCommendBean moreCommendBean);
    }


    public void setOnCommendItemClickCallBack(OnCommendItemClickCallBack onCommendItemClickCallBack) {
        this.onCommendItemClickCallBack = onCommendItemClickCallBack;
    }

    public interface OnCommendItemClickCallBack {
        /**
         * nickname_p is the name being replied to (empty when replying to the main comment itself)
         * and pid is the id of the comment that was tapped.
         */
        void onItemClick(FCommentListModel.MainCommendBean mainCommendBean, String nickname_p, int pid);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == MAIN_COMMEND) {
            final FCommentListModel.MainCommendBean mainCommendBean = (FCommentListModel.MainCommendBean) item;
            ImageView imgAvatar = helper.getView(R.id.imgAvatar);
            // sx_sf is shown while the avatar loads and again if the load fails.
            Glide.with(mContext).load(mainCommendBean.getUrl_head()).placeholder(R.drawable.sx_sf).error(R.drawable.sx_sf).into(imgAvatar);

            TextView tvContent = helper.getView(R.id.tvCommentContent);
            tvContent.setText(mainCommendBean.getCon());
            TextView tvNickName = helper.getView(R.id.tvCommentNickname);
            tvNickName.setText(mainCommendBean.getNickname());
            TextView tvTime = helper.getView(R.id.tvTime);
            // time_add holds seconds as a decimal string; the 1000L factor makes the product a
            // long in milliseconds, since an int product would overflow for any value above
            // 2,147,483. When time_add is null the view keeps whatever text it had.
            if (mainCommendBean.getTime_add() != null)
                tvTime.setText(TimeUtils.getRecentTimeSpanByNow(Integer.parseInt(mainCommendBean.getTime_add()) * 1000L));
            helper.itemView.setTag(mainCommendBean.getId());

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommendItemClickCallBack != null) {
                        // A main comment is its own reply target: an empty nickname and its own
                        // id.
                        onCommendItemClickCallBack.onItemClick(mainCommendBean, "", mainCommendBean.getId());
                    }
                }
            });


        } else if (helper.getItemViewType() == CHILD_COMMEND) {
            // Finds the nearest expandable row above this reply; the item there is treated as the
            // main comment this reply belongs to.
            final int mainpostition = getParentPositionInAll(helper.getAdapterPosition());
            final MultiItemEntity multiItemEntity = (MultiItemEntity) getData().get(mainpostition);
            final FChildListModel.ChildCommendBean childCommendBean = (FChildListModel.ChildCommendBean) item;

            ImageView imgAvatar = helper.getView(R.id.imgAvatar);
            Glide.with(mContext).load(childCommendBean.getUrl_head()).placeholder(R.drawable.sx_sf).error(R.drawable.sx_sf).into(imgAvatar);
            TextView tvContent = helper.getView(R.id.tvCommentContent);
            tvContent.setText(childCommendBean.getCon());
            TextView tvNickName = helper.getView(R.id.tvCommentNickname);

            // Shows only the author when the reply targets the same name or no name; otherwise it
            // shows "author 回复 target". For example, nickname A with nickname_p B gives "A 回复 B".
            if (childCommendBean.getNickname().equals(childCommendBean.getNickname_p()) || TextUtils.isEmpty(childCommendBean.getNickname_p())) {
                tvNickName.setText(childCommendBean.getNickname());
            } else {
                tvNickName.setText(childCommendBean.getNickname() + " 回复 " + childCommendBean.getNickname_p());
            }


            TextView tvTime = helper.getView(R.id.tvTime);
            if (childCommendBean.getTime_add() != null) {
                tvTime.setText(TimeUtils.getRecentTimeSpanByNow(Integer.parseInt(childCommendBean.getTime_add()) * 1000L));
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommendItemClickCallBack != null) {
                        // Replying to a reply passes the owning main comment, the reply's author
                        // as the target name and the reply's id.
                        onCommendItemClickCallBack.onItemClick((FCommentListModel.MainCommendBean) multiItemEntity, childCommendBean.getNickname(), childCommendBean.getId());
                    }
                }
            });

        } else if (helper.getItemViewType() == MORE_COMMEND) {
            final TextView tvExpandNum = helper.getView(R.id.tvExpandNum);
            final ProgressBar loadingImageView = helper.getView(R.id.loadingImageView);
            final MoreCommendBean moreCommendBean = (MoreCommendBean) item;
            // Visibility and text are both set on every bind, so a recycled row shows this bean's
            // state rather than the previous item's.
            setLoadingState(tvExpandNum, loadingImageView, moreCommendBean);
            setTipsText(tvExpandNum, moreCommendBean);

            tvExpandNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLoadMoreChildCallBack != null) {
                        onClickLoadMoreChildCallBack.onClickMoreChild(tvExpandNum, loadingImageView, moreCommendBean);

                    }
                }
            });
        }
    }


    /**
     * While folded, the label counts the hidden replies. That is the size of the loaded subList,
     * or, before anything is loaded, the total num_p_p minus the replies already shown; for
     * example, num_p_p 10 with 3 shown children gives "展开剩余7条评论". When unfolded, the label reads
     * "收起" with an up arrow.
     */
    private void setTipsText(TextView tvExpandNum, MoreCommendBean moreCommendBean) {
        if (moreCommendBean.isZheDie()) {
            tvExpandNum.setText("展开剩余" + (moreCommendBean.isLoaded() ? moreCommendBean.getSubList().size() : moreCommendBean.getMainCommendBean().getNum_p_p() - moreCommendBean.getMainCommendBean().getChildList().size()) + "条评论");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_orange_arrow_down);
            // setCompoundDrawables draws with the bounds as set, so the arrow is first sized to
            // its minimum width and height; the padding of 7 is in pixels.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvExpandNum.setCompoundDrawables(null, null, drawable, null);
            tvExpandNum.setCompoundDrawablePadding(7);
        } else {
            tvExpandNum.setText("收起");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_orange_arrow_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvExpandNum.setCompoundDrawables(null, null, drawable, null);
            tvExpandNum.setCompoundDrawablePadding(7);
        }
    }

    private void setLoadingState(TextView tvExpandNum, ProgressBar loadingImageView, MoreCommendBean moreCommendBean) {
        // While loading, the spinner takes the label's place, and a GONE label receives no taps.
        if (moreCommendBean.isLoading) {
            tvExpandNum.setVisibility(View.GONE);
            loadingImageView.setVisibility(View.VISIBLE);
        } else {
            tvExpandNum.setVisibility(View.VISIBLE);
            loadingImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Walks backward from itemPosition. An expandable item returns the nearest earlier expandable
     * item of lower level; any other item returns the nearest earlier expandable item. Returns -1
     * when none is found, including for position 0.
     */
    public int getParentPositionInAll(int itemPosition) {
        List<MultiItemEntity> datas = getData();
        MultiItemEntity multiItemEntity = getItem(itemPosition);
        if (isExpandable(multiItemEntity)) {
            IExpandable expandable = (IExpandable) multiItemEntity;
            for (int i = itemPosition - 1; i >= 0; i--) {
                MultiItemEntity entity = datas.get(i);
                if (isExpandable(entity)) {
                    IExpandable iExpandable = (IExpandable) entity;
                    if (expandable.getLevel() > iExpandable.getLevel()) {
                        return i;
                    }
                }
            }
        } else {
            for (int i = itemPosition - 1; i >= 0; i--) {
                MultiItemEntity entity = datas.get(i);
                if (isExpandable(entity)) {
                    return i;
                }
            }
        }
        return -1;
    }

}
