// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel;

public class HttpModelHelper {
    private static final HttpModelHelper INSTANCE = new HttpModelHelper();
    private String mAddress;
    private boolean china;

    public static HttpModelHelper getInstance() { return INSTANCE; }

    public HttpModelHelper setChina(boolean china) { this.china = china; return this; }
}
