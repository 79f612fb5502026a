/*
 * Static factory that returns either a store that keeps nothing or a ContextStore built from an
 * Android Context.
 */
package app.cache.store;

import android.content.Context;

public class StoreFactory {

    public static Store createNoOp() {
        return new NoOpStore();
    }

    public static Store createContextStore(final Context context) {
        return new ContextStore(context);
    }
}
