/*
 * Header provider that returns a new empty HashMap for any URL, so callers may add entries to it.
 */
package app.cache.header;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeaderProvider implements HeaderProvider {
    @Override
    public Map<String, String> getHeaders(String request) {
        return new HashMap<String, String>();
    }
}
