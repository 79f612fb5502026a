// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.ping;

import fairy.easy.httpmodel.resource.Bean;

public class PingBean extends Bean {
    public String address;
    public String ip;
    public int status;
    public int transmitted;
    public int received;
    public long minTime = -1;
    public long maxTime = -1;
    public long avgTime = -1;
    public long totalTime;
}
