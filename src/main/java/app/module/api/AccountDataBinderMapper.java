/*
 * Resolves Android data binding classes for the account module's fifteen layouts. A layout
 * resource id is turned into a local code through layoutCodes. The root view's tag is then checked
 * against the exact "layout/<name>_0" string, and the matching binding is built. getLayoutId goes
 * the other way, from tag to resource id through LayoutTagMap. Unlisted layouts give null or 0, so
 * they are left to the mappers listed in collectDependencies. Both lookup tables are filled in
 * static initializers when the class loads and are only read after that.
 */
package app.module.api;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valvoza.merchant.ui.account.R;
import com.valvoza.merchant.ui.account.databinding.AcuActivityBindPhoneBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuActivityBindWxBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuActivityLetureBindBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuActivityLetureCompleteBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuActivityLetureCreateBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuActivityLeturePswBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuActivityLogin1BindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuActivityLoginBindBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuActivityLoginBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuActivityLoginCodeBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuCharacterSwitchActivityBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuDialogConsumerWxBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuDialogRoleBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuDialogRoleDebugBindingImpl;
import com.valvoza.merchant.ui.account.databinding.AcuDialogRoleLoginBindingImpl;

import core.databinding.CoreDataBinderMapper;
import app.databinding.DataBinderMapperImpl;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binding calls this mapper with layout ids and views. It only builds bindings for layouts
 * registered in layoutCodes.
 */
public class AccountDataBinderMapper extends DataBinderMapper {
  /**
   * Local codes run 1 to 15. 0 stays unused because SparseIntArray.get returns 0 for a missing
   * key, and getDataBinder() treats only values above 0 as known.
   */
  public static final int LAYOUT_ACTIVITYBINDPHONE = 1;

  public static final int LAYOUT_ACTIVITYBINDWX = 2;

  public static final int LAYOUT_ACTIVITYLETUREBIND = 3;

  public static final int LAYOUT_ACTIVITYLETURECOMPLETE = 4;

  public static final int LAYOUT_ACTIVITYLETURECREATE = 5;

  public static final int LAYOUT_ACTIVITYLETUREPSW = 6;

  public static final int LAYOUT_ACTIVITYLOGIN = 7;

  public static final int LAYOUT_ACTIVITYLOGIN1 = 8;

  public static final int LAYOUT_ACTIVITYLOGINBIND = 9;

  public static final int LAYOUT_ACTIVITYLOGINCODE = 10;

  public static final int LAYOUT_ACUCHARACTERSWITCHACTIVITY = 11;

  public static final int LAYOUT_ACUDIALOGCONSUMERWX = 12;

  public static final int LAYOUT_ACUDIALOGROLE = 13;

  public static final int LAYOUT_ACUDIALOGROLEDEBUG = 14;

  /**
   * This is the highest code, so a new layout would take 16.
   */
  public static final int LAYOUT_ACUDIALOGROLELOGIN = 15;

  /**
   * Capacity 15 matches the fifteen layouts below. Adding a layout needs a new code, a put here, a
   * case in getDataBinder() and a key in LayoutTagMap.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(15);

  static {
    // Keys are layout resource ids and values are local codes. For example,
    // R.layout.acu_activity_login maps to 7, and getDataBinder then takes the case for
    // LAYOUT_ACTIVITYLOGIN.
    layoutCodes.put(R.layout.acu_activity_bind_phone, LAYOUT_ACTIVITYBINDPHONE);
    layoutCodes.put(R.layout.acu_activity_bind_wx, LAYOUT_ACTIVITYBINDWX);
    layoutCodes.put(R.layout.acu_activity_leture_bind, LAYOUT_ACTIVITYLETUREBIND);
    layoutCodes.put(R.layout.acu_activity_leture_complete, LAYOUT_ACTIVITYLETURECOMPLETE);
    layoutCodes.put(R.layout.acu_activity_leture_create, LAYOUT_ACTIVITYLETURECREATE);
    layoutCodes.put(R.layout.acu_activity_leture_psw, LAYOUT_ACTIVITYLETUREPSW);
    layoutCodes.put(R.layout.acu_activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutCodes.put(R.layout.acu_activity_login1, LAYOUT_ACTIVITYLOGIN1);
    layoutCodes.put(R.layout.acu_activity_login_bind, LAYOUT_ACTIVITYLOGINBIND);
    layoutCodes.put(R.layout.acu_activity_login_code, LAYOUT_ACTIVITYLOGINCODE);
    layoutCodes.put(R.layout.acu_character_switch_activity, LAYOUT_ACUCHARACTERSWITCHACTIVITY);
    layoutCodes.put(R.layout.acu_dialog_consumer_wx, LAYOUT_ACUDIALOGCONSUMERWX);
    layoutCodes.put(R.layout.acu_dialog_role, LAYOUT_ACUDIALOGROLE);
    layoutCodes.put(R.layout.acu_dialog_role_debug, LAYOUT_ACUDIALOGROLEDEBUG);
    layoutCodes.put(R.layout.acu_dialog_role_login, LAYOUT_ACUDIALOGROLELOGIN);
  }

  /**
   * Builds the binding for a single root view. It returns null only for layouts this mapper does
   * not know, and throws on a wrong or missing tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For an unregistered layout id, SparseIntArray.get gives 0. That skips the block and leads to
    // the null return below.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is what ties the view to a layout. For a known layout a missing tag is an error,
      // not a reason to return null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no case falls through to the final
      // return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBINDPHONE: {
          // The equals call is made on the literal, so a tag of any type can be compared; a
          // non-string tag fails the check and reaches the throw.
          if ("layout/acu_activity_bind_phone_0".equals(tag)) {
            return new AcuActivityBindPhoneBindingImpl(bindingComponent, view);
          }
          // The message names the expected layout and includes the tag that was received, to show
          // which root view was wrong.
          throw new IllegalArgumentException("The tag for acu_activity_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDWX: {
          if ("layout/acu_activity_bind_wx_0".equals(tag)) {
            return new AcuActivityBindWxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_activity_bind_wx is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLETUREBIND: {
          if ("layout/acu_activity_leture_bind_0".equals(tag)) {
            return new AcuActivityLetureBindBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_activity_leture_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLETURECOMPLETE: {
          if ("layout/acu_activity_leture_complete_0".equals(tag)) {
            return new AcuActivityLetureCompleteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_activity_leture_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLETURECREATE: {
          if ("layout/acu_activity_leture_create_0".equals(tag)) {
            return new AcuActivityLetureCreateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_activity_leture_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLETUREPSW: {
          if ("layout/acu_activity_leture_psw_0".equals(tag)) {
            return new AcuActivityLeturePswBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_activity_leture_psw is invalid. Received: " + tag);
        }
        // For example, a view inflated from acu_activity_login must carry the tag
        // "layout/acu_activity_login_0" to get an AcuActivityLoginBindingImpl.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/acu_activity_login_0".equals(tag)) {
            return new AcuActivityLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_activity_login is invalid. Received: " + tag);
        }
        // acu_activity_login1 is a separate layout from acu_activity_login, with its own code 8
        // and its own tag.
        case  LAYOUT_ACTIVITYLOGIN1: {
          if ("layout/acu_activity_login1_0".equals(tag)) {
            return new AcuActivityLogin1BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_activity_login1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINBIND: {
          if ("layout/acu_activity_login_bind_0".equals(tag)) {
            return new AcuActivityLoginBindBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_activity_login_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINCODE: {
          if ("layout/acu_activity_login_code_0".equals(tag)) {
            return new AcuActivityLoginCodeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_activity_login_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACUCHARACTERSWITCHACTIVITY: {
          if ("layout/acu_character_switch_activity_0".equals(tag)) {
            return new AcuCharacterSwitchActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_character_switch_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACUDIALOGCONSUMERWX: {
          if ("layout/acu_dialog_consumer_wx_0".equals(tag)) {
            return new AcuDialogConsumerWxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_dialog_consumer_wx is invalid. Received: " + tag);
        }
        case  LAYOUT_ACUDIALOGROLE: {
          if ("layout/acu_dialog_role_0".equals(tag)) {
            return new AcuDialogRoleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_dialog_role is invalid. Received: " + tag);
        }
        case  LAYOUT_ACUDIALOGROLEDEBUG: {
          if ("layout/acu_dialog_role_debug_0".equals(tag)) {
            return new AcuDialogRoleDebugBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_dialog_role_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_ACUDIALOGROLELOGIN: {
          if ("layout/acu_dialog_role_login_0".equals(tag)) {
            return new AcuDialogRoleLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for acu_dialog_role_login is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutCodes.
    return null;
  }

  /**
   * Returns null on every path. For a known layout it still throws when the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns before any lookup, so views[0] is never read out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag back to its layout resource id, the reverse of what getDataBinder checks.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // "layout/acu_activity_bind_wx_0" gives R.layout.acu_activity_bind_wx. Any tag not in
    // LayoutTagMap gives 0, the same value returned for null.
    Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Lists the other mappers: the base adapters mapper, the core module's mapper and the app's
   * DataBinderMapperImpl, in that order.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new CoreDataBinderMapper());
    result.add(new DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the id up in DataBindingNames. Only 0 is stored, so any other id returns null from
   * SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localizedLayoutId) {
    return DataBindingNames.names.get(localizedLayoutId);
  }

  /**
   * Id-to-name table for convertBrIdToString, holding a single entry.
   */
  public static class DataBindingNames {
    public static final SparseArray<String> names = new SparseArray<String>(1);
    static {
      // Id 0 is named "_all".
      names.put(0, "_all");
    }
  }

  /**
   * Tag-to-layout table used only by getLayoutId.
   */
  public static class LayoutTagMap {
    /**
     * Keys must match the tags checked in getDataBinder() exactly, including the _0 suffix. A missing key
     * makes getLayoutId() return 0.
     */
    public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(15);
    static {
      // Each key is a tag string and each value the R.layout id that layoutCodes maps to a local
      // code, so both tables must list the same fifteen layouts.
      layoutTags.put("layout/acu_activity_bind_phone_0", R.layout.acu_activity_bind_phone);
      layoutTags.put("layout/acu_activity_bind_wx_0", R.layout.acu_activity_bind_wx);
      layoutTags.put("layout/acu_activity_leture_bind_0", R.layout.acu_activity_leture_bind);
      layoutTags.put("layout/acu_activity_leture_complete_0", R.layout.acu_activity_leture_complete);
      layoutTags.put("layout/acu_activity_leture_create_0", R.layout.acu_activity_leture_create);
      layoutTags.put("layout/acu_activity_leture_psw_0", R.layout.acu_activity_leture_psw);
      layoutTags.put("layout/acu_activity_login_0", R.layout.acu_activity_login);
      layoutTags.put("layout/acu_activity_login1_0", R.layout.acu_activity_login1);
      layoutTags.put("layout/acu_activity_login_bind_0", R.layout.acu_activity_login_bind);
      layoutTags.put("layout/acu_activity_login_code_0", R.layout.acu_activity_login_code);
      layoutTags.put("layout/acu_character_switch_activity_0", R.layout.acu_character_switch_activity);
      layoutTags.put("layout/acu_dialog_consumer_wx_0", R.layout.acu_dialog_consumer_wx);
      layoutTags.put("layout/acu_dialog_role_0", R.layout.acu_dialog_role);
      layoutTags.put("layout/acu_dialog_role_debug_0", R.layout.acu_dialog_role_debug);
      layoutTags.put("layout/acu_dialog_role_login_0", R.layout.acu_dialog_role_login);
    }
  }
}
