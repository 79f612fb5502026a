// Stand-in for the Lelink casting SDK (com.hpplay, not on Maven Central): a found casting device's info;
// no device is ever found here, so only the empty info exists.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
}
