/*
 * Base class for moving enemies. tick drives a short visibility blink, and step is an empty hook
 * that subclasses override for motion.
 */
package unnamed;

public class TimedMover extends DamageableSprite {
   private boolean active;
   private int     timer;

   public TimedMover(String name, int width, int height) {
      super(name, width, height);
   }

   // toggles visibility while the timer runs, then shows the sprite again
   public final void tick() {
      // An inactive blink leaves visibility alone.
      if(this.active) {
         if(this.timer > 0) {
             --this.timer;
             this.setVisible(!this.isVisible());
         } else {
            this.setVisible(true);
            this.active = false;
         }

      }
   }

    /**
     * With timer 1, the first tick toggles visibility and the second makes the sprite visible
     * again and ends the blink.
     */
    public final void startBlink(boolean blinking) {
       this.timer  = 1;
       this.active = true;
    }

    public void step() {
   }
}
