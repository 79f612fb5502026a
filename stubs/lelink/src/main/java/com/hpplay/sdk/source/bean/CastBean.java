// Stand-in for the Lelink casting SDK (com.hpplay): the media a playback callback is about.
package com.hpplay.sdk.source.bean;

public class CastBean {
}
