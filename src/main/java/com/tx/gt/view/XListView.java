/*
 * A ListView with a pull-down refresh header and automatic load-more at the bottom. onTouchEvent
 * grows the header as the finger drags down at the top of the list, and flips the arrow and hint
 * once past the threshold. On release it either starts a refresh through
 * IXListViewListener.onRefresh or collapses the header. The list also listens to its own scroll
 * state: when scrolling stops on the last row, it calls onLoadMore if load-more is enabled and no
 * refresh is running. mPullRefreshing stays true until the caller calls stopRefresh, and until
 * then it blocks new pulls and load-more.
 */
package com.tx.gt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tx.gt.R;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger movement is divided by this value; for example, a 90 px drag grows the header by 50
     * px.
     */
    private static final float OFFSET_RADIO = 1.8f;  //下拉阻尼
    private IXListViewListener mListener;
    private View mHeaderContent, mHeaderArrow, mHeaderProgress;
    private TextView mHeaderHint;
    /**
     * This is 60 dp in pixels, so 180 px at density 3.0. Releasing beyond it starts a refresh, and
     * the header then snaps to exactly this height while refreshing.
     */
    private int mHeaderHeight;   //松开即刷新的高度
    /**
     * -1 means there is no previous Y; it is reset on UP and CANCEL.
     */
    private float mLastY = -1;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = header.findViewById(R.id.xlistview_header_hint_textview);
        // The header starts collapsed. It is added as a non-selectable header, so tapping it never
        // counts as an item click.
        setHeaderHeight(0);
        addHeaderView(header, null, false);
        // The list registers itself as its own scroll listener so that onScrollStateChanged can
        // trigger load-more. A later setOnScrollListener call from outside replaces it.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    /** 刷新完成 */
    public void stopRefresh() {
        // The flag is cleared before setHeaderState, so the hint returns to the normal text and
        // the arrow reappears instead of the progress bar.
        mPullRefreshing = false;
        setHeaderState(false);
        setHeaderHeight(0);
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // The height is clamped at 0, so an upward drag past the collapsed state never produces a
        // negative height.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    /** ready：松开即可刷新 */
    private void setHeaderState(boolean ready) {
        // The refreshing state overrides ready: while refreshing, the progress bar and the loading
        // hint show whatever ready is.
        mHeaderArrow.setVisibility(mPullRefreshing ? INVISIBLE : VISIBLE);
        mHeaderProgress.setVisibility(mPullRefreshing ? VISIBLE : INVISIBLE);
        mHeaderArrow.setRotation(ready ? 180 : 0);
        mHeaderHint.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
                : ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
    }

    private void startLoadMore() {
        // Load-more is skipped when it is disabled or while a pull refresh is still running.
        if (!mEnablePullLoad || mPullRefreshing) {
            return;
        }
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE can arrive without a recorded DOWN. In that case the current Y becomes
                // the baseline, so the first delta is 0 instead of a jump from -1.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The drag is taken only at the top of the list, and only when the header is
                // already open (so an upward drag can shrink it) or the finger is moving down.
                if (!mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // For example, a header at 100 px with deltaY 36 becomes 100 + 36 / 1.8 = 120
                    // px.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    setHeaderState(getHeaderHeight() > mHeaderHeight);
                    // Selecting row 0 keeps the list pinned at the top. Returning true keeps
                    // ListView from also scrolling by the same move.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getHeaderHeight() > 0 && !mPullRefreshing) {
                    // Only a release beyond mHeaderHeight starts a refresh, and onRefresh fires
                    // once per such release. A shorter pull just collapses the header.
                    if (getHeaderHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(false);
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // DOWN, UP, CANCEL and moves that are not taken still reach ListView, so normal scrolling
        // and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滑到底部停下时自动加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * onRefresh comes from a pull released past the threshold, and onLoadMore from stopping at the
     * bottom. The implementer must call stopRefresh when the refresh is done.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
