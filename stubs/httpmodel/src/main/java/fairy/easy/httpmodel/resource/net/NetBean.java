// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.net;

import fairy.easy.httpmodel.resource.Bean;

public class NetBean extends Bean {
    private boolean networkAvailable;
    public String netWorkType;
    public String mobileType;
    public int wifiRssi;
    public int wifiLevel;
    public String wifiLevelValue;
    public String ip;
    public String dns;
    public String outputIp;
    public String outputIpCountry;
    public String outputDns;
    public String outputDnsCountry;
    private boolean roaming;
    public int mobDbm;
    public int mobLevel;
    public String mobLevelValue;
    private long totalTime;

    public void setNetworkAvailable(boolean available) { networkAvailable = available; }

    public void setRoaming(boolean roaming) { this.roaming = roaming; }

    public void setTotalName(long totalTime) { this.totalTime = totalTime; }
}
