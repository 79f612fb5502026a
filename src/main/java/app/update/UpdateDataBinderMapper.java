/*
 * A data-binding mapper whose tables are empty, so it supplies no bindings of its own. Both
 * getDataBinder overloads check an empty tag-requirement table and return null. getLayoutId yields
 * zero for every tag, and only id 0 has a name. collectDependencies returns three other mappers,
 * created fresh on each call.
 */
package app.update;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.databinding.CoreDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateDataBinderMapper extends DataBinderMapper {
  public static final SparseIntArray TAG_REQUIRED_IDS = new SparseIntArray(0);

  public static class UpdateBrIdNames {
    public static final SparseArray<String> BR_ID_NAMES = new SparseArray<>(1);

    static {
      BR_ID_NAMES.put(0, "_all");
    }
  }

  public static class UpdateLayoutIdMap {
    public static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<>(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key. This table is empty, so the value is always
    // 0 and the tag check never runs.
    int tagRequirementId = UpdateDataBinderMapper.TAG_REQUIRED_IDS.get(layoutId);
    if (tagRequirementId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any element is read.
    if (views == null || views.length == 0) {
      return null;
    }
    int tagRequirementId = UpdateDataBinderMapper.TAG_REQUIRED_IDS.get(layoutId);
    if (tagRequirementId > 0) {
      // Only the first view's tag would be checked.
      final Object tag = views[0].getTag();
      if (tag == null) {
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
    // A missing key falls back to 0. For example, "layout/x_0" yields 0 because the map has no
    // entries.
    Integer tmpVal = UpdateDataBinderMapper.UpdateLayoutIdMap.LAYOUT_IDS_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Gives "_all" for id 0 and null for any other id, since SparseArray.get returns null for
    // missing keys.
    return UpdateDataBinderMapper.UpdateBrIdNames.BR_ID_NAMES.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list and new mapper instances are made on each call, always in this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new CoreDataBinderMapper());
    result.add(new app.databinding.DataBinderMapperImpl());
    return result;
  }
}
