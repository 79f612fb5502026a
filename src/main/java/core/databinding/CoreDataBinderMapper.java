/*
 * Resolves the core module's seven dialog and webview layouts to their data binding classes, and
 * declares the base adapters mapper as its only dependency. A request by resource id is first
 * turned into a local code 1 to 7 through LAYOUT_ID_TO_CODE. The switch in getDataBinder then
 * requires the root view's tag to match the expected string for that layout before it creates the
 * binding. TagToLayoutLookup maps the same tag strings back to resource ids for getLayoutId, so
 * the two tables must list the same seven layouts. DataKeyNames names binding variable ids and
 * holds only id 0. All tables are filled in static initializers when the class loads.
 */
package core.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.core.R;
import com.valvoza.merchant.core.databinding.AppcCommonWebviewBindingImpl;
import com.valvoza.merchant.core.databinding.AppcDialogCommon2BindingImpl;
import com.valvoza.merchant.core.databinding.AppcDialogCommonBindingImpl;
import com.valvoza.merchant.core.databinding.AppcDialogPrivaryBindingImpl;
import com.valvoza.merchant.core.databinding.AppcDialogShopClosedBindingImpl;
import com.valvoza.merchant.core.databinding.AppcGrayscaleDialogBindingImpl;
import com.valvoza.merchant.core.databinding.AppcMockAccountDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoreDataBinderMapper extends DataBinderMapper {
  /**
   * The codes run 1 to 7 with no gaps or repeats, and none is 0, because SparseIntArray.get
   * returns 0 for an unknown id and that value means the layout is not owned here.
   */
  public static final int LAYOUT_APPCCOMMONWEBVIEW = 1;

  public static final int LAYOUT_APPCDIALOGCOMMON = 2;

  public static final int LAYOUT_APPCDIALOGCOMMON2 = 3;

  public static final int LAYOUT_APPCDIALOGPRIVARY = 4;

  public static final int LAYOUT_APPCDIALOGSHOPCLOSED = 5;

  public static final int LAYOUT_APPCGRAYSCALEDIALOG = 6;

  public static final int LAYOUT_APPCMOCKACCOUNTDIALOG = 7;

  /**
   * The capacity of 7 equals the number of entries put in the block below.
   */
  public static final SparseIntArray LAYOUT_ID_TO_CODE = new SparseIntArray(7);

  static {
    // Each resource id gets its own code. If two ids shared a code, both would reach the same case
    // and one of them would fail the tag check.
    LAYOUT_ID_TO_CODE.put(R.layout.appc_common_webview, LAYOUT_APPCCOMMONWEBVIEW);
    LAYOUT_ID_TO_CODE.put(R.layout.appc_dialog_common, LAYOUT_APPCDIALOGCOMMON);
    LAYOUT_ID_TO_CODE.put(R.layout.appc_dialog_common_2, LAYOUT_APPCDIALOGCOMMON2);
    LAYOUT_ID_TO_CODE.put(R.layout.appc_dialog_privary, LAYOUT_APPCDIALOGPRIVARY);
    LAYOUT_ID_TO_CODE.put(R.layout.appc_dialog_shop_closed, LAYOUT_APPCDIALOGSHOPCLOSED);
    LAYOUT_ID_TO_CODE.put(R.layout.appc_grayscale_dialog, LAYOUT_APPCGRAYSCALEDIALOG);
    LAYOUT_ID_TO_CODE.put(R.layout.appc_mock_account_dialog, LAYOUT_APPCMOCKACCOUNTDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Only one dependency, the base adapters mapper, so the capacity is 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int layoutId) {
    // The argument is read as a variable id from DataKeyNames. Id 0 yields "_all" and anything
    // else yields null.
    return DataKeyNames.KEY_NAMES.get(layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
    // Example: R.layout.appc_dialog_common_2 maps to code 3, which requires the tag
    // "layout/appc_dialog_common_2_0" and then returns an AppcDialogCommon2BindingImpl.
    int localizedLayoutId = LAYOUT_ID_TO_CODE.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own exact tag. A mismatch throws IllegalArgumentException
      // naming the layout and the tag it received, and does not fall through to the next case.
      switch(localizedLayoutId) {
        case  LAYOUT_APPCCOMMONWEBVIEW: {
          if("layout/appc_common_webview_0".equals(tag)) {
            return new AppcCommonWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appc_common_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_APPCDIALOGCOMMON: {
          if("layout/appc_dialog_common_0".equals(tag)) {
            return new AppcDialogCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appc_dialog_common is invalid. Received: " + tag);
        }
        case  LAYOUT_APPCDIALOGCOMMON2: {
          // This tag differs from "layout/appc_dialog_common_0" only in the "_2" part, and the
          // exact string comparison keeps the two dialogs apart.
          if("layout/appc_dialog_common_2_0".equals(tag)) {
            return new AppcDialogCommon2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appc_dialog_common_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_APPCDIALOGPRIVARY: {
          if("layout/appc_dialog_privary_0".equals(tag)) {
            return new AppcDialogPrivaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appc_dialog_privary is invalid. Received: " + tag);
        }
        case  LAYOUT_APPCDIALOGSHOPCLOSED: {
          if("layout/appc_dialog_shop_closed_0".equals(tag)) {
            return new AppcDialogShopClosedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appc_dialog_shop_closed is invalid. Received: " + tag);
        }
        case  LAYOUT_APPCGRAYSCALEDIALOG: {
          if("layout/appc_grayscale_dialog_0".equals(tag)) {
            return new AppcGrayscaleDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appc_grayscale_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_APPCMOCKACCOUNTDIALOG: {
          if("layout/appc_mock_account_dialog_0".equals(tag)) {
            return new AppcMockAccountDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appc_mock_account_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for resource ids outside the table, so another mapper can handle them.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views, final int layoutId) {
    // A null or empty views array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_TO_CODE.get(layoutId);
    // For an owned layout only views[0] is checked for a tag. This overload creates no binding and
    // returns null whenever it does not throw.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // An unknown tag also gives 0, the same value as a null tag.
    Integer tmpVal = TagToLayoutLookup.TAG_TO_LAYOUT_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class TagToLayoutLookup {
    public static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<>(7);

    static {
      // These keys must stay identical to the strings compared in getDataBinder. Otherwise
      // getLayoutId would accept tags that getDataBinder rejects, or the other way round.
      TAG_TO_LAYOUT_ID.put("layout/appc_common_webview_0", R.layout.appc_common_webview);
      TAG_TO_LAYOUT_ID.put("layout/appc_dialog_common_0", R.layout.appc_dialog_common);
      TAG_TO_LAYOUT_ID.put("layout/appc_dialog_common_2_0", R.layout.appc_dialog_common_2);
      TAG_TO_LAYOUT_ID.put("layout/appc_dialog_privary_0", R.layout.appc_dialog_privary);
      TAG_TO_LAYOUT_ID.put("layout/appc_dialog_shop_closed_0", R.layout.appc_dialog_shop_closed);
      TAG_TO_LAYOUT_ID.put("layout/appc_grayscale_dialog_0", R.layout.appc_grayscale_dialog);
      TAG_TO_LAYOUT_ID.put("layout/appc_mock_account_dialog_0", R.layout.appc_mock_account_dialog);
    }
  }

  public static class DataKeyNames {
    public static final SparseArray<String> KEY_NAMES = new SparseArray<>(1);

    static {
      // Id 0 is the only named variable id.
      KEY_NAMES.put(0, "_all");
    }
  }
}
