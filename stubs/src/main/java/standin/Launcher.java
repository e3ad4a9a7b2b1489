// The stand-in's own glue: starts the stand-in game with the mod on a chosen loader, ticks it and tells what happened.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
        return start(loader, false);
    }

    /** As above; with a client, the player joins from a running client that ticks and draws with the server. */
    public static Game start(String loader, boolean withClient) {
        Bootstrap.bootStrap();
        Client client;
        try {
            switch (loader) {
                case "fabric" -> {
                    FabricStart.boot();
                    client = withClient ? new Client(FabricStart::bootClient) : null;
                }
                case "neoforge" -> {
                    NeoForgeStart.boot(withClient);
                    client = withClient ? new Client(NeoForgeStart::bootClient) : null;
                }
                case "forge" -> {
                    ForgeStart.boot(withClient);
                    client = withClient ? new Client(ForgeStart::bootClient) : null;
                }
                default -> throw new IllegalArgumentException("Unknown loader " + loader);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
        BuiltInRegistries.freeze();
        MinecraftServer server = new MinecraftServer(SEED);
        // Server-started listeners are called here by the launcher right after the server object
        // is built, not by the server's own start-up as in the game.
        HostEvents.SERVER_STARTED.forEach(l -> l.accept(server));
        return new Game(server, client);
    }

    /** Arguments: the loader (fabric, neoforge or forge), how many ticks to run (200), and "client" to run a client too. */
    public static void main(String[] args) {
        String loader = args.length > 0 ? args[0] : "fabric";
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 200;
        boolean withClient = args.length > 2 && args[2].equals("client");
        Game game = start(loader, withClient);
        say("started on " + loader + " with the mod" + (withClient ? ", server and client" : ""));
        say("registered under chronocraft: " + registered());
        List<String> held = new ArrayList<>();
        for (int i = 0; i < game.player.getInventory().getContainerSize(); i++) {
            ItemStack stack = game.player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                held.add(stack.toString());
            }
        }
        say(game.player.getScoreboardName() + " joined holding " + held);
        if (withClient) {
            game.use(game.player, net.minecraft.world.InteractionHand.MAIN_HAND);
        }
        Set<String> text = new LinkedHashSet<>();
        Set<String> effects = new LinkedHashSet<>();
        Set<Object> drawn = new LinkedHashSet<>();
        Set<String> screens = new LinkedHashSet<>();
        int particles = 0;
        for (int i = 0; i < ticks; i++) {
            game.tick(1);
            if (withClient) {
                Frame f = game.client.frame;
                text.addAll(f.text);
                effects.add(f.postEffect);
                drawn.addAll(f.drawn);
                screens.add(f.screen);
                particles = Math.max(particles, f.particles);
            }
        }
        List<String> levels = new ArrayList<>();
        for (ServerLevel level : game.server.getAllLevels()) {
            levels.add(level.dimension().location().toString());
        }
        say("ran " + ticks + " ticks in " + levels + "; " + game.player.getScoreboardName() + " received "
                + game.player.connection.getConnection().received().size() + " payloads");
        if (withClient) {
            say("the client's frames showed: HUD and screen text " + text + "; post effects " + effects + "; screens "
                    + screens + "; entities drawn " + drawn + "; at most " + particles + " particles; sounds started "
                    + game.client.minecraft.getSoundManager().engine().started());
        }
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
