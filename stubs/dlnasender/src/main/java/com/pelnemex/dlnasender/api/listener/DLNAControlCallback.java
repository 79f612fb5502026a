// Stand-in for the Letsview (幕享) DLNA sender SDK (com.pelnemex.dlnasender, not on Maven Central): result of one control action.
package com.pelnemex.dlnasender.api.listener;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public interface DLNAControlCallback {
    void onSuccess(ActionInvocation<? extends Service<?, ?>> invocation);

    void onReceived(ActionInvocation<? extends Service<?, ?>> invocation, Object... args);

    void onFailure(ActionInvocation<? extends Service<?, ?>> invocation, int code, String msg);
}
