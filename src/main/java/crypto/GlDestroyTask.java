/*
 * Runnable that calls destroy on its owner's jsInterface when run.
 */
package crypto;

final class GlDestroyTask implements Runnable {

	private LoadTimeoutTask2 owner;
	
	GlDestroyTask(LoadTimeoutTask2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.jsInterface.destroy();
	}
	
}
