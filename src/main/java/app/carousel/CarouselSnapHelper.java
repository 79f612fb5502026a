/*
 * Snaps the item nearest the centre the way LinearSnapHelper does, but returns a zero distance
 * while atEdge is true. It keeps the last returned distance in lastDistance for CarouselController
 * to read.
 */
package app.carousel;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Carousel的居中实现工具
 * */
public class CarouselSnapHelper extends LinearSnapHelper {

    /**
     * 是否处于两端，为true时不做吸附滚动
     */
    public boolean atEdge = false;

    /**
     * 缓存最后一次的距离偏移
     */
    public int[] lastDistance = {0, 0};

    /**
     * 计算滚动距离
     */
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        /**
         * 为true时返回零距离，不做吸附滚动
         */
        if (atEdge) {
            lastDistance[0] = 0;
            lastDistance[1] = 0;
        }else {
            lastDistance = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        return lastDistance;
    }
}
