/*
 * Shared base for column fragments that keeps load flags and sort settings as public fields for
 * subclasses; sorting starts ascending with an empty sort field.
 */
package com.valvoza.shop.ui.alsara;

import com.valvoza.base.ui.base.BaseLazyFragment;

/**
 * 专栏 Fragment 的基类
 * */
abstract public class BaseColumnFragment extends BaseLazyFragment {

    /**
     * 数据是否已经加载，true-已经加载，false-还未加载
     */
    public boolean isDataLoaded;

    /**
     * 数据是否在正在加载中，true-加载中，false-未加载
     */
    public boolean isLoading;

    /**
     * 排序字段
     */
    public String sortField = "";

    /**
     * 升序的取值
     */
    public String sortAscValue = "asc";

    /**
     * 降序的取值
     */
    public String sortDescValue = "desc";

    /**
     * 排序的类型
     * 默认为升序
     */
    public boolean sortAscending = true;


    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }


    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    @Override
    public boolean isRegisterEventBus() {
        // Returns true for every column fragment unless a subclass overrides it.
        return true;
    }
}
