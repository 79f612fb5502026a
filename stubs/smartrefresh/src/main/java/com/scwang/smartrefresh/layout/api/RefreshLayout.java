// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not on Maven Central): no pull gesture; autoRefresh/autoLoadMore call the listeners.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    RefreshLayout setRefreshFooter(RefreshFooter footer);
    RefreshLayout setNoMoreData(boolean noMoreData);
    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(int delayed);
    RefreshLayout finishLoadMore();
    RefreshFooter getRefreshFooter();
}
