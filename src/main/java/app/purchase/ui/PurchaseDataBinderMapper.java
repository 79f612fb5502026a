/*
 * Lets Android data binding create binding objects for the purchase module's layouts. LAYOUT_TO_ID
 * turns a resource layout id into a local number from 1 to 15. getDataBinder switches on that
 * number and checks the root view's tag before building the matching binding class. LayoutIdLookup
 * maps those same tags back to resource ids for getLayoutId. Layouts not found here yield null,
 * and collectDependencies supplies the other mappers data binding can consult for them. The tables
 * are filled in static blocks, so they are complete before any method runs.
 */
package app.purchase.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import core.databinding.CoreDataBinderMapper;
import com.valvoza.merchant.ui.purchase.R;
import com.valvoza.merchant.ui.purchase.databinding.PchActivityAlreadyBoughtServiceBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchActivityCouponBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchActivityCouponMainBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchActivityGooseDotBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchActivityPurchaseConfirmServiceBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchActivityPurchaseServiceBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchDialogServiceBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchDialogUpgrade1BindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchDialogUpgrade2BindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchDialogUpgrade2ItemBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchDialogYearSelBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchItemCouponCardBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchItemPurchaseConfirmServiceBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchItemPurchaseConfirmServiceUpgradeBindingImpl;
import com.valvoza.merchant.ui.purchase.databinding.PchItemPurchaseVersionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseDataBinderMapper extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to mean
   * a layout that is not in this module.
   */
  public static final int LAYOUT_PCHACTIVITYALREADYBOUGHTSERVICE = 1;

  public static final int LAYOUT_PCHACTIVITYCOUPON = 2;

  public static final int LAYOUT_PCHACTIVITYCOUPONMAIN = 3;

  public static final int LAYOUT_PCHACTIVITYGOOSEDOT = 4;

  public static final int LAYOUT_PCHACTIVITYPURCHASECONFIRMSERVICE = 5;

  public static final int LAYOUT_PCHACTIVITYPURCHASESERVICE = 6;

  public static final int LAYOUT_PCHDIALOGSERVICE = 7;

  public static final int LAYOUT_PCHDIALOGUPGRADE1 = 8;

  public static final int LAYOUT_PCHDIALOGUPGRADE2 = 9;

  public static final int LAYOUT_PCHDIALOGUPGRADE2ITEM = 10;

  public static final int LAYOUT_PCHDIALOGYEARSEL = 11;

  public static final int LAYOUT_PCHITEMCOUPONCARD = 12;

  public static final int LAYOUT_PCHITEMPURCHASECONFIRMSERVICE = 13;

  public static final int LAYOUT_PCHITEMPURCHASECONFIRMSERVICEUPGRADE = 14;

  public static final int LAYOUT_PCHITEMPURCHASEVERSION = 15;

  /**
   * Maps resource layout ids to the local ids above, and is sized for the 15 layouts, one entry
   * each.
   */
  public static final SparseIntArray LAYOUT_TO_ID = new SparseIntArray(15);

  static {
    // Every local id appears exactly once here, so each switch case in getDataBinder is reachable
    // from exactly one layout.
    LAYOUT_TO_ID.put(R.layout.pch_activity_already_bought_service, LAYOUT_PCHACTIVITYALREADYBOUGHTSERVICE);
    LAYOUT_TO_ID.put(R.layout.pch_activity_coupon, LAYOUT_PCHACTIVITYCOUPON);
    LAYOUT_TO_ID.put(R.layout.pch_activity_coupon_main, LAYOUT_PCHACTIVITYCOUPONMAIN);
    LAYOUT_TO_ID.put(R.layout.pch_activity_goose_dot, LAYOUT_PCHACTIVITYGOOSEDOT);
    LAYOUT_TO_ID.put(R.layout.pch_activity_purchase_confirm_service, LAYOUT_PCHACTIVITYPURCHASECONFIRMSERVICE);
    LAYOUT_TO_ID.put(R.layout.pch_activity_purchase_service, LAYOUT_PCHACTIVITYPURCHASESERVICE);
    LAYOUT_TO_ID.put(R.layout.pch_dialog_service, LAYOUT_PCHDIALOGSERVICE);
    LAYOUT_TO_ID.put(R.layout.pch_dialog_upgrade_1, LAYOUT_PCHDIALOGUPGRADE1);
    LAYOUT_TO_ID.put(R.layout.pch_dialog_upgrade_2, LAYOUT_PCHDIALOGUPGRADE2);
    LAYOUT_TO_ID.put(R.layout.pch_dialog_upgrade_2_item, LAYOUT_PCHDIALOGUPGRADE2ITEM);
    LAYOUT_TO_ID.put(R.layout.pch_dialog_year_sel, LAYOUT_PCHDIALOGYEARSEL);
    LAYOUT_TO_ID.put(R.layout.pch_item_coupon_card, LAYOUT_PCHITEMCOUPONCARD);
    LAYOUT_TO_ID.put(R.layout.pch_item_purchase_confirm_service, LAYOUT_PCHITEMPURCHASECONFIRMSERVICE);
    LAYOUT_TO_ID.put(R.layout.pch_item_purchase_confirm_service_upgrade, LAYOUT_PCHITEMPURCHASECONFIRMSERVICEUPGRADE);
    LAYOUT_TO_ID.put(R.layout.pch_item_purchase_version, LAYOUT_PCHITEMPURCHASEVERSION);
  }

  /**
   * Lists the mappers for the libraries and modules this one depends on, so layouts from those are
   * resolved by them rather than here. The capacity of 3 matches the three entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Mapper for the data binding library's own base adapters.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new CoreDataBinderMapper());
    result.add(new app.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a binding variable id back into its name. Only id 0, "_all", is registered, and any
   * other id gives null from the SparseArray.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIdLookup.BR_ID_NAMES.get(localId);
  }

  /**
   * Builds the binding for a single-root layout. Unknown layouts return null. For a known layout,
   * a root with no tag, or with a tag other than the expected one, throws instead of returning a
   * binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Gives 0 for layout ids from other modules, which skips the switch and falls through to
    // return null.
    int localizedLayoutId = LAYOUT_TO_ID.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared, not just checked for presence: each case accepts only the string
      // listed in LayoutIdLookup for that layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case follows the same pattern: a matching tag builds the binding, and any other tag
        // throws IllegalArgumentException naming the layout and the tag received.
        case  LAYOUT_PCHACTIVITYALREADYBOUGHTSERVICE: {
          if ("layout/pch_activity_already_bought_service_0".equals(tag)) {
            return new PchActivityAlreadyBoughtServiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_activity_already_bought_service is invalid. Received: " + tag);
        }
        // Example: pch_activity_coupon maps to local id 2, whose case accepts only
        // "layout/pch_activity_coupon_0" and builds PchActivityCouponBindingImpl.
        case  LAYOUT_PCHACTIVITYCOUPON: {
          if ("layout/pch_activity_coupon_0".equals(tag)) {
            return new PchActivityCouponBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_activity_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHACTIVITYCOUPONMAIN: {
          if ("layout/pch_activity_coupon_main_0".equals(tag)) {
            return new PchActivityCouponMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_activity_coupon_main is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHACTIVITYGOOSEDOT: {
          if ("layout/pch_activity_goose_dot_0".equals(tag)) {
            return new PchActivityGooseDotBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_activity_goose_dot is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHACTIVITYPURCHASECONFIRMSERVICE: {
          if ("layout/pch_activity_purchase_confirm_service_0".equals(tag)) {
            return new PchActivityPurchaseConfirmServiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_activity_purchase_confirm_service is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHACTIVITYPURCHASESERVICE: {
          if ("layout/pch_activity_purchase_service_0".equals(tag)) {
            return new PchActivityPurchaseServiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_activity_purchase_service is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHDIALOGSERVICE: {
          if ("layout/pch_dialog_service_0".equals(tag)) {
            return new PchDialogServiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_dialog_service is invalid. Received: " + tag);
        }
        // pch_dialog_upgrade_1 and pch_dialog_upgrade_2 have separate cases and tags, so a root
        // tagged for one is rejected when the layout id names the other.
        case  LAYOUT_PCHDIALOGUPGRADE1: {
          if ("layout/pch_dialog_upgrade_1_0".equals(tag)) {
            return new PchDialogUpgrade1BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_dialog_upgrade_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHDIALOGUPGRADE2: {
          if ("layout/pch_dialog_upgrade_2_0".equals(tag)) {
            return new PchDialogUpgrade2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_dialog_upgrade_2 is invalid. Received: " + tag);
        }
        // pch_dialog_upgrade_2_item has its own local id, 10, separate from pch_dialog_upgrade_2's
        // 9, so its expected tag ends in _item_0.
        case  LAYOUT_PCHDIALOGUPGRADE2ITEM: {
          if ("layout/pch_dialog_upgrade_2_item_0".equals(tag)) {
            return new PchDialogUpgrade2ItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_dialog_upgrade_2_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHDIALOGYEARSEL: {
          if ("layout/pch_dialog_year_sel_0".equals(tag)) {
            return new PchDialogYearSelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_dialog_year_sel is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHITEMCOUPONCARD: {
          if ("layout/pch_item_coupon_card_0".equals(tag)) {
            return new PchItemCouponCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_item_coupon_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHITEMPURCHASECONFIRMSERVICE: {
          if ("layout/pch_item_purchase_confirm_service_0".equals(tag)) {
            return new PchItemPurchaseConfirmServiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_item_purchase_confirm_service is invalid. Received: " + tag);
        }
        case  LAYOUT_PCHITEMPURCHASECONFIRMSERVICEUPGRADE: {
          if ("layout/pch_item_purchase_confirm_service_upgrade_0".equals(tag)) {
            return new PchItemPurchaseConfirmServiceUpgradeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_item_purchase_confirm_service_upgrade is invalid. Received: " + tag);
        }
        // This is the last case, local id 15. A new layout needs a constant, a LAYOUT_TO_ID entry,
        // a case here and a LayoutIdLookup tag; without these it returns null or its tag never
        // matches.
        case  LAYOUT_PCHITEMPURCHASEVERSION: {
          if ("layout/pch_item_purchase_version_0".equals(tag)) {
            return new PchItemPurchaseVersionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pch_item_purchase_version is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in LAYOUT_TO_ID, since every known case either returns or
    // throws.
    return null;
  }

  /**
   * Variant for layouts with several root views. It returns null for a null or empty array.
   * Otherwise it checks only that the first root has a tag, then returns null for every layout id,
   * known or not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_TO_ID.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected, and a missing tag there throws even though no binding is built
      // afterwards.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag to its layout resource id. Null or unknown tags give 0,
   * the same value LAYOUT_TO_ID.get gives for a missing layout.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unboxing is guarded here: a missing key yields a null Integer, which would throw
    // NullPointerException if returned directly as an int.
    Integer tmpVal = LayoutIdLookup.LAYOUT_TAG_IDS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Tag-to-layout table read by getLayoutId. Each key is the exact tag string getDataBinder
   * expects for the same layout.
   */
  public static class LayoutIdLookup {
    public static final HashMap<String, Integer> LAYOUT_TAG_IDS = new HashMap<String, Integer>(15);

    static {
      // Example: "layout/pch_dialog_year_sel_0" maps to R.layout.pch_dialog_year_sel, whose local
      // id in LAYOUT_TO_ID is 11.
      LAYOUT_TAG_IDS.put("layout/pch_activity_already_bought_service_0", R.layout.pch_activity_already_bought_service);
      LAYOUT_TAG_IDS.put("layout/pch_activity_coupon_0", R.layout.pch_activity_coupon);
      LAYOUT_TAG_IDS.put("layout/pch_activity_coupon_main_0", R.layout.pch_activity_coupon_main);
      LAYOUT_TAG_IDS.put("layout/pch_activity_goose_dot_0", R.layout.pch_activity_goose_dot);
      LAYOUT_TAG_IDS.put("layout/pch_activity_purchase_confirm_service_0", R.layout.pch_activity_purchase_confirm_service);
      LAYOUT_TAG_IDS.put("layout/pch_activity_purchase_service_0", R.layout.pch_activity_purchase_service);
      LAYOUT_TAG_IDS.put("layout/pch_dialog_service_0", R.layout.pch_dialog_service);
      LAYOUT_TAG_IDS.put("layout/pch_dialog_upgrade_1_0", R.layout.pch_dialog_upgrade_1);
      LAYOUT_TAG_IDS.put("layout/pch_dialog_upgrade_2_0", R.layout.pch_dialog_upgrade_2);
      LAYOUT_TAG_IDS.put("layout/pch_dialog_upgrade_2_item_0", R.layout.pch_dialog_upgrade_2_item);
      LAYOUT_TAG_IDS.put("layout/pch_dialog_year_sel_0", R.layout.pch_dialog_year_sel);
      LAYOUT_TAG_IDS.put("layout/pch_item_coupon_card_0", R.layout.pch_item_coupon_card);
      LAYOUT_TAG_IDS.put("layout/pch_item_purchase_confirm_service_0", R.layout.pch_item_purchase_confirm_service);
      LAYOUT_TAG_IDS.put("layout/pch_item_purchase_confirm_service_upgrade_0", R.layout.pch_item_purchase_confirm_service_upgrade);
      LAYOUT_TAG_IDS.put("layout/pch_item_purchase_version_0", R.layout.pch_item_purchase_version);
    }
  }

  /**
   * Binding variable id names for convertBrIdToString. This module registers only id 0, named
   * "_all".
   */
  public static class BrIdLookup {
    public static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(1);

    static {
      BR_ID_NAMES.put(0, "_all");
    }
  }
}
