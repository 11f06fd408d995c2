/*
 * Runnable holding an event code and data that, when run, passes both to its owner's handleEvent;
 * UiEventHandler.postEvent posts one to the handler's thread.
 */
package crypto;

import dk.lantevik.aircontrol.glgui.UiEventCode;

public final class UiEventTask implements Runnable {

	final UiEventHandler owner; // parent UiEventHandler
	private final UiEventCode code;
	private final UiEventData data;
	
	UiEventTask(UiEventHandler owner, UiEventCode code, UiEventData data) {
		super();
		this.owner = owner;
		this.code = code;
		this.data = data;
	}

	@Override
	public final void run() {
		owner.handleEvent(code, data);
	}
	
}
