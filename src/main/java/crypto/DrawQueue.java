/*
 * Fixed-size list of draw tasks that runs each added task's draw in the order they were added.
 */
package crypto;

public final class DrawQueue
{
  DrawTask[] tasks;
  private int count;
  {
    tasks = new DrawTask[20];
    count = 0;
  }

  public final void add(final DrawTask task)
  {
    // The array never grows, so a 21st add throws ArrayIndexOutOfBoundsException.
    tasks[count++] = task;
  }

  public final void runAll()
  {
    if (Log2.enabled)
    {
      System.nanoTime();
    }
    for (int i = 0; i < count; i++)
    {
      tasks[i].draw();
    }
  }
}
