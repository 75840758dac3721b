/*
 * Drives a grid for choosing media: each LocalMedia in the adapter's own list gets a picture cell
 * with a delete icon, and while fewer than selectMax items are held, one extra add cell sits at
 * the end. Both cell kinds share one layout and are told apart by view type, which depends only on
 * whether the position equals the list size. Taps go out through OnItemClickListener (open picker,
 * delete, item click) and OnItemLongClickListener. Deleting removes the item and issues item-level
 * notifications, so the grid updates those cells instead of rebuilding.
 */
package com.tx.gt.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;
import com.tx.gt.R;
import com.tx.gt.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalItemAdapter extends RecyclerView.Adapter<ProfessionalItemAdapter.ViewHolder> {
    public static final String TAG = "PictureSelector";
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    /**
     * Owned by the adapter: the constructor copies the caller's items in, so later changes to the
     * caller's list are not seen here.
     */
    private final ArrayList<LocalMedia> list = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    //最多可添加的数量
    private int selectMax = 9;

    /**
     *点击添加图片的点击事件
     */
    public interface OnItemClickListener{
        void openPicture();
        void deletePicture(View view,int position);
        void onItemClick(View v, int position);
    }
    
    /**
     * 创建当前适配器
     */
    public ProfessionalItemAdapter(Context appContext, List<LocalMedia> list) {
        mInflater = LayoutInflater.from(appContext);
        this.list.addAll(list);
    }

    
    /**
     * 删除图片方法
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                // A full grid had no add cell; with one picture fewer it shows one again.
                if (list.size() == selectMax - 1) notifyItemInserted(list.size());
                // Rebinds cells from the removed position onward so the shifted cells pick up
                // their new content.
                notifyItemRangeChanged(position, list.size());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置最多可添加图片的数量
     */
    public void setSelectMax(int selectMax) {
        // No refresh is issued here; the new limit also decides whether the add cell is counted,
        // which shows at the next layout or notification.
        this.selectMax = selectMax;
    }

    /**
     * 获取最多可添加图片的数量
     */
    public int getSelectMax() {
        return selectMax;
    }

    /**
     * Returns the adapter's live list, not a copy; edits made through it skip the notifications.
     */
    public ArrayList<LocalMedia> getData() {
        return list;
    }

    public void remove(int position) {
        // Only the upper bound is checked and nothing is notified, so the caller must refresh the
        // grid afterwards.
        if (position < list.size()) {
            list.remove(position);
        }
    }

    /**
     * 未达到上限时多出一个添加项
     */
    @Override
    public int getItemCount() {
        // With selectMax 9: 3 pictures give 4 cells, position 3 being the add cell; 9 pictures
        // give 9 cells and no add cell.
        return (list.size() < selectMax) ? list.size() + 1 : list.size();
    }

    /**
     * 返回当前的类型，因为每一格的类型不一样
     */
    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    /**
     * 重写创建视图文件方法
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =mInflater.inflate(R.layout.profess_item, parent, false);
        return new ProfessionalItemAdapter.ViewHolder(view);
    }

    /**
     * 是否显示更多的添加item
     */
    private boolean isShowAddItem(int position) {
        int size = list.size();
        // When the list is full the count equals the size, so no position reaches size and no add
        // cell appears.
        return position == size;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.p_add_img);
            holder.mImg.setVisibility(View.VISIBLE);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.openPicture();
                    }
                }
            });
            // INVISIBLE keeps the icon's space in the layout. The two view types never share
            // holders, so listeners set on picture cells do not carry over to this cell.
            holder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mIvDel.setOnClickListener(view -> {
                // Position is read at tap time, not bind time, so earlier removals do not shift it
                // onto the wrong item; the listener hears of the deletion before the item leaves
                // the list.
                int index = holder.getAbsoluteAdapterPosition();
                if (index != RecyclerView.NO_POSITION && list.size() > index) {
                    mItemClickListener.deletePicture(view,index);
                    delete(index);
                }
            });
            LocalMedia media = list.get(position);
            int chooseModel = media.getChooseModel();
            String path = media.getAvailablePath();
            long duration = media.getDuration();
            // The duration label only shows for video types, though its text is set for every
            // item.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
            holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
            // Audio picks have no image to show, so no load is started for them.
            if (chooseModel != SelectMimeType.ofAudio()) {
                Glide.with(holder.itemView.getContext())
                        .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
                        .into(holder.mImg);
            }
            // Click handlers are attached only if a listener was set before this cell was bound,
            // so set listeners before the grid first draws.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAbsoluteAdapterPosition();
                    mItemClickListener.onItemClick(v, adapterPosition);
                });
            }
            if (mItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    int adapterPosition =  holder.getAbsoluteAdapterPosition();
                    mItemLongClickListener.onItemLongClick(holder, adapterPosition, v);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                });
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }
    /**
     * 创建当前的静态类文件
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.fiv);
            mIvDel = itemView.findViewById(R.id.iv_del);
            tvDuration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
