/*
 * Receives the volume reported by a UPnP rendering-control GetVolume action and passes it to a
 * DMCControl listener; failures are ignored, so the listener hears only of successful reads.
 */
package cn.zensaren.zensaren.model.cling;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;

public class GetVolumeCallback extends GetVolume {

	private DMCControl.DMCControlListener mListener;
	
	public GetVolumeCallback(Service service, DMCControl.DMCControlListener listener) {
		super(service);
		mListener = listener;
	}

	@Override
	public void received(ActionInvocation actionInvocation, int currentVolume) {
		// Forwards the reported level unchanged; mListener must be non-null.
		mListener.getVolume(currentVolume);
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
	}

}
