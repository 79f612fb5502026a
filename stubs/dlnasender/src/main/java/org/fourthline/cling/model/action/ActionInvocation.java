// Stand-in for the Cling UPnP library (org.fourthline.cling, not on Maven Central) as the DLNA sender exposes it: a control action call.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Service;

public class ActionInvocation<S extends Service<?, ?>> {
    public Action action;

    public Action getAction() {
        return action;
    }

    public static class Action {
        public String name;
    }
}
