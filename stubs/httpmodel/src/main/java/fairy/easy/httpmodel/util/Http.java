// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import fairy.easy.httpmodel.resource.http.HttpBean;

/** One GET of the address (HttpURLConnection): status, size read, Server header. */
public class Http {
    private final String url;
    private String responseServer;

    public Http(String url) { this.url = url; }

    public HttpBean getHttpInfo() {
        HttpBean bean = new HttpBean();
        bean.address = url;
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url.contains("://") ? url : "http://" + url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            bean.responseCode = c.getResponseCode();
            responseServer = c.getHeaderField("Server");
            InputStream in = bean.responseCode >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) bean.size += n;
            bean.status = 200;
        } catch (Exception e) {
            bean.status = -1;
        } finally {
            if (c != null) c.disconnect();
        }
        return bean;
    }

    public String getResponseServer() { return responseServer; }
}
