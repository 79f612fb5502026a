// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fairy.easy.httpmodel.resource.traceroute.TraceRouteBean;

/** Hops by the system ping with a growing TTL (-t), up to 30, on the calling thread. */
public class TraceRoute {
    public interface TraceRouteListener {
        void onNetTraceUpdated(TraceRouteBean.TraceRouteDataBean bean);

        void onNetTraceFinished(boolean finish);
    }

    private static final TraceRoute INSTANCE = new TraceRoute();
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");

    public static TraceRoute getInstance() { return INSTANCE; }

    public void startTraceRoute(String host, TraceRouteListener listener) {
        for (int ttl = 1; ttl <= 30; ttl++) {
            List<String> out = new ArrayList<>();
            long start = LogTime.getLogTime();
            int code = Dns.exec(out, "ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host);
            if (code < 0 || out.isEmpty()) break;
            TraceRouteBean.TraceRouteDataBean bean = new TraceRouteBean.TraceRouteDataBean();
            bean.hop = ttl;
            bean.time = LogTime.getElapsedMillis(start);
            for (String line : out) {
                Matcher m = FROM.matcher(line);
                if (m.find()) { bean.ip = m.group(1); break; }
            }
            bean.ip = bean.ip == null ? "*" : bean.ip.replaceAll(":$", "");
            listener.onNetTraceUpdated(bean);
            if (code == 0) {
                listener.onNetTraceFinished(true);
                return;
            }
        }
        listener.onNetTraceFinished(false);
    }
}
