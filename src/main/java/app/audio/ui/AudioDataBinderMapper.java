/*
 * Maps view tags and layout IDs to data binding objects for this package and lists the mappers it
 * depends on. No entries are added to LAYOUT_IDS or LayoutIdIndex.ids in this class, so lookups in
 * them resolve to zero. Both getDataBinder overloads either throw on a missing tag or return null,
 * and getLayoutId returns 0 for a null or unknown tag.
 */
package app.audio.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import core.databinding.CoreDataBinderMapper;
import app.interaction.config.InteractionDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioDataBinderMapper extends DataBinderMapper {
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, so the tag check below runs only for layouts
    // registered with a positive value.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty array returns null before view[0] is read.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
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
    final Integer tmpVal = LayoutIdIndex.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int code) {
    // Only BR id 0 has a name, "_all"; SparseArray.get returns null for any other code.
    return BrNames.names.get(code);
  }

  public static class BrNames {
    public static final SparseArray<String> names = new SparseArray<String>(1);

    static {
      names.put(0, "_all");
    }
  }

  public static class LayoutIdIndex {
    public final static HashMap<String, Integer> ids = new HashMap<String, Integer>(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, and the four mappers keep this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new DataBinderMapperImpl());
    result.add(new CoreDataBinderMapper());
    result.add(new app.databinding.DataBinderMapperImpl());
    result.add(new InteractionDataBinderMapper());
    return result;
  }
}
