/*
 * A data-binding mapper with empty lookup tables, so it creates no bindings itself. Each
 * getDataBinder overload reads a tag-requirement table that has no entries, so both return null.
 * getLayoutId maps every tag to zero, and only id 0 has a name. collectDependencies hands back
 * three other mappers, created fresh on each call.
 */
package app.user.manage;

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

public class UserManageDataBinderMapper extends DataBinderMapper {
  public static final SparseIntArray TAG_REQUIRED_IDS = new SparseIntArray(0);

  public static class UserManageBrIdNames {
    public static final SparseArray<String> BR_ID_NAMES = new SparseArray<>(1);

    static {
      BR_ID_NAMES.put(0, "_all");
    }
  }

  public static class UserManageLayoutIdMap {
    public static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<>(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The table is empty and SparseIntArray.get returns 0 for a missing key, so the value is
    // always 0 and no tag is read.
    int tagRequirementId = UserManageDataBinderMapper.TAG_REQUIRED_IDS.get(layoutId);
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
    // A null or empty array returns null before views[0] is touched.
    if (views == null || views.length == 0) {
      return null;
    }
    int tagRequirementId = UserManageDataBinderMapper.TAG_REQUIRED_IDS.get(layoutId);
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
    // An unknown tag gives 0. Because the map is empty, for example "layout/a_0" gives 0.
    Integer tmpVal = UserManageDataBinderMapper.UserManageLayoutIdMap.LAYOUT_IDS_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns "_all" for id 0 and null for every other id.
    return UserManageDataBinderMapper.UserManageBrIdNames.BR_ID_NAMES.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list of new mappers, always in the same order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new CoreDataBinderMapper());
    result.add(new app.databinding.DataBinderMapperImpl());
    return result;
  }
}
