/*
 * Controls the player sprite. walkLeft and walkRight pick the animation, while moveLeft and
 * moveRight shift the sprite within 0 to levelWidth. jump sets an upward speed that updateFall
 * spends under gravity until the sprite lands back on groundY, and a fire sprite in the same layer
 * follows the player's top edge. Lives and energy are static, so all instances share them and they
 * outlive any one player; shield power, boost progress, points and kills belong to each instance.
 */
package main;

import unnamed.ImageCache;
import unnamed.MovingSprite;
import unnamed.SpriteContainer;

/**
 * Player sprite with jump physics, a fire sprite kept above it, left and right animations and a
 * speed boost.
 */
public final class Player2 extends MovingSprite {
    private MovingSprite fireSprite;
    private SpriteContainer layer;
    private int speed;
    /**
     * acceleration is the gravity added per tick and jumpForce is the starting vertical speed;
     * negative y is up.
     */
    private byte acceleration;
    private byte jumpForce;
    private int moveStep;
    private int velocityY;
    private byte width;
    private byte height;
    private int levelWidth;
    private int groundY;
    /**
     * State is 2 after a jump, 32 while walking right and 4 while walking left. The walk methods
     * reset the animation only when the state changes.
     */
    private int state;
    private int progress;
    public short heightAboveGround;
    public int jumpHeight;
    private static byte lives;
    private static int energy = 100;
    private int shieldPower;
    /**
     * 2 means left and 1 means right, matching the frame arrays.
     */
    private int facing;
    public boolean airborne;
    private boolean grounded;
    private boolean alive;
    private boolean revived;
    private boolean boosted;
    private boolean shielded;
    private int points;
    private int kills;
    /**
     * Walking frames for facing 2 (left) and 1 (right). The jump arrays replace them while
     * airborne is true.
     */
    private int[] leftWalkFrames = new int[]{0, 1, 2, 3, 4, 5};
    private int[] rightWalkFrames = new int[]{7, 8, 9, 10, 11, 12};
    private int[] leftJumpFrames = new int[]{13, 14};
    private int[] rightJumpFrames = new int[]{15, 16};
    private int blinkTimer;
    private boolean blinking;

    static {
        lives = 3;
    }

    public Player2(String imagePath, int frameWidth, int frameHeight, int levelWidth, int floorY, SpriteContainer layer) {
        super(imagePath, frameWidth, frameHeight);
        this.layer = layer;
        this.levelWidth = levelWidth;
        this.width = (byte) this.getWidth();
        this.height = (byte) this.getHeight();
        this.speed = 3;
        this.moveStep = -this.speed;
        this.jumpForce = -12;
        this.acceleration = 1;
        // The height one jump reaches: starting at -12 and gaining 1 per tick, the rises are 11,
        // 10, ... 1, so (12 - 1) * (12 / 1) / 2 = 66 px.
        this.jumpHeight = (Math.abs(this.jumpForce) - this.acceleration) * (Math.abs(this.jumpForce) / this.acceleration) >> 1;
        this.shieldPower = 100;
        this.progress = 0;
        this.facing = 2;
        this.airborne = false;
        this.grounded = true;
        this.alive = true;
        this.revived = false;
        this.shielded = false;
        this.boosted = false;
        // The ground line puts the sprite's bottom on floorY, and the sprite starts centred in
        // the level.
        this.groundY = floorY - this.height;
        this.setPosition(levelWidth - this.width >> 1, this.groundY);
        // The fire image holds two frames side by side. The fire starts hidden, just above the
        // player's left edge.
        this.fireSprite = new MovingSprite("/image/fire.png", ImageCache.getInstance().get("/image/fire.png").getWidth() >> 1, ImageCache.getInstance().get("/image/fire.png").getHeight());
        this.fireSprite.setVisible(false);
        this.fireSprite.setPosition(this.getX(), this.getY() - this.fireSprite.getHeight());
        this.layer.addSprite(this.fireSprite);
        // The reference pixel is the centre of the frame. Collisions use a fixed 30 by 40 box
        // starting 8 px down.
        this.defineReferencePixel(this.width >> 1, this.height >> 1);
        this.defineCollisionRectangle(0, 8, 30, 40);
    }

    private void positionFire(int direction) {
        // Direction 1 puts the fire's right edge one pixel inside the player's right edge, and -1
        // lines up its left edge with the player's. Any other value leaves the fire where it was.
        if (direction == 1) {
            this.fireSprite.setPosition(this.getX() + this.getWidth() - 1 - this.fireSprite.getWidth(), this.getY() - this.fireSprite.getHeight());
        } else if (direction == -1) {
            this.fireSprite.setPosition(this.getX(), this.getY() - this.fireSprite.getHeight());
        }

    }

    private void alignFire() {
        // Keeps the fire's x and only moves its bottom onto the player's top after a vertical
        // move.
        this.fireSprite.setPosition(this.fireSprite.getX(), this.getY() - this.fireSprite.getHeight());
    }

    public final void startFire() {
        this.fireSprite.setVisible(true);
        this.fireSprite.nextFrame();
    }

    public final void stopFire() {
        this.fireSprite.setVisible(false);
    }

    public final void jump(int force) {
        // The upward speed always starts at jumpForce, so calling this again mid-air restarts the
        // climb.
        if (this.state != 2) {
            this.state = 2;
        }

        this.velocityY = this.jumpForce;
    }

    public final void setAirborne(boolean airborne) {
        // Only a real change swaps the frame sequence, so repeated calls with the same value keep
        // the current animation.
        if (this.airborne != airborne) {
            this.airborne = airborne;
            if (this.airborne) {
                if (this.facing == 2) {
                    this.setFrameSequence(this.leftJumpFrames);
                } else if (this.facing == 1) {
                    this.setFrameSequence(this.rightJumpFrames);
                }
            } else if (this.facing == 2) {
                this.setFrameSequence(this.leftWalkFrames);
            } else if (this.facing == 1) {
                this.setFrameSequence(this.rightWalkFrames);
            }
        }

    }

    /**
     * grounded turns false only once the sprite is more than 12 px above groundY. After that,
     * dropping back below that line snaps it to the ground, stops it and clears airborne.
     * Otherwise gravity adds 1 to the speed each tick.
     */
    public final void updateFall() {
        // Trace from the ground, where the line groundY + jumpForce is 12 px above: tick one rises
        // 11 px, not past the line, so grounded holds. Tick two reaches 21 px up, and tick three
        // sees that and clears grounded. After the 66 px peak the sprite falls until it is below
        // the line again, then snaps down.
        if (this.getY() > this.groundY + this.jumpForce && !this.grounded) {
            this.velocityY = 0;
            this.setAirborne(false);
            this.grounded = true;
            this.heightAboveGround = 0;
            this.setPosition(this.getX(), this.groundY);
            this.setFrame(0);
            this.alignFire();
        } else {
            if (this.getY() < this.groundY + this.jumpForce) {
                this.grounded = false;
            }

            this.velocityY += this.acceleration;
            // heightAboveGround follows the moves with the sign flipped, so it climbs to 66 at the
            // peak and returns to 0 on landing.
            this.heightAboveGround = (short) (this.heightAboveGround - this.velocityY);
            this.setFrame(0);
            this.move(0, this.velocityY);
            this.alignFire();
        }
    }

    public final void moveRight() {
        // The margin uses speed + 2, the larger airborne step, so neither step can cross the right
        // edge.
        if (this.getX() + this.width + this.speed + 2 > this.levelWidth - this.speed) {
            this.move(0, 0);
        } else {
            this.move(1);
        }

    }

    /**
     * Turning right (facing 1) resets the state and animation once. Each call then advances one
     * frame.
     */
    public final void walkRight(int direction) {
        if (this.state != 32) {
            this.state = 32;
            this.facing = 1;
            this.setFrameSequence(this.rightWalkFrames);
        }

        this.nextFrame();
    }

    public final void moveLeft() {
        // Also checked with speed + 2, so even an airborne step keeps x at 0 or more.
        if (this.getX() - (this.speed + 2) < 0) {
            this.move(0, 0);
        } else {
            this.move(-1);
        }

    }

    public final void walkLeft(int direction) {
        // Mirror of walkRight for facing 2, using state 4.
        if (this.state != 4) {
            this.state = 4;
            this.facing = 2;
            this.setFrameSequence(this.leftWalkFrames);
        }

        this.nextFrame();
    }

    /**
     * Airborne, each step is 2 px longer. While boosted, progress counts pixels moved, and once
     * it reaches 1000 the next move ends the boost and restores speed 3. Example: 167 grounded
     * moves at speed 6, then one more.
     */
    private void move(int direction) {
        // Frame 1 is shown for the whole airborne step.
        if (this.airborne) {
            this.setFrame(1);
            this.moveStep = direction * (this.speed + 2);
            this.move(this.moveStep, 0);
            this.positionFire(direction);
            if (this.boosted) {
                if (this.progress < 1000) {
                    this.progress += this.speed + 2;
                } else {
                    this.boosted = false;
                    this.progress = 0;
                    this.speed = 3;
                }
            }
        } else {
            this.moveStep = direction * this.speed;
            this.move(this.moveStep, 0);
            this.positionFire(direction);
            if (this.boosted) {
                if (this.progress < 1000) {
                    this.progress += this.speed;
                } else {
                    this.boosted = false;
                    this.progress = 0;
                    this.speed = 3;
                }
            }
        }

    }

    public final void updateBlink() {
        // startBlink loads 16 ticks. Visibility flips when the counter reaches 12, 8, 4 and 0,
        // four flips in all. The call after 0 forces the sprite visible and stops blinking.
        if (this.blinking) {
            if (this.blinkTimer > 0) {
                --this.blinkTimer;
                if (this.blinkTimer % 4 == 0) {
                    this.setVisible(!this.isVisible());
                }
            } else {
                this.setVisible(true);
                this.blinking = false;
            }
        }

    }

    public final void startBlink(boolean blinking) {
        // Each call restarts the 16-tick count. Passing false stops blinking at the current
        // visibility.
        this.blinkTimer = 16;
        this.blinking = blinking;
    }

    public final void activateShield(boolean enabled) {
        // Turns the shield on without touching shieldPower; refillShield restores that to 100.
        this.shielded = true;
    }

    public final void takeDamage(int amount) {
        // Energy is lowered first, and a life is lost only when it reaches 0 or less; losing the
        // last life marks the player dead. While alive, 100 is then added back. For example, 30
        // energy hit for 50 becomes -20, costs a life and leaves 80.
        if (this.alive && (energy -= amount) <= 0) {
            if (--lives == 0) {
                this.alive = false;
            }

            int remainingEnergy = energy;
            if (this.alive) {
                if (remainingEnergy <= 0) {
                    energy = remainingEnergy + 100;
                } else if ((energy += remainingEnergy) > 100) {
                    this.refillEnergy();
                }
            }
        }

    }

    /**
     * Shield power is spent only while shielded. Running out clamps it at 0 and clears shielded.
     */
    public final void drainShield(int amount) {
        if (this.alive && this.shielded) {
            // Example: 100 power drained by 30 four times reaches -20, which clamps to 0 and turns
            // the shield off.
            this.shieldPower -= amount;
            if (this.shieldPower <= 0) {
                this.shieldPower = 0;
                this.shielded = false;
            }
        }

    }

    public final void refillShield() {
        this.shieldPower = 100;
    }

    public final void refillEnergy() {
        if (this.alive) {
            energy = 100;
        }

    }

    public static void gainLife() {
        // Capped at 3, the starting count.
        if (lives < 3) {
            ++lives;
        }

    }

    public final void addKill() {
        ++this.kills;
    }

    public final void addPoints(int amount) {
        this.points += amount;
    }

    public final void revive(boolean full) {
        // Sets the shared lives to 3 and energy to 100 and marks the player revived.
        this.revived = true;
        lives = 3;
        energy = 100;
    }

    public final void activateBoost() {
        // Speed 6 lasts until move has counted 1000 px of progress; calling this again restarts
        // the count.
        this.speed = 6;
        this.progress = 0;
        this.boosted = true;
    }

    public final boolean isShielded() {
        return this.shielded;
    }

    public final boolean isBoosted() {
        return this.boosted;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final int getFacing() {
        return this.facing;
    }

    public final int getShieldPower() {
        return this.shieldPower;
    }

    public final boolean isAlive() {
        return this.alive;
    }

    public final boolean isRevived() {
        return this.revived;
    }

    public final int getPoints() {
        return this.points;
    }

    public final int getKills() {
        return this.kills;
    }

    public static byte getLives() {
        return lives;
    }

    public static int getEnergy() {
        return energy;
    }
}
