/*
 * Static helpers that build new alpha-enabled images from existing ones: one replaces every
 * pixel's alpha, one resizes by copying source columns and rows, and one rotates about the centre.
 * Each reads pixels with getRGB into an int array, rewrites the array and returns
 * Image.createRGBImage with alpha processing on. createAlphaImage looks its source up in
 * ImageCache by resource name, while the other two take an Image directly.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtils {

    private ImageUtils() {}

    public static Image createAlphaImage(final String imageResource, int alpha) {
        final int[] rgb = new int[ImageCache.getInstance().get(imageResource).getWidth()
                * ImageCache.getInstance().get(imageResource).getHeight()];
        // The colours come from the cached image; only their alpha is replaced.
        ImageCache.getInstance().get(imageResource).getRGB(rgb, 0, ImageCache.getInstance().get(imageResource).getWidth(), 0, 0,
                ImageCache.getInstance().get(imageResource).getWidth(), ImageCache.getInstance().get(imageResource).getHeight());

        for (int c = 0; c < rgb.length; c++) {
            // The mask keeps only the low eight bits of alpha, so alpha 128 gives a top byte of
            // 0x80 above the original RGB bits.
            rgb[c] = (alpha << 24) & 0xff000000 | (rgb[c] & 0x00ffffff);
        }
        return Image.createRGBImage(rgb, ImageCache.getInstance().get(imageResource).getWidth(), ImageCache.getInstance().get(
                imageResource)
                .getHeight(), true);
    }

    /**
     * Scales in two passes, width first and then height, and skips a pass whose size already
     * matches; if neither differs, the pixels of img itself are read back.
     */
    public static Image scaleImage(Image img, int w, int h, boolean preserveAlpha) {
        int sw, sh;
        sw = img.getWidth();
        sh = img.getHeight();

        Graphics g;
        Image newImage = img;
        int accumulator;
        int scale;

        if (sw != w) {
            // scale is the source step per destination pixel in 16.16 fixed point, and it starts
            // at half a step; for sw 10 and w 20, scale is 32768 and destination columns 0, 1, 2
            // take source columns 0, 0, 1. A w of 0 with sw nonzero divides by zero.
            scale = (sw << 16) / w;
            accumulator = scale / 2;
            newImage = Image.createImage(w, sh);
            g = newImage.getGraphics();
            for (int x = 0; x < w; x++) {
                g.setClip(x, 0, 1, sh);
                // The one-pixel clip, together with the shift by the source column, puts exactly
                // that source column at x.
                g.drawImage(img, x - (accumulator >> 16), 0, Graphics.LEFT | Graphics.TOP);
                accumulator += scale;
            }
        }

        if (sh != h) {
            scale = (sh << 16) / h;
            accumulator = scale / 2;

            // The height pass reads the width pass's result, or the original image when no width
            // pass ran.
            img = newImage;
            newImage = Image.createImage(w, h);
            g = newImage.getGraphics();

            for (int y = 0; y < h; y++) {
                g.setClip(0, y, w, 1);
                g.drawImage(img, 0, y - (accumulator >> 16), Graphics.LEFT | Graphics.TOP);
                accumulator += scale;
            }
        }

        final int[] rgb = new int[w * h];
        newImage.getRGB(rgb, 0, newImage.getWidth(), 0, 0, newImage.getWidth(), newImage.getHeight());
        // A new mutable image starts white, so where the source was transparent the scaled image
        // is white; preserveAlpha clears those pixels.
        for (int c = 0; c < rgb.length; c++) {
            // Every pure white pixel becomes fully transparent, including pixels that were already
            // white in the source.
            if (preserveAlpha && (rgb[c] & 0xffffff) == 0xffffff) {
                rgb[c] = 0;
            }
        }
        return Image.createRGBImage(rgb, newImage.getWidth(), newImage.getHeight(), true);
    }

    // pi / 180 in fixed point
    private final static int radiansPerDegree = FixedMath.div(205887, FixedMath.fromInt(180));
    private final static int fixed256 = FixedMath.fromInt(256);

    // Rotate the image without antialiasing
    public static Image rotateImage(Image source, int angle) {
        final int width = source.getWidth(), height = source.getHeight();
        final int[] rgb = new int[width * height];
        source.getRGB(rgb, 0, width, 0, 0, width, height);
        final int[] rotated = new int[width * height];
        // The angle is in degrees, and sinang and cosang are its sine and cosine scaled by 256, so
        // the source coordinates carry eight fractional bits.
        final int radianAngle = FixedMath.mul(FixedMath.fromInt(angle), radiansPerDegree);
        final int sinang = FixedMath.toInt(FixedMath.mul(fixed256, FixedMath.sin(radianAngle)));
        final int cosang = FixedMath.toInt(FixedMath.mul(fixed256, FixedMath.cos(radianAngle)));
        int xt, yt, xs, ys;
        for (int cy = -(height >> 1); cy < height - (height >> 1); cy++) {
            int dest = (cy + (height >> 1)) * width;
            // The source position of each row's first pixel is computed here, and each step right
            // then adds cosang to xs and subtracts sinang from ys.
            xs = (cy * sinang) - ((width >> 1) * cosang) + ((width >> 1) << 8);
            ys = (cy * cosang) + ((width >> 1) * sinang) + ((height >> 1) << 8);
            for (int cx = 0; cx < width; cx++) {
                xt = xs >> 8;
                yt = ys >> 8;
                // Source points outside the image are clamped to the nearest edge pixel, so
                // uncovered corners repeat border colours instead of turning transparent.
                if (xt < 0)
                    xt = 0;
                if (yt < 0)
                    yt = 0;
                if (xt > (width - 1))
                    xt = width - 1;
                if (yt > (height - 1))
                    yt = height - 1;
                rotated[dest++] = rgb[(yt * width) + xt];
                xs += cosang;
                ys -= sinang;
            }
        }
        return Image.createRGBImage(rotated, width, height, true);
    }
}
