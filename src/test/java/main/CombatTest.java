/*
 * Drives whole levels through the Arena helper and the Phone harness. Each test first starts a
 * level with Arena.level, which every other helper needs because they read the running game's
 * private fields by name. It then advances the level with Phone.tick while pressing or releasing
 * keys, and asserts on those fields. The private helpers read effects, popups, LED tile rows and
 * gauges, hand the hero a bonus through the level's own dropper, or plant an enemy bullet on the
 * hero through a still kind-1 enemy's gun. The tests that leave the hero dead or move to another
 * level end with Phone.restart.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.jarbull.efw.manager.EMidlet;

import unnamed.Actor;
import unnamed.BonusDropper;
import unnamed.Bullet;
import unnamed.Emitter;
import unnamed.FixedMath;
import unnamed.PageNavigator;
import unnamed.Phone;
import unnamed.RecordStorage;
import unnamed.SceneManager;
import unnamed.TimedMover;
import unnamed.TimedSprite;

/**
 * Bullets, hits, bonuses, effects, score popups, level complete.
 */
public class CombatTest {

    /**
     * The running effects, read by field name from the level's effect manager.
     */
    private static Vector effects() {
        return (Vector) Phone.get(Arena.get("effectManager"), "effects");
    }

    /** The image of the last effect started. */
    private static String lastEffect() {
        // Vector.lastElement throws NoSuchElementException on an empty list, so call this only
        // after an explosion or a melt has started.
        Vector effects = effects();
        return (String) Phone.get(effects.lastElement(), "imageName");
    }

    /**
     * The popups still shown; ScorePopups.update removes each one when its timer runs out.
     */
    private static Vector popups() {
        return (Vector) Phone.get(Arena.get("scoreDisplay"), "popups");
    }

    /**
     * Row 0 of the bonus LED tile map: cell 0 is the boost, 1 the damage and 2 the shield, each
     * holding its bonus type as tile while lit and 0, the empty tile, once cleared.
     */
    private static int[] leds() {
        return Arena.cells(Phone.get(Arena.get("hud"), "bonusLeds"))[0];
    }

    /**
     * The gauge value is fixed point; callers compare it with 24 scaled by the percentage and
     * allow 1 for rounding, e.g. 24 * 90 / 100 = 21.
     */
    private static int gauge(String name) {
        return FixedMath.toInt(((Integer) Phone.get(Phone.get(Arena.get("hud"), name), "value")).intValue());
    }

    /** Drops a bonus of this type on the hero through the level's dropper and lets the hero take it. */
    private static void pickUp(int type) {
        // A distribution row {100 + type, type} makes dropBonus with id 100 + type produce a bonus
        // of that type, as id 101 gives value 1 in the bonus test.
        BonusDropper dropper = (BonusDropper) Arena.get("powerUpManager");
        ((Vector) Phone.get(dropper, "distributions")).addElement(new int[]{100 + type, type});
        Player2 hero = Arena.hero();
        // The drop point lies inside the hero's collision box (30 by 40, 8 px down), so two
        // updates are enough for the hero to take the bonus.
        dropper.dropBonus(100 + type, hero.getX() + 16, hero.getY() + 24);
        Phone.tick(2);
        assertEquals("taken", 0, dropper.getBonuses().size());
    }

    /** A kind-1 enemy held still in the level's top left corner, where its gun cannot reach the hero. */
    private static TimedMover gunner() {
        // Held still at (0, 0), the enemy stays alive through later hits, and its gun stays
        // available to hitHero.
        TimedMover gunner = Arena.spawn(1);
        gunner.setVelocityX(0);
        gunner.setVelocityY(0);
        gunner.setPosition(0, 0);
        return gunner;
    }

    /** An enemy bullet of this damage, put on the hero by the gun of a kind-1 enemy. */
    private static void hitHero(int damage) {
        Phone.tick(20); // the hero's blinking after the last hit is over
        // Attachment 0 is the gun of the enemy from gunner(), so gunner() must run first.
        Emitter gun = (Emitter) Arena.spawner().getAttachments().elementAt(0);
        Bullet bullet = new Bullet("/image/enemyBullet.png", 6, 6, 0, damage, 300);
        Player2 hero = Arena.hero();
        // 10 px right and 20 px down from the hero's corner is inside its collision box, so the
        // single update below resolves the hit.
        bullet.setPosition(hero.getX() + 10, hero.getY() + 20);
        gun.getParticles().addElement(bullet);
        Phone.tick(1);
    }

    @Test
    public void theHerosBulletsKillAnEnemyForPointsPopupHudScoreAndAnExplosion() {
        Arena.level(1);
        Player2 hero = Arena.hero();
        // A kind-4 enemy straight above the hero is in the path of the shots that '#' fires while
        // held; the loop stops as soon as the enemy dies, after 40 updates at most.
        TimedMover crawler = Arena.spawn(4);
        crawler.setPosition(hero.getX(), 0);
        Phone.press('#');
        for (int t = 0; t < 40 && !crawler.isDead(); t++) {
            Phone.tick(1);
        }
        Phone.release('#');
        assertTrue(crawler.isDead());
        assertFalse(Arena.spawner().getEnemies().contains(crawler));
        assertEquals(1, hero.getKills());
        // One kind-4 kill is worth 80 points.
        assertEquals(80, hero.getPoints());
        TimedSprite popup = (TimedSprite) popups().elementAt(0);
        // Tile n is digit n-1, so "80" becomes tiles 9 and 1, in the popup and in the HUD score
        // alike.
        assertEquals("8, 0", 9, Arena.cells(popup)[0][0]);
        assertEquals(1, Arena.cells(popup)[0][1]);
        assertEquals(crawler.getX() + 10, popup.getX() + popup.getWidth() / 2);
        int[] digits = Arena.cells(Phone.get(Arena.get("hud"), "digits"))[0];
        assertEquals(9, digits[0]);
        assertEquals(1, digits[1]);
        assertEquals("/image/explosionInAir.png", lastEffect());
        // A kill in the air leaves the camera still.
        assertFalse(((Boolean) Arena.get("shaking")).booleanValue());

        // spent bullets leave the lists
        Phone.tick(45);
        Vector[] tracks = Arena.guns().getTracks();
        // Forty-five updates exceed the 41 that a plain bullet needs to pass its 320 px range, as
        // the gun test shows.
        assertEquals(0, tracks[0].size() + tracks[1].size() + tracks[2].size());

        // a kind 4 that reaches the ground lands with a camera shake and no points
        crawler = Arena.spawn(4);
        // Placed low on the left, away from the hero's shots, the enemy reaches the ground within
        // 25 updates.
        crawler.setPosition(0, 100);
        for (int t = 0; t < 25 && !crawler.isDead(); t++) {
            Phone.tick(1);
        }
        assertTrue(crawler.isDead());
        assertEquals("/image/explosionInLand.png", lastEffect());
        assertTrue(((Boolean) Arena.get("shaking")).booleanValue());
        // A landing scores nothing, so the points stay at the 80 from the first kill.
        assertEquals(80, hero.getPoints());
    }

    @Test
    public void enemyBulletsAndContactHurtTheHeroAndEnemyBulletsMeltOnTheGround() {
        Arena.level(1);
        Player2 hero = Arena.hero();
        TimedMover gunner = gunner();
        Emitter gun = (Emitter) Arena.spawner().getAttachments().elementAt(0);
        // The gun's first bullet, moved onto the hero, costs 10 energy: 100 becomes 90.
        Bullet shot = (Bullet) gun.getParticles().elementAt(0);
        shot.setPosition(hero.getX() + 10, hero.getY() + 20);
        Phone.tick(1);
        assertEquals(90, Player2.getEnergy());
        assertTrue(shot.isDead());
        assertEquals("the health bar", 24 * 90 / 100, gauge("healthGauge"), 1);
        boolean blinked = false;
        // A hit makes the hero blink, so within 16 updates it is hidden at least once.
        for (int t = 0; t < 16; t++) {
            Phone.tick(1);
            blinked |= !hero.isVisible();
        }
        assertTrue(blinked);

        // Zeroing lastEmitTime lets the gun fire on the next update instead of waiting out its
        // interval.
        Phone.set(gun, "lastEmitTime", new Long(0));
        Phone.tick(1);
        shot = (Bullet) gun.getParticles().lastElement();
        // At ground level and 40 px left of the hero, the bullet melts without touching it, so
        // energy stays at 90.
        shot.setPosition(hero.getX() - 40, ((Integer) Arena.get("groundY")).intValue());
        Phone.tick(1);
        assertTrue("melts", shot.isDead());
        assertEquals("/image/meltingBullet.png", lastEffect());
        assertEquals(90, Player2.getEnergy());

        Arena.meet(gunner);
        Phone.tick(1);
        assertEquals(80, Player2.getEnergy());
        assertTrue(gunner.isDead());
        assertEquals("contact scores nothing", 0, hero.getPoints());
    }

    @Test
    public void hitsTakeEnergyThenLivesShownOnTheLedsAndTheLastLifeEndsTheHero() {
        Arena.level(1);
        Player2 hero = Arena.hero();
        gunner();
        // The LED sprite of the lives bar: cell i holds tile 1 while the hero has more than i
        // lives, and 0 otherwise.
        Object lives = Phone.get(Phone.get(Arena.get("hud"), "livesBar"), "ledSprite");
        // With 15 energy, a 20 hit overshoots by 5: one life is lost and the next starts at 100
        // less 5.
        Phone.set(hero, "energy", new Integer(15));
        hitHero(20);
        assertEquals(2, Player2.getLives());
        assertEquals("the overshoot carries over", 95, Player2.getEnergy());
        assertEquals(1, Arena.cells(lives)[0][1]);
        assertEquals(0, Arena.cells(lives)[0][2]);
        // A 95 hit takes the energy to exactly 0, so the next life starts at a full 100 with
        // nothing carried over.
        hitHero(95);
        assertEquals(1, Player2.getLives());
        assertEquals(100, Player2.getEnergy());
        assertEquals(0, Arena.cells(lives)[0][1]);
        // At the last life, a hit of the full energy ends the hero and starts its respawn.
        hitHero(100);
        assertFalse(hero.isAlive());
        assertTrue(((Boolean) Arena.get("heroRespawning")).booleanValue());
        Phone.restart();
    }

    @Test
    public void bonusesFallToTheFloorExpireAndLightTheirLedsWhenTaken() {
        Arena.level(1);
        Arena.quiet();
        BonusDropper dropper = (BonusDropper) Arena.get("powerUpManager");
        ((Vector) Phone.get(dropper, "distributions")).addElement(new int[]{101, 1});
        dropper.dropBonus(101, 40, 40);
        Actor bonus = (Actor) dropper.getBonuses().elementAt(0);
        assertEquals(1, bonus.getValue());
        Phone.tick(100);
        // After 100 updates the bonus has landed, its y less 1 being 186, or 200 less 14, and it
        // has not expired yet.
        assertEquals("on the hero's floor", 200 - 14, bonus.getY() - 1);
        assertFalse(bonus.isFinished());
        // Ten updates later it has expired and left the dropper's list.
        Phone.tick(10);
        assertTrue(bonus.isFinished());
        assertEquals(0, dropper.getBonuses().size());

        Player2 hero = Arena.hero();
        pickUp(2);
        assertTrue(hero.isBoosted());
        assertEquals(2, leds()[0]);
        // With progress set to 1000, holding '4' for two updates ends the boost.
        Phone.set(hero, "progress", new Integer(1000));
        Phone.press('4');
        Phone.tick(2);
        Phone.release('4');
        assertFalse(hero.isBoosted());
        assertEquals("cleared with the boost", 0, leds()[0]);
    }

    @Test
    public void lifeDamageAndShieldBonusesDoTheirJobs() {
        Arena.level(1);
        Arena.quiet();
        Player2 hero = Arena.hero();
        // At 2 lives a life bonus adds a life; at 3 it refills the energy instead, from 50 to 100.
        Phone.set(hero, "lives", new Byte((byte) 2));
        pickUp(1);
        assertEquals(3, Player2.getLives());
        Phone.set(hero, "energy", new Integer(50));
        pickUp(1);
        assertEquals("at 3 lives a full energy", 100, Player2.getEnergy());
        assertEquals(3, Player2.getLives());

        // damage: ten strong shots, then plain ones again
        pickUp(3);
        assertEquals(3, leds()[1]);
        // Plain shots and damage-bonus shots both go to track 0.
        Vector shots = Arena.guns().getTracks()[0];
        Phone.press('#');
        // Ten held updates fire ten shots of damage 2; the eleventh shot is back to damage 1, and
        // the damage LED is cleared.
        Phone.tick(10);
        assertEquals(2, ((Bullet) shots.lastElement()).getDamage());
        Phone.tick(1);
        Phone.release('#');
        assertEquals(1, ((Bullet) shots.lastElement()).getDamage());
        assertEquals(0, leds()[1]);

        // shield: hits drain its gauge, not energy
        pickUp(4);
        assertEquals(4, leds()[2]);
        // The shield bonus shows the left shield sprite and fills its gauge to the full 24.
        assertTrue(((Boolean) Phone.get(Phone.get(Arena.get("heroShield"), "leftShield"), "visible")).booleanValue());
        assertEquals(24, gauge("shieldGauge"), 1);
        gunner();
        // Hits drain shield power, 100 to 70, while energy stays at 100.
        hitHero(30);
        assertEquals(100, Player2.getEnergy());
        assertEquals(70, hero.getShieldPower());
        assertEquals(24 * 70 / 100, gauge("shieldGauge"), 1);
        // An 80 hit exceeds the 70 left, so the shield is used up and its LED cleared.
        hitHero(80);
        assertFalse("used up", hero.isShielded());
        assertEquals(0, leds()[2]);
    }

    @Test
    public void eachGunFiresItsShotsUntilItsBurstIsSpent() {
        Arena.level(1);
        Arena.quiet();
        Player2 hero = Arena.hero();
        SceneManager guns = Arena.guns();
        Vector[] tracks = guns.getTracks();
        Phone.press('#');
        Phone.tick(1);
        // A plain shot has damage 1 and starts 5 px right of the hero's x, at its y.
        Bullet plain = (Bullet) tracks[0].lastElement();
        assertEquals(1, plain.getDamage());
        assertEquals(hero.getX() + 5, plain.getX());
        assertEquals(hero.getY(), plain.getY());
        Phone.tick(40);
        // Forty updates carry it 320 px up, 8 px each, reaching its range while still listed; one
        // more update drops it.
        assertEquals(hero.getY() - 320, plain.getY());
        assertTrue(tracks[0].contains(plain));
        Phone.tick(1);
        assertFalse("out of range", tracks[0].contains(plain));
        Phone.release('#');

        // double shot: two side by side each update; triple shot: three spreading
        int[][] modes = {{5, 1, 2, 15}, {6, 2, 3, 10}};
        // Each row is bonus type, track index, bullets per volley and volleys per burst: the
        // double shot fires 2 by 15 and the triple shot 3 by 10, 30 bullets either way.
        for (int m = 0; m < modes.length; m++) {
            Vector track = tracks[modes[m][1]];
            pickUp(modes[m][0]);
            // Zeroing stateTime lets the gun fire on this very update.
            Phone.set(guns, "stateTime", new Long(0));
            Phone.press('#');
            Phone.tick(1);
            assertEquals(modes[m][2], track.size());
            for (int i = 0; i < track.size(); i++) {
                Bullet bullet = (Bullet) track.elementAt(i);
                assertEquals(5, bullet.getDamage());
                // The double shot's pair sits 3 px either side of the plain shot's x; the triple
                // shot's bullets all start on it.
                assertEquals(hero.getX() + 5 + (m == 0 ? 6 * i - 3 : 0), bullet.getX());
            }
            Phone.tick(1);
            if (m == 1) {
                for (int i = 0; i < 3; i++) {
                    // One update later the triple shot spreads: the second bullet 2 px right, the
                    // third 2 px left.
                    assertEquals(hero.getX() + 5 + new int[]{0, 2, -2}[i], ((Bullet) track.elementAt(i)).getX());
                }
            }
            Phone.tick(modes[m][3]);
            // After its volleys the burst is spent: the track holds all 30 bullets and gets no
            // more.
            assertEquals("the burst is spent", modes[m][3] * modes[m][2], track.size());
            Phone.set(guns, "stateTime", new Long(0));
            // Remembering the last plain bullet shows that the next update fires a new plain one.
            Object lastPlain = tracks[0].lastElement();
            Phone.tick(1);
            Phone.release('#');
            assertEquals(modes[m][3] * modes[m][2], track.size());
            assertTrue("back to the plain gun", lastPlain != tracks[0].lastElement());
            assertEquals(1, ((Bullet) tracks[0].lastElement()).getDamage());
        }
    }

    @Test
    public void scorePopupsFloatUpAndAreDroppedAfterTheirTime() {
        Arena.level(1);
        TimedMover enemy = Arena.spawn(6);
        // A 100 hit kills the kind 6, which spawns the popup during the update inside Arena.shoot.
        Arena.shoot(enemy, 100);
        TimedSprite popup = (TimedSprite) popups().elementAt(0);
        int y = popup.getY();
        Phone.tick(38);
        // Popups rise 1 px per update.
        assertEquals(y - 38, popup.getY());
        assertTrue(popups().contains(popup));
        Phone.tick(1);
        // The update in Arena.shoot, the 38 above and this one make 40 updates, and the popup is
        // gone.
        assertEquals("40 updates", 0, popups().size());
    }

    @Test
    public void theLevelCompletePanelShowsAndAnyKeySavesTheScoreAndStartsTheNextLevel() {
        // Deleting the stored level-1 score means the value checked below comes from this run.
        RecordStorage.getInstance().deleteRecordsByKey("scorelevel1");
        Arena.level(1);
        Phone.set(Phone.game(), "maxLevelReached", new Integer(0));
        // A single enemy, whose kill lets the level complete within six updates.
        Arena.table(new int[][]{{0, 6, 1, 1, 1}});
        Phone.tick(1);
        Arena.shoot(Arena.enemy(6), 100);
        Phone.tick(6);
        assertTrue(((Boolean) Arena.get("levelComplete")).booleanValue());
        // The panel's colour is checked at one pixel of the screen.
        assertEquals("the panel", 0x143c14, Phone.pixel(Phone.screen(), 15, 57));

        Phone.click('5');
        Phone.waitForPage();
        // The kind-6 kill's 20 points are saved as level 1's score, and level 2 is recorded as the
        // last level and started.
        assertEquals("20", EMidlet.getInstance().getSettings().get("scorelevel1"));
        assertEquals("2", EMidlet.getInstance().getSettings().get("lastlevel"));
        assertEquals(2, PageNavigator.getInstance().getCurrentIndex());
        assertEquals(new Integer(2), Arena.get("levelNumber"));
        assertFalse(((Boolean) Arena.get("levelComplete")).booleanValue());
        Phone.restart();
    }
}
