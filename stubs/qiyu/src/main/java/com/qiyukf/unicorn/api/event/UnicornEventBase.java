// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not on Maven Central).
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T entry, Context context, EventCallback<T> callback);
}
