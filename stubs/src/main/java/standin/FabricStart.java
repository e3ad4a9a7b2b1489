// The stand-in's own glue: the Fabric loader: reads fabric.mod.json, bridges the host's events to the Fabric API, calls the entrypoints.
package standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;

final class FabricStart {
    private FabricStart() {
    }

    static JsonObject metadata() {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("No fabric.mod.json on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    static List<String> entrypoints(JsonObject metadata, String kind) {
        List<String> classes = new ArrayList<>();
        JsonObject entrypoints = metadata.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
                // An object entry's "value" is read and any "adapter" field is ignored, whereas
                // Fabric Loader hands such an entry to the named language adapter.
                classes.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
            }
        }
        return classes;
    }

    /** Every Fabric API event the host fires reaches its Fabric event; then the mod initialises. */
    static void boot() throws ReflectiveOperationException {
        HostEvents.SERVER_STARTED.add(s -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(s));
        HostEvents.SERVER_STOPPING.add(s -> ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(s));
        HostEvents.SERVER_STOPPED.add(s -> ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(s));
        HostEvents.SERVER_TICK_END.add(s -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(s));
        HostEvents.ENTITY_LOAD.add((e, l) -> ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(e, l));
        HostEvents.ENTITY_UNLOAD.add((e, l) -> ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(e, l));
        HostEvents.ALLOW_DAMAGE.add((e, s, a) -> ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(e, s, a));
        HostEvents.ALLOW_DEATH.add((e, s, a) -> ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(e, s, a));
        HostEvents.USE_BLOCK.add((p, l, h, hit) -> UseBlockCallback.EVENT.invoker().interact(p, l, h, hit));
        // Every table the host builds is one of its own, so each counts as built in.
        HostEvents.LOOT_MODIFY.add((key, table) -> LootTableEvents.MODIFY.invoker()
                .modifyLootTable(key, table, LootTableSource.VANILLA, RegistryAccess.EMPTY));
        HostEvents.PLAYER_JOIN.add(h -> ServerPlayConnectionEvents.JOIN.invoker()
                .onPlayReady(h, h::send, h.getPlayer().server));
        HostEvents.PLAYER_LEAVE.add(h -> ServerPlayConnectionEvents.DISCONNECT.invoker()
                .onPlayDisconnect(h, h.getPlayer().server));
        HostEvents.PLAYER_RESPAWN.add((o, n, alive) -> ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(o, n, alive));
        // Each name is loaded as a class and built with its no-argument constructor. Fabric
        // Loader's default adapter also accepts "Class::field" and "Class::method" references,
        // which fail in Class.forName here.
        for (String entrypoint : entrypoints(metadata(), "main")) {
            ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }

    /** The client's events reach the Fabric client API's; then the mod's client entrypoints run. */
    static void bootClient() {
        ClientHooks.TICK_END.add(mc -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc));
        // The disconnect callback gets a newly made ClientPacketListener, not the client's own
        // connection handler that Fabric passes.
        ClientHooks.DISCONNECT.add(mc -> ClientPlayConnectionEvents.DISCONNECT.invoker()
                .onPlayDisconnect(new ClientPacketListener(), mc));
        ClientHooks.HUD.add((g, delta) -> HudRenderCallback.EVENT.invoker().onHudRender(g, delta));
        ClientHooks.AFTER_TRANSLUCENT.add((poses, camera, delta) -> WorldRenderEvents.AFTER_TRANSLUCENT.invoker()
                .afterTranslucent(new WorldRenderEvents.WorldRenderContext() {
                    @Override
                    public Camera camera() {
                        return camera;
                    }

                    @Override
                    public DeltaTracker tickCounter() {
                        return delta;
                    }
                }));
        try {
            for (String entrypoint : entrypoints(metadata(), "client")) {
                ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The mod's client failed to load", e);
        }
    }
}
