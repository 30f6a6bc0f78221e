/*
 * Three-way spread emitter. emit spawns variants 0, 1 and 2 at the same point, and step sets each
 * bullet's speed from its variant before moving it. setMode stores the mode as bullet damage. Mode
 * 5 is the normal state with firing off, and any other mode arms 9 shots. Bullets with damage 5
 * get frames 0 to 2. The others get hit frames and each spends a shot, and the gun returns to mode
 * 5 at zero.
 */
package unnamed;

public final class SpreadGun extends Emitter {

    private final int frameWidth = ImageCache.getInstance().get("/image/bullet.png").getWidth() / 6;
   private final int frameHeight = ImageCache.getInstance().get("/image/bullet.png").getHeight();
   private final int[] frameIndexes = new int[]{0, 1, 2};
   private final int[] hitFrames = new int[]{3, 3, 4, 4, 5, 5};
   private int shotsLeft;
   private boolean firing = false;

   public SpreadGun(SpriteContainer sprites) {
      super(sprites);
      this.setInterval(300);
      this.setPending(300);
      this.setBurstSize(30);
      this.refillBurst();
      this.setBulletRange(320);
      this.setMode(5);
   }

   public final void step() {
      for(int i = 0; i < this.getParticles().size(); ++i) {
         Bullet bullet = (Bullet)this.getParticles().elementAt(i);
         // Variant 0 goes straight, 1 drifts right by 2 and 2 drifts left by 2. Each sets -10
         // before the move, and getSpeedY is then used as the vertical step.
         switch(bullet.getVariant()) {
         case 0:
            bullet.setSpeedX(0);
            bullet.setSpeedY(-10);
            break;
         case 1:
            bullet.setSpeedX(2);
            bullet.setSpeedY(-10);
            break;
         case 2:
            bullet.setSpeedX(-2);
            bullet.setSpeedY(-10);
         }

         // A variant outside 0 to 2 keeps whatever speed it already had.
         bullet.move(bullet.getSpeedX(), bullet.getSpeedY());
         bullet.nextFrame();
      }

   }

   protected final void emit(int x, int y) {
      // Each powered emit spends up to three shots. After setMode(7) the 9 shots last exactly
      // three emits, and the last bullet of the third switches back to mode 5.
      for(int variant = 0; variant < 3; ++variant) {
         Bullet bullet;
         if((bullet = this.spawn("/image/bullet.png", this.frameWidth, this.frameHeight, variant)) != null) {
            // Damage 5 counts as the normal shot, and any other damage counts as powered.
            if(bullet.getDamage() == 5) {
               bullet.setFrameSequence(this.frameIndexes);
            } else {
               bullet.setFrameSequence(this.hitFrames);
               --this.shotsLeft;
               if(this.shotsLeft <= 0) {
                  this.setMode(5);
               }
            }

            // All three bullets start at the same point and spread apart only through step's
            // sideways speeds.
            bullet.setPosition(x, y);
         }
      }

   }

   /**
    * Mode 5 means not firing. Any other mode grants 9 shots. The mode is also passed on as the
    * bullet damage.
    */
   public final void setMode(int mode) {
      if(mode == 5) {
         this.firing = false;
      } else {
         this.shotsLeft = 9;
         this.firing = true;
      }

      this.setBulletDamage(mode);
   }

   public final boolean isFiring() {
      return this.firing;
   }

   public final int getShotsLeft() {
      return this.shotsLeft;
   }
}
