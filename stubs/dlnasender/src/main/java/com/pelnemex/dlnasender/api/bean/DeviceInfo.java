// Stand-in for the Letsview (幕享) DLNA sender SDK (com.pelnemex.dlnasender, not on Maven Central): a found receiver.
package com.pelnemex.dlnasender.api.bean;

import org.fourthline.cling.model.meta.Device;

public class DeviceInfo {
    public String name;
    public Device device;
    public String mediaID;
    public String oldMediaID;
    public int state;
    public boolean isConnected;
}
