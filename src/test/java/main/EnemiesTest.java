/*
 * Drives level 1 through the Arena and Phone helpers and checks enemies from the outside: which
 * kinds a level's rows spawn and at which update, each kind's movement, guns, health, points and
 * contact damage, the bounds where bouncing and scrolling sprites turn, how bosses and their parts
 * die, and when a level counts as finished. Most tests call Arena.level(1) first and then advance
 * the game with Phone.tick, so each assertion reads state after a known number of updates. Enemy
 * serials tell new arrivals from ones already seen, and guns are matched to their enemy by the
 * same serial.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.Actor;
import unnamed.BonusDropper;
import unnamed.BouncingSprite;
import unnamed.Chaser;
import unnamed.Emitter;
import unnamed.EnemySpawner;
import unnamed.ImageCache;
import unnamed.Phone;
import unnamed.ScrollingSprite;
import unnamed.TimedMover;
import unnamed.ZigzagEnemy;

/**
 * Level data, every enemy kind, bosses, and the end of a level.
 */
public class EnemiesTest {

    @Test
    public void aLevelSpawnsItsRowsFromTheLevelDataAndItsDistributionsReachTheDropper() {
        Arena.level(1);
        EnemySpawner spawner = Arena.spawner();
        BonusDropper dropper = (BonusDropper) Arena.get("powerUpManager");
        StringBuffer kinds = new StringBuffer();
        // Eleven slots hold serials 1 to 10; at[0] stays 0, so the first gap measured is simply
        // the update of spawn 1.
        int[] at = new int[11];
        int last = 0, bonuses = 0;
        // Stops after ten spawns, or after 800 updates so that a spawner that stalls cannot hang
        // the test.
        for (int t = 1; last < 10 && t < 800; t++) {
            Phone.tick(1);
            Vector enemies = spawner.getEnemies();
            // Walking backwards keeps the unvisited indices valid when a shot or kill removes an
            // enemy from the vector.
            for (int i = enemies.size() - 1; i >= 0; i--) {
                TimedMover enemy = (TimedMover) enemies.elementAt(i);
                // Serials grow with each spawn, so one above last marks an enemy not yet recorded.
                if (enemy.getSerial() > last) {
                    last = enemy.getSerial();
                    at[last] = t;
                    kinds.append(enemy.getKind()).append(' ');
                    // Only the first two spawns are shot, so that the dropper's bonus list can be
                    // read after each; the shot is counted as one more update of t.
                    if (last <= 2) {
                        Arena.shoot(enemy, 100);
                        t++;
                        // Adds the list size after each shot; with a total of 1, and a bonus
                        // present after spawn 2, spawn 1 dropped nothing.
                        bonuses += dropper.getBonuses().size();
                        if (last == 2) {
                            assertEquals(5, ((Actor) dropper.getBonuses().elementAt(0)).getValue());
                        }
                    } else {
                        // Later spawns are only timed, so each is ended as soon as it is seen.
                        enemy.kill(true);
                    }
                }
            }
        }
        // level 1: ricochet 3 every 45, vertical 3 every 40, sinusoid 2 and climb_down 2 every 50,
        // each row 60 updates after the last, spawn 2 drops double_shoot
        assertEquals("0 0 0 4 4 4 6 6 5 5 ", kinds.toString());
        // Differences between consecutive spawn updates; the first, 60, is spawn 1's own update,
        // since at[0] is 0.
        int[] gaps = {60, 45, 45, 61, 40, 40, 61, 50, 61, 50};
        for (int i = 1; i <= 10; i++) {
            assertEquals("spawn " + i, gaps[i - 1], at[i] - at[i - 1]);
        }
        assertEquals("spawn 1 drops nothing", 1, bonuses);
    }

    /** kind, points, contact damage, health; a gun for 1, 2, 3 and 18. */
    private static final int[][] KINDS = {
        {0, 100, 10, 10}, {1, 100, 10, 10}, {2, 60, 30, 3}, {3, 60, 30, 3}, {4, 80, 15, 5},
        {5, 100, 20, 6}, {6, 20, 20, 6}, {8, 150, 10, 15}, {9, 100, 20, 3}, {10, 100, 10, 10},
        {11, 100, 10, 10}, {13, 200, 10, 15}, {14, 1000, 1, 100}, {15, 1000, 1, 100},
        {18, 500, 30, 50}, {19, 1000, 2, 100}};

    @Test
    public void everyKindMovesHasItsGunsHealthAndContactDamageAndIsShotDownForItsPoints() {
        Arena.level(1);
        Player2 hero = Arena.hero();
        for (int k = 0; k < KINDS.length; k++) {
            int kind = KINDS[k][0];
            String name = "kind " + kind;
            // Each kind is spawned fresh into the same level, and the spawner is fetched again
            // after every spawn.
            TimedMover enemy = Arena.spawn(kind);
            EnemySpawner spawner = Arena.spawner();
            assertNotNull(name, enemy);
            int x = enemy.getX(), y = enemy.getY();
            boolean moved = false;
            for (int t = 0; t < 8; t++) {
                Phone.tick(1);
                moved |= x != enemy.getX() || y != enemy.getY();
            }
            // Checked after every tick: a boss patrolling near an edge can turn back onto its start.
            assertTrue(name + " moves", moved);
            boolean armed = false;
            // A gun counts for this enemy only if it carries the enemy's serial and has already
            // emitted particles within the eight updates.
            Vector guns = spawner.getAttachments();
            for (int i = 0; i < guns.size(); i++) {
                Emitter gun = (Emitter) guns.elementAt(i);
                armed |= gun.getSerial() == enemy.getSerial() && gun.getParticles().size() > 0;
            }
            assertEquals(name + " gun", kind == 1 || kind == 2 || kind == 3 || kind == 18, armed);

            int points = hero.getPoints();
            // One short of the kind's health leaves it alive, and one more shot kills it: kind 2
            // with health 3 takes 2, then 1.
            Arena.shoot(enemy, KINDS[k][3] - 1);
            assertFalse(name + " health", enemy.isDead());
            Arena.shoot(enemy, 1);
            assertTrue(name + " health", enemy.isDead());
            assertEquals(name + " points", points + KINDS[k][1], hero.getPoints());
            assertFalse(spawner.getEnemies().contains(enemy));

            // Energy is reset through reflection so that contact damage reads as 100 minus the
            // table's value, e.g. 70 for kind 2.
            Phone.set(hero, "energy", new Integer(100));
            Phone.tick(20); // the hero's blinking is over
            TimedMover other = Arena.spawn(kind);
            int heroX = hero.getX(), heroY = hero.getY();
            Arena.meet(other);
            Phone.tick(1);
            // Puts the hero back so that the next kind's contact starts from the same spot.
            hero.setPosition(heroX, heroY);
            assertEquals(name + " contact", 100 - KINDS[k][2], Player2.getEnergy());
            // Only kinds 14, 15 and 19, which have health 100, stay in the spawner after touching
            // the hero.
            boolean survives = kind == 14 || kind == 15 || kind == 19;
            assertEquals(name + " survives contact", survives, Arena.spawner().getEnemies().contains(other));
            Phone.tick(20);
        }
    }

    @Test
    public void ricochetReflectionAndTheCannonTurnAtTheirBounds() {
        Arena.level(1);
        // A 20 by 20 ricochet inside 480 by 200, so its x should span 0 to 460 and its y reach
        // 180.
        ZigzagEnemy ricochet = new ZigzagEnemy("/image/enemy11.png", 20, 20, 480, 200);
        int minX = 999, maxX = -999, maxY = -999, minYAfterGround = 999;
        for (int i = 0; i < 600; i++) {
            ricochet.step();
            minX = Math.min(minX, ricochet.getX());
            maxX = Math.max(maxX, ricochet.getX());
            // Tracked only from the step after the ground is first reached, so the minimum proves
            // a climb back up rather than the fall down.
            if (maxY >= 177) {
                minYAfterGround = Math.min(minYAfterGround, ricochet.getY());
            }
            maxY = Math.max(maxY, ricochet.getY());
        }
        // 480 minus the width 20 gives 460; three pixels either way allow for the overshoot of one
        // step.
        assertTrue("off both sides", minX <= 0 && minX >= -3 && maxX > 457 && maxX <= 463);
        assertTrue("off the ground", maxY > 177 && maxY <= 183);
        assertTrue("and back up to the top", minYAfterGround <= 0);

        // kind 10 starts off a side of the level at mid height and flies in
        BouncingSprite reflection = (BouncingSprite) Arena.spawn(10);
        int startX = reflection.getX(), startY = reflection.getY();
        Phone.tick(30);
        // The start lies outside 0 to 480 and the position after 30 updates lies inside it.
        assertTrue(startX < 0 || startX > 480);
        assertTrue(reflection.getX() > 0 && reflection.getX() < 480);
        assertTrue("and down", reflection.getY() > startY);

        // kind 17 enters from a level width to the left and turns back past the right edge
        ScrollingSprite cannon = new ScrollingSprite("/image/bossCannon.png", 80, 32, 480);
        int furthest = -999;
        for (int i = 0; i < 400; i++) {
            cannon.step();
            furthest = Math.max(furthest, cannon.getX());
        }
        // 480 plus the width 80 gives 560, again with three pixels of overshoot; ending left of
        // the furthest point shows the turn.
        assertTrue(furthest > 560 && furthest <= 563);
        assertTrue(cannon.getX() < furthest);
        assertEquals(0, cannon.getY());
    }

    @Test
    public void theSinusoidBossBodyDiesWithItsHead() {
        Arena.level(1);
        // One kind 15 head and three kind 14 body parts, four enemies in all once 70 updates have
        // passed.
        EnemySpawner spawner = Arena.table(new int[][]{{0, 15, 1, 1, 1}, {1, 14, 3, 20, 20}});
        Phone.tick(70);
        assertEquals(4, spawner.getEnemies().size());
        Player2 hero = Arena.hero();
        int points = hero.getPoints();
        Arena.shoot(Arena.enemy(15), 100);
        Phone.tick(1);
        assertEquals(0, spawner.getEnemies().size());
        // Only the head's 1000 are added; the three body parts vanish with it and score nothing.
        assertEquals("only the head was shot", points + 1000, hero.getPoints());
    }

    @Test
    public void theCannonTakesDamageOnlyOnceBothSideCannonsAreGone() {
        Arena.level(1);
        ScrollingSprite cannon = (ScrollingSprite) Arena.spawn(17);
        EnemySpawner spawner = Arena.spawner();
        // Spawning kind 17 gives the cannon and two side cannons, each with its own gun.
        assertEquals(3, spawner.getEnemies().size());
        assertEquals("a gun each", 3, spawner.getAttachments().size());
        TimedMover left = (TimedMover) spawner.getEnemies().elementAt(0);
        TimedMover right = (TimedMover) spawner.getEnemies().elementAt(1);
        // Vertical speed is zeroed so that the positions compared after one update stay level with
        // the cannon.
        cannon.setVelocityY(0);
        Phone.tick(1);
        assertEquals(16, left.getKind());
        assertEquals(cannon.getX(), left.getX());
        // With the cannon 80 wide, the right side cannon starts 20 short of its right edge.
        assertEquals(cannon.getX() + 80 - 20, right.getX());
        assertEquals(cannon.getY(), right.getY());

        TimedMover[] sides = {left, right};
        for (int i = 0; i < 2; i++) {
            // the middle of the cannon, between its side cannons
            shootMiddle(cannon, 1000);
            assertFalse(cannon.isDead());
            Arena.shoot(sides[i], 20);
            assertTrue(sides[i].isDead());
        }
        // Once both sides are dead, 50 damage to the middle is enough, and every part is gone.
        shootMiddle(cannon, 50);
        assertTrue(cannon.isDead());
        assertEquals(0, spawner.getEnemies().size());
    }

    private static void shootMiddle(TimedMover cannon, int damage) {
        // A 20 by 32 shot at x + 30 covers pixels 30 to 50 of the 80-wide cannon over its full
        // height; three updates let it land.
        Arena.fire(cannon.getX() + 30, cannon.getY(), 20, 32, damage);
        Phone.tick(3);
    }

    @Test
    public void theMissileBossDropsHomingMissilesAndTheHelicopterDropsKindSeven() {
        Arena.level(1);
        // Each row gives the boss kind, the kind it drops and a multiplier of half the boss
        // height: 2 for the bottom edge, 1 for the centre.
        int[][] drops = {{18, 9, 2}, {8, 7, 1}};
        for (int d = 0; d < drops.length; d++) {
            TimedMover boss = Arena.spawn(drops[d][0]);
            boss.setPosition(100, 0);
            TimedMover child = null;
            int t = 1;
            for (; child == null && t < 60; t++) {
                Phone.tick(1);
                child = Arena.enemy(drops[d][1]);
            }
            // t is bumped after each update, so 50 means the child first appeared after the 49th
            // update.
            assertEquals("on its 50th step", 50, t);
            // centred on the boss's bottom edge (18) or its centre (8)
            assertEquals(boss.getX() + boss.getWidth() / 2, child.getX() + child.getWidth() / 2);
            // For kind 18, y + height * 2 / 2 is the bottom edge, so the missile is centred on it.
            assertEquals(boss.getY() + boss.getHeight() * drops[d][2] / 2,
                    child.getY() + child.getHeight() / 2);
            assertFalse(child.isDead());
        }
        Chaser missile = (Chaser) Arena.spawn(9);
        int vy = missile.getVelocityY();
        // right on its target: no heading to take, so the last one is kept
        missile.track(missile.getX(), missile.getY(), missile.getWidth(), missile.getHeight());
        assertEquals(vy, missile.getVelocityY());
    }

    @Test
    public void theLastRowSpawnsThoughTheRowsBeforeItAreShotDownAtOnce() {
        Arena.level(1);
        // Two rows of one kind 6 each; the second row comes some updates after the first.
        EnemySpawner spawner = Arena.table(new int[][]{{0, 6, 1, 1, 1}, {1, 6, 1, 1, 5}});
        Arena.fire(-500, -500, 2000, 2000, 100); // meets the first enemy where it spawns
        Phone.tick(2);
        assertEquals(0, spawner.getEnemies().size());
        // Every enemy is gone, yet the level is not finished while a row is still to spawn.
        assertFalse(spawner.isFinished());
        Phone.tick(6);
        assertNotNull(Arena.enemy(6));
        // Restarts so that the level state left here does not carry into other tests.
        Phone.restart();
    }

    @Test
    public void aLevelEndsOnceItsLastRowIsSpawnedNoEnemyIsLeftAndEveryEffectHasPlayed() {
        Arena.level(1);
        // As before, but the second row comes far enough later that 40 updates pass before it
        // appears.
        EnemySpawner spawner = Arena.table(new int[][]{{0, 6, 1, 1, 1}, {1, 6, 1, 1, 40}});
        Phone.tick(1);
        Arena.shoot(Arena.enemy(6), 100);
        Phone.tick(20);
        assertFalse("the last row is still to come", spawner.isFinished());
        Phone.tick(20);
        TimedMover last = Arena.enemy(6);
        assertNotNull(last);
        Phone.tick(10);
        // The last row has spawned, but its enemy is still alive.
        assertFalse(spawner.isFinished());
        Arena.shoot(last, 100);
        Phone.tick(1);
        assertTrue(spawner.isFinished());
        // The level is finished yet not complete until five more updates have let the explosion
        // play.
        assertFalse("the explosion plays", ((Boolean) Arena.get("levelComplete")).booleanValue());
        Phone.tick(5);
        assertTrue(((Boolean) Arena.get("levelComplete")).booleanValue());
        assertNotNull(ImageCache.getInstance().get("/image/levelComplete.png"));
        Phone.restart();
    }
}
