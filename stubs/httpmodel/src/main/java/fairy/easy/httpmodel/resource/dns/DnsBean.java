// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.dns;

import fairy.easy.httpmodel.resource.Bean;

public class DnsBean extends Bean {
    public int status;
    public Object dnsServer;
    public Object method;
    public long totalTime;
}
