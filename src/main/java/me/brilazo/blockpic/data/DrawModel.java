package me.brilazo.blockpic.data;

import org.bukkit.Location;

/**
 * One create: the anchor (the bottom-left block of the picture), the image's name and its size in
 * blocks.
 */
public record DrawModel(Location location, String fileName, int width, int height) {
}
