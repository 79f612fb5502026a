// Stand-in for the CC component bus library (com.billy.cc): called members only.
package com.billy.cc.core.component;

public interface IComponentCallback {
    void onResult(CC cc, CCResult result);
}
