// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.port;

import org.json.JSONObject;

import java.util.List;

import fairy.easy.httpmodel.resource.Bean;

public class PortBean extends Bean {
    public String address;
    public int status;
    public List<JSONObject> portNetBeans;
    public long totalTime;

    public static class PortNetBean extends Bean {
        public int port;
        private boolean connected;

        public PortNetBean(int port, boolean connected) { this.port = port; this.connected = connected; }

        public boolean isConnected() { return connected; }
    }
}
