/*
 * Enemy that moves in straight lines at a random velocity and reverses an axis when it leaves the
 * area. The constructor draws nonzero random x and y velocities. step moves the sprite, flips the
 * velocity on any axis where it crossed a bound, and advances the animation.
 */
package unnamed;

import main.RandomUtil;

public final class RandomMover extends TimedMover {
   private  final int[]	   pattern        = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4};	
    private int areaWidth;    private int areaHeight;
    public RandomMover(String name, int width, int height, int areaWidth, int areaHeight) {
        super(name, width, height);
        this.setPoints(50);
        this.setContactDamage(5);
        this.setMaxHealth(5);
        this.setFrameSequence(this.pattern);
        this.setSpeed(4);
        // areaWidth holds the area width and bounds x. areaHeight holds the height and bounds y.
        this.areaWidth           = areaWidth;
        this.areaHeight           = areaHeight;
         // The draw repeats until it gives a nonzero value, so the mover starts with motion on
         // both axes.
         for (; this.getVelocityX() == 0; this.setVelocityX(RandomUtil.nextRandomInt(this.getSpeed()))) {
         }
         for (; this.getVelocityY() == 0; this.setVelocityY(RandomUtil.nextRandomInt(this.getSpeed()))) {
         }
    }
   public final void step() {
       this.move(this.getVelocityX(), this.getVelocityY());
       // Bounds are checked after the move, so the sprite may sit outside by up to one step when
       // it turns.
       if (this.getY() + this.getHeight() > this.areaHeight || this.getY() < 0) {
           this.setVelocityY(-this.getVelocityY());
       }

       if (this.getX() + this.getWidth() > this.areaWidth || this.getX() < 0) {
          this.setVelocityX(-this.getVelocityX());
       }
       this.nextFrame();
    }


}
