// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The probe results: each field of a bean becomes a key of its JSON. */
public abstract class Bean {
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Class<?> c = getClass(); c != Bean.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                try {
                    f.setAccessible(true);
                    json.put(f.getName(), JSONObject.wrap(f.get(this)));
                } catch (Exception ignored) {
                }
            }
        }
        return json;
    }
}
