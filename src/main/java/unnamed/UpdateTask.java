/*
 * TimerTask that, on each run, calls the canvas's updateListener.onUpdate if a listener is set and
 * does nothing otherwise.
 */
package unnamed;

import java.util.TimerTask;

final class UpdateTask extends TimerTask
{
	private final MainCanvas myCanvas;

	UpdateTask(MainCanvas canvas)
	{
		myCanvas = canvas;
	}

	public final void run()
	{
		if (myCanvas.updateListener != null)
		{
			myCanvas.updateListener.onUpdate();
		}
	}
}
