/*
 * Binds a list of received-order items to cards that show an avatar, a view count, receive and
 * share buttons, and a cover image. The constructor records the screen size, which is later used
 * to size each cover. The list must be supplied through setData before addMoreData appends to it.
 * Taps on the avatar, receive or share controls go to one optional listener. Covers load only
 * while the hosting Activity is alive, and each view is resized to the bitmap's aspect ratio once
 * the bitmap arrives.
 */
package com.tx.gt.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.utils.image.ImageLoaderImpl;
import com.aliyun.svideo.common.utils.image.ImageLoaderOptions;
import com.aliyun.svideo.common.utils.image.ImageLoaderRequestListener;
import com.bumptech.glide.Glide;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.responsemodel.ReciveOrderModel;
import com.tx.gt.view.RoundedImageView;

import java.util.List;

public class AliyunRecyclerViewAdapter1 extends RecyclerView.Adapter<AliyunRecyclerViewAdapter1.MyViewHolder> {

    /**
     * Screen width and height in pixels, captured once at construction and read by every
     * cover-size calculation.
     */
    private Point mScreenPoint = new Point();

    private Context mContext;
    private OnAliyunRecyclerClickListener mOnClickListener;
    /**
     * Supplies the current user's id, which decides whether an item's receive button is shown.
     */
    private UserInfo userInfo;
    /**
     * 数据源
     */
    private List<ReciveOrderModel.DataDTO> mVideoListBeanItems;
    private int mSelectedPosition;
    public AliyunRecyclerViewAdapter1(Context context) {
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenPoint.x = dm.widthPixels;
        mScreenPoint.y = dm.heightPixels;
        userInfo=new UserInfo(context);

    }

    /**
     * Callbacks for the three tappable controls on a card, each given the item bound at that
     * position.
     */
    public interface OnAliyunRecyclerClickListener {
        void onClickRecive(ReciveOrderModel.DataDTO mItems);

        void onClickPhoto(ReciveOrderModel.DataDTO mItems);

        void onClickShare(ReciveOrderModel.DataDTO mItems);

    }

    public void setOnAliyunRecyclerClickListener(OnAliyunRecyclerClickListener listener) {
        mOnClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_player_recyclerview_item1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The item's numeric uid is concatenated with "" so it can be compared as a string; when
        // it matches the current user the receive control is removed from layout (GONE), otherwise
        // it is shown.
        if (userInfo.getUser_id().equals(mVideoListBeanItems.get(position).getUid()+"")){
            holder.receive_click.setVisibility(View.GONE);
        }else {
            holder.receive_click.setVisibility(View.VISIBLE);
        }
        // Each click listener reads the list at the position passed to this bind call, and does
        // nothing when no listener has been registered.
        holder.receive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickRecive(mVideoListBeanItems.get(position));
                }
            }
        });
        holder.head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickPhoto(mVideoListBeanItems.get(position));
                }
            }
        });

        holder.share_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickShare(mVideoListBeanItems.get(position));
                }
            }
        });

        holder.eye_number.setText(mVideoListBeanItems.get(position).getNum_k() + "");
        Glide.with(mContext)
                .load(mVideoListBeanItems.get(position).getU_head())
                .placeholder(R.drawable.sx_sf)
                .error(R.drawable.sx_sf)
                .into(holder.head_image);
        // A comma-separated url_xd yields its first entry as the cover; a single value has a fixed
        // query suffix appended instead, so "a.mp4,b.jpg" gives "a.mp4" while "a.mp4" alone gives
        // the suffixed URL.
        String videoCoverUrl="";
        if (mVideoListBeanItems.get(position).getUrl_xd().contains(",")){
            videoCoverUrl=mVideoListBeanItems.get(position).getUrl_xd().split(",")[0];
        }else {
            videoCoverUrl=mVideoListBeanItems.get(position).getUrl_xd()+"?vframe/jpg/offset/0";
        }


        ImageView imageView = holder.getCoverView();
        // The avatar and count are already set at this point, so these early returns only skip the
        // cover load when the context is not an Activity, or when that Activity is finishing or
        // destroyed.
        if(mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
        // alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(activity.isFinishing() || activity.isDestroyed()) {
                return;
            }else{
                loadPicture(holder,videoCoverUrl,imageView);
            }
        } else {
            if(activity.isFinishing()) {
                return;
            }else{
                loadPicture(holder,videoCoverUrl,imageView);
            }
        }
    }

    /**
     * Loads the cover as a bitmap over a black placeholder with a 0.1 thumbnail, then resizes the
     * ImageView from the bitmap's real dimensions before it is shown.
     */
    private void loadPicture(MyViewHolder holder,String videoCoverUrl, ImageView imageView){
        ImageLoaderImpl loader = new ImageLoaderImpl();
        ImageLoaderOptions options = new ImageLoaderOptions.Builder().asBitmap()
                .placeholder(android.R.color.black)
                .thumbnail(0.1f).build();
        loader.loadImage(mContext, videoCoverUrl, options).listener(new ImageLoaderRequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap bitmap, boolean isFirstResource) {
                float videoWidth = bitmap.getWidth();
                float videoHeight = bitmap.getHeight();
                float videoRatio = videoWidth / videoHeight;
                float screenRatio = mScreenPoint.x / (float) mScreenPoint.y;
                // The portrait branch is taken only when the bitmap's width/height ratio lies
                // between 0.5525 and 0.5725 and the screen's ratio is below 0.5525. Example: a
                // 540x960 bitmap (0.5625) on a 1080x2340 screen (about 0.46) takes it.
                if (videoRatio <= 0.5725 && videoRatio >= 0.5525 && screenRatio < 0.5525) {
                    //竖屏
                    float finalHeight = holder.getContainerView().getHeight();
                    // Height comes from the container and width keeps the bitmap ratio, so a 2000
                    // px container gives 2000*540/960 = 1125 px, which may be wider than the
                    // screen.
                    float finalWidth = finalHeight * videoWidth / videoHeight;
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = (int)finalWidth;
                    layoutParams.height = (int)finalHeight;
                    imageView.setLayoutParams(layoutParams);
                } else {
                    //横屏
                    float finalWidth = mScreenPoint.x;
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Width fills the screen and height follows the ratio, so a 1920x1080 bitmap
                    // on a 1080-wide screen gives 1080*1080/1920 = 607 px.
                    float finalHeight = finalWidth * videoHeight / videoWidth;
                    layoutParams.width = (int)finalWidth;
                    layoutParams.height = (int)finalHeight;
                    imageView.setLayoutParams(layoutParams);
                }
                // Returning false leaves the request to put the bitmap into the view itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(String failedPicUri, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    @Override
    public int getItemCount() {
        return mVideoListBeanItems == null ? 0 : mVideoListBeanItems.size();
    }

    /**
     * Stores the list reference without copying it and without notifying, so the caller must
     * trigger a refresh.
     */
    public void setData(List<ReciveOrderModel.DataDTO> videoListBeanItems) {
        mVideoListBeanItems = videoListBeanItems;
    }

    /**
     * Appends to the list given to setData, which must already be set and must support addAll. The
     * insert start is the new size minus the added count, so 10 existing items plus 5 new ones
     * notify positions 10 through 14.
     */
    public void addMoreData(List<ReciveOrderModel.DataDTO> moreItems) {
        mVideoListBeanItems.addAll(moreItems);
        notifyItemRangeInserted(mVideoListBeanItems.size() - moreItems.size(), moreItems.size());
    }

    /**
     * Looks up every child view once per inflated item so each rebind reuses the lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout mPlayerViewRoot;
        private ImageView mThumb;
        private ViewGroup mRootView;
        private RoundedImageView head_image;
        private TextView eye_number,receive_click,share_click;
        public MyViewHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.img_thumb);
            mPlayerViewRoot = itemView.findViewById(R.id.list_player_root);
            mRootView = itemView.findViewById(R.id.root_view);
            head_image = itemView.findViewById(R.id.head_image);
            eye_number = itemView.findViewById(R.id.eye_number);
            share_click = itemView.findViewById(R.id.share_click);
            receive_click = itemView.findViewById(R.id.receive_click);
        }

        public FrameLayout getmPlayerViewRoot() {
            return mPlayerViewRoot;
        }

        public ImageView getCoverView() {
            return mThumb;
        }

        public ViewGroup getContainerView() {
            return mRootView;
        }

        public RoundedImageView getHead_image() {
            return head_image;
        }

        public TextView getEye_number() {
            return eye_number;
        }
        public TextView getDelete_click() {
            return share_click;
        }

        public TextView getReceive_click() {
            return receive_click;
        }

    }
}
