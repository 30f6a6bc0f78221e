/*
 * Main player emitter with a normal mode and a powered mode. setMode stores the mode as the bullet
 * damage. Mode 1 is normal, and any other mode turns firing on with 10 shots. emit picks the
 * animation from the spawned bullet's damage and spends a shot for each powered bullet. step moves
 * every bullet up by 8 pixels per call.
 */
package unnamed;

public final class PlayerGun extends Emitter {
   /**
    * The sheet is six frames wide: frames 0 to 2 loop for normal shots and frames 3 to 5 are used
    * for powered ones.
    */
   private final int frameWidth = ImageCache.getInstance().get("/image/bullet.png").getWidth() / 6;
   private final int frameHeight = ImageCache.getInstance().get("/image/bullet.png").getHeight();    private final int[] frameIndexes = new int[]{0, 1, 2, 0, 1, 2, 0, 1, 2};    private final int[] hitFrames = new int[]{3, 3, 4, 4, 5, 5};
   private int shotsLeft;
   private boolean firing = false;
   private int bulletSpeed;

   public PlayerGun(SpriteContainer sprites) {
      super(sprites);
      this.setInterval(200);
      this.requestReset(true);
      this.setPending(1000000);
      this.setBurstSize(300);
      this.refillBurst();
      this.setBulletRange(320);
      this.setMode(1);
      // A negative value moves bullets up the screen.
      this.bulletSpeed = -8;
   }

   public final void step() {
       for(int i = 0; i < this.getParticles().size(); ++i) {
         Bullet bullet;
         (bullet = (Bullet)this.getParticles().elementAt(i)).move(0, this.bulletSpeed);
         bullet.nextFrame();
      }

   }

   protected final void emit(int x, int y) {
      Bullet bullet;
      if((bullet = this.spawn("/image/bullet.png", this.frameWidth, this.frameHeight, 0)) != null) {
         // Damage 1 counts as a normal shot, and any other damage counts as powered.
         if(bullet.getDamage() == 1) {
            bullet.setFrameSequence(this.frameIndexes);
         } else {
            bullet.setFrameSequence(this.hitFrames);
            // After setMode(3) there are 10 shots, and the tenth powered bullet brings the count
            // to 0 and switches back to mode 1.
            --this.shotsLeft;
            if(this.shotsLeft <= 0) {
               this.setMode(1);
            }
         }

         bullet.setPosition(x, y);
      }
   }

   /**
    * Mode 1 means not firing. Any other mode grants 10 shots. The mode is also passed on as the
    * bullet damage.
    */
   public final void setMode(int mode) {
      // Switching to mode 1 leaves shotsLeft unchanged, so getShotsLeft can still report leftover
      // shots.
      if(mode == 1) {
         this.firing = false;
      } else {
         this.shotsLeft = 10;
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
