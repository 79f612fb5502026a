// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.dns;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.List;

import fairy.easy.httpmodel.util.Dns;

public class DnsHelper {
    /** Each server with whether it answers (InetAddress.isReachable, 1 s). */
    static JSONArray getServerBean(List<String> servers) throws Exception {
        JSONArray array = new JSONArray();
        for (String server : servers) {
            boolean reachable;
            try {
                reachable = InetAddress.getByName(server).isReachable(1000);
            } catch (Exception e) {
                reachable = false;
            }
            array.put(new JSONObject().put("server", server).put("reachable", reachable));
        }
        return array;
    }

    /** How the servers were read. */
    static String getStrategyMethod(List<String> servers) {
        return servers.isEmpty() ? null : Dns.lastMethod;
    }
}
