package crypto;

import android.os.Handler;

import dk.lantevik.aircontrol.glgui.UiEventCode;

public abstract class UiEventHandler extends Handler {

	/**
	 * One shared empty object, so the one-argument postEvent never passes null data.
	 */
	private static final NoUiEventData NO_DATA = new NoUiEventData();
	
	/**
	 * Posts the event with the specified <code>code</code> and <code>data</code> to {@link #handleEvent(UiEventCode, UiEventData)}
	 * on this Handler's thread.
	 * 
	 * @param code 
	 * 		the event code passed to {@link #handleEvent(UiEventCode, UiEventData)} 
	 * @param data 
	 * 		the attached {@link UiEventData}, used for passing additional information
	 */
	public final void postEvent(UiEventCode code, UiEventData data) {
		// Handler.post queues the task on this Handler's looper, so the event is handled later,
		// not during this call.
		this.post(new UiEventTask(this, code, data));
	}
	
	/**
	 * calls {@link #postEvent(UiEventCode, UiEventData)} passing an empty UiEventData object 
	 */
	public final void postEvent(UiEventCode code) {
		postEvent(code, NO_DATA);
	}
	
	/**
	 * Handles a posted event on the Handler's thread.
	 */
	public abstract void handleEvent(UiEventCode code, UiEventData data);
	
}
