// Stand-in for the Lelink casting SDK (com.hpplay): which protocols a device search uses.
package com.hpplay.sdk.source.bean;

public class BrowserConfigBean {
    public boolean useZenleren;
    public boolean useDlna;
    public boolean useBLE;
}
