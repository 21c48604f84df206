/*
 * Sends a UPnP SetMute request for the desired state and reports the outcome to a DMCControl
 * listener as a boolean: true on success, false on failure.
 */
package cn.zensaren.zensaren.model.cling;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.SetMute;

public class SetMuteCalllback extends SetMute {
	DMCControl.DMCControlListener mListener;

	public SetMuteCalllback(Service service, boolean desiredMute, DMCControl.DMCControlListener listener) {
		super(service, desiredMute);
		mListener = listener;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
		mListener.setMute(false);
	}

	@Override
	public void success(ActionInvocation invocation) {
		// The superclass success handling runs before the listener is told.
		super.success(invocation);
		// The flag reports that the action succeeded, not the mute state requested, so a
		// successful unmute also passes true.
		mListener.setMute(true);
	}
}
