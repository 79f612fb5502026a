/*
 * Creates data-binding objects for the order module's twelve layouts. A layout resource id is
 * first mapped through LAYOUT_ID_MAP to a local index from 1 to 12. getDataBinder then checks that
 * the view's tag equals the expected "_0" string and constructs the matching binding class.
 * getLayoutId runs the other way, from a tag string back to a resource id through
 * InnerLayoutIdLookup. collectDependencies names three further mappers, and convertBrIdToString
 * answers from a one-entry name table.
 */
package order2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.order.R;
import com.valvoza.merchant.ui.order.databinding.OrdActivityChooseLogistcsBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdActivityOrderBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdActivityOrderDetailsBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdActivityOrderShipmentBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdActivityPurchaseOrderBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdActivityPurchaseOrderDetailBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdActivitySearchBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdActivitySearchNewBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdFragmentOrderSearchHistoryBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdItemOrderRecordBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdOrderDialogPayBindingImpl;
import com.valvoza.merchant.ui.order.databinding.OrdOrderItemBindingImpl;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDataBinderMapper extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of this module's layouts".
   */
  public final static int LAYOUT_CHOOSE_LOGISTCS = 1;

  public final static int LAYOUT_ORDER = 2;

  public final static int LAYOUT_ORDER_DETAILS = 3;

  public final static int LAYOUT_ORDER_SHIPMENT = 4;

  public final static int LAYOUT_PURCHASE_ORDER = 5;

  public final static int LAYOUT_PURCHASE_ORDER_DETAIL = 6;

  public final static int LAYOUT_SEARCH = 7;

  public final static int LAYOUT_SEARCH_NEW = 8;

  public final static int LAYOUT_ORDERSEARCHHISTORY = 9;

  public final static int LAYOUT_ORDERRECORD = 10;

  public final static int LAYOUT_ORDERDIALOGPAY = 11;

  public final static int LAYOUT_ORDERITEM = 12;

  /**
   * Capacity 12 matches the twelve layouts registered below. Adding a layout needs an entry here,
   * a case in getDataBinder() and a tag string in InnerLayoutIdLookup, all kept in step.
   */
  public static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(12);

  static {
    // Keys are layout resource ids and values are the local indexes above; each resource id
    // appears exactly once.
    LAYOUT_ID_MAP.put(R.layout.ord_activity_choose_logistcs, LAYOUT_CHOOSE_LOGISTCS);
    LAYOUT_ID_MAP.put(R.layout.ord_activity_order, LAYOUT_ORDER);
    LAYOUT_ID_MAP.put(R.layout.ord_activity_order_details, LAYOUT_ORDER_DETAILS);
    LAYOUT_ID_MAP.put(R.layout.ord_activity_order_shipment, LAYOUT_ORDER_SHIPMENT);
    LAYOUT_ID_MAP.put(R.layout.ord_activity_purchase_order, LAYOUT_PURCHASE_ORDER);
    LAYOUT_ID_MAP.put(R.layout.ord_activity_purchase_order_detail, LAYOUT_PURCHASE_ORDER_DETAIL);
    LAYOUT_ID_MAP.put(R.layout.ord_activity_search, LAYOUT_SEARCH);
    LAYOUT_ID_MAP.put(R.layout.ord_activity_search_new, LAYOUT_SEARCH_NEW);
    LAYOUT_ID_MAP.put(R.layout.ord_fragment_order_search_history, LAYOUT_ORDERSEARCHHISTORY);
    LAYOUT_ID_MAP.put(R.layout.ord_item_order_record, LAYOUT_ORDERRECORD);
    LAYOUT_ID_MAP.put(R.layout.ord_order_dialog_pay, LAYOUT_ORDERDIALOGPAY);
    LAYOUT_ID_MAP.put(R.layout.ord_order_item, LAYOUT_ORDERITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the three mappers added below, in the order they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new core.databinding.CoreDataBinderMapper());
    result.add(new app.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int layoutId) {
    // Only id 0 has a name ("_all"); SparseArray.get returns null for any other id.
    return SparseKeyNames.KEY_NAMES.get(layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id outside the twelve registered layouts yields 0 here, so the check below skips it and
    // the method returns null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag cannot be matched against any layout, so it fails at once instead of
      // falling through to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own "_0" tag string; for example, a view inflated from
      // ord_order_item must carry "layout/ord_order_item_0" or the case throws.
      switch(localizedLayoutId) {
        case  LAYOUT_CHOOSE_LOGISTCS: {
          if ("layout/ord_activity_choose_logistcs_0".equals(tag)) {
            return new OrdActivityChooseLogistcsBindingImpl(bindingComponent, view);
          }
          // Reached when the layout id is known but the tag differs, so a view from one layout is
          // never bound with another layout's class.
          throw new IllegalArgumentException("The tag for ord_activity_choose_logistcs is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDER: {
          if ("layout/ord_activity_order_0".equals(tag)) {
            return new OrdActivityOrderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_activity_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDER_DETAILS: {
          if ("layout/ord_activity_order_details_0".equals(tag)) {
            return new OrdActivityOrderDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_activity_order_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDER_SHIPMENT: {
          if ("layout/ord_activity_order_shipment_0".equals(tag)) {
            return new OrdActivityOrderShipmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_activity_order_shipment is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASE_ORDER: {
          if ("layout/ord_activity_purchase_order_0".equals(tag)) {
            return new OrdActivityPurchaseOrderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_activity_purchase_order is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASE_ORDER_DETAIL: {
          if ("layout/ord_activity_purchase_order_detail_0".equals(tag)) {
            return new OrdActivityPurchaseOrderDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_activity_purchase_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCH: {
          if ("layout/ord_activity_search_0".equals(tag)) {
            return new OrdActivitySearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCH_NEW: {
          if ("layout/ord_activity_search_new_0".equals(tag)) {
            return new OrdActivitySearchNewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_activity_search_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSEARCHHISTORY: {
          if ("layout/ord_fragment_order_search_history_0".equals(tag)) {
            return new OrdFragmentOrderSearchHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_fragment_order_search_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERRECORD: {
          if ("layout/ord_item_order_record_0".equals(tag)) {
            return new OrdItemOrderRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_item_order_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERDIALOGPAY: {
          if ("layout/ord_order_dialog_pay_0".equals(tag)) {
            return new OrdOrderDialogPayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_order_dialog_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERITEM: {
          if ("layout/ord_order_item_0".equals(tag)) {
            return new OrdOrderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ord_order_item is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not one of this mapper's twelve layouts.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // A null or empty array has no root view whose tag could be read, so it returns null before
    // any lookup.
    if(view == null || view.length == 0) {
        return null;
    }
    // Same lookup and tag check as the single-view overload, applied only to the first root view;
    // no binding is built here, so a known layout with a tag also ends in null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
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
    // A null tag cannot be a key in the lookup table, so it maps straight to 0.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag; the check below turns that into 0 instead of
    // failing on unboxing. For example, "layout/ord_order_item_0" gives R.layout.ord_order_item
    // and any other string gives 0.
    Integer tmpVal = OrderDataBinderMapper.InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Name table read by convertBrIdToString; its single entry maps id 0 to "_all".
   */
  public static class SparseKeyNames {
    public static final SparseArray<String> KEY_NAMES = new SparseArray<String>(1);

    static {
      KEY_NAMES.put(0, "_all");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder(): each "_0" tag string maps back to its layout resource id.
   * These strings must match the ones compared in getDataBinder() exactly, or getLayoutId() and getDataBinder() will disagree about
   * the same view.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Sized for the twelve tag strings put below.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/ord_activity_choose_logistcs_0", R.layout.ord_activity_choose_logistcs);
      sKeys.put("layout/ord_activity_order_0", R.layout.ord_activity_order);
      sKeys.put("layout/ord_activity_order_details_0", R.layout.ord_activity_order_details);
      sKeys.put("layout/ord_activity_order_shipment_0", R.layout.ord_activity_order_shipment);
      sKeys.put("layout/ord_activity_purchase_order_0", R.layout.ord_activity_purchase_order);
      sKeys.put("layout/ord_activity_purchase_order_detail_0", R.layout.ord_activity_purchase_order_detail);
      sKeys.put("layout/ord_activity_search_0", R.layout.ord_activity_search);
      sKeys.put("layout/ord_activity_search_new_0", R.layout.ord_activity_search_new);
      sKeys.put("layout/ord_fragment_order_search_history_0", R.layout.ord_fragment_order_search_history);
      sKeys.put("layout/ord_item_order_record_0", R.layout.ord_item_order_record);
      sKeys.put("layout/ord_order_dialog_pay_0", R.layout.ord_order_dialog_pay);
      sKeys.put("layout/ord_order_item_0", R.layout.ord_order_item);
    }
  }
}
