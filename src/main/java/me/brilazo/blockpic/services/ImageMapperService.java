package me.brilazo.blockpic.services;

import org.bukkit.Material;

/**
 * Maps a colour to the concrete block whose average colour is nearest.
 */
public class ImageMapperService {

    /**
     * NAMES and COLORS are parallel arrays: entry i of one belongs to entry i of the other.
     */
    private static final String[] NAMES = {"WHITE", "ORANGE", "MAGENTA", "LIGHT_BLUE", "YELLOW", "LIME", "PINK",
            "GRAY", "LIGHT_GRAY", "CYAN", "PURPLE", "BLUE", "BROWN", "GREEN", "RED", "BLACK"};
    // The average colour of each block of NAMES, as 0xRRGGBB.
    private static final int[] COLORS = {0xCFD5D6, 0xE06100, 0xA9309F, 0x2389C6, 0xF0AF15, 0x5EA818, 0xD5658E,
            0x36393D, 0x7D7D73, 0x157788, 0x641F9C, 0x2C2E8F, 0x603B1F, 0x495B24, 0x8E2020, 0x080A0F};

    /**
     * The nearest block by squared distance in RGB; the alpha byte of rgb is ignored.
     */
    public Material getMaterial(int rgb) {
        var nearest = 0;
        var nearestDistance = Integer.MAX_VALUE;
        for(int i = 0; i < COLORS.length; i++) {
            var distance = 0;
            // Shifts 0, 8 and 16 read blue, green and red; the alpha byte above them is never
            // read.
            for(int shift = 0; shift <= 16; shift += 8) {
                var difference = (rgb >> shift & 0xFF) - (COLORS[i] >> shift & 0xFF);
                distance += difference * difference;
            }
            // Strict less-than keeps the first of two equal distances.
            if(distance < nearestDistance) {
                nearest = i;
                nearestDistance = distance;
            }
        }
        // Every NAMES entry plus _CONCRETE must name a Material, or valueOf throws.
        return Material.valueOf(NAMES[nearest] + "_CONCRETE");
    }
}
