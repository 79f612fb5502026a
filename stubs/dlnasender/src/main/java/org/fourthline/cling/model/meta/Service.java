// Stand-in for the Cling UPnP library (org.fourthline.cling, not on Maven Central) as the DLNA sender exposes it: a device's UPnP service.
package org.fourthline.cling.model.meta;

public class Service<D, S> {
}
