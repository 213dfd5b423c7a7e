/*
 * Scales an image by drawing it into a new TYPE_INT_RGB image of the target size, so alpha is
 * dropped and transparent pixels blend over black.
 */
package me.brilazo.blockpic.utils;

import java.awt.image.BufferedImage;

public class ImageUtils {

    /**
     * Scales the image to exactly width x height pixels.
     */
    public BufferedImage resize(BufferedImage image, int width, int height) {
        var resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        var graphics = resized.createGraphics();
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        return resized;
    }
}
