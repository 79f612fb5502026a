// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.traceroute;

import java.net.InetAddress;

public class TraceRouteHelper {
    /** No country service is reachable here: only private and loopback hops are named ("LAN"). */
    static void checkIpCountry(TraceRouteBean.TraceRouteDataBean bean) throws Exception {
        InetAddress address = InetAddress.getByName(bean.ip);
        if (address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress()) {
            bean.country = "LAN";
        }
    }
}
