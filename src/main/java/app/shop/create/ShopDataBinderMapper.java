/*
 * Turns views from the shop layouts into their binding objects for the data binding library. A
 * layout resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into one of 27 numbered
 * constants. A switch then checks the root view's tag against the expected layout tag string and
 * constructs the matching binding class, throwing if the tag is absent or different.
 * ShopLayoutKeys holds the reverse direction, from tag string to resource id, so getLayoutId and
 * getDataBinder agree only while both tables and the switch list the same layouts. Ids or tags
 * outside these tables yield null or 0, and collectDependencies names three further mappers.
 */
package app.shop.create;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.shop.R;
import com.valvoza.merchant.ui.shop.databinding.ShuActivityCreateShopBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuActivityOtherTypeAddBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuActivityShopEditeBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuActivityShopInfoBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuActivityShopListBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuActivityShopQuestionnaireBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuActivityShopTypeListBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuDialogActiveBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuDialogQuestionnaireBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuDialogShareBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuDialogShareQrBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuFragmentShopMainBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemEmptyShopBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemEmptyShopNoneBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemEmptyShopTagBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemEmptyShopTagMoreBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemFuntionShopBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemShopMainBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemShopQuestionnaireMulBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemShopQuestionnaireMulType1BindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemShopQuestionnaireMulType2BindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemShopQuestionnaireRvFooterBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemShopQuestionnaireSingleBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemShopQuestionnaireSingleType1BindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemShopQuestionnaireSingleType2BindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemTypeListBindingImpl;
import com.valvoza.merchant.ui.shop.databinding.ShuItemTypeSelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no fields of their own; all lookup data lives in static tables filled by static
 * initializers, so every instance answers the same way.
 */
public class ShopDataBinderMapper extends DataBinderMapper {
  /**
   * Internal layout numbers run from 1 to 27 without gaps. Starting at 1 matters because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as an unknown id; a
   * constant of 0 would make its layout unreachable.
   */
  public static final int LAYOUT_SHUACTIVITYCREATESHOP = 1;

  public static final int LAYOUT_SHUACTIVITYOTHERTYPEADD = 2;

  public static final int LAYOUT_SHUACTIVITYSHOPEDITE = 3;

  public static final int LAYOUT_SHUACTIVITYSHOPINFO = 4;

  public static final int LAYOUT_SHUACTIVITYSHOPLIST = 5;

  public static final int LAYOUT_SHUACTIVITYSHOPQUESTIONNAIRE = 6;

  public static final int LAYOUT_SHUACTIVITYSHOPTYPELIST = 7;

  public static final int LAYOUT_SHUDIALOGACTIVE = 8;

  public static final int LAYOUT_SHUDIALOGQUESTIONNAIRE = 9;

  public static final int LAYOUT_SHUDIALOGSHARE = 10;

  public static final int LAYOUT_SHUDIALOGSHAREQR = 11;

  public static final int LAYOUT_SHUFRAGMENTSHOPMAIN = 12;

  public static final int LAYOUT_SHUITEMEMPTYSHOP = 13;

  public static final int LAYOUT_SHUITEMEMPTYSHOPNONE = 14;

  public static final int LAYOUT_SHUITEMEMPTYSHOPTAG = 15;

  public static final int LAYOUT_SHUITEMEMPTYSHOPTAGMORE = 16;

  public static final int LAYOUT_SHUITEMFUNTIONSHOP = 17;

  public static final int LAYOUT_SHUITEMSHOPMAIN = 18;

  public static final int LAYOUT_SHUITEMSHOPQUESTIONNAIREMUL = 19;

  public static final int LAYOUT_SHUITEMSHOPQUESTIONNAIREMULTYPE1 = 20;

  public static final int LAYOUT_SHUITEMSHOPQUESTIONNAIREMULTYPE2 = 21;

  public static final int LAYOUT_SHUITEMSHOPQUESTIONNAIRERVFOOTER = 22;

  public static final int LAYOUT_SHUITEMSHOPQUESTIONNAIRESINGLE = 23;

  public static final int LAYOUT_SHUITEMSHOPQUESTIONNAIRESINGLETYPE1 = 24;

  public static final int LAYOUT_SHUITEMSHOPQUESTIONNAIRESINGLETYPE2 = 25;

  public static final int LAYOUT_SHUITEMTYPELIST = 26;

  /**
   * 27 is the highest number and equals the count of layouts, which is why both lookup tables are
   * sized 27; a new layout would take 28 and need a lookup entry, a switch case and a tag key.
   */
  public static final int LAYOUT_SHUITEMTYPESEL = 27;

  // Maps layout resource ids to the internal layout constants above.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Each entry keys on an R.layout resource id and stores the matching constant. Resource ids
    // are distinct, so no entry overwrites another; if two layouts shared a constant, the switch
    // would build the wrong binding for one of them.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_activity_create_shop, LAYOUT_SHUACTIVITYCREATESHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_activity_other_type_add, LAYOUT_SHUACTIVITYOTHERTYPEADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_activity_shop_edite, LAYOUT_SHUACTIVITYSHOPEDITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_activity_shop_info, LAYOUT_SHUACTIVITYSHOPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_activity_shop_list, LAYOUT_SHUACTIVITYSHOPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_activity_shop_questionnaire, LAYOUT_SHUACTIVITYSHOPQUESTIONNAIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_activity_shop_type_list, LAYOUT_SHUACTIVITYSHOPTYPELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_dialog_active, LAYOUT_SHUDIALOGACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_dialog_questionnaire, LAYOUT_SHUDIALOGQUESTIONNAIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_dialog_share, LAYOUT_SHUDIALOGSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_dialog_share_qr, LAYOUT_SHUDIALOGSHAREQR);
    // Worked case: getDataBinder(component, view, R.layout.shu_fragment_shop_main) reads 12 here
    // and lands in the LAYOUT_SHUFRAGMENTSHOPMAIN case, which then demands the tag
    // "layout/shu_fragment_shop_main_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_fragment_shop_main, LAYOUT_SHUFRAGMENTSHOPMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_empty_shop, LAYOUT_SHUITEMEMPTYSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_empty_shop_none, LAYOUT_SHUITEMEMPTYSHOPNONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_empty_shop_tag, LAYOUT_SHUITEMEMPTYSHOPTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_empty_shop_tag_more, LAYOUT_SHUITEMEMPTYSHOPTAGMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_funtion_shop, LAYOUT_SHUITEMFUNTIONSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_shop_main, LAYOUT_SHUITEMSHOPMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_shop_questionnaire_mul, LAYOUT_SHUITEMSHOPQUESTIONNAIREMUL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_shop_questionnaire_mul_type1, LAYOUT_SHUITEMSHOPQUESTIONNAIREMULTYPE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_shop_questionnaire_mul_type2, LAYOUT_SHUITEMSHOPQUESTIONNAIREMULTYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_shop_questionnaire_rv_footer, LAYOUT_SHUITEMSHOPQUESTIONNAIRERVFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_shop_questionnaire_single, LAYOUT_SHUITEMSHOPQUESTIONNAIRESINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_shop_questionnaire_single_type1, LAYOUT_SHUITEMSHOPQUESTIONNAIRESINGLETYPE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_shop_questionnaire_single_type2, LAYOUT_SHUITEMSHOPQUESTIONNAIRESINGLETYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_type_list, LAYOUT_SHUITEMTYPELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shu_item_type_sel, LAYOUT_SHUITEMTYPESEL);
  }

  /**
   * Returns a new list on every call holding three other mappers, so lookups this class cannot
   * answer can be tried against them; the list keeps the order of the adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new core.databinding.CoreDataBinderMapper());
    result.add(new app.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout with a single root view. Ids not in the lookup give 0 and the
   * method returns null without touching the view, so ids from elsewhere can be passed in. For a
   * known id the view's tag must be exactly the expected layout tag string, or the call throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Worked case: an id absent from the table yields 0, the if is skipped and control falls to
    // the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The view must be non-null for any known id, since getTag is called on it.
      final Object tag = view.getTag();
      // A known layout whose root has no tag is rejected with a RuntimeException instead of a null
      // result, so a missing tag surfaces as an error.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every constant from 1 to 27 has a case, and each case either returns or throws, so for a
      // known id control never reaches the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_SHUACTIVITYCREATESHOP: {
          // The literal is the receiver of equals, so the comparison works for a tag of any type;
          // anything but this exact string goes on to the throw.
          if ("layout/shu_activity_create_shop_0".equals(tag)) {
            return new ShuActivityCreateShopBindingImpl(component, view);
          }
          // The message names the layout and includes the received tag, showing what the view
          // actually carried when a view and a layout id do not match.
          throw new IllegalArgumentException("The tag for shu_activity_create_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUACTIVITYOTHERTYPEADD: {
          if ("layout/shu_activity_other_type_add_0".equals(tag)) {
            return new ShuActivityOtherTypeAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_activity_other_type_add is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUACTIVITYSHOPEDITE: {
          if ("layout/shu_activity_shop_edite_0".equals(tag)) {
            return new ShuActivityShopEditeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_activity_shop_edite is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUACTIVITYSHOPINFO: {
          if ("layout/shu_activity_shop_info_0".equals(tag)) {
            return new ShuActivityShopInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_activity_shop_info is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUACTIVITYSHOPLIST: {
          if ("layout/shu_activity_shop_list_0".equals(tag)) {
            return new ShuActivityShopListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_activity_shop_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUACTIVITYSHOPQUESTIONNAIRE: {
          if ("layout/shu_activity_shop_questionnaire_0".equals(tag)) {
            return new ShuActivityShopQuestionnaireBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_activity_shop_questionnaire is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUACTIVITYSHOPTYPELIST: {
          if ("layout/shu_activity_shop_type_list_0".equals(tag)) {
            return new ShuActivityShopTypeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_activity_shop_type_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUDIALOGACTIVE: {
          if ("layout/shu_dialog_active_0".equals(tag)) {
            return new ShuDialogActiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_dialog_active is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUDIALOGQUESTIONNAIRE: {
          if ("layout/shu_dialog_questionnaire_0".equals(tag)) {
            return new ShuDialogQuestionnaireBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_dialog_questionnaire is invalid. Received: " + tag);
        }
        // shu_dialog_share and shu_dialog_share_qr (case 11 below) have separate constants and
        // tags; a view tagged for one is rejected by the other's case.
        case  LAYOUT_SHUDIALOGSHARE: {
          if ("layout/shu_dialog_share_0".equals(tag)) {
            return new ShuDialogShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_dialog_share is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUDIALOGSHAREQR: {
          if ("layout/shu_dialog_share_qr_0".equals(tag)) {
            return new ShuDialogShareQrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_dialog_share_qr is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUFRAGMENTSHOPMAIN: {
          if ("layout/shu_fragment_shop_main_0".equals(tag)) {
            return new ShuFragmentShopMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_fragment_shop_main is invalid. Received: " + tag);
        }
        // Cases 13 to 16 differ only in their suffixes; each expects its own exact tag, so a view
        // tagged for shu_item_empty_shop_tag passed with the id of shu_item_empty_shop throws
        // here.
        case  LAYOUT_SHUITEMEMPTYSHOP: {
          if ("layout/shu_item_empty_shop_0".equals(tag)) {
            return new ShuItemEmptyShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_empty_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMEMPTYSHOPNONE: {
          if ("layout/shu_item_empty_shop_none_0".equals(tag)) {
            return new ShuItemEmptyShopNoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_empty_shop_none is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMEMPTYSHOPTAG: {
          if ("layout/shu_item_empty_shop_tag_0".equals(tag)) {
            return new ShuItemEmptyShopTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_empty_shop_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMEMPTYSHOPTAGMORE: {
          if ("layout/shu_item_empty_shop_tag_more_0".equals(tag)) {
            return new ShuItemEmptyShopTagMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_empty_shop_tag_more is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMFUNTIONSHOP: {
          if ("layout/shu_item_funtion_shop_0".equals(tag)) {
            return new ShuItemFuntionShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_funtion_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMSHOPMAIN: {
          if ("layout/shu_item_shop_main_0".equals(tag)) {
            return new ShuItemShopMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_shop_main is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMSHOPQUESTIONNAIREMUL: {
          if ("layout/shu_item_shop_questionnaire_mul_0".equals(tag)) {
            return new ShuItemShopQuestionnaireMulBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_shop_questionnaire_mul is invalid. Received: " + tag);
        }
        // Cases 20 and 21, like 24 and 25 below, are pairs whose tags differ only in the type1 or
        // type2 suffix; each accepts only its own tag.
        case  LAYOUT_SHUITEMSHOPQUESTIONNAIREMULTYPE1: {
          if ("layout/shu_item_shop_questionnaire_mul_type1_0".equals(tag)) {
            return new ShuItemShopQuestionnaireMulType1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_shop_questionnaire_mul_type1 is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMSHOPQUESTIONNAIREMULTYPE2: {
          if ("layout/shu_item_shop_questionnaire_mul_type2_0".equals(tag)) {
            return new ShuItemShopQuestionnaireMulType2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_shop_questionnaire_mul_type2 is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMSHOPQUESTIONNAIRERVFOOTER: {
          if ("layout/shu_item_shop_questionnaire_rv_footer_0".equals(tag)) {
            return new ShuItemShopQuestionnaireRvFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_shop_questionnaire_rv_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMSHOPQUESTIONNAIRESINGLE: {
          if ("layout/shu_item_shop_questionnaire_single_0".equals(tag)) {
            return new ShuItemShopQuestionnaireSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_shop_questionnaire_single is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMSHOPQUESTIONNAIRESINGLETYPE1: {
          if ("layout/shu_item_shop_questionnaire_single_type1_0".equals(tag)) {
            return new ShuItemShopQuestionnaireSingleType1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_shop_questionnaire_single_type1 is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMSHOPQUESTIONNAIRESINGLETYPE2: {
          if ("layout/shu_item_shop_questionnaire_single_type2_0".equals(tag)) {
            return new ShuItemShopQuestionnaireSingleType2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_shop_questionnaire_single_type2 is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMTYPELIST: {
          if ("layout/shu_item_type_list_0".equals(tag)) {
            return new ShuItemTypeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_type_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SHUITEMTYPESEL: {
          if ("layout/shu_item_type_sel_0".equals(tag)) {
            return new ShuItemTypeSelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shu_item_type_sel is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for layouts given as several root views. It returns null for a null or empty array,
   * and after the tag check it returns null for every id, since no case here constructs a binding
   * from several views; only a known id whose first view lacks a tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The empty check comes first so views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a layout tag string back to its R.layout id through ShopLayoutKeys. A null tag and any
   * unlisted tag return 0, the same value a missing key gives in the forward lookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Worked case: "layout/shu_dialog_share_0" yields R.layout.shu_dialog_share, and passing that
    // id to getDataBinder reaches case 10.
    Integer tmpVal = ShopLayoutKeys.LAYOUT_KEYS.get(tag);
    // The null check guards the unboxing; returning tmpVal directly when it is null would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a property id to its name; only 0 is registered, so any other id returns null from
   * SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return ShopPropertyNames.PROPERTY_NAMES.get(localId);
  }

  /**
   * Table sized 1 for its one registered property.
   */
  public static class ShopPropertyNames {
    public static final SparseArray<String> PROPERTY_NAMES = new SparseArray<String>(1);

    static {
      // Id 0 maps to "_all"; no other property ids are registered here.
      PROPERTY_NAMES.put(0, "_all");
    }
  }

  /**
   * Tag string to resource id, the reverse of the lookup plus switch. Its keys must stay identical
   * to the strings the switch compares, or getLayoutId and getDataBinder disagree about a layout.
   */
  public static class ShopLayoutKeys {
    /**
     * Capacity 27 matches the 27 entries below.
     */
    public static final HashMap<String, Integer> LAYOUT_KEYS = new HashMap<String, Integer>(27);

    static {
      // Each key has the form layout/<name>_0 for the layout it maps to; keys are distinct, so put
      // never replaces an earlier entry.
      LAYOUT_KEYS.put("layout/shu_activity_create_shop_0", R.layout.shu_activity_create_shop);
      LAYOUT_KEYS.put("layout/shu_activity_other_type_add_0", R.layout.shu_activity_other_type_add);
      LAYOUT_KEYS.put("layout/shu_activity_shop_edite_0", R.layout.shu_activity_shop_edite);
      LAYOUT_KEYS.put("layout/shu_activity_shop_info_0", R.layout.shu_activity_shop_info);
      LAYOUT_KEYS.put("layout/shu_activity_shop_list_0", R.layout.shu_activity_shop_list);
      LAYOUT_KEYS.put("layout/shu_activity_shop_questionnaire_0", R.layout.shu_activity_shop_questionnaire);
      LAYOUT_KEYS.put("layout/shu_activity_shop_type_list_0", R.layout.shu_activity_shop_type_list);
      LAYOUT_KEYS.put("layout/shu_dialog_active_0", R.layout.shu_dialog_active);
      LAYOUT_KEYS.put("layout/shu_dialog_questionnaire_0", R.layout.shu_dialog_questionnaire);
      LAYOUT_KEYS.put("layout/shu_dialog_share_0", R.layout.shu_dialog_share);
      LAYOUT_KEYS.put("layout/shu_dialog_share_qr_0", R.layout.shu_dialog_share_qr);
      LAYOUT_KEYS.put("layout/shu_fragment_shop_main_0", R.layout.shu_fragment_shop_main);
      LAYOUT_KEYS.put("layout/shu_item_empty_shop_0", R.layout.shu_item_empty_shop);
      LAYOUT_KEYS.put("layout/shu_item_empty_shop_none_0", R.layout.shu_item_empty_shop_none);
      LAYOUT_KEYS.put("layout/shu_item_empty_shop_tag_0", R.layout.shu_item_empty_shop_tag);
      LAYOUT_KEYS.put("layout/shu_item_empty_shop_tag_more_0", R.layout.shu_item_empty_shop_tag_more);
      LAYOUT_KEYS.put("layout/shu_item_funtion_shop_0", R.layout.shu_item_funtion_shop);
      LAYOUT_KEYS.put("layout/shu_item_shop_main_0", R.layout.shu_item_shop_main);
      LAYOUT_KEYS.put("layout/shu_item_shop_questionnaire_mul_0", R.layout.shu_item_shop_questionnaire_mul);
      LAYOUT_KEYS.put("layout/shu_item_shop_questionnaire_mul_type1_0", R.layout.shu_item_shop_questionnaire_mul_type1);
      LAYOUT_KEYS.put("layout/shu_item_shop_questionnaire_mul_type2_0", R.layout.shu_item_shop_questionnaire_mul_type2);
      LAYOUT_KEYS.put("layout/shu_item_shop_questionnaire_rv_footer_0", R.layout.shu_item_shop_questionnaire_rv_footer);
      LAYOUT_KEYS.put("layout/shu_item_shop_questionnaire_single_0", R.layout.shu_item_shop_questionnaire_single);
      LAYOUT_KEYS.put("layout/shu_item_shop_questionnaire_single_type1_0", R.layout.shu_item_shop_questionnaire_single_type1);
      LAYOUT_KEYS.put("layout/shu_item_shop_questionnaire_single_type2_0", R.layout.shu_item_shop_questionnaire_single_type2);
      LAYOUT_KEYS.put("layout/shu_item_type_list_0", R.layout.shu_item_type_list);
      // Last of the 27 entries; a layout added to the lookup and the switch needs its tag listed
      // here too, or getLayoutId returns 0 for it.
      LAYOUT_KEYS.put("layout/shu_item_type_sel_0", R.layout.shu_item_type_sel);
    }
  }
}
