// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class Dns {
    public static String lastMethod;

    /** The active network's DNS servers (ConnectivityManager link properties). */
    public static String[] readDnsServers(Context context) {
        List<String> servers = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties lp = cm == null ? null : cm.getLinkProperties(cm.getActiveNetwork());
        if (lp != null) {
            for (InetAddress address : lp.getDnsServers()) servers.add(address.getHostAddress());
        }
        lastMethod = "LinkProperties";
        return servers.toArray(new String[0]);
    }

    static String host(String url) {
        int scheme = url.indexOf("://");
        String rest = scheme < 0 ? url : url.substring(scheme + 3);
        int end = rest.length();
        for (char c : new char[]{'/', ':', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) end = i;
        }
        return rest.substring(0, end);
    }

    /** Runs a command; its exit code and output lines. */
    static int exec(List<String> out, String... command) {
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));
            for (String line; (line = r.readLine()) != null; ) if (out != null) out.add(line);
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
