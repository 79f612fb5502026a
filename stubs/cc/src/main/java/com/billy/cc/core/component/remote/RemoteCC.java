// Stand-in for the CC component bus library (com.billy.cc): called members only; carries nothing, as nothing reads it.
package com.billy.cc.core.component.remote;

import com.billy.cc.core.component.CC;

import java.io.Serializable;

public class RemoteCC implements Serializable {
    public RemoteCC(CC cc) {
    }
}
