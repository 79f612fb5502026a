// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not on Maven Central): no pull gesture; autoRefresh/autoLoadMore call the listeners, and so does the content scrolled down to its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Lays its content (the first child) over the whole area; header and footer are kept but not shown. */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private boolean mNoMoreData;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private RefreshState mState = RefreshState.None;


    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sHeaderCreator != null) mRefreshHeader = sHeaderCreator.createRefreshHeader(context, this);
        if (sFooterCreator != null) setRefreshFooter(sFooterCreator.createRefreshFooter(context, this));
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) { sHeaderCreator = creator; }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) { sFooterCreator = creator; }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, 0, r - l, b - t);
    }

    /** The content scrolled down to its end loads more, as the library's auto load-more does. */
    @Override public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (y > oldY && mEnableAutoLoadMore && !v.canScrollVertically(1)) autoLoadMore();
        });
    }

    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; return this; }

    @Override public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { mLoadMoreListener = listener; return this; }

    @Override public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        mRefreshFooter = footer;
        footer.onInitialized(this, 0, 0);
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    public RefreshHeader getRefreshHeader() { return mRefreshHeader; }

    @Override public RefreshFooter getRefreshFooter() { return mRefreshFooter; }

    @Override public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    /** Starts a refresh as a pull would: the refresh listener runs now. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None) return false;
        mState = RefreshState.Refreshing;
        if (mRefreshHeader != null) mRefreshHeader.onStartAnimator(this, 0, 0);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    /** Starts loading the next page as a pull-up would, unless there is no more data. */
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || mNoMoreData || !mEnableLoadMore) return false;
        mState = RefreshState.Loading;
        if (mRefreshFooter != null) mRefreshFooter.onStartAnimator(this, 0, 0);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override public RefreshLayout finishRefresh() { return finishRefresh(0); }

    @Override public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (mState == RefreshState.Refreshing && mRefreshHeader != null) mRefreshHeader.onFinish(this, true);
            mState = RefreshState.None;
        }, delayed);
        return this;
    }

    @Override public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading && mRefreshFooter != null) mRefreshFooter.onFinish(this, true);
        mState = RefreshState.None;
        return this;
    }

    /** Pull to refresh: kept, no pull gesture here. */
    public RefreshLayout setEnableRefresh(boolean enabled) { return this; }

    public RefreshLayout setEnableLoadMore(boolean enabled) { mEnableLoadMore = enabled; return this; }

    /** Loading more when the list is scrolled to its end. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) { mEnableAutoLoadMore = enabled; return this; }

    /** Keeping the footer under the list's end once no more data: kept, nothing scrolls it here. */
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) { return this; }

    /** Loading more when the list is shorter than the screen: kept, no gesture triggers it here. */
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) { return this; }

    /** Dragging and bouncing past the list's ends: no gesture here. */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) { return this; }

    public RefreshLayout setEnableOverScrollBounce(boolean enabled) { return this; }

    public RefreshLayout setDragRate(float rate) { return this; }

    public RefreshLayout finishLoadMoreWithNoMoreData() { finishLoadMore(); return setNoMoreData(true); }

    @Override public RefreshLayout getRefreshLayout() { return this; }
}
