/*
 * Maps the four user-center layouts to their generated binding classes. Each layout has two keys.
 * Its resource id becomes a local constant from 1 to 4 through LAYOUT_IDS, for getDataBinder's
 * switch. Its root tag string becomes the resource id through UserCenterLayoutIdMap, for
 * getLayoutId. The tag strings in the switch and in that map must agree for both lookups to
 * describe the same layouts. collectDependencies returns three further mappers, built fresh on
 * each call.
 */
package app.usercenter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.databinding.CoreDataBinderMapper;

import com.valvoza.merchant.ui.user.center.databinding.AcuDialogCancellationBindingImpl;
import com.valvoza.merchant.ui.user.center.databinding.UciDialogShareBindingImpl;
import com.valvoza.merchant.ui.user.center.databinding.UciFragmentMeBindingImpl;
import com.valvoza.merchant.ui.user.center.databinding.UciFragmentMeOverallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCenterDataBinderMapper extends DataBinderMapper {
  /**
   * Local ids must stay above zero. LAYOUT_IDS.get returns 0 for an unknown resource id, and
   * getDataBinder treats 0 as no match.
   */
  public static final int LAYOUT_ACUDIALOGCANCELLATION = 1;

  public static final int LAYOUT_UCIDIALOGSHARE = 2;

  public static final int LAYOUT_UCIFRAGMENTME = 3;

  public static final int LAYOUT_UCIFRAGMENTMEOVERALL = 4;

  /**
   * Keyed by layout resource id. The capacity of 4 matches the four entries added in the static
   * block.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(4);

  static {
    LAYOUT_IDS.put(com.valvoza.merchant.ui.user.center.R.layout.acu_dialog_cancellation, LAYOUT_ACUDIALOGCANCELLATION);
    LAYOUT_IDS.put(com.valvoza.merchant.ui.user.center.R.layout.uci_dialog_share, LAYOUT_UCIDIALOGSHARE);
    LAYOUT_IDS.put(com.valvoza.merchant.ui.user.center.R.layout.uci_fragment_me, LAYOUT_UCIFRAGMENTME);
    LAYOUT_IDS.put(com.valvoza.merchant.ui.user.center.R.layout.uci_fragment_me_overall, LAYOUT_UCIFRAGMENTMEOVERALL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, the resource id of uci_dialog_share gives 2. An unregistered id gives 0, which
    // skips the switch and returns null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout must carry a tag. A missing tag throws rather than falling through to null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case builds its binding only when the tag equals that layout's exact string.
      // Otherwise it throws and reports the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACUDIALOGCANCELLATION: {
          // Only the "_0" tag is accepted. A tag such as "layout/acu_dialog_cancellation_1"
          // reaches the throw below.
          if("layout/acu_dialog_cancellation_0".equals(tag)) {
            return new AcuDialogCancellationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_dialog_cancellation is invalid. Received: " + tag);
        }
        case  LAYOUT_UCIDIALOGSHARE: {
          if("layout/uci_dialog_share_0".equals(tag)) {
            return new UciDialogShareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for uci_dialog_share is invalid. Received: " + tag);
        }
        case  LAYOUT_UCIFRAGMENTME: {
          if("layout/uci_fragment_me_0".equals(tag)) {
            return new UciFragmentMeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for uci_fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_UCIFRAGMENTMEOVERALL: {
          if("layout/uci_fragment_me_overall_0".equals(tag)) {
            return new UciFragmentMeOverallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for uci_fragment_me_overall is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Unknown layouts return null here without any tag check.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A known layout without a tag throws, and every other
      // path returns null because no binding is built from an array.
      final Object tag = views[0].getTag();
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
    // Reverse lookup: "layout/uci_fragment_me_0" gives the uci_fragment_me resource id, and an
    // unknown tag gives 0.
    Integer tmpVal = UserCenterLayoutIdMap.LAYOUT_IDS_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 is named, as "_all". Other ids yield null.
    return UserCenterBrIdNames.BR_ID_NAMES.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call returns a new list of new mapper instances, always in this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new CoreDataBinderMapper());
    result.add(new app.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Initialized on first use by convertBrIdToString, with a single entry.
   */
  public static class UserCenterBrIdNames {
    public static final SparseArray<String> BR_ID_NAMES = new SparseArray<>(1);

    static {
      BR_ID_NAMES.put(0, "_all");
    }
  }

  /**
   * Initialized on first use by getLayoutId. The capacity of 4 matches the four tags put in its
   * static block.
   */
  public static class UserCenterLayoutIdMap {
    public static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<>(4);

    static {
      LAYOUT_IDS_BY_TAG.put("layout/acu_dialog_cancellation_0", com.valvoza.merchant.ui.user.center.R.layout.acu_dialog_cancellation);
      LAYOUT_IDS_BY_TAG.put("layout/uci_dialog_share_0", com.valvoza.merchant.ui.user.center.R.layout.uci_dialog_share);
      LAYOUT_IDS_BY_TAG.put("layout/uci_fragment_me_0", com.valvoza.merchant.ui.user.center.R.layout.uci_fragment_me);
      LAYOUT_IDS_BY_TAG.put("layout/uci_fragment_me_overall_0", com.valvoza.merchant.ui.user.center.R.layout.uci_fragment_me_overall);
    }
  }
}
