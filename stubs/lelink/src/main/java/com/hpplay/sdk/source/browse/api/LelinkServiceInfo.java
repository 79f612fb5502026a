// Stand-in for the Lelink casting SDK (com.hpplay, not on Maven Central): a found casting device's info.
// The stand-in's search finds only the devices put in LelinkSourceSDK.devices (none unless a test adds one).
package com.hpplay.sdk.source.browse.api;

import java.util.Map;

public class LelinkServiceInfo {
    public String name;
    public String uid;
    public String alias;
    public int port;
    public boolean isLocalWifi = true;
    public Map<Integer, Object> types;
    public String manufacturer;
    public int remotePort;
    public String platform;

    public LelinkServiceInfo() {
    }

    public LelinkServiceInfo(String name, String uid) {
        this.name = name;
        this.uid = uid;
    }
}
