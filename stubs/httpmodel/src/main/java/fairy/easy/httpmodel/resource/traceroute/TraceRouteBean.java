// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.traceroute;

import org.json.JSONObject;

import java.util.List;

import fairy.easy.httpmodel.resource.Bean;

public class TraceRouteBean extends Bean {
    public int status;
    public List<JSONObject> list;
    public long totalTime;

    public static class TraceRouteDataBean extends Bean {
        public int hop;
        public String ip;
        public long time;
        public String country;
    }
}
