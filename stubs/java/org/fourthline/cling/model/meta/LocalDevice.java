// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.model.meta;

/**
 * A device that this app hosts.
 */
public abstract class LocalDevice extends Device {
}
