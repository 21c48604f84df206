// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling; not served by any registry here).
package org.fourthline.cling.model.action;

/**
 * One call of a UPnP action.
 */
public class ActionInvocation {
}
