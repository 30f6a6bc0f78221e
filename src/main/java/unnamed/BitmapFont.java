package unnamed;

import java.util.Hashtable;

/**
 * A font cut from one image: each one-character String maps to its glyph region {x, y, width,
 * height} in the image, and "?" stands in for characters without a glyph. The transform turns
 * the glyphs and the text direction (0, 3, 5 or 6, see FontHelper.getTransform).
 */
public final class BitmapFont {
    private final String imageName;
    private final Hashtable regions;
    private final int transform;

    public BitmapFont(String imageName, Hashtable regions, int transform) {
        this.imageName = imageName;
        this.regions = regions;
        this.transform = transform;
    }

    public final String getImageName() {
        return imageName;
    }

    public final Hashtable getRegions() {
        return regions;
    }

    public final int getTransform() {
        return transform;
    }
}
