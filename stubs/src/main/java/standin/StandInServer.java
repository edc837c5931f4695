// Stand-in server: loads a plug-in as the server does and runs console lines.
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike a real server, there is one world and one player, who is an op from the start, and a tick
 * runs only after each console line. A break always removes the block after its event, which
 * cannot be cancelled, and a chunk packet goes out only for a chunk line, after that chunk is
 * loaded. An unknown command throws.
 */
public class StandInServer {
    private final World world = new World("world");
    private final Player player = new Player("Steve", world);
    private final JavaPlugin plugin;

    public StandInServer(File pluginFile, File root, boolean protocolLib) throws Exception {
        Bukkit.start(protocolLib);
        ProtocolLibrary.start();
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(root, "plugins/" + name), ((Map<String, ?>) description.get("commands")).keySet());
        Bukkit.getPluginManager().enablePlugin(plugin);
    }

    public Player getPlayer() {
        return player;
    }

    // Runs one console line, then a tick; false once the line was stop
    public boolean run(String line) throws Exception {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "setblock" -> block(words).setType(Material.valueOf(words[4].toUpperCase()));
            case "chunk" -> {
                int x = Integer.parseInt(words[1]), z = Integer.parseInt(words[2]);
                world.getChunkAt(x, z);
                PacketContainer packet = new PacketContainer(PacketType.Play.Server.MAP_CHUNK);
                packet.getIntegers().write(0, x).write(1, z);
                ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
            }
            case "damage" -> Bukkit.getPluginManager().callEvent(new BlockDamageEvent(player, block(words)));
            case "break" -> {
                Bukkit.getPluginManager().callEvent(new BlockBreakEvent(block(words), player));
                block(words).setType(Material.AIR);
            }
            case "op", "deop" -> player.setOp(words[0].equals("op"));
            case "stop" -> {
                Bukkit.getPluginManager().disablePlugin(plugin);
                return false;
            }
            case "" -> { }
            default -> {
                PluginCommand command = words[0].startsWith("/") ? plugin.getCommand(words[0].substring(1)) : null;
                if (command == null) throw new IllegalArgumentException("Unknown command");
                command.execute(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
            }
        }
        Bukkit.getScheduler().tick();
        return true;
    }

    private Block block(String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    // Arguments: the plug-in jar, then --no-protocollib to start without ProtocolLib
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]), new File("."), args.length == 1);
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            try {
                if (!server.run(in.nextLine())) return;
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        server.run("stop");
    }
}
