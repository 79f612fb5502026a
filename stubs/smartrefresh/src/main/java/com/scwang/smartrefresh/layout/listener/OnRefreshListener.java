// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not on Maven Central): no pull gesture; autoRefresh/autoLoadMore call the listeners.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
