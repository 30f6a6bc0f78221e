/*
 * Reads level layouts from /res/levelData.xml with a pull parser. loadLevel walks the whole file
 * and tracks which level tag it is inside. For the requested level it appends each enemy_group and
 * distribution as an int array, turning type names into ids through the static table. The parser
 * is set up once per instance and never rewound, so one LevelLoader reads the file in a single
 * pass.
 */
package main;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class LevelLoader {
    private KXmlParser xmlParser = new KXmlParser();
    private Vector enemyGroups;
    private Vector distributions;
    private String currentTag;
    private int currentLevel;
    private int lastLevel;
    private int eventType;
    private static final Hashtable enemyTypeIds;

    static {
        (enemyTypeIds = new Hashtable()).put("sinusoid", new Integer(6));
        enemyTypeIds.put("boss_falling", new Integer(19));
        enemyTypeIds.put("boss_sinusoid", new Integer(14));
        enemyTypeIds.put("boss_sinusoid_head", new Integer(15));
        enemyTypeIds.put("boss_cannon", new Integer(17));
        enemyTypeIds.put("boss_missile_shoot", new Integer(18));
        enemyTypeIds.put("climb_down", new Integer(5));
        enemyTypeIds.put("reflection", new Integer(10));
        enemyTypeIds.put("ricochet", new Integer(0));
        enemyTypeIds.put("ricochet_single_shoot", new Integer(1));
        enemyTypeIds.put("vertical", new Integer(4));
        enemyTypeIds.put("capsula", new Integer(11));
        enemyTypeIds.put("helicopter", new Integer(8));
        enemyTypeIds.put("homing_missile", new Integer(9));
        enemyTypeIds.put("cycloid_single_shoot", new Integer(2));
        enemyTypeIds.put("cycloid_double_shoot", new Integer(3));
        enemyTypeIds.put("archimedean_spiral", new Integer(13));
        enemyTypeIds.put("life", new Integer(1));
        enemyTypeIds.put("speed", new Integer(2));
        enemyTypeIds.put("damage", new Integer(3));
        enemyTypeIds.put("shield", new Integer(4));
        enemyTypeIds.put("double_shoot", new Integer(5));
        enemyTypeIds.put("triple_shoot", new Integer(6));
    }

    public LevelLoader() throws XmlPullParserException {
        // Only sets the input; no parsing happens until loadLevel.
        this.xmlParser.setInput(new InputStreamReader(this.getClass().getResourceAsStream("/res/levelData.xml")));
        this.enemyGroups = new Vector();
        this.distributions = new Vector();
    }

    /**
     * Reads until the end of the document, and only start tags are used. Each tag counts toward the
     * most recent <level> before it. Results are appended and never cleared. lastLevel ends as
     * the last level number in the file, which may differ from the requested one.
     */
    public final void loadLevel(int level) throws IOException, XmlPullParserException {
        while ((this.eventType = this.xmlParser.next()) != XmlPullParser.END_DOCUMENT) {
            // getName is null for text events, so each equals below is guarded by the START_TAG
            // test placed before it.
            this.currentTag = this.xmlParser.getName();
            if (this.eventType == XmlPullParser.START_TAG && this.currentTag.equals("level")) {
                // The level number is taken from the tag's first attribute.
                this.currentLevel = Integer.parseInt(this.xmlParser.getAttributeValue(0));
                this.lastLevel = this.currentLevel;
            }

            //Enemy groups
            if (this.currentLevel == level && this.eventType == XmlPullParser.START_TAG && this.currentTag.equals("enemy_group")) {
                // Attributes are read by position, not by name: 0, 2, 3 and 4 as integers and 1 as
                // a type name. The result is [a0, typeId, a2, a3, a4], so the attribute order in
                // the file matters.
                int[] group = new int[]{Integer.parseInt(this.xmlParser.getAttributeValue(0)), getTypeId(this.xmlParser.getAttributeValue(1)), Integer.parseInt(this.xmlParser.getAttributeValue(2)), Integer.parseInt(this.xmlParser.getAttributeValue(3)), Integer.parseInt(this.xmlParser.getAttributeValue(4))};
                this.enemyGroups.addElement(group);
            } else if (this.currentLevel == level && this.eventType == XmlPullParser.START_TAG && this.currentTag.equals("distribution")) {
                // Attribute 0 is skipped, and the array is [attribute 1, typeId of attribute 2].
                int[] distribution = new int[]{Integer.parseInt(this.xmlParser.getAttributeValue(1)), getTypeId(this.xmlParser.getAttributeValue(2))};
                this.distributions.addElement(distribution);
            }
        }
    }

    private static int getTypeId(String name) {
        // A name missing from the table makes get return null, and unboxing that null throws
        // NullPointerException.
        return (Integer) enemyTypeIds.get(name);
    }

    public final int getLastLevel() {
        return this.lastLevel;
    }

    public final Vector getEnemyGroups() {
        return this.enemyGroups;
    }

    public final Vector getDistributions() {
        return this.distributions;
    }
}
