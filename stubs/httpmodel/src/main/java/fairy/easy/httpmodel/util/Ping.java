// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.util;

import java.net.InetAddress;

import fairy.easy.httpmodel.resource.ping.PingBean;

/** count echo probes of the host by InetAddress.isReachable (1 s each). */
public class Ping {
    private final int count;
    private final String url;

    public Ping(int count, String url) { this.count = count; this.url = url; }

    public PingBean getPingInfo() {
        long start = LogTime.getLogTime();
        PingBean bean = new PingBean();
        bean.address = url;
        try {
            InetAddress address = InetAddress.getByName(Dns.host(url));
            bean.ip = address.getHostAddress();
            long sum = 0;
            for (int i = 0; i < count; i++) {
                bean.transmitted++;
                long t = LogTime.getLogTime();
                if (!address.isReachable(1000)) continue;
                long rtt = LogTime.getElapsedMillis(t);
                bean.received++;
                sum += rtt;
                bean.minTime = bean.minTime < 0 ? rtt : Math.min(bean.minTime, rtt);
                bean.maxTime = Math.max(bean.maxTime, rtt);
            }
            if (bean.received > 0) bean.avgTime = sum / bean.received;
            bean.status = bean.received > 0 ? 200 : -1;
        } catch (Exception e) {
            bean.status = -1;
        }
        bean.totalTime = LogTime.getElapsedMillis(start);
        return bean;
    }
}
