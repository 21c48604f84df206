// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.support.model;

/**
 * The protocols a device accepts.
 */
public class ProtocolInfos {
}
