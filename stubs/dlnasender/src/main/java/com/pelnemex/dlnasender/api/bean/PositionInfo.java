// Stand-in for the Letsview (幕享) DLNA sender SDK (com.pelnemex.dlnasender, not on Maven Central): the receiver's play position.
package com.pelnemex.dlnasender.api.bean;

public class PositionInfo {
    public String relTime;
    public long trackDurationSeconds;
}
