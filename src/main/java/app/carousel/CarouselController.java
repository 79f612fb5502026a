/*
 * Drives a horizontal carousel on a SpeedRecyclerView. It tracks how far the list has scrolled,
 * lets a CarouselSnapHelper centre the nearest item, and scales the centre item and its two
 * neighbours vertically by how far the list has moved from the last settled position.
 * attachRecyclerView must run first; it registers a scroll listener, a one-shot layout listener
 * and the snap helper. The layout listener fills recyclerWidth, itemWidth and itemStride, then
 * moves to initialPosition, so setInitialPosition, setPaddingDp and setMinScale affect the first
 * layout only when called before it. scrollOffset and currentPosition are the shared state: each
 * scroll step adds to the offset, and both are reset when scrolling goes idle or scrollToCenter
 * runs.
 */
package app.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.UiResourcesKt;

import com.valvoza.merchant.core.ui.share.gallery.SpeedRecyclerView;

public class CarouselController {

    public Context context;

    /**
     * 两侧item缩放的大小
     */
    public float minScale = 0.8f;

    /**
     * 居中偏移的间距(dp)
     */
    public int paddingDp = 15;

    /**
     * 初始位置
     */
    public int initialPosition;

    /**
     * 保留字段，当前未使用
     */
    public int reserved;

    /**
     * These static accessors take the controller as an argument, and the anonymous listeners below
     * use them in place of direct field access; each setter returns the value it stored.
     */
    public static CarouselSnapHelper getSnapHelper(CarouselController carouselController) {
        return carouselController.snapHelper;
    }

    /**
     * 当前滚动的偏移量
     */
    public int scrollOffset;


    public static int getScrollOffset(CarouselController carouselController) {
        return carouselController.scrollOffset;
    }

    /**
     * scrollOffset is the horizontal pixel total added up from onScrolled since the last reset,
     * positive when dx is positive.
     */
    public static int setScrollOffset(CarouselController carouselController,int scrollOffset) {
        return carouselController.scrollOffset = scrollOffset;
    }


    /**
     * 当前滚动位置的索引下标
     */
    public int currentPosition;

    public static int getCurrentPosition(CarouselController carouselController) {
        return carouselController.currentPosition;
    }

    /**
     * currentPosition is the adapter position that was centred when scrollOffset was last set to
     * zero; updateScale measures movement from it.
     */
    public static int setCurrentPosition(CarouselController carouselController,int currentPosition) {
        return carouselController.currentPosition = currentPosition;
    }


    /**
     * 刷新Item的缩放比例
     */
    public static void refreshScales(CarouselController carouselController) {
        carouselController.updateScale();
    }

    /**
     * 居中助手
     */
    public CarouselSnapHelper snapHelper;

    /**
     * 挂载的RecyclerView
     */
    public SpeedRecyclerView recyclerView;


    public static SpeedRecyclerView getRecyclerView(CarouselController carouselController) {
        return carouselController.recyclerView;
    }


    /**
     * RecyclerView布局宽度
     */
    public int recyclerWidth;


    public static int setRecyclerWidth(CarouselController carouselController,int recyclerWidth) {
        return carouselController.recyclerWidth = recyclerWidth;
    }

    /**
     * Item宽度
     */
    public int itemWidth;


    public static int getItemWidth(CarouselController carouselController) {
        return carouselController.itemWidth;
    }

    public static int setItemWidth(CarouselController carouselController,int itemWidth) {
        return carouselController.itemWidth = itemWidth;
    }


    public static Context getContext(CarouselController carouselController) {
        return carouselController.context;
    }

    /**
     * 滚动一个Item的偏移宽度
     */
    public int itemStride;

    public static int setItemStride(CarouselController carouselController,int itemStride) {
        return carouselController.itemStride = itemStride;
    }


    public static int getInitialPosition(CarouselController carouselController) {
        return carouselController.initialPosition;
    }

    /**
     * 构造器
     */
    public CarouselController() {
        // The snap helper is created with the controller, so getSnapHelper returns it even before
        // a RecyclerView is attached.
        snapHelper = new CarouselSnapHelper();
    }

    /**
     * 添加布局监听，等布局渲染完成之后设置初始位置
     */
    private void addLayoutListener() {
        // The listener removes itself on its first callback; otherwise every later layout pass
        // would measure again and jump back to initialPosition.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //noinspection deprecation
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        setRecyclerWidth(CarouselController.this,getRecyclerView(CarouselController.this).getWidth());
                        // Item width is fixed at 188dp, the width CarouselItemHelper.setItemWidth
                        // gives each item, and the stride equals it; until this runs itemStride is
                        // 0 and updateScale does nothing.
                        setItemWidth(CarouselController.this,UiResourcesKt.dpToPx(getContext(CarouselController.this), 188));
                        setItemStride(CarouselController.this,getItemWidth(CarouselController.this));

                        // Must follow the three setters, because scrollToCenter computes its
                        // offset from recyclerWidth and itemStride.
                        scrollToCenter(getInitialPosition(CarouselController.this)); // 默认第一个-初始化
                    }
                }
        );
    }

    /**
     * 更新Item的缩放
     */
    private void updateScale() {
        // Skips scaling until the layout listener has set itemStride, which also keeps the
        // division below from using a zero divisor.
        if (itemStride == 0) return;

        // 获取当前中心 Item 的位置
        int centerPos = findCenterPosition();
        // (centerPos - currentPosition) * itemStride is where the centred item sits relative to
        // the baseline. Example: stride 500, currentPosition 3, scrollOffset 300 and centre now 4
        // gives |300 - 500| = 200.
        int offset = Math.abs(scrollOffset - (centerPos - currentPosition) * itemStride);

        // 计算缩放比例
        double fraction = offset * 1.0 / itemStride;
        // The offset becomes a share of one stride, 200 / 500 = 0.4. An offset of 0 becomes
        // 0.0001, so with minScale 0.8 the centre gets 0.99998 and the sides get 0.80002.
        fraction = Math.max(fraction, 0.0001); // 防止 fraction 为 0
        float scale = (float) fraction;

        // 获取当前中心 Item 以及左右两个 Item
        View leftItem = null;
        View centerItem = null;
        View rightItem = null;

        // Neighbours are looked up only inside the adapter range; findViewByPosition also returns
        // null for positions not laid out, and the null checks below skip those.
        if (centerPos > 0) {
            leftItem = recyclerView.getLayoutManager().findViewByPosition(centerPos - 1);
        }
        centerItem = recyclerView.getLayoutManager().findViewByPosition(centerPos);
        if (centerPos < recyclerView.getAdapter().getItemCount() - 1) {
            rightItem = recyclerView.getLayoutManager().findViewByPosition(centerPos + 1);
        }

        // 设置左侧 Item 缩放
        if (leftItem != null) {
            // Side items grow from minScale toward 1 as fraction rises: minScale 0.8 and fraction
            // 0.4 give 0.88. Only scaleY changes.
            float left = minScale + scale * (1 - minScale); // 左 Item 渐变缩放
            leftItem.setScaleY(left);
        }

        // 设置中心 Item 缩放
        if (centerItem != null) {
            // The centre item shrinks from 1 toward minScale by the same fraction: 1 + 0.4 * (0.8
            // - 1) = 0.92.
            float center = 1 + scale * (minScale - 1); // 中心 Item 渐变恢复
            centerItem.setScaleY(center);
        }

        // 设置右侧 Item 缩放
        if (rightItem != null) {
            float right = minScale + scale * (1 - minScale); // 右 Item 渐变缩放
            rightItem.setScaleY(right);
        }
    }

    /**
     * Does nothing for null. Registers the scroll listener, then the one-shot layout listener,
     * then attaches the snap helper to the same RecyclerView.
     */
    public void attachRecyclerView(SpeedRecyclerView recyclerView) {
        if (recyclerView == null) return;
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // On idle, atEdge becomes true when the centred item is position 0 or position
                    // itemCount - 2, and the snap helper then returns a zero distance; any other
                    // state clears it.
                    getSnapHelper(CarouselController.this).atEdge = findCenterPosition() == 0 || findCenterPosition() == recyclerView.getAdapter().getItemCount() - 2;
                    // If the snap distance the helper last returned was non-zero on either axis,
                    // offset and position stay as they are; only an idle with a zero cached
                    // distance resets them.
                    if (getSnapHelper(CarouselController.this).lastDistance[0] != 0 || getSnapHelper(CarouselController.this).lastDistance[1] != 0) {
                        return;
                    }

                    // Once settled, the offset is reset and the snapped item becomes the new
                    // baseline. It is passed to SpeedRecyclerView, and with offset 0 the scales
                    // put the centre near 1 and the neighbours near minScale.
                    setScrollOffset(CarouselController.this,0);
                    setCurrentPosition(CarouselController.this,findCenterPosition());
                    getRecyclerView(CarouselController.this).setCurrentPosition(getCurrentPosition(CarouselController.this));
                    refreshScales(CarouselController.this ); // 刷新缩放比例

                } else {
                    getSnapHelper(CarouselController.this).atEdge = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each dx adds to the running offset, so the scales follow the scroll step by
                // step; dy is ignored.
                setScrollOffset(CarouselController.this,getScrollOffset(CarouselController.this) + dx);
                refreshScales(CarouselController.this);
            }
        });
        addLayoutListener();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Returns the adapter position of the view the snap helper would centre; this needs a layout
     * manager and laid-out children.
     */
    public int findCenterPosition() {
        return recyclerView.getLayoutManager().getPosition(snapHelper.findSnapView(recyclerView.getLayoutManager()));
    }

    public void scrollToCenter(int index) {

        if (recyclerView == null) return;
        // The layout manager must be a LinearLayoutManager or this cast fails.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Half the space left beside one stride, minus paddingDp. Example: width 1080px, stride
        // 564px and 15dp = 45px give (1080 - 564) / 2 - 45 = 213.
        int paddingCenter = (recyclerWidth - itemStride) / 2 - UiResourcesKt.dpToPx(context,paddingDp);//计算无缩放时居中的Item与屏幕边缘的有效距离

        linearLayoutManager.scrollToPositionWithOffset(index, paddingCenter);
        // The target index becomes the baseline with zero offset, the same state the idle handler
        // sets after a finger scroll.
        scrollOffset = 0;
        currentPosition = index;
        recyclerView.setCurrentPosition(index);
        // Posting delays the scale refresh until after the jump is laid out, so findCenterPosition
        // and findViewByPosition see the new children.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshScales(CarouselController.this);
            }
        });
    }


    public void scrollTo(int index) {
        scrollToWithSmooth(index, false);
    }


    public void scrollToWithSmooth(int index, boolean smooth) {
        if (recyclerView == null) return;
        // Smooth scrolling only animates to index; offset and current position then update through
        // the scroll listener once it goes idle.
        if (smooth) {
            recyclerView.smoothScrollToPosition(index);
        } else {
            scrollToCenter(index);
        }
    }


    public void setInitialPosition(int initialPosition) {
        // Read only by the one-shot layout listener, so it chooses the starting item only when set
        // before the first layout.
        this.initialPosition = initialPosition;
    }

    /**
     * 居中偏移的间距(dp)
     */
    public void setPaddingDp(int paddingDp) {
        this.paddingDp = paddingDp;
    }

    /**
     * 两端的缩放比例
     */
    public void setMinScale(float minScale) {
        // Takes effect on the next updateScale call; items already scaled keep their values until
        // then.
        this.minScale = minScale;
    }


}
