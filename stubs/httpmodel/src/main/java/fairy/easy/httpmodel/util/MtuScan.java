// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.util;

import java.util.ArrayList;

/** Payload sizes that pass unfragmented (system ping -M do -s N). */
public class MtuScan {
    private final String host;
    private volatile boolean cancelled;

    public MtuScan(String host) { this.host = host; }

    public ArrayList<Integer> startReturnValue() {
        ArrayList<Integer> sizes = new ArrayList<>();
        for (int size : new int[]{1472, 1452, 1400, 1272, 1172, 548}) {
            if (cancelled) break;
            if (Dns.exec(null, "ping", "-c", "1", "-W", "1", "-M", "do", "-s", String.valueOf(size), host) == 0) sizes.add(size);
        }
        return sizes;
    }

    public void cancelMtuScan() { cancelled = true; }
}
