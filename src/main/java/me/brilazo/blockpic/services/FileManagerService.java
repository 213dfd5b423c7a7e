/*
 * Resolves the images folder under the plugin's data folder anew on each call, lists its files by
 * name and decodes one of them with ImageIO.
 */
package me.brilazo.blockpic.services;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the images folder in the plugin's data folder.
 */
public class FileManagerService {

    private final JavaPlugin plugin;

    public FileManagerService(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    private File getImagesFolder() {
        return new File(plugin.getDataFolder(), "images");
    }

    public List<String> listImages() {
        var files = getImagesFolder().listFiles(File::isFile);
        // listFiles gives null when the folder is missing or unreadable, and that case lists as
        // empty.
        if(files == null) return List.of();
        return Arrays.stream(files).map(File::getName).sorted().toList();
    }

    public BufferedImage readImage(String fileName) throws IOException {
        var image = ImageIO.read(new File(getImagesFolder(), fileName));
        // ImageIO.read gives null for a file that no reader decodes, so callers get an IOException
        // for that too.
        if(image == null) throw new IOException(fileName + " is not an image");
        return image;
    }
}
