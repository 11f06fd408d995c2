/*
 * Wraps a task so that, on the surface thread, it is appended to the game's pendingTasks list.
 */
package crypto;

final class QueueRunnable implements Runnable 
{
	final GameRenderer gameRenderer;
	final Runnable task;
	
	QueueRunnable(GameRenderer gameRenderer, Runnable task)
	{
		this.gameRenderer = gameRenderer;
		this.task = task;
	}
	
	@Override
	public void run() 
	{
		final GameManager game = gameRenderer.game;
		ThreadChecks.checkSurfaceThread();
		game.pendingTasks.add(task);
	}
}
