// The stand-in's own glue: starts the stand-in game with the mod on a chosen loader, ticks it and tells what happened.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public final class Launcher {
    /** Every run uses this seed, so a run repeats. */
    public static final long SEED = 1;

    private Launcher() {
    }

    /** Boots the loader with the mod, starts the server and joins one player. Once per JVM. */
    public static Game start(String loader) {
        Bootstrap.bootStrap();
        try {
            switch (loader) {
                case "fabric" -> FabricStart.boot();
                default -> throw new IllegalArgumentException("Unknown loader " + loader);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
        BuiltInRegistries.freeze();
        MinecraftServer server = new MinecraftServer(SEED);
        HostEvents.SERVER_STARTED.forEach(l -> l.accept(server));
        return new Game(server);
    }

    /** Arguments: the loader (fabric), then how many ticks to run (200). */
    public static void main(String[] args) {
        String loader = args.length > 0 ? args[0] : "fabric";
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 200;
        Game game = start(loader);
        say("started on " + loader + " with the mod");
        say("registered under chronocraft: " + registered());
        List<String> held = new ArrayList<>();
        for (int i = 0; i < game.player.getInventory().getContainerSize(); i++) {
            ItemStack stack = game.player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                held.add(stack.toString());
            }
        }
        say(game.player.getScoreboardName() + " joined holding " + held);
        game.tick(ticks);
        List<String> levels = new ArrayList<>();
        for (ServerLevel level : game.server.getAllLevels()) {
            levels.add(level.dimension().location().toString());
        }
        say("ran " + ticks + " ticks in " + levels + "; " + game.player.getScoreboardName() + " received "
                + game.player.connection.getConnection().received().size() + " payloads");
        game.stop();
        say("server stopped");
    }

    private static String registered() {
        List<String> counts = new ArrayList<>();
        for (Registry<?> registry : new Registry<?>[] {BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.PARTICLE_TYPE,
                BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.BLOCK, BuiltInRegistries.ARMOR_MATERIAL,
                BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB}) {
            long n = registry.keySet().stream().filter(id -> id.getNamespace().equals("chronocraft")).count();
            counts.add(n + " " + ((MappedRegistry<?>) registry).key().location().getPath());
        }
        return String.join(", ", counts);
    }

    private static void say(String line) {
        System.out.println("[stand-in] " + line);
    }
}
