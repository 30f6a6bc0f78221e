package main;

import java.util.Vector;

import com.jarbull.efw.manager.EMidlet;
import com.jarbull.efw.manager.MediaManager;

import unnamed.Bullet;
import unnamed.DamageableSprite;
import unnamed.EnemySpawner;
import unnamed.Phone;
import unnamed.SceneManager;
import unnamed.SettingEntry;
import unnamed.SpriteContainer;
import unnamed.TimedMover;

/**
 * Test helper of the enemy and combat tests: a started level, its private parts, and enemies
 * spawned from a table of level-data rows.
 */
final class Arena {
    private Arena() {
    }

    /** Starts level n with the program's keys (a paid level with the purchase set for the choice). */
    static GameScreen level(int n) {
        Phone.boot();
        Phone.stopTicks();
        Object billing = MediaManager.getInstance();
        if (n > 1) {
            EMidlet.getInstance().getSettings().put(new SettingEntry("lastlevel", Integer.toString(n)));
        }
        Phone.set(billing, "accessLevel", new Integer(n > 3 ? 1 : 0));
        try {
            Phone.startLevel(n);
        } finally {
            Phone.set(billing, "accessLevel", new Integer(0));
        }
        GameScreen game = Phone.game();
        Phone.set(game, "levelStartTime", new Long(0));
        Phone.set(hero(), "lives", new Byte((byte) 3));
        Phone.set(hero(), "energy", new Integer(100));
        return game;
    }

    static Object get(String field) {
        return Phone.get(Phone.game(), field);
    }

    static Player2 hero() {
        return (Player2) get("hero");
    }

    static EnemySpawner spawner() {
        return (EnemySpawner) get("enemySpawner");
    }

    static SceneManager guns() {
        return (SceneManager) get("bulletManager");
    }

    /** Hands the level a spawner over these level-data rows, as startLevel builds it. */
    static EnemySpawner table(int[][] rows) {
        Vector table = new Vector();
        for (int i = 0; i < rows.length; i++) {
            table.addElement(rows[i]);
        }
        EnemySpawner spawner = new EnemySpawner((SpriteContainer) get("effectContainer"),
                ((Integer) get("groundWidth")).intValue(), ((Integer) get("skyHeight")).intValue(), table);
        spawner.setGroundY(((Integer) get("groundY")).intValue());
        Phone.set(Phone.game(), "enemySpawner", spawner);
        return spawner;
    }

    /** No enemy for the rest of the test: one row whose spawn never comes. */
    static void quiet() {
        table(new int[][]{{0, 6, 1, 1, 1000000}});
    }

    /** Spawns one enemy of this kind from a one-row table; returns it after its first update. */
    static TimedMover spawn(int kind) {
        table(new int[][]{{0, kind, 1, 1, 1}});
        Phone.tick(1);
        return enemy(kind);
    }

    static TimedMover enemy(int kind) {
        Vector enemies = spawner().getEnemies();
        for (int i = enemies.size() - 1; i >= 0; i--) {
            if (((TimedMover) enemies.elementAt(i)).getKind() == kind) {
                return (TimedMover) enemies.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Puts a hero bullet of this damage where the enemy is, 12 px wider on every side, so it hits
     * on the next update whatever the enemy's step; the bullet is then resolved with one update.
     */
    static void shoot(DamageableSprite enemy, int damage) {
        fire(enemy, damage);
        Phone.tick(1);
        // a hit that does not kill makes the enemy blink: it is hidden on the next update
        Phone.tick(enemy.isDead() ? 0 : 2);
    }

    static Bullet fire(DamageableSprite enemy, int damage) {
        return fire(enemy.getX() - 12, enemy.getY() - 12, enemy.getWidth() + 24, enemy.getHeight() + 24, damage);
    }

    static Bullet fire(int x, int y, int width, int height, int damage) {
        Bullet bullet = new Bullet("/image/bullet.png", 6, 12, 0, damage, 320);
        bullet.setPosition(x, y);
        bullet.defineCollisionRectangle(0, 0, width, height);
        guns().getTracks()[0].addElement(bullet);
        return bullet;
    }

    /** Moves the hero so that its collision box (30x40, 8 px down) is centred on the enemy. */
    static void meet(DamageableSprite enemy) {
        hero().setPosition(enemy.getX() + enemy.getWidth() / 2 - 15, enemy.getY() + enemy.getHeight() / 2 - 28);
    }

    static int[][] cells(Object tileMap) {
        return (int[][]) Phone.get(tileMap, "cells");
    }
}
