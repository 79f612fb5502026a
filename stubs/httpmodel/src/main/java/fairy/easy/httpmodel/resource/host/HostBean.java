// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.host;

import fairy.easy.httpmodel.resource.Bean;

public class HostBean extends Bean {
    public String hostName;
    public String hostAddress;
    public long totalTime;
}
