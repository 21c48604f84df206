// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.model.meta;

/**
 * A device found on the network.
 */
public abstract class RemoteDevice extends Device {
}
