/*
 * Maps five layout resources of this module to their data binding classes. getDataBinder turns a
 * layout resource ID into a small internal ID through INTERNAL_LAYOUT_ID_LOOKUP, then checks the
 * root view's tag against the expected "layout/<name>_0" string before building the binding.
 * getLayoutId goes the other way, from tag string to resource ID, through InnerLayoutIdLookup.
 * collectDependencies lists the further mappers that data binding should also consult.
 */
package app.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.databinding.CoreDataBinderMapper;
import com.valvoza.merchant.core.ui.databinding.AppuiDialogCommonLottieBindingImpl;
import com.valvoza.merchant.core.ui.databinding.AppuiDialogXsProfitBindingImpl;
import com.valvoza.merchant.core.ui.databinding.AppuiDialogXsProfitLazyBindingImpl;
import com.valvoza.merchant.core.ui.databinding.AppuiReplyPopupBindingImpl;
import com.valvoza.merchant.core.ui.databinding.AppuiSearchPopupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    
  /**
   * Internal IDs start at 1, so 0, which SparseIntArray.get returns for a missing key, means the
   * layout is not one of these five.
   */
  public static final int LAYOUT_APPUI_DIALOG_COMMON_LOTTIE = 1;

  public static final int LAYOUT_APPUI_DIALOG_XSPROFIT = 2;

  public static final int LAYOUT_APPUI_DIALOG_XSPROFITLAZY = 3;

  public static final int LAYOUT_APPUIREPLYPOPUP = 4;

  public static final int LAYOUT_APPUISEARCHPOPUP = 5;

  /**
   * Keyed by R.layout resource ID and valued by the internal constants above; the initial capacity
   * of 5 fits the five entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valvoza.merchant.core.ui.R.layout.appui_dialog_common_lottie, LAYOUT_APPUI_DIALOG_COMMON_LOTTIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit, LAYOUT_APPUI_DIALOG_XSPROFIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit_lazy, LAYOUT_APPUI_DIALOG_XSPROFITLAZY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valvoza.merchant.core.ui.R.layout.appui_reply_popup, LAYOUT_APPUIREPLYPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valvoza.merchant.core.ui.R.layout.appui_search_popup, LAYOUT_APPUISEARCHPOPUP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource IDs read as 0 and fall through to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_APPUI_DIALOG_COMMON_LOTTIE: {
          // Each case accepts only the tag of its own layout; a view with any other tag throws
          // IllegalArgumentException naming the tag it received.
          if ("layout/appui_dialog_common_lottie_0".equals(tag)) {
            return new AppuiDialogCommonLottieBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appui_dialog_common_lottie is invalid. Received: " + tag);
        }
        case  LAYOUT_APPUI_DIALOG_XSPROFIT: {
          if ("layout/appui_dialog_xs_profit_0".equals(tag)) {
            return new AppuiDialogXsProfitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appui_dialog_xs_profit is invalid. Received: " + tag);
        }
        case  LAYOUT_APPUI_DIALOG_XSPROFITLAZY: {
          if ("layout/appui_dialog_xs_profit_lazy_0".equals(tag)) {
            return new AppuiDialogXsProfitLazyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appui_dialog_xs_profit_lazy is invalid. Received: " + tag);
        }
        case  LAYOUT_APPUIREPLYPOPUP: {
          if ("layout/appui_reply_popup_0".equals(tag)) {
            return new AppuiReplyPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appui_reply_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_APPUISEARCHPOPUP: {
          if ("layout/appui_search_popup_0".equals(tag)) {
            return new AppuiSearchPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appui_search_popup is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays give null. For a known layout only the first view's tag is checked, and
    // a non-null tag still ends in null, so no binding is built from a view array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // Null or unknown tags give 0; the Integer from the map is unboxed only when it is non-null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only local ID 0 is registered, as "_all"; SparseArray.get returns null for any other ID.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the base adapters mapper from the data binding library, then CoreDataBinderMapper;
    // the capacity of 2 matches.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new CoreDataBinderMapper());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP: maps the tag string on each layout's root view to its
   * resource ID.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/appui_dialog_common_lottie_0", com.valvoza.merchant.core.ui.R.layout.appui_dialog_common_lottie);
      sKeys.put("layout/appui_dialog_xs_profit_0", com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit);
      sKeys.put("layout/appui_dialog_xs_profit_lazy_0", com.valvoza.merchant.core.ui.R.layout.appui_dialog_xs_profit_lazy);
      sKeys.put("layout/appui_reply_popup_0", com.valvoza.merchant.core.ui.R.layout.appui_reply_popup);
      sKeys.put("layout/appui_search_popup_0", com.valvoza.merchant.core.ui.R.layout.appui_search_popup);
    }
  }
}
