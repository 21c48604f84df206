// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.support.model;

/**
 * A renderer's transport state.
 */
public class TransportInfo {
}
