package unnamed;

/**
 * What AnimationTimeline drives on a sprite: its frames, position, image and flip.
 */
public interface Animation {
    void setFrameOrder(int[] order);

    void setCurrentFrame(int index);

    int getFrameCount();

    String getImageName();

    void setFrameSize(String name, int width, int height);

    int getX();

    int getY();

    void setPosition(int x, int y);

    void setFlipped(boolean flipped);
}
