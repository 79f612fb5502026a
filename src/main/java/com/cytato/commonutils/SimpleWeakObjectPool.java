/*
 * Keeps up to a fixed number of objects as weak references in a stack. curPointer marks the top
 * slot, and -1 means the stack is empty. put pushes and get pops, both under the instance lock.
 */
package com.cytato.commonutils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

public final class SimpleWeakObjectPool<T> {
    public int size;
    public WeakReference<T>[] objsPool;
    public int curPointer = -1;


    public synchronized void clearPool() {
        for (int i = 0; i < objsPool.length; i++) {
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
        }
        curPointer = -1;
    }


    public SimpleWeakObjectPool(int size) {
        this.size = size;
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }

    public SimpleWeakObjectPool() {
        this(5);
    }

    public synchronized T get() {
        if (curPointer == -1 || curPointer > objsPool.length)
            return null;

        // The referent may already have been collected, so get can return null even when the pool
        // is not empty.
        T o = objsPool[curPointer].get();
        objsPool[curPointer] = null;
        curPointer--;
        return o;
    }

    public synchronized boolean put(T o) {
        // Refuses the object once the top slot has reached the last index.
        if (curPointer != -1 && curPointer >= objsPool.length - 1)
            return false;
        objsPool[++curPointer] = new WeakReference<T>(o);
        return true;
    }

    public int size() {
        return objsPool == null ? 0 : objsPool.length;
    }
}
