// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.util;

import java.net.InetAddress;

import fairy.easy.httpmodel.resource.host.HostBean;

public class Host {
    public static HostBean getLocalHost() {
        HostBean bean = new HostBean();
        try {
            InetAddress local = InetAddress.getLocalHost();
            bean.hostName = local.getHostName();
            bean.hostAddress = local.getHostAddress();
        } catch (Exception ignored) {
        }
        return bean;
    }
}
