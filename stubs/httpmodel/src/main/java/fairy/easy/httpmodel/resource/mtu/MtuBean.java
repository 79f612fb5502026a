// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.mtu;

import fairy.easy.httpmodel.resource.Bean;

public class MtuBean extends Bean {
    public int status;
    public int mtu;
    public long totalTime;
}
