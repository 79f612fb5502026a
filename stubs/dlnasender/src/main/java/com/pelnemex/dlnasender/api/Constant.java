// Stand-in for the Letsview (幕享) DLNA sender SDK (com.pelnemex.dlnasender, not on Maven Central): its constants.
package com.pelnemex.dlnasender.api;

public class Constant {
    public enum MediaType { VIDEO, AUDIO, IMAGE }

    public enum State { Play, Pause, Stop, Loading, Complete }
}
