package com.cytato.livecore.listener;

import com.cytato.livecore.model.notify.CompleteResult;

/** Told when a room's enter or leave completes. */
public interface CompleteListener {
    void onComplete(CompleteResult result);
}
