/*
 * Keeps each student's group per class and token in a process-wide map keyed classId#token.
 * getGroupResultInfo answers from the map at once when it can. Otherwise it returns a request to
 * the student group API that stores the group when it arrives, running on the io scheduler and
 * delivering on the main thread. The instance's lock guards every map access.
 */
package com.cytato.livecore.viewmodel;

import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.network.HttpResultFunc;
import com.cytato.livecore.URL;
import com.cytato.livecore.api.ApiService;
import com.cytato.livecore.model.DividerGroupInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** A student's group in a group class, asked of the server once per class and token and then kept. */
public class DivideGroupBean {
    private static final DivideGroupBean INSTANCE = new DivideGroupBean();
    /**
     * Entries are only ever added, never removed. Example key: class 42 with token abc gives
     * "42#abc".
     */
    private final Map<String, DividerGroupInfo.GroupBean> cache = new HashMap<>();

    public static DivideGroupBean getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInCache(String classId, String token) {
        return cache.containsKey(classId + "#" + token);
    }

    public Observable<DividerGroupInfo.GroupBean> getGroupResultInfo(String classId, String token) {
        String key = classId + "#" + token;
        synchronized (this) {
            DividerGroupInfo.GroupBean cached = cache.get(key);
            // A null group stored from the server looks like a miss here and is asked for again,
            // although isInCache reports true for it.
            if (cached != null) {
                return Observable.just(cached);
            }
        }
        // Nothing is requested until subscription. Two callers for the same key before the first
        // answer both reach the server, and the later put overwrites the earlier one.
        return HttpManager.getInstance().getNetworkApi(URL.APIHOSTURL, ApiService.class)
                .getStudentDivideGroupInfo(token, classId)
                .map(new HttpResultFunc<>())
                .map(info -> {
                    synchronized (this) {
                        cache.put(key, info.getGroup());
                    }
                    return info.getGroup();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
