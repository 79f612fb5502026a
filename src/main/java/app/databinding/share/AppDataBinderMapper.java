/*
 * Maps layout resource ids and view tags to data binding classes for the one layout this module
 * owns, and lists other modules' mappers so the data binding runtime can resolve their layouts
 * too. A lookup by resource id takes two steps. LAYOUT_CODES first turns the id into a small local
 * code, then the switch in getDataBinder checks the root view's tag before it builds the binding.
 * TagToLayoutLookup goes the other way, from tag to resource id, and DataKeyNames maps binding
 * variable ids to names. Every table is filled in a static initializer before any method can read
 * it.
 */
package app.databinding.share;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvoza.client.R;
import com.valvoza.merchant.app.databinding.MerchantShopShareDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as a layout this mapper does not own.
   */
  public static final int LAYOUT_MERCHANTSHOPSHAREDIALOG = 1;

  public static final SparseIntArray LAYOUT_CODES = new SparseIntArray(1);

  static {
    LAYOUT_CODES.put(R.layout.merchant_shop_share_dialog, LAYOUT_MERCHANTSHOPSHAREDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 35 equals the number of mappers added below, starting with the base adapters
    // mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(35);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new core.databinding.CoreDataBinderMapper());
    result.add(new app.databinding.DataBinderMapperImpl());
    result.add(new app.module.api.AccountDataBinderMapper());
    result.add(new app.comment.CommentDataBinderMapper());
    result.add(new app.feedback2.FeedbackDataBinderMapper());
    result.add(new app.knowledge.ui.KnowledgeDataBinderMapper());
    result.add(new app.message.binding.MessageDataBinderMapper());
    result.add(new order2.OrderDataBinderMapper());
    result.add(new app.account.ui.PayDataBinderMapper());
    result.add(new app.purchase.ui.PurchaseDataBinderMapper());
    result.add(new app.push.bridge.PushDataBinderMapper());
    result.add(new app.shop.create.ShopDataBinderMapper());
    result.add(new app.update.UpdateDataBinderMapper());
    result.add(new app.usercenter.UserCenterDataBinderMapper());
    result.add(new app.user.manage.UserManageDataBinderMapper());
    result.add(new app.imagetext.jump.ImageTextDataBinderMapper());
    result.add(new app.alsara.route.AlsaRaDataBinderMapper());
    result.add(new app.audio.ui.AudioDataBinderMapper());
    result.add(new app.main.player.ui.bigclass.BigClassDataBinderMapper());
    result.add(new app.solnotec.route.SolnoTecDataBinderMapper());
    result.add(new app.download3.DownloadDataBinderMapper());
    result.add(new app.flutter.FlutterDataBinderMapper());
    result.add(new app.learning.binding.LearningDataBinderMapper());
    result.add(new app.ixdelia.binding.IxdeLiaDataBinderMapper());
    result.add(new app.shop.jump.ShopMainDataBinderMapper());
    result.add(new slive.binding.SliveDataBinderMapper());
    result.add(new app.route.SmainDataBinderMapper());
    result.add(new app.video.VideoDataBinderMapper());
    result.add(new app.web.WebDataBinderMapper());
    result.add(new app.webshop.WebshopDataBinderMapper());
    result.add(new app.dornetra.DorneTraDataBinderMapper());
    result.add(new app.torvotra.TorvotraDataBinderMapper());
    result.add(new app.galmenix.plugin.LogBinderMapper());
    result.add(new app.bridge.teachermain.MediaBinderMapper());
    return result;
  }

  @Override
  public String convertBrIdToString(int layoutId) {
    // The argument is looked up in DataKeyNames, not in the layout tables. Only id 0 has a name
    // ("_all"), and any other id returns null from SparseArray.get.
    return DataKeyNames.KEY_NAMES.get(layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
    // Example: R.layout.merchant_shop_share_dialog maps to code 1 and enters the switch, while any
    // other resource id maps to 0 and falls through to null, which leaves the layout to another
    // mapper.
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a layout this mapper owns, a missing tag is an error and does not fall back to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MERCHANTSHOPSHAREDIALOG: {
          // The tag must equal this exact string. Any other tag throws IllegalArgumentException
          // that includes the tag it received.
          if("layout/merchant_shop_share_dialog_0".equals(tag)) {
            return new MerchantShopShareDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merchant_shop_share_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views, final int layoutId) {
    // A null or empty array returns null before any table lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_CODES.get(layoutId);
    // For an owned layout only the first view's tag is checked. No binding is built here, so this
    // overload returns null whenever it does not throw.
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
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = TagToLayoutLookup.TAG_TO_LAYOUT_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class TagToLayoutLookup {
    public static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<>(1);

    static {
      // This key is the same string that getDataBinder checks, so getLayoutId and getDataBinder
      // accept the same tag.
      TAG_TO_LAYOUT_ID.put("layout/merchant_shop_share_dialog_0", R.layout.merchant_shop_share_dialog);
    }
  }

  public static class DataKeyNames {
    public static final SparseArray<String> KEY_NAMES = new SparseArray<>(1);

    static {
      // Id 0 is the only entry, so every other variable id has no name here.
      KEY_NAMES.put(0, "_all");
    }
  }
}
