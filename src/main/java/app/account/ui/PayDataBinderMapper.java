/*
 * Maps six payment-screen layouts to their binding classes for Android data binding. A layout
 * resource id is first translated through LAYOUT_IDS into a local constant from 1 to 6.
 * getDataBinder then checks the root view's tag against the expected "layout/<name>_0" string
 * before building the matching binding. getLayoutId goes the other way, from a tag string back to
 * a resource id, and convertBrIdToString turns binding variable ids into names.
 * collectDependencies lists three further mappers for the data binding library to consult as well.
 */
package app.account.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.payment.center.R;
import com.valvoza.merchant.ui.payment.center.databinding.PayActivityBillingDetailBindingImpl;
import com.valvoza.merchant.ui.payment.center.databinding.PayActivityPaymentBindingImpl;
import com.valvoza.merchant.ui.payment.center.databinding.PayActivityPaymentDetailBindingImpl;
import com.valvoza.merchant.ui.payment.center.databinding.PayActivityRecordBindingImpl;
import com.valvoza.merchant.ui.payment.center.databinding.PayActivitySearchBindingImpl;
import com.valvoza.merchant.ui.payment.center.databinding.PayActivityWithdrawBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayDataBinderMapper extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of this mapper's.
   */
  public static final int LAYOUT_PAYACTIVITYBILLINGDETAIL = 1;

  public static final int LAYOUT_PAYACTIVITYPAYMENT = 2;

  public static final int LAYOUT_PAYACTIVITYPAYMENTDETAIL = 3;

  public static final int LAYOUT_PAYACTIVITYRECORD = 4;

  public static final int LAYOUT_PAYACTIVITYSEARCH = 5;

  public static final int LAYOUT_PAYACTIVITYWITHDRAW = 6;

  /**
   * Keyed by layout resource id and valued by the local constants above; filled once in the static
   * block below and only read afterwards.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(6);

  static {
    LAYOUT_IDS.put(R.layout.pay_activity_billing_detail, LAYOUT_PAYACTIVITYBILLINGDETAIL);
    LAYOUT_IDS.put(R.layout.pay_activity_payment, LAYOUT_PAYACTIVITYPAYMENT);
    LAYOUT_IDS.put(R.layout.pay_activity_payment_detail, LAYOUT_PAYACTIVITYPAYMENTDETAIL);
    LAYOUT_IDS.put(R.layout.pay_activity_record, LAYOUT_PAYACTIVITYRECORD);
    LAYOUT_IDS.put(R.layout.pay_activity_search, LAYOUT_PAYACTIVITYSEARCH);
    LAYOUT_IDS.put(R.layout.pay_activity_withdraw, LAYOUT_PAYACTIVITYWITHDRAW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new core.databinding.CoreDataBinderMapper());
    result.add(new app.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // Returns null for any id other than 0, since variableNames holds only that one entry and
    // SparseArray.get returns null for a missing key.
    return VariableNameLookup.variableNames.get(localizedId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an id not registered here gives 0, so the switch is skipped and null is
    // returned.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must name the same layout as the case chosen below; a mismatch throws instead of
      // returning null, so a view inflated from a different layout is reported.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PAYACTIVITYBILLINGDETAIL: {
          if ("layout/pay_activity_billing_detail_0".equals(tag)) {
            return new PayActivityBillingDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity_billing_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYACTIVITYPAYMENT: {
          if ("layout/pay_activity_payment_0".equals(tag)) {
            return new PayActivityPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYACTIVITYPAYMENTDETAIL: {
          if ("layout/pay_activity_payment_detail_0".equals(tag)) {
            return new PayActivityPaymentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity_payment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYACTIVITYRECORD: {
          if ("layout/pay_activity_record_0".equals(tag)) {
            return new PayActivityRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity_record is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYACTIVITYSEARCH: {
          if ("layout/pay_activity_search_0".equals(tag)) {
            return new PayActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYACTIVITYWITHDRAW: {
          if ("layout/pay_activity_withdraw_0".equals(tag)) {
            return new PayActivityWithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity_withdraw is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked for null; no binding is built here,
    // so this method always either returns null or throws.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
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
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagLookup.layoutTags.get(tag);
    // The null check comes before unboxing, so a missing key yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class VariableNameLookup {
    /**
     * Index 0 matches BindingVariables.ALL, and its name here is "_all".
     */
    public final static SparseArray<String> variableNames = new SparseArray<String>(1);

    static {
      variableNames.put(0, "_all");
    }
  }

  public static class LayoutTagLookup {
    /**
     * Each key is one of the tag strings checked in getDataBinder, mapped to its layout resource
     * id; keep this table, LAYOUT_IDS and the switch in step when adding a layout.
     */
    public final static HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(6);

    static {
      layoutTags.put("layout/pay_activity_billing_detail_0", R.layout.pay_activity_billing_detail);
      layoutTags.put("layout/pay_activity_payment_0", R.layout.pay_activity_payment);
      layoutTags.put("layout/pay_activity_payment_detail_0", R.layout.pay_activity_payment_detail);
      layoutTags.put("layout/pay_activity_record_0", R.layout.pay_activity_record);
      layoutTags.put("layout/pay_activity_search_0", R.layout.pay_activity_search);
      layoutTags.put("layout/pay_activity_withdraw_0", R.layout.pay_activity_withdraw);
    }
  }
}
