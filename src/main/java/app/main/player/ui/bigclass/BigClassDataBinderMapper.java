/*
 * Resolves data binding objects for two dialog layouts: an image preview bottom bar and a
 * reconnection dialog. LAYOUT_ID_MAP turns each Android layout resource ID into a local code, 1 or
 * 2, and getDataBinder checks the root view's tag before switching on that code. LayoutIdIndex
 * maps the same tag strings back to resource IDs, which is what getLayoutId reads. Unknown layouts
 * give null, and collectDependencies lists the mappers this one builds on.
 */
package app.main.player.ui.bigclass;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import core.databinding.CoreDataBinderMapper;
import app.main.core.databinding.common.CommonDataBinderMapper;
import app.interaction.config.InteractionDataBinderMapper;
import app.shared.binding.SharedDataBinderMapper;

import com.valvoza.student.ui.bigclass.R;
import com.valvoza.student.ui.bigclass.databinding.BigclassDialogBigImagePreviewBottomBindingImpl;
import com.valvoza.student.ui.bigclass.databinding.BigclassDialogReconnectionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BigClassDataBinderMapper extends DataBinderMapper {
  /**
   * Local codes start at 1 because 0 is what SparseIntArray returns for an unmapped layout.
   */
  public static final int LAYOUT_IMAGE_PREVIEW_BOTTOM = 1;

  public static final int LAYOUT_RECONNECTION = 2;

  public static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(2);

  static {
    LAYOUT_ID_MAP.put(R.layout.bigclass_dialog_big_image_preview_bottom, LAYOUT_IMAGE_PREVIEW_BOTTOM);
    LAYOUT_ID_MAP.put(R.layout.bigclass_dialog_reconnection, LAYOUT_RECONNECTION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    // A zero from the map means the layout is not handled here, so the method falls through to
    // return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_IMAGE_PREVIEW_BOTTOM: {
          // The tag must equal the generated string exactly, so
          // "layout/bigclass_dialog_reconnection_0" matches only the second case; a non-null tag
          // that differs throws instead of returning null.
          if("layout/bigclass_dialog_big_image_preview_bottom_0".equals(tag)) {
            return new BigclassDialogBigImagePreviewBottomBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bigclass_dialog_big_image_preview_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_RECONNECTION: {
          if("layout/bigclass_dialog_reconnection_0".equals(tag)) {
            return new BigclassDialogReconnectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bigclass_dialog_reconnection is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    // This overload only validates the first view's tag; for both known layouts it still returns
    // null.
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
    // A null or unknown tag gives 0; for example "layout/bigclass_dialog_reconnection_0" gives the
    // reconnection layout's resource ID.
    final Integer tmpVal = LayoutIdIndex.ids.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int code) {
    return BrNames.names.get(code);
  }

  public static class BrNames {
    public static final SparseArray<String> names = new SparseArray<String>(1);

    static {
      names.put(0, "_all");
    }
  }

  public static class LayoutIdIndex {
    public final static HashMap<String, Integer> ids = new HashMap<String, Integer>(2);

    static {
      ids.put("layout/bigclass_dialog_big_image_preview_bottom_0", com.valvoza.student.ui.bigclass.R.layout.bigclass_dialog_big_image_preview_bottom);
      ids.put("layout/bigclass_dialog_reconnection_0", com.valvoza.student.ui.bigclass.R.layout.bigclass_dialog_reconnection);
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list of five dependency mappers is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new DataBinderMapperImpl());
    result.add(new SharedDataBinderMapper());
    result.add(new CoreDataBinderMapper());
    result.add(new CommonDataBinderMapper());
    result.add(new InteractionDataBinderMapper());
    return result;
  }
}
