/*
 * A full-screen paging list of works, built on a RecyclerView with a PagerSnapHelper, one
 * AliListPlayer and one TextureView that moves into the current video row. When scrolling settles,
 * select makes that row current: it moves the player to the row's vid from correlationTable (or
 * stops it for image works), rebinds the old and new rows, and reports the position. Player
 * callbacks and taps update pausedByUser and rendering, then rebind the current row so the
 * thumbnail and play icon follow playback. Callers should set the activity and the listener before
 * rows bind, register sources with addVid, and call destroy at the end.
 */
package com.tx.gt.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.bumptech.glide.Glide;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.responsemodel.AllVideoListModel.VideoBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 作品全屏列表：一屏一个作品，上下翻页；视频由阿里云列表播放器播放（点画面暂停/继续），图片作品点图看下一张；
 * 右侧头像、点赞、评论、收藏、分享、浏览数。翻到的位置报给页面（页面据此记浏览、加载下一页）
 */
public class AliyunListPlayerView1 extends FrameLayout {
    private final LinearLayoutManager layoutManager;
    private final Adapter adapter = new Adapter();
    private final TextureView textureView;
    private final AliListPlayer player;
    private Surface playerSurface;
    private final String uid;
    private ArrayList<VideoBean> mData = new ArrayList<>();
    /**
     * Maps each list position to the vid registered through addVid; select passes the entry for
     * the new position to player.moveTo.
     */
    private SparseArray<String> correlationTable = new SparseArray<>();
    /**
     * Counts taps per position on image works; the image shown is this count modulo the number of
     * images, and the count defaults to 0.
     */
    private final SparseIntArray imageIndex = new SparseIntArray();
    private OnRefreshDataListener listener;
    private Activity activity;
    private String type;
    /**
     * -1 means nothing is selected yet; select ignores a request for the position that is already
     * current.
     */
    private int currentPosition = -1;
    /**
     * pausedByUser and rendering describe only the current row, and are reset on every selection.
     */
    private boolean scrollEnabled = true, onBackground, pausedByUser, rendering;

    public interface OnRefreshDataListener {
        void onReload();

        void onLoadPosition(int positionInList);

        void onClickZan(VideoBean item, boolean isSet);

        void onClickComment(VideoBean item);

        void onClickPhoto(VideoBean item);

        void onClickCollect(VideoBean item, boolean isSet);

        void onClickShare(VideoBean item);

        void onTimeDown(String str);
    }

    public AliyunListPlayerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        uid = new UserInfo(context).getUser_id();
        RecyclerView recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                // While scrollEnabled is off, dragging cannot page the list.
                return scrollEnabled && super.canScrollVertically();
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // There is no item animator, so the frequent notifyItemChanged calls rebind rows in place
        // without the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns -1 when no item is fully visible, and select ignores that.
                    select(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        player = AliPlayerFactory.createAliListPlayer(context);
        player.setLoop(true);
        player.setOnPreparedListener(() -> {
            // Starts after prepare only while the view is in the foreground and the user has not
            // paused this item.
            if (!onBackground && !pausedByUser) player.start();
        });
        player.setOnRenderingStartListener(() -> {
            // The first frame is on screen, so the current row is rebound to hide its thumbnail.
            rendering = true;
            adapter.notifyItemChanged(currentPosition);
        });
        player.setOnStateChangedListener(state -> {
            // Rebinding on pause and start keeps the play icon in step with the player.
            if (state == IPlayer.paused || state == IPlayer.started) adapter.notifyItemChanged(currentPosition);
        });
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // The Surface is created here and released in onSurfaceTextureDestroyed, which
                // runs when the texture view leaves the window, for example when it is moved to
                // another row.
                playerSurface = new Surface(surface);
                player.setSurface(playerSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // The player is detached before the Surface is released, so it does not draw into
                // a released surface.
                player.setSurface(null);
                if (playerSurface != null) {
                    playerSurface.release();
                    playerSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
    }

    /** 封面、头像的加载随页面的生命周期 */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.listener = listener;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void addVid(String url, String vid) {
        // Registers a source with the list player under vid; select later finds that vid through
        // correlationTable.
        player.addUrl(url, vid);
    }

    public void setCorrelationTable(SparseArray<String> table) {
        correlationTable = table;
    }

    public void setData(ArrayList<VideoBean> list) {
        // Copies the list after marking like and collect state. currentPosition goes back to -1 so
        // the next select, whether from scrolling or setPos, is not skipped, and image tap counts
        // are cleared.
        mData = new ArrayList<>(mark(list));
        currentPosition = -1;
        imageIndex.clear();
        adapter.notifyDataSetChanged();
    }

    /** 只同步数据，不刷新界面（随后由 notifyItemChanged* 刷新） */
    public void setData1(ArrayList<VideoBean> list) {
        // Unlike setData and addMoreData, this does not derive the like and collect flags from the
        // user lists.
        mData = new ArrayList<>(list);
    }

    public void addMoreData(ArrayList<VideoBean> list) {
        mData.addAll(mark(list));
        // The inserted range starts at the old size: 10 items plus 5 new ones gives start 10,
        // count 5.
        adapter.notifyItemRangeInserted(mData.size() - list.size(), list.size());
    }

    public void setPos(int pos) {
        layoutManager.scrollToPosition(pos);
        // select is called directly instead of waiting for the scroll listener.
        select(pos);
    }

    public int getCurrentPosition() {
        // Returns 0 while nothing is selected yet.
        return Math.max(currentPosition, 0);
    }

    public void notifyItemChanged(int pos, int numZan, boolean isZan) {
        // pos must be a valid list index; the bean is updated in place and then its row is
        // rebound.
        mData.get(pos).setNum_zan(numZan);
        mData.get(pos).setZan(isZan);
        adapter.notifyItemChanged(pos);
    }

    public void notifyItemChangedCollect(int pos, boolean isCollect) {
        mData.get(pos).setCollect(isCollect);
        adapter.notifyItemChanged(pos);
    }

    public void notifyItemChangedComment(int pos, int numP) {
        mData.get(pos).setNum_p(numP);
        adapter.notifyItemChanged(pos);
    }

    public void setOnBackground(boolean background) {
        // When the view returns to the foreground, playback resumes only if the user had not
        // paused it.
        onBackground = background;
        if (background) {
            player.pause();
        } else if (!pausedByUser) {
            player.start();
        }
    }

    public void destroy() {
        player.release();
    }

    /** 列表里的赞、收藏状态按名单（"-" 分隔的用户 id）标出当前用户 */
    private ArrayList<VideoBean> mark(ArrayList<VideoBean> list) {
        for (VideoBean b : list) {
            // Flags are only set to true here, never cleared.
            if (has(b.getZan_user())) b.setZan(true);
            if (has(b.getCang_user())) b.setCollect(true);
        }
        return list;
    }

    private boolean has(String users) {
        // Matches the exact id after splitting on '-': with uid 7, "12-7-30" matches but "12-17"
        // does not.
        return !TextUtils.isEmpty(users) && Arrays.asList(users.split("-")).contains(uid);
    }

    private boolean isVideo(VideoBean b) {
        // Only type 2 is an image work; every other value is treated as video.
        return b.getType() != 2;
    }

    private void select(int pos) {
        if (pos < 0 || pos >= mData.size() || pos == currentPosition) return;
        int old = currentPosition;
        currentPosition = pos;
        // A newly selected item starts unpaused and without a rendered frame, so its thumbnail
        // shows until rendering starts.
        pausedByUser = false;
        rendering = false;
        VideoBean bean = mData.get(pos);
        if (isVideo(bean)) {
            player.moveTo(correlationTable.get(pos));
        } else {
            // An image work stops the player, so the previous video does not keep playing behind
            // it.
            player.stop();
        }
        // Rebinding the old row restores its thumbnail and hides its play icon; rebinding the new
        // row attaches the texture view when the row is a video.
        if (old >= 0) adapter.notifyItemChanged(old);
        adapter.notifyItemChanged(pos);
        if (listener != null) listener.onLoadPosition(pos);
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.layout_list_player_recyclerview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int position) {
            VideoBean b = mData.get(position);
            boolean current = position == currentPosition, video = isVideo(b);
            // The single texture view can have only one parent, so it is detached from the
            // previous row before being added here.
            if (current && video && textureView.getParent() != h.playerRoot) {
                if (textureView.getParent() != null) ((ViewGroup) textureView.getParent()).removeView(textureView);
                h.playerRoot.addView(textureView);
            }
            // Image works keep several URLs separated by commas; a null url becomes one empty
            // entry.
            String[] images = b.getUrl() == null ? new String[]{""} : b.getUrl().split(",");
            // The thumbnail covers the texture until the first frame renders.
            h.thumb.setVisibility(current && video && rendering ? View.GONE : View.VISIBLE);
            // For images, 3 URLs after 4 taps shows images[4 % 3], which is images[1].
            Glide.with(activity).load(video ? b.getUrl_thumbnail() : images[imageIndex.get(position) % images.length])
                    .placeholder(android.R.color.black).into(h.thumb);
            h.playIcon.setVisibility(current && video && pausedByUser ? View.VISIBLE : View.GONE);
            Glide.with(activity).load(b.getUrl_head()).placeholder(R.drawable.sx_sf).error(R.drawable.sx_sf).into(h.head);
            h.like.setLiked(b.isZan());
            h.likeNumber.setText(String.valueOf(b.getNum_zan()));
            h.commentNumber.setText(String.valueOf(b.getNum_p()));
            h.collect.setLiked(b.isCollect());
            h.eyeNumber.setText(String.valueOf(b.getNum_kan()));
            // Goods text shows for the goods list type or for a work whose state_url is 2, and
            // only when that text is non-empty.
            boolean goods = "goods".equals(type) || b.getState_url() == 2;
            h.gg.setVisibility(goods && !TextUtils.isEmpty(b.getShop_gg()) ? View.VISIBLE : View.GONE);
            h.gg.setText(b.getShop_gg());

            // A tap toggles pause for a video; for images it advances this position's index and
            // rebinds the row.
            h.root.setOnClickListener(v -> {
                if (video) {
                    pausedByUser = !pausedByUser;
                    if (pausedByUser) player.pause(); else player.start();
                } else {
                    imageIndex.put(position, imageIndex.get(position) + 1);
                    notifyItemChanged(position);
                }
            });
            // These callbacks call listener without a null check, so it must be set before users
            // can tap.
            h.head.setOnClickListener(v -> listener.onClickPhoto(b));
            h.like.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(DYLikeView likeButton) {
                    // Only the new state is reported; this view changes its own data only when
                    // notifyItemChanged or notifyItemChangedCollect is called.
                    listener.onClickZan(b, true);
                }

                @Override
                public void unLiked(DYLikeView likeButton) {
                    listener.onClickZan(b, false);
                }
            });
            h.collect.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(DYLikeView likeButton) {
                    listener.onClickCollect(b, true);
                }

                @Override
                public void unLiked(DYLikeView likeButton) {
                    listener.onClickCollect(b, false);
                }
            });
            h.comment.setOnClickListener(v -> listener.onClickComment(b));
            h.share.setOnClickListener(v -> listener.onClickShare(b));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        /**
         * Each child is found once per created row; onBindViewHolder only fills these fields.
         */
        final FrameLayout playerRoot;
        final ImageView thumb, playIcon;
        final RoundedImageView head;
        final DYLikeView like, collect;
        final TextView likeNumber, comment, commentNumber, share, eyeNumber, gg;
        final View root;

        Holder(View v) {
            super(v);
            root = v.findViewById(R.id.root_view);
            playerRoot = v.findViewById(R.id.list_player_root);
            thumb = v.findViewById(R.id.img_thumb);
            playIcon = v.findViewById(R.id.iv_play_icon);
            head = v.findViewById(R.id.head_image);
            like = v.findViewById(R.id.dy_like_button);
            likeNumber = v.findViewById(R.id.like_number);
            comment = v.findViewById(R.id.msg_click);
            commentNumber = v.findViewById(R.id.comments_number);
            collect = v.findViewById(R.id.collections_click);
            share = v.findViewById(R.id.share_click);
            eyeNumber = v.findViewById(R.id.eye_number);
            gg = v.findViewById(R.id.gg_tv);
        }
    }
}
