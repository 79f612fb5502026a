/*
 * A binding mapper that knows no layouts and a single property name, so its own lookups mostly
 * report nothing. Both getDataBinder variants return null for any id, because LAYOUT_IDS is empty
 * and never yields a positive number. getLayoutId returns 0 for every tag, and convertBrIdToString
 * knows only id 0. Resolving real bindings therefore rests on the three mappers listed by
 * collectDependencies.
 */
package app.push.bridge;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushDataBinderMapper extends DataBinderMapper {

    /**
     * Returns a new list on each call, holding three other mappers in the order they are added.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new core.databinding.CoreDataBinderMapper());
        result.add(new app.databinding.DataBinderMapperImpl());
        return result;
    }

    // This module has no layouts of its own, so the lookup stays empty.
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and with LAYOUT_IDS empty every id
        // misses, so the tag check below is never reached.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] could be read.
        if(views == null || views.length == 0) {
            return null;
        }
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
        if (tag == null) {
            return 0;
        }
        // LAYOUT_KEYS is empty, so this yields null and the method returns 0.
        Integer tmpVal = PushLayoutKeys.LAYOUT_KEYS.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is registered, mapping to "_all"; any other id gets null from SparseArray.get.
        return PushPropertyNames.PROPERTY_NAMES.get(localId);
    }

    public static class PushPropertyNames {
        public static final SparseArray<String> PROPERTY_NAMES = new SparseArray<String>(1);
        static {
            PROPERTY_NAMES.put(0, "_all");
        }
    }

    public static class PushLayoutKeys {
        public static final HashMap<String, Integer> LAYOUT_KEYS = new HashMap<String, Integer>(0);
    }
}
