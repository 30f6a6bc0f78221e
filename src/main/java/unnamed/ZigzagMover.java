/*
 * Enemy that enters along the top from a random side and travels sideways. After half the area
 * width it drops straight down. Once its top passes the limit it runs off sideways with alternate
 * frames. Leaving the area horizontally resets the distance and starts a new pass through reset.
 */
package unnamed;

import main.RandomUtil;

public final class ZigzagMover extends TimedMover {
   private final int[] pattern;
   private final int[] altPattern;    private int limit, direction;
   private int travelled, range;
   private boolean framesSwitched;

   public ZigzagMover(String name, int width, int height, int areaWidth, int areaHeight) {
      super(name, width, height);
      this.pattern = new int[]{0, 0, 1, 1, 2, 2};
      this.altPattern = new int[]{3, 3, 4, 4, 5, 5};
      this.setPoints(100);
      this.setContactDamage(20);
      this.setMaxHealth(6);
      this.setSpeed(4);
      this.setVelocityY(0);
      this.setFrameSequence(this.pattern);
      // With this limit the sprite turns once its bottom edge passes the area's bottom.
      this.limit = areaHeight - this.getHeight();
      this.range = areaWidth;
      this.reset();
   }

   // enters from a random side, with a random direction for the last leg
   private void reset() {
      // The exit direction is drawn independently of the entry side, so the sprite can leave
      // toward either edge.
      this.direction = RandomUtil.nextRandomInRange(0, 1) == 0?this.getSpeed():-this.getSpeed();
      if(RandomUtil.nextRandomInRange(0, 1) == 0) {
         this.setVelocityX(this.getSpeed());
         this.setPosition(-this.getWidth(), 0);
      } else {
         this.setVelocityX(-this.getSpeed());
         // Right-side entries start just beyond the right edge, and left-side entries start one
         // width before x 0.
         this.setPosition(this.range, 0);
      }

      this.setFrameSequence(this.pattern);
      this.framesSwitched = false;
   }

   public final void step() {
      this.move(this.getVelocityX(), this.getVelocityY());
      this.travelled += Math.abs(this.getVelocityX());
      // With range 240, the drop starts after more than 120 pixels, which is 31 steps of 4 giving
      // 124. travelled keeps growing on the last leg, but the y check below runs afterward and
      // overrides this, so the last leg stays horizontal.
      if(this.travelled > this.range >> 1) {
         this.setVelocityX(0);
         this.setVelocityY(this.getSpeed());
      }

      if(this.getY() > this.limit) {
         this.setVelocityY(0);
         this.setVelocityX(this.direction);
          // Frames switch once per pass, and reset clears the flag for the next pass.
          if(!this.framesSwitched) {
              this.setFrameSequence(this.altPattern);
              this.framesSwitched = true;
          }
      }

      if(this.getX() < -this.getWidth() || this.getX() > this.range) {
         // reset does not clear travelled, so it is zeroed here before the next pass.
         this.travelled = 0;
         this.reset();
      }

      this.nextFrame();
   }
}
