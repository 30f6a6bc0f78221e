package unnamed;

import com.jarbull.efw.manager.EMidlet;

import main.GameScreen;

final class ResumeAction implements Runnable
{
   private final Runnable nextAction;
   private final boolean restart;
   private final int resumeState;
   
   /**
    * navigator is not stored.
    */
   ResumeAction(PageNavigator navigator, boolean shouldRestart, int destinationState, Runnable followUpAction)
   {
      this.restart = shouldRestart;
      this.resumeState = destinationState;
      this.nextAction = followUpAction;
   }

   /**
    * The MIDlet restarts first, then the state is set, then the follow-up runs, and the game is
    * unpaused last.
    */
   public final void run()
   {
      if (restart)
      {
         EMidlet.getInstance().start();
      }
      ((GameScreen) EMidlet.getInstance().getUserCanvas()).startLevel(resumeState);
      if (nextAction != null)
      {
         nextAction.run();
      }
      EMidlet.getInstance().pauseGame(false);
   }
}
