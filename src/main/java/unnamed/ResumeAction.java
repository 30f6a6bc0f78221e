package unnamed;

import com.jarbull.efw.manager.EMidlet;

import main.GameScreen;

final class ResumeAction implements Runnable
{
   private final Runnable nextAction;
   private final boolean restartMusic;
   private final int resumeState;
   
   /**
    * navigator is not stored.
    */
   ResumeAction(PageNavigator navigator, boolean shouldRestartMusic, int destinationState, Runnable followUpAction)
   {
      this.restartMusic = shouldRestartMusic;
      this.resumeState = destinationState;
      this.nextAction = followUpAction;
   }

   /**
    * Music restarts first, then the state is set, then the follow-up runs, and the game is
    * unpaused last.
    */
   public final void run()
   {
      if (restartMusic)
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
