/*
 * Moves an enemy sideways at a constant speed while a fixed-point sine, advanced by a fixed step
 * each frame, sets its vertical drift. The sine argument is capped at 411774, and the capped value
 * is used for that frame before the argument restarts at zero. The argument also restarts when the
 * sprite passes either horizontal bound. On each of those bounces x velocity is reversed and
 * advanceCycle moves the sprite to a new row.
 */
package unnamed;

public final class BouncingMover extends TimedMover {
   private  final int[]	   pattern        = new int[]{1, 1, 1, 2, 2, 2, 2, 3, 3, 3};
    private int limit;    private int velocity;
   private int accumulator;
   private int increment;
   private boolean wrapped;
    private int range;
    private int centerY;   private int cycle;
    public BouncingMover(String name, int width, int height, int areaWidth, int areaHeight) {
        super(name, width, height);
        this.setPoints(1000);
        setContactDamage(1);
        this.setMaxHealth(100);
        this.setFrameSequence(this.pattern);
        this.setSpeed(3);
        this.setVelocityX(this.getSpeed());
        this.setPosition(0, this.getHeight());
        this.limit = 80;
        this.increment = 9000;
        this.wrapped = false;
        this.cycle = 3;
        this.range = areaWidth;
        // With cycle 3 the divisor is 6, so an area height of 300 gives centerY 300 - 50 = 250.
        this.centerY = areaHeight - areaHeight / (this.cycle << 1);
    }

   public final void step() {
       // fixed-point sine drives the vertical motion
       this.accumulator += this.increment;
       // The flag lets the capped argument drive this frame's move; the argument is cleared only
       // after the move.
       if (this.accumulator > 411774) {
           this.accumulator = 411774;
           this.wrapped = true;
       }

      this.velocity = FixedMath.mul(FixedMath.fromInt(this.limit), FixedMath.sin(this.accumulator));
      this.setVelocityY(FixedMath.toInt(this.velocity));
       // Integer division shrinks the step, so a vertical velocity of 80 moves 3 pixels and
       // anything under 25 in size moves none.
       this.move(this.getVelocityX(), this.getVelocityY() / 25);
       if (this.wrapped) {
           this.accumulator = 0;
           this.wrapped = false;
       }

       // The right bounce triggers once x passes range, and the left one once the sprite is wholly
       // past the left edge.
       if (this.getX() > this.range) {
           this.setVelocityX(-this.getSpeed());
           this.advanceCycle();
           this.accumulator = 0;
       } else if (this.getX() < -this.getWidth()) {
           this.setVelocityX(this.getSpeed());
           this.advanceCycle();
           this.accumulator = 0;
       }

       this.nextFrame();
    }

   /**
    * The divisor counts 3, 2, 1 and then wraps to 3, so with centerY 250 successive bounces put y
    * at 83, 125 and 250.
    */
   private void advanceCycle() {
       this.setPosition(this.getX(), this.centerY / this.cycle);
      this.cycle = this.cycle <= 1?3: this.cycle - 1;
   }
}
