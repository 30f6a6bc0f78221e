/*
 * Enemy bullet emitter. emit spawns a bullet cut from a three-frame sheet and sets its bottom edge
 * at the given y. step moves every live bullet down by downSpeed and advances its animation.
 */
package unnamed;

public final class EnemyGun extends Emitter {

	   /**
	    * The sheet must already be in ImageCache when the gun is built, because Hashtable.get
	    * yields null for a missing name.
	    */
	   private  final int              frameWidth = ImageCache.getInstance().get("/image/enemyBullet.png").getWidth() / 3;
    private final int              frameHeight = ImageCache.getInstance().get("/image/enemyBullet.png").getHeight();
   private  final int[]			   frameIndexes = new int[]{0, 0, 1, 1, 2, 2};

      private int                     downSpeed;

   public EnemyGun(SpriteContainer sprites) {
      super(sprites);
      this.setInterval(3000);
      this.requestReset(true);
      this.setPending(1000000);
      this.setBurstSize(300);
      this.refillBurst();
      this.setBulletRange(300);
      this.setBulletDamage(10);
      this.downSpeed = 3;
   }

   public final void step() {
      for(int i = 0; i < this.getParticles().size(); ++i) {
         Bullet bullet;
         (bullet = (Bullet)this.getParticles().elementAt(i)).move(0, this.downSpeed);
         bullet.nextFrame();
      }
   }

   protected final void emit(int x, int y) {
      Bullet bullet;
      // When spawn returns null, no bullet is placed.
      if((bullet = this.spawn("/image/enemyBullet.png", this.frameWidth, this.frameHeight, 0)) != null) {
         bullet.setFrameSequence(this.frameIndexes);
         // Subtracting the height puts the bullet's bottom edge at y.
         bullet.setPosition(x, y - bullet.getHeight());
      }
   }
}
