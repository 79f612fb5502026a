// Stands in for zhpan's BannerViewPager (not served by a registry): a frame that shows the first of its items' pages;
// no auto-scroll. The settings the app makes are kept; the pages are the created list.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;
import com.zhpan.indicator.IndicatorView;
import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {
    private final List<T> data = new ArrayList<>();
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) { return this; }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) { return this; }

    public BannerViewPager<T> setPageMargin(int pageMargin) { return this; }

    public BannerViewPager<T> setRevealWidth(int revealWidth) { return this; }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) { return this; }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
        return this;
    }

    /** The pages: the first is the one shown (the listeners hear it selected). */
    public void create(List<T> list) {
        data.clear();
        data.addAll(list);
        if (!data.isEmpty()) for (ViewPager2.OnPageChangeCallback c : callbacks) c.onPageSelected(0);
    }

    public List<T> getData() { return data; }
}
