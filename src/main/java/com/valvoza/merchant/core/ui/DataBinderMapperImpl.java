/*
 * Data-binding mapper that works like the core module's mapper, with its own empty layout table
 * and an id table holding only id 0 mapped to "_all". The only difference is collectDependencies,
 * which lists both the base adapters mapper and the core module's mapper, so this mapper's
 * dependencies include core's.
 */
package com.valvoza.merchant.core.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so tagRequiredLayouts.get gives 0 for every layout id and the tag checks below never
   * throw.
   */
  private static final SparseIntArray tagRequiredLayouts;

  static {
    tagRequiredLayouts = new SparseIntArray(0);
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // Null or empty input returns null here, so view[0] is only read when at least one view
    // exists.
    if (view == null || view.length == 0) {
      return null;
    }
    if (tagRequiredLayouts.get(layoutId) > 0) {
      if (view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A missing tag would unbox null and throw, so both a null tag and an unknown tag yield 0;
    // with the table empty, every tag currently yields 0.
    Integer tmpVal = UiLayoutIdMap.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Any id other than 0 returns null from the SparseArray.
    return UiBrIdNames.namesById.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valvoza.merchant.core.DataBinderMapperImpl());
    return result;
  }

  public static class UiBrIdNames {
    public static final SparseArray<String> namesById = new SparseArray<String>(1);

    static {
      namesById.put(0, "_all");
    }

    private UiBrIdNames() {
    }
  }

  public static class UiLayoutIdMap {
    public static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);

    private UiLayoutIdMap() {
    }
  }
}
