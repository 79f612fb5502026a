/*
 * Configures the small-class list for keyword search. It sets the presenter type to -1 and takes
 * the keyword from the argument under "search". It also shows a search-specific empty state and
 * adds 8dp of top padding to the list. Views are found through a per-fragment id cache that is
 * emptied when the view is destroyed. Companion.newInstance stores the keyword under the same key
 * that initArguments reads.
 */
package com.valvoza.student.ui.smallclass.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvoza.base.tools.app.XEArgumentsKt;
import com.valvoza.base.tools.ext.CommonExtKt;
import com.valvoza.student.ui.smallclass.R;

import java.util.HashMap;

import kotlin.TuplesKt;

import org.jetbrains.annotations.NotNull;

import org.jetbrains.anko.support.v4.SupportKt;
import org.jetbrains.anko.CustomViewPropertiesKt;

/**
 * @group 列表搜索
 */
public final class SmallClassSearchListFragment extends SmallClassListFragment {

    public static final String SEARCH_KEY = "search";

    public static final Companion Companion = new Companion();

    public HashMap viewCache2;

    @Override
    public void initArguments() {
        getPresenter().setType(-1);
        getPresenter().setKeyword((String) XEArgumentsKt.getArgument(this, SEARCH_KEY));
    }

    @Override
    public void stateViewEmpty() {
        this.stateViewEmpty(R.mipmap.appui_search_emptyt_tow, "暂未搜索到相关内容");
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView view = (RecyclerView) this.findView(R.id.listView);
        CustomViewPropertiesKt.setTopPadding(view, CommonExtKt.dp2px(this, 8.0F));
    }

    @Override
    public void clearViewCache() {
        HashMap map = this.viewCache2;
        if (map != null ) {
            map.clear();
        }
    }

    @Override
    public View findView(int id) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        // A null entry, whether never looked up or not found before, triggers a fresh lookup in
        // the root view.
        View view = (View)this.viewCache2.get(id);
        View rootView;
        if (view == null) {
            rootView = this.getView();
            if (rootView == null) {
                // When the cache misses and getView() is null, null is returned and nothing is
                // cached.
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache2.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the superclass teardown keeps views of the destroyed hierarchy
        // from being returned later.
        this.clearViewCache();
    }

    public static final class Companion {
        @NotNull
        public final SmallClassSearchListFragment newInstance(@NotNull String search) {
            return SupportKt.withArguments(new SmallClassSearchListFragment(), TuplesKt.to("search", search));
        }

        public Companion() {
        }
    }
}
