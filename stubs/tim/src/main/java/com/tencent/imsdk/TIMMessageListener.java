// Stands in for the Tencent IM SDK (v1 API): new-message events.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
