package app.cache.header;

import java.util.Map;

public interface HeaderProvider {

    /**
     * Returns the headers for the requested url
     *
     * @param request Current requested url
     * @return Map with headers
     */
    Map<String, String> getHeaders(String request);
}
