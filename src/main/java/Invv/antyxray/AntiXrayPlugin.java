/*
 * Hides configured ore blocks from each player by sending fake block changes after chunk data goes
 * out, and shows the real blocks again near where that player digs. A ProtocolLib listener on
 * chunk packets reads the chunk coordinates and schedules a main-thread scan of that chunk. The
 * scan replaces each listed ore enclosed on all six sides by occluding blocks, unless this player
 * already had it exposed. Block damage and break events record nearby ore positions as exposed for
 * that player and resend their real data. Configuration fields and the per-player exposed map are
 * shared by all of these paths, and loadConfiguration must run before the listeners read them.
 */
package Invv.antyxray;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class AntiXrayPlugin extends JavaPlugin implements Listener {
    private ProtocolManager protocolManager;
    /**
     * Ore materials to hide; refilled by loadConfiguration and read both when hiding and when
     * revealing.
     */
    private final Set<Material> hiddenBlocks = new HashSet<>();
    /**
     * Pool of fake materials; only engine mode 2 draws from it.
     */
    private final Set<Material> obfuscateWith = new HashSet<>();
    /**
     * Keyed by the player's UUID string; each set holds positions already revealed to that player.
     * The shown code only adds to these sets, and the whole map is cleared in onDisable.
     */
    private final Map<String, Set<BlockLocation>> playerExposedBlocks = new ConcurrentHashMap<>();

    private boolean enabled;
    /**
     * The command limits this to 1 or 2, but a config value is taken as is; any value other than 1
     * behaves as mode 2.
     */
    private int engineMode;
    private boolean updateOnDamage;
    /**
     * Half-width of the cube scanned around a dug block.
     */
    private int updateRadius;

    @Override
    public void onEnable() {
        // Must run before ProtocolLibrary is touched; returning early leaves protocolManager null,
        // which onDisable checks for.
        if (!Bukkit.getPluginManager().isPluginEnabled("ProtocolLib")) {
            getLogger().severe("ProtocolLib not found! Plugin will be disabled.");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        protocolManager = ProtocolLibrary.getProtocolManager();
        // The default config is written first so the file exists, and it is loaded before the
        // listeners so they see filled fields.
        saveDefaultConfig();
        loadConfiguration();
        Bukkit.getPluginManager().registerEvents(this, this);
        registerPacketListeners();

        // Register command
        Objects.requireNonNull(getCommand("antixray")).setExecutor((sender, cmd, label, args) -> {
            if (!sender.hasPermission("antixray.admin")) {
                sender.sendMessage("§cNo permission!");
                return true;
            }

            if (args.length == 0) {
                sender.sendMessage("§e=== AntiXray ===");
                sender.sendMessage("§e/antixray reload - Reload configuration");
                sender.sendMessage("§e/antixray toggle - Enable/disable plugin");
                sender.sendMessage("§e/antixray mode <1|2> - Change engine mode");
                sender.sendMessage("§eStatus: " + (enabled ? "§aENABLED" : "§cDISABLED"));
                sender.sendMessage("§eMode: §b" + engineMode);
                return true;
            }

            if (args[0].equalsIgnoreCase("reload")) {
                // reloadConfig rereads the file, then loadConfiguration clears and refills both
                // material sets; fake blocks already sent to clients stay as they are.
                reloadConfig();
                loadConfiguration();
                sender.sendMessage("§aConfiguration reloaded!");
                return true;
            }

            if (args[0].equalsIgnoreCase("toggle")) {
                // Only the in-memory flag flips, so the next reload or restart restores the config
                // value.
                enabled = !enabled;
                sender.sendMessage(enabled ? "§aAntiXray enabled!" : "§cAntiXray disabled!");
                return true;
            }

            // A bare "mode" with no number, like any unknown subcommand, falls through to the
            // silent return below.
            if (args[0].equalsIgnoreCase("mode") && args.length > 1) {
                try {
                    int mode = Integer.parseInt(args[1]);
                    if (mode < 1 || mode > 2) {
                        sender.sendMessage("§cMode must be 1 or 2!");
                        return true;
                    }
                    engineMode = mode;
                    // Unlike toggle, the new mode is written back to the config file.
                    getConfig().set("engine-mode", mode);
                    saveConfig();
                    sender.sendMessage("§aEngine mode changed to: " + engineMode);
                } catch (NumberFormatException e) {
                    sender.sendMessage("§cInvalid mode number!");
                }
                return true;
            }

            return true;
        });

        getLogger().info("AntiXray plugin enabled!");
        getLogger().info("Engine Mode: " + engineMode);
        getLogger().info("Hidden blocks: " + hiddenBlocks.size());
    }

    @Override
    public void onDisable() {
        if (protocolManager != null) {
            protocolManager.removePacketListeners(this);
        }
        playerExposedBlocks.clear();
        getLogger().info("AntiXray plugin disabled!");
    }

    private void loadConfiguration() {
        FileConfiguration config = getConfig();
        enabled = config.getBoolean("enabled", true);
        engineMode = config.getInt("engine-mode", 1);
        updateOnDamage = config.getBoolean("update-on-damage", true);
        updateRadius = config.getInt("update-radius", 2);

        // Load hidden blocks
        hiddenBlocks.clear();
        List<String> hiddenList = config.getStringList("hidden-blocks");
        // Defaults apply only when the list is missing or empty; a list holding only unknown names
        // leaves hiddenBlocks empty, and nothing is hidden.
        if (hiddenList.isEmpty()) {
            // Default ore blocks
            hiddenList = Arrays.asList(
                    "DIAMOND_ORE", "DEEPSLATE_DIAMOND_ORE",
                    "EMERALD_ORE", "DEEPSLATE_EMERALD_ORE",
                    "GOLD_ORE", "DEEPSLATE_GOLD_ORE",
                    "IRON_ORE", "DEEPSLATE_IRON_ORE",
                    "COAL_ORE", "DEEPSLATE_COAL_ORE",
                    "LAPIS_ORE", "DEEPSLATE_LAPIS_ORE",
                    "REDSTONE_ORE", "DEEPSLATE_REDSTONE_ORE",
                    "COPPER_ORE", "DEEPSLATE_COPPER_ORE",
                    "ANCIENT_DEBRIS"
            );
        }

        for (String blockName : hiddenList) {
            try {
                // Upper-casing lets "diamond_ore" match the enum constant DIAMOND_ORE; invalid
                // names are logged and skipped.
                Material mat = Material.valueOf(blockName.toUpperCase());
                hiddenBlocks.add(mat);
            } catch (IllegalArgumentException e) {
                getLogger().warning("Unknown material: " + blockName);
            }
        }

        // Load obfuscate-with materials
        obfuscateWith.clear();
        List<String> obfuscateList = config.getStringList("obfuscate-with");
        // Same rule as for hidden blocks: an empty list falls back to STONE and DEEPSLATE.
        if (obfuscateList.isEmpty()) {
            obfuscateList = Arrays.asList("STONE", "DEEPSLATE");
        }

        for (String blockName : obfuscateList) {
            try {
                Material mat = Material.valueOf(blockName.toUpperCase());
                obfuscateWith.add(mat);
            } catch (IllegalArgumentException e) {
                getLogger().warning("Unknown material: " + blockName);
            }
        }
    }

    private void registerPacketListeners() {
        // Intercept chunk data packets
        protocolManager.addPacketListener(new PacketAdapter(this, PacketType.Play.Server.MAP_CHUNK) {
            @Override
            public void onPacketSending(PacketEvent event) {
                // When disabled, the packet is sent unchanged and no scan is scheduled.
                if (!enabled) return;

                Player player = event.getPlayer();
                PacketContainer packet = event.getPacket();

                try {
                    // Exceptions are caught and logged so the chunk packet itself still reaches
                    // the player.
                    obfuscateChunkPacket(player, packet);
                } catch (Exception e) {
                    getLogger().warning("Error obfuscating chunk: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        // Intercept multi block updates (no processing yet)
        protocolManager.addPacketListener(new PacketAdapter(this, PacketType.Play.Server.MULTI_BLOCK_CHANGE) {
            @Override
            public void onPacketSending(PacketEvent event) {
                if (!enabled) return;
            }
        });
    }

    private void obfuscateChunkPacket(Player player, PacketContainer packet) {
        try {
            // Get chunk coordinates
            int chunkX = packet.getIntegers().read(0);
            int chunkZ = packet.getIntegers().read(1);
            World world = player.getWorld();

            // Schedule synchronous processing
            Bukkit.getScheduler().runTask(this, () -> {
                // The chunk may have unloaded before the task runs; checking first keeps
                // getChunkAt from loading it again.
                if (!world.isChunkLoaded(chunkX, chunkZ)) return;

                Chunk chunk = world.getChunkAt(chunkX, chunkZ);
                obfuscateChunk(player, chunk);
            });

        } catch (Exception e) {
            getLogger().warning("Error processing chunk packet: " + e.getMessage());
        }
    }

    /**
     * Walks every column of the chunk over the full world height; for example, a world spanning
     * -64 to 319 has 384 layers, so 16 × 16 × 384 = 98,304 blocks are checked per chunk sent.
     */
    private void obfuscateChunk(Player player, Chunk chunk) {
        World world = chunk.getWorld();

        // Iterate through all blocks of the chunk over the full world height
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = world.getMinHeight(); y < world.getMaxHeight(); y++) {
                    Block block = chunk.getBlock(x, y, z);

                    if (shouldObfuscate(block)) {
                        BlockLocation loc = new BlockLocation(block);
                        // Blocks this player has already exposed keep their real appearance on
                        // later chunk sends.
                        if (!isBlockExposed(player, loc)) {
                            // Send fake block
                            sendFakeBlock(player, block);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only for an occluding material in hiddenBlocks whose six neighbours are all
     * occluding. For example, diamond ore next to a cave's air is false and stays visible.
     */
    private boolean shouldObfuscate(Block block) {
        Material type = block.getType();

        // Skip air blocks
        if (type.isAir()) return false;

        // Only occluding blocks from the hidden list are obfuscated, and only if no side shows them
        if (type.isOccluding()) {
            if (!hiddenBlocks.contains(type)) return false;
            for (int[] side : new int[][] {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}}) {
                // getRelative may cross into a neighbouring chunk at the edges of the scanned one.
                if (!block.getRelative(side[0], side[1], side[2]).getType().isOccluding()) return false;
            }
            return true;
        }

        return false;
    }

    private void sendFakeBlock(Player player, Block block) {
        // One block-change packet is sent per hidden block, not one batch per chunk.
        Material fakeMaterial = getObfuscationMaterial(block);
        BlockData fakeData = fakeMaterial.createBlockData();
        player.sendBlockChange(block.getLocation(), fakeData);
    }

    private Material getObfuscationMaterial(Block block) {
        if (engineMode == 1) {
            // Based on Y level
            int y = block.getY();
            if (y < 0) {
                return Material.DEEPSLATE;
            } else {
                return Material.STONE;
            }
        } else {
            // Random from list
            if (obfuscateWith.isEmpty()) {
                return Material.STONE;
            }
            // The set is copied to a list so it can be indexed; each call picks anew, so the same
            // block can get a different fake material each time its chunk is sent.
            List<Material> list = new ArrayList<>(obfuscateWith);
            return list.get(new Random().nextInt(list.size()));
        }
    }

    private boolean isBlockExposed(Player player, BlockLocation location) {
        // Uses the same UUID-string key as updateBlocksAround.
        String key = player.getUniqueId().toString();
        Set<BlockLocation> exposed = playerExposedBlocks.get(key);
        return exposed != null && exposed.contains(location);
    }

    /**
     * MONITOR with ignoreCancelled runs after other plugins and only for damage that was not
     * cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockDamage(BlockDamageEvent event) {
        // Damage reveals only when update-on-damage is on, while breaking reveals whenever the
        // plugin is enabled.
        if (!enabled || !updateOnDamage) return;

        Player player = event.getPlayer();
        Block block = event.getBlock();

        // Update blocks around the damaged block
        updateBlocksAround(player, block.getLocation().getBlockX(), block.getLocation().getBlockY(), block.getLocation().getBlockZ());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        if (!enabled) return;

        Player player = event.getPlayer();
        Block block = event.getBlock();

        // Update blocks around the broken block
        updateBlocksAround(player, block.getLocation().getBlockX(), block.getLocation().getBlockY(), block.getLocation().getBlockZ());
    }

    /**
     * Scans a cube of side 2r+1 around the centre; with r = 2 that is 5 × 5 × 5 = 125 positions.
     * Any hidden-material block there is revealed, whether or not it was ever replaced.
     */
    private void updateBlocksAround(Player player, int centerX, int centerY, int centerZ) {
        String key = player.getUniqueId().toString();
        // Creates a concurrent set the first time this player digs.
        Set<BlockLocation> exposed = playerExposedBlocks.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());

        World world = player.getWorld();
        int radius = updateRadius;

        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int y = centerY - radius; y <= centerY + radius; y++) {
                for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                    // Skips layers outside the world height, so digging near the top or bottom
                    // scans fewer positions.
                    if (y >= world.getMinHeight() && y < world.getMaxHeight()) {
                        Block block = world.getBlockAt(x, y, z);

                        if (hiddenBlocks.contains(block.getType())) {
                            BlockLocation loc = new BlockLocation(block);
                            // The real data goes out only the first time a position is added;
                            // later digs nearby do not resend it.
                            if (!exposed.contains(loc)) {
                                exposed.add(loc);
                                // Send real block to player
                                player.sendBlockChange(block.getLocation(), block.getBlockData());
                            }
                        }
                    }
                }
            }
        }
    }

    // Key for a block position in a world
    private static class BlockLocation {
        /**
         * Together with the world name these form the identity used by equals and hashCode.
         */
        private final int x, y, z;
        private final String world;

        public BlockLocation(Block block) {
            this.x = block.getX();
            this.y = block.getY();
            this.z = block.getZ();
            // The world is kept by name, so two worlds with the same name give equal keys.
            this.world = block.getWorld().getName();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BlockLocation that = (BlockLocation) o;
            // Two keys match when all three coordinates and the world name match; this is what
            // lets contains find a position recorded earlier.
            return x == that.x && y == that.y && z == that.z && world.equals(that.world);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, as hash-based sets require.
            return Objects.hash(x, y, z, world);
        }
    }
}
