/*
 * Turns a DrawModel into a width-by-height grid of materials and places that grid in the world.
 * For a draw it reads the named image, scales it to the grid and maps each pixel to the nearest
 * concrete; for undo every cell is air. The grid is built in run, and the block writes are handed
 * to the scheduler's runTask. A read failure is logged and nothing is placed.
 */
package me.brilazo.blockpic.tasks;

import java.io.IOException;
import java.util.Arrays;

import me.brilazo.blockpic.data.DrawModel;
import me.brilazo.blockpic.services.FileManagerService;
import me.brilazo.blockpic.services.ImageMapperService;
import me.brilazo.blockpic.utils.ImageUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Works out the blocks of a draw off the main thread, then sets them on it. The picture stands
 * upright in the x-y plane, its bottom-left pixel at the anchor; undo sets the same blocks to air.
 */
public class DrawTask implements Runnable {

    private final JavaPlugin plugin;
    private final FileManagerService fileManagerService;
    private final ImageUtils imageUtils;
    private final ImageMapperService imageMapperService;
    private final DrawModel drawModel;
    private final boolean undo;

    public DrawTask(JavaPlugin plugin, FileManagerService fileManagerService, ImageUtils imageUtils,
                    ImageMapperService imageMapperService, DrawModel drawModel, boolean undo) {
        this.plugin = plugin;
        this.fileManagerService = fileManagerService;
        this.imageUtils = imageUtils;
        this.imageMapperService = imageMapperService;
        this.drawModel = drawModel;
        this.undo = undo;
    }

    @Override
    public void run() {
        var width = drawModel.width();
        var height = drawModel.height();
        // Indexed column first, materials[px][py], with px from the image's left and py from its
        // top, as in BufferedImage coordinates.
        var materials = new Material[width][height];

        if(undo) {
            // Undo reads no image, so it clears the same width x height area even when the file
            // has been deleted or changed.
            for(var column : materials) Arrays.fill(column, Material.AIR);
        } else {
            try {
                var image = imageUtils.resize(fileManagerService.readImage(drawModel.fileName()), width, height);
                for(int px = 0; px < width; px++) {
                    for(int py = 0; py < height; py++) {
                        materials[px][py] = imageMapperService.getMaterial(image.getRGB(px, py));
                    }
                }
            } catch(IOException ex) {
                plugin.getLogger().warning("Could not read " + drawModel.fileName() + ": " + ex.getMessage());
                // Returning before runTask means a failed read leaves the world untouched.
                return;
            }
        }

        // Only the main thread may change the world.
        Bukkit.getScheduler().runTask(plugin, () -> {
            var anchor = drawModel.location();
            for(int px = 0; px < width; px++) {
                for(int py = 0; py < height; py++) {
                    // Image row py counts down from the top, so it lands at anchorY + height - 1 -
                    // py; with height 2, row 0 goes to anchorY + 1 and row 1 to the anchor,
                    // keeping the picture upright.
                    anchor.getWorld().getBlockAt(anchor.getBlockX() + px, anchor.getBlockY() + height - 1 - py,
                            anchor.getBlockZ()).setType(materials[px][py]);
                }
            }
        });
    }
}
