// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.util;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import fairy.easy.httpmodel.resource.port.PortBean;

/** TCP connect scan (200 ms a port), run on the calling thread. */
public class PortScan {
    public interface PortListener {
        void onResult(PortBean.PortNetBean result);

        void onFinished(ArrayList<Integer> openPorts);
    }

    private final InetAddress address;
    private int lastPort = 1023;

    private PortScan(InetAddress address) { this.address = address; }

    public static PortScan onAddress(String host) throws UnknownHostException {
        return new PortScan(InetAddress.getByName(host));
    }

    public PortScan setPortsPrivileged() { lastPort = 1023; return this; }

    public PortScan setMethodTCP() { return this; }

    public PortScan doScan(PortListener listener) {
        ArrayList<Integer> open = new ArrayList<>();
        for (int port = 1; port <= lastPort; port++) {
            boolean connected;
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(address, port), 200);
                connected = true;
            } catch (Exception e) {
                connected = false;
            }
            if (connected) open.add(port);
            listener.onResult(new PortBean.PortNetBean(port, connected));
        }
        listener.onFinished(open);
        return this;
    }
}
