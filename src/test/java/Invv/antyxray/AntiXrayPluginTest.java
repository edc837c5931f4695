/*
 * Runs the AntiXray plug-in on a fresh server for each test, with ProtocolLib enabled and a
 * temporary root, and checks the messages its one player receives. Block changes arrive as "block
 * x y z TYPE" lines, so each assertion lists the masks or reveals the plug-in is expected to send,
 * and an empty list means nothing was sent.
 */
package Invv.antyxray;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

// The stand-in server loads the plug-in from target/classes as the server does
class AntiXrayPluginTest {
    @TempDir
    File root;
    Path config;
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(new File("target/classes"), root, true);
        config = root.toPath().resolve("plugins/AntiXray/config.yml");
    }

    List<String> run(String... lines) throws Exception {
        // Clears and returns the player's own list, not a copy, so a result holds only until the
        // next run or configure call.
        List<String> received = server.getPlayer().getReceived();
        received.clear();
        // A false return after stop is ignored, so the lines after stop still run.
        for (String line : lines) server.run(line);
        return received;
    }

    // The reload job: a changed config.yml takes effect
    void configure(String yaml) throws Exception {
        // writeString truncates the file, so each call drops every key an earlier configure wrote,
        // such as update-radius.
        Files.writeString(config, yaml);
        assertEquals(List.of("§aConfiguration reloaded!"), run("/antixray reload"));
    }

    @Test
    void enableAndStop() throws Exception {
        assertTrue(Files.exists(config));
        assertEquals(List.of("block 1 5 1 STONE"), run("setblock 1 5 1 diamond_ore", "chunk 0 0"));
        assertEquals(List.of(), run("stop", "chunk 0 0"));

        server = new StandInServer(new File("target/classes"), root, false);
        // enablePlugin marks the plug-in enabled before onEnable, so this expects the plug-in to
        // have disabled itself when ProtocolLib is absent.
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("AntiXray"));
        assertEquals(List.of(), run("setblock 1 5 1 diamond_ore", "/antixray", "chunk 0 0", "break 1 5 1"));
    }

    @Test
    void help() throws Exception {
        assertEquals(List.of("§e=== AntiXray ===", "§e/antixray reload - Reload configuration",
                "§e/antixray toggle - Enable/disable plugin", "§e/antixray mode <1|2> - Change engine mode",
                "§eStatus: §aENABLED", "§eMode: §b1"), run("/antixray"));
        // deop makes hasPermission false for every node, so both commands are refused.
        assertEquals(List.of("§cNo permission!", "§cNo permission!"), run("deop", "/antixray", "/antixray toggle"));
    }

    @Test
    void toggle() throws Exception {
        assertEquals(List.of("§cAntiXray disabled!"),
                run("setblock 1 5 1 diamond_ore", "/antixray toggle", "chunk 0 0", "break 1 5 3"));
        assertEquals(List.of("§aAntiXray enabled!", "block 1 5 1 STONE"), run("/antixray toggle", "chunk 0 0"));
    }

    @Test
    void mode() throws Exception {
        assertEquals(List.of("§aEngine mode changed to: 2"), run("/antixray mode 2"));
        List<String> out = run("/antixray mode 5", "/antixray mode x", "/antixray reload", "/antixray");
        assertEquals(List.of("§cMode must be 1 or 2!", "§cInvalid mode number!"), out.subList(0, 2));
        // Index 8 is the last help line: two error lines, the reload reply, then six help lines at
        // 3 to 8, so mode 2 is expected to survive the reload.
        assertEquals("§eMode: §b2", out.get(8));
    }

    @Test
    void chunkHidesOresByMode() throws Exception {
        // Air above 2 5 2 shows that ore
        run("setblock 1 0 1 diamond_ore", "setblock 1 -1 1 iron_ore", "setblock 2 5 2 gold_ore", "setblock 2 6 2 air",
                "setblock -1 5 1 gold_ore");
        // -1 5 1 lies in chunk -1, as -1 >> 4 is -1, so only the two buried ores in chunk 0 0 are
        // masked here.
        assertEquals(List.of("block 1 -1 1 DEEPSLATE", "block 1 0 1 STONE"), run("chunk 0 0"));
        configure("engine-mode: 2\nobfuscate-with: [GLASS]");
        assertEquals(List.of("block -1 5 1 GLASS"), run("chunk -1 0"));
    }

    @Test
    void digRevealsOresInRadiusOnce() throws Exception {
        configure("update-radius: 1");
        run("setblock 1 5 1 diamond_ore", "setblock 2 6 2 coal_ore", "setblock 4 5 1 gold_ore");
        // With radius 1, breaking 2 5 1 is expected to reveal 1 5 1 and 2 6 2, each within one
        // block on every axis, but not 4 5 1, two blocks away on x.
        assertEquals(List.of("block 1 5 1 DIAMOND_ORE", "block 2 6 2 COAL_ORE"), run("break 2 5 1"));
        assertEquals(List.of("block 4 5 1 GOLD_ORE"), run("damage 3 5 1"));
        // Revealed ores are expected to stay revealed, even though 2 6 2 and 4 5 1 are still
        // enclosed by unset blocks that read as stone.
        assertEquals(List.of(), run("chunk 0 0"));

        configure("update-on-damage: false");
        assertEquals(List.of(), run("setblock 9 5 9 gold_ore", "damage 9 5 9"));
    }

    @Test
    void configLists() throws Exception {
        // Glass does not occlude; with no obfuscate-with, mode 2 gives STONE
        configure("hidden-blocks: [emerald_ore, glass, nothing]\nengine-mode: 2\nobfuscate-with: [nothing]");
        assertEquals(List.of("block 1 -5 1 STONE"),
                run("setblock 1 -5 1 emerald_ore", "setblock 2 5 2 diamond_ore", "setblock 3 5 3 glass", "chunk 0 0"));
        // An empty list is expected to fall back to one that hides diamond ore.
        configure("hidden-blocks: []");
        assertEquals(List.of("block 2 5 2 STONE"), run("setblock 1 -5 1 air", "chunk 0 0"));
    }

    @Test
    void unloadedChunkIsNotHidden() throws Exception {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.MAP_CHUNK);
        packet.getIntegers().write(0, 5).write(1, 5);
        // run clears the list first, so only tasks the listener queued, which run at the tick
        // after setblock, can show up in this result.
        ProtocolLibrary.getProtocolManager().sendServerPacket(server.getPlayer(), packet);
        // 80 5 80 is in chunk 5 5 (80 >> 4 is 5), which getChunkAt never loaded.
        assertEquals(List.of(), run("setblock 80 5 80 diamond_ore"));
    }
}
