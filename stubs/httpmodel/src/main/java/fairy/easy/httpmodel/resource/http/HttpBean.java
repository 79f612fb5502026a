// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.resource.http;

import fairy.easy.httpmodel.resource.Bean;

public class HttpBean extends Bean {
    public String address;
    public int status;
    public int responseCode;
    public long size;
    public long speed;
    public long time;
    public long totalTime;
}
