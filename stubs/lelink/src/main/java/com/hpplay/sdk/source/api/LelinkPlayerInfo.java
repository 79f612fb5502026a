// Stand-in for the Lelink casting SDK (com.hpplay): what to play on the casting device.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    public String url;
    public String header;
    public int type;
    public LelinkServiceInfo zenlerenServiceInfo;
}
