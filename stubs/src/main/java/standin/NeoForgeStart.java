// The stand-in's own glue: the NeoForge loader: reads neoforge.mods.toml, constructs the @Mod class with its mod bus, posts the registration events and bridges the host's events to NeoForge's.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Boots the mod as NeoForge's loader would. boot sets the dist and wires each host event list to
 * post the matching NeoForge event on the game bus, with cancellation turned into a refusal or
 * FAIL. It then finds and constructs the mod class with the private mod bus, and posts the
 * registry, attribute and payload events. bootClient posts its registration events on that same
 * mod bus, so they reach only listeners the mod added when boot constructed it.
 */
final class NeoForgeStart {
    /** The registries in the order they fill. */
    static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(Registries.SOUND_EVENT, Registries.PARTICLE_TYPE,
            Registries.MOB_EFFECT, Registries.BLOCK, Registries.ARMOR_MATERIAL, Registries.ITEM, Registries.ENTITY_TYPE,
            Registries.CREATIVE_MODE_TAB);
    static final List<Registry<?>> REGISTRIES = List.of(BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.PARTICLE_TYPE,
            BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.BLOCK, BuiltInRegistries.ARMOR_MATERIAL, BuiltInRegistries.ITEM,
            BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB);

    private static final IEventBus MOD_BUS = new EventBus();

    private NeoForgeStart() {
    }

    /** The game's events reach NeoForge's bus; the mod is constructed; then each registry fills, attributes, payloads. */
    static void boot(boolean client) throws ReflectiveOperationException {
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        IEventBus bus = NeoForge.EVENT_BUS;
        HostEvents.SERVER_STARTED.add(s -> bus.post(new ServerStartedEvent(s)));
        HostEvents.SERVER_STOPPING.add(s -> bus.post(new ServerStoppingEvent(s)));
        HostEvents.SERVER_STOPPED.add(s -> bus.post(new ServerStoppedEvent(s)));
        HostEvents.SERVER_TICK_END.add(s -> bus.post(new ServerTickEvent.Post(s)));
        HostEvents.ENTITY_LOAD.add((e, l) -> bus.post(new EntityJoinLevelEvent(e, l)));
        HostEvents.ENTITY_UNLOAD.add((e, l) -> bus.post(new EntityLeaveLevelEvent(e, l)));
        HostEvents.ALLOW_DAMAGE.add((e, s, a) -> !bus.post(new LivingIncomingDamageEvent(e, s, a)).isCanceled());
        HostEvents.ALLOW_DEATH.add((e, s, a) -> !bus.post(new LivingDeathEvent(e, s)).isCanceled());
        HostEvents.USE_BLOCK.add((p, l, h, hit) -> bus.post(new PlayerInteractEvent.RightClickBlock(p, hit.getBlockPos()))
                .isCanceled() ? InteractionResult.FAIL : InteractionResult.PASS);
        HostEvents.LOOT_LOADED.add((key, table) -> bus.post(new LootTableLoadEvent(key.location(), table)));
        HostEvents.PLAYER_JOIN.add(h -> bus.post(new PlayerEvent.PlayerLoggedInEvent(h.getPlayer())));
        HostEvents.PLAYER_LEAVE.add(h -> bus.post(new PlayerEvent.PlayerLoggedOutEvent(h.getPlayer())));
        HostEvents.PLAYER_RESPAWN.add((o, n, alive) -> bus.post(new PlayerEvent.PlayerRespawnEvent(n)));
        // Only a public constructor taking an IEventBus is tried, whereas NeoForge's loader also
        // accepts mod constructors taking the mod container or the Dist.
        modClass("META-INF/neoforge.mods.toml", "Lnet/neoforged/fml/common/Mod;")
                .getConstructor(IEventBus.class).newInstance(MOD_BUS);
        // RegisterEvent is posted for just these eight registries, in this fixed order, whereas
        // NeoForge posts one for every registry.
        for (int i = 0; i < ORDER.size(); i++) {
            MOD_BUS.post(new RegisterEvent(ORDER.get(i), REGISTRIES.get(i)));
        }
        MOD_BUS.post(new EntityAttributeCreationEvent());
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
    }

    /** The client's registration events on the mod bus; its tick, logout and level-render events on the game bus. */
    static void bootClient() {
        MOD_BUS.post(new RegisterGuiLayersEvent());
        MOD_BUS.post(new RegisterClientExtensionsEvent());
        MOD_BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
        MOD_BUS.post(new RegisterParticleProvidersEvent());
        IEventBus bus = NeoForge.EVENT_BUS;
        ClientHooks.TICK_END.add(mc -> bus.post(new ClientTickEvent.Post()));
        ClientHooks.DISCONNECT.add(mc -> bus.post(new ClientPlayerNetworkEvent.LoggingOut()));
        ClientHooks.AFTER_TRANSLUCENT.add((poses, camera, delta) -> {
            bus.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poses, camera, delta));
            bus.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poses, camera, delta));
        });
    }

    /**
     * The class, beside the metadata file, that carries the loader's mod annotation with the mod id the
     * metadata names.
     */
    static Class<?> modClass(String metadata, String annotation) throws ClassNotFoundException {
        URL url = ClassLoader.getSystemResource(metadata);
        if (url == null) {
            throw new IllegalStateException("No " + metadata + " on the class path");
        }
        try (InputStream in = url.openStream()) {
            // Only the first modId in the file is taken, found by a regex rather than a TOML
            // parser, so a file that names several mods yields just the first.
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!id.find()) {
                throw new IllegalStateException(metadata + " names no modId");
            }
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    if (id.group(1).equals(annotated(Files.readAllBytes(file), annotation))) {
                        String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                        return Class.forName(name.substring(0, name.length() - ".class".length()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No class carries " + annotation + " for the mod in " + metadata);
    }

    /** The value of the class's annotation of the given type, read without loading the class; null if it has none. */
    private static String annotated(byte[] bytes, String annotation) {
        String[] value = new String[1];
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                return !descriptor.equals(annotation) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object v) {
                        value[0] = String.valueOf(v);
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return value[0];
    }
}
