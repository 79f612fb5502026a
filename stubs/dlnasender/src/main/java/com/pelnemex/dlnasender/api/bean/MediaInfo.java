// Stand-in for the Letsview (幕享) DLNA sender SDK (com.pelnemex.dlnasender, not on Maven Central): the media to cast.
package com.pelnemex.dlnasender.api.bean;

import com.pelnemex.dlnasender.api.Constant;
import java.util.List;

public class MediaInfo {
    public String mediaName;
    public List<MediaUrl> mediaUrls;

    public static class MediaUrl {
        public String mediaID;
        public String uri;
        public Constant.MediaType mediaType;
    }
}
