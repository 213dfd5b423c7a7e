/*
 * JUnit tests that drive the plug-in end to end: each test wipes the plugins folder, feeds typed
 * lines to StandInServer.main through a replaced System.in and compares what it prints on a
 * captured System.out. Lines starting with '/' come from the player, the rest from the console,
 * and a trailing tab asks for completions. Block writes print as "block x y z MATERIAL", so a
 * drawing shows up in the output.
 */
package me.brilazo.blockpic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job through /blockpic, with the plug-in loaded by the stand-in server.
 */
class BlockPicTest {

    private static final Path IMAGES = Path.of("plugins/BlockPic/images");
    /**
     * Sent when the executor returns false: PluginCommand sends the declared usage with <command>
     * replaced by the label.
     */
    private static final String USAGE = "[player] Usage /blockpic create <image.png/jpg> <width> <height>\n";

    @BeforeEach
    void removeServerFolder() throws IOException {
        if(Files.exists(Path.of("plugins"))) try(var paths = Files.walk(Path.of("plugins"))) {
            // Deleting the deepest paths first empties each folder before it is deleted, so every
            // test starts without config or images.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    /** What the stand-in server prints for these typed lines. */
    private String run(String... lines) throws Exception {
        var out = new ByteArrayOutputStream();
        var stdout = System.out;
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        // System.in is set anew on every call; only System.out needs restoring, which finally does
        // even when main throws.
        System.setOut(new PrintStream(out, true));
        try {
            StandInServer.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    /** A 4x4 pic.png whose quarters are white and red over black and blue. */
    private void writePicture() throws IOException {
        var image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        int[] quarters = {0xFFFFFF, 0x8E2020, 0x000000, 0x2C2E8F};
        // y / 2 * 2 + x / 2 picks the quarter: x 3, y 1 gives 0 * 2 + 1 = 1, red at top right; x
        // 0, y 2 gives 2, black at bottom left.
        for(int x = 0; x < 4; x++) for(int y = 0; y < 4; y++) image.setRGB(x, y, quarters[y / 2 * 2 + x / 2]);
        Files.createDirectories(IMAGES);
        ImageIO.write(image, "png", IMAGES.resolve("pic.png").toFile());
    }

    @Test
    void startWritesConfigAndRegistersCommand() throws Exception {
        assertEquals("[player] /blockpic <list|create|download|undo>\n", run("/blockpic"));
        assertTrue(Files.readString(Path.of("plugins/BlockPic/config.yml")).contains("max-blocks: 10000"));
        assertTrue(Files.isDirectory(IMAGES));
    }

    @Test
    void listPrintsSortedNames() throws Exception {
        assertEquals("[player] Empty! No images found :(\n", run("/blockpic list"));
        Files.createFile(IMAGES.resolve("b.png"));
        Files.createFile(IMAGES.resolve("a.png"));
        assertEquals("[player] a.png\n[player] b.png\n", run("/blockpic list"));
    }

    @Test
    void createScalesAndPlacesNearestBlocks() throws Exception {
        writePicture();
        // At 2 x 2 each pixel comes from one single-colour quarter: white is nearest
        // WHITE_CONCRETE, black nearest BLACK_CONCRETE, and the red and blue equal their table
        // entries; the top row lands at y 65 above the bottom row at 64.
        assertEquals("block 0 65 0 WHITE_CONCRETE\nblock 0 64 0 BLACK_CONCRETE\n"
                + "block 1 65 0 RED_CONCRETE\nblock 1 64 0 BLUE_CONCRETE\n", run("/blockpic create pic.png 2 2"));
    }

    @Test
    void undoClearsLastDrawOnce() throws Exception {
        writePicture();
        assertTrue(run("/blockpic create pic.png 2 2", "/blockpic undo", "/blockpic undo").endsWith(
                "block 0 65 0 AIR\nblock 0 64 0 AIR\nblock 1 65 0 AIR\nblock 1 64 0 AIR\n[player] Last draw not found.\n"));
    }

    @Test
    void downloadSavesServedFile() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress to build the URL.
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.close();
        });
        server.start();
        try {
            var url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic";
            assertEquals("[player] Downloaded got.png\n[player] got.png\n", run("/blockpic download " + url + " got.png", "/blockpic list"));
        } finally {
            server.stop(0);
        }
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(IMAGES.resolve("got.png")));
    }

    @Test
    void tabCompletesSubcommandsImagesAndSizes() throws Exception {
        writePicture();
        // Each line ends in a tab, so completions for the words so far are printed; the empty last
        // word after a trailing space asks for the next argument.
        assertEquals("[create]\n[pic.png]\n[width]\n[height]\n",
                run("/blockpic cr\t", "/blockpic create p\t", "/blockpic create pic.png \t", "/blockpic create pic.png 2 \t"));
    }

    @Test
    void errorsAreReported() throws Exception {
        writePicture();
        // The expected lines are: usage for too few arguments, a missing image, usage for a
        // non-numeric width, a 10100-block draw refused, the console's usage for a line without
        // '/', and DownloadTask's failure text for a URL with no protocol.
        assertEquals(USAGE + "[player] Image not found! Use \"/blockpic list\" to list images\n" + USAGE
                + "[player] Draw too big! Decrease the total area.\n[console] /blockpic <list|create|download|undo>\n"
                + "[player] Download failed: java.net.MalformedURLException: no protocol: nothing\n",
                run("/blockpic create pic.png", "/blockpic create none.png 2 2", "/blockpic create pic.png two 2",
                        "/blockpic create pic.png 101 100", "blockpic list", "/blockpic download nothing x.png"));

        var messages = new ArrayList<String>();
        var guest = new Player() {
            public void sendMessage(String message) { messages.add(message); }
            public boolean hasPermission(String name) { return false; }
            public String getName() { return "guest"; }
            public UUID getUniqueId() { return UUID.randomUUID(); }
            public Location getLocation() { return null; }
        };
        StandInServer.load().getCommand("blockpic").execute(guest, "blockpic", new String[] {"create"});
        assertEquals(List.of("You don't have permission: blockpic.create"), messages);
    }
}
