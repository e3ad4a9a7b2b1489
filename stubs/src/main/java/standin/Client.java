// The stand-in's own glue: the client beside the server: it mirrors the player's level, ticks, and draws and records a frame each tick.
package standin;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class Client {
    /** The player model the stand-in draws the local player with. */
    private static final ModelLayerLocation PLAYER =
            new ModelLayerLocation(ResourceLocation.withDefaultNamespace("player"), "main");
    /**
     * Every entity and the player are drawn at this one fixed light, unlike the game, which passes
     * each entity the packed light of its spot in the level.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public final Minecraft minecraft;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Queue<CustomPacketPayload> inbox = new ArrayDeque<>();
    /** The client's copy of each server entity, by the server entity's id. */
    private final Map<Integer, Entity> copies = new HashMap<>();
    private final Map<Integer, Entity> originals = new HashMap<>();
    private Game game;
    private ServerPlayer serverPlayer;
    private Vec3 serverPosition;
    private int seenBroadcasts;
    private HumanoidModel<LivingEntity> playerModel;
    /** The last frame drawn. */
    public Frame frame = new Frame();

    /** The client window, with its language: the loader's client side starts with it, before the server. */
    Client(Runnable loaderClientBoot) {
        this.minecraft = new Minecraft();
        Map<String, String> english = new HashMap<>();
        Resources.assets("lang").forEach((id, lang) -> {
            if (id.getPath().equals("en_us")) {
                lang.entrySet().forEach(e -> english.put(e.getKey(), e.getValue().getAsString()));
            }
        });
        Language.inject(new Language(english));
        loaderClientBoot.run();
        ClientHooks.LAYERS.put(PLAYER, () -> LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64));
        minecraft.getEntityModels().load(ClientHooks.LAYERS);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(minecraft.getEntityModels());
        ClientHooks.RENDERERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        playerModel = new HumanoidModel<>(minecraft.getEntityModels().bakeLayer(PLAYER));
    }

    /** Payloads arrive through the connection and are handled at the start of the next client tick. */
    void listen(Connection connection) {
        connection.deliverTo(inbox::add);
    }

    /** The player's client enters their level. */
    void connect(Game game, ServerPlayer player) {
        this.game = game;
        this.serverPlayer = player;
        enter(player.level());
    }

    private void enter(Level level) {
        copies.clear();
        originals.clear();
        minecraft.level = new ClientLevel(minecraft, level);
        minecraft.particleEngine.setLevel(minecraft.level);
        minecraft.player = new LocalPlayer(minecraft.level, serverPlayer.getScoreboardName());
        minecraft.level.addFreshEntity(minecraft.player);
        seenBroadcasts = level.broadcasts().size();
        serverPosition = null;
    }

    /** A right click: the item is used on the client first, as the game does, then on the server. */
    void use(InteractionHand hand) {
        if (minecraft.player != null) {
            mirrorPlayer();
            ItemStack stack = minecraft.player.getItemInHand(hand);
            stack.getItem().use(minecraft.level, minecraft.player, hand);
        }
    }

    /** The client leaves: its disconnect event, then the server lets the player go. */
    public void disconnect() {
        ClientHooks.DISCONNECT.forEach(l -> l.accept(minecraft));
        minecraft.level = null;
        minecraft.player = null;
        minecraft.particleEngine.setLevel(null);
        copies.clear();
        originals.clear();
        game.server.getPlayerList().remove(serverPlayer);
    }

    /** One client tick: the packets, the level's copies, the screen, particles and sounds, then the loader's tick event. */
    void tick() {
        ClientHooks.TICK_START.forEach(l -> l.accept(minecraft));
        if (minecraft.level != null) {
            ServerPlayer now = game.server.getPlayerList().getPlayer(serverPlayer.getUUID());
            if (now != null && now != serverPlayer) {
                serverPlayer = now;
            }
            if (serverPlayer.level() != minecraft.level.source()) {
                enter(serverPlayer.level());
            }
            while (!inbox.isEmpty()) {
                CustomPacketPayload payload = inbox.poll();
                var receiver = ClientHooks.RECEIVERS.getOrDefault(payload.type().id(),
                        ClientHooks.RECEIVERS.get(payload.getClass()));
                if (receiver != null) {
                    receiver.accept(payload);
                }
            }
            mirrorPlayer();
            mirrorEntities();
            if (minecraft.screen != null) {
                minecraft.screen.tick();
            }
            for (Entity copy : List.copyOf(copies.values())) {
                copy.tick();
                pin(copy, originals.get(copy.getId()));
            }
            // The local player is not ticked here, unlike in the game: only its old position and
            // tick count move on.
            minecraft.player.xOld = minecraft.player.getX();
            minecraft.player.yOld = minecraft.player.getY();
            minecraft.player.zOld = minecraft.player.getZ();
            minecraft.player.tickCount++;
            minecraft.particleEngine.tick();
        }
        minecraft.getSoundManager().tick();
        ClientHooks.TICK_END.forEach(l -> l.accept(minecraft));
    }

    /** The local player follows the server's moves of it, and carries what the server's inventory holds. */
    private void mirrorPlayer() {
        LocalPlayer local = minecraft.player;
        if (!serverPlayer.position().equals(serverPosition)) {
            serverPosition = serverPlayer.position();
            local.moveTo(serverPosition.x, serverPosition.y, serverPosition.z, serverPlayer.getYRot(), serverPlayer.getXRot());
        }
        for (int i = 0; i < local.getInventory().getContainerSize(); i++) {
            ItemStack held = serverPlayer.getInventory().getItem(i);
            if (!ItemStack.matches(local.getInventory().getItem(i), held)) {
                local.getInventory().setItem(i, held.copy());
            }
        }
        local.getInventory().selected = serverPlayer.getInventory().selected;
        local.setCreative(serverPlayer.isCreative());
    }

    /** Copies come and go with the server's entities; then the events and particles the server sent reach them. */
    private void mirrorEntities() {
        Level source = minecraft.level.source();
        for (Entity e : source.getAllEntities()) {
            if (e instanceof Player || e.isRemoved() || copies.containsKey(e.getId())) {
                continue;
            }
            Entity copy = e.getType().create(minecraft.level);
            if (copy != null) {
                copy.setId(e.getId());
                copy.moveTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
                copy.getEntityData().mirror(e.getEntityData());
                copies.put(e.getId(), copy);
                originals.put(e.getId(), e);
                minecraft.level.addFreshEntity(copy);
            }
        }
        copies.values().removeIf(copy -> {
            Entity original = originals.get(copy.getId());
            if (original.isRemoved() || original.level() != source) {
                originals.remove(copy.getId());
                copy.discard();
                minecraft.level.removeEntity(copy);
                return true;
            }
            return false;
        });
        List<Broadcast> sent = source.broadcasts();
        for (Broadcast b : sent.subList(seenBroadcasts, sent.size())) {
            if (b.kind().equals("entity_event") && copies.containsKey(b.entity())) {
                copies.get(b.entity()).handleEntityEvent((byte) b.count());
            } else if (b.kind().equals("particle") && BuiltInRegistries.PARTICLE_TYPE.get(b.id()) instanceof ParticleOptions options) {
                for (int i = 0; i < Math.max(1, b.count()); i++) {
                    // All particles start at one point with no motion, while the game spreads each
                    // by the sent offsets and speed.
                    minecraft.level.addParticle(options, b.pos().x, b.pos().y, b.pos().z, 0, 0, 0);
                }
            }
        }
        seenBroadcasts = sent.size();
    }

    /** After its own tick a copy stands where the server's entity is, turned its way, with its synced data. */
    private static void pin(Entity copy, Entity original) {
        // The position is set outright each tick, while the game moves a client entity toward the
        // server's position over a few ticks.
        copy.setPos(original.getX(), original.getY(), original.getZ());
        copy.setYRot(original.getYRot());
        copy.setXRot(original.getXRot());
        copy.setYHeadRot(original.getYHeadRot());
        copy.setDeltaMovement(original.getDeltaMovement());
        copy.getEntityData().mirror(original.getEntityData());
    }

    /** One frame: camera, world-render event, entities, particles, HUD, then the open screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void frame() {
        Frame f = new Frame();
        frame = f;
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        buffers.drawInto(f::vertex);
        float partial = minecraft.getTimer().getGameTimeDeltaPartialTick(false);
        if (minecraft.level != null) {
            f.fov = minecraft.gameRenderer.setupFrame(partial);
            Camera camera = minecraft.gameRenderer.getMainCamera();
            f.cameraYaw = camera.getYRot();
            f.cameraPitch = camera.getXRot();
            PoseStack poses = new PoseStack();
            ClientHooks.AFTER_TRANSLUCENT.forEach(l -> l.render(poses, camera, minecraft.getTimer()));
            for (Entity e : minecraft.level.getAllEntities()) {
                EntityRenderer renderer = renderers.get(e.getType());
                if (renderer != null) {
                    poses.pushPose();
                    poses.translate(e.getX() - camera.getPosition().x, e.getY() - camera.getPosition().y,
                            e.getZ() - camera.getPosition().z);
                    renderer.render(e, e.getYRot(), partial, poses, buffers, FULL_BRIGHT);
                    poses.popPose();
                    f.drawn.add(EntityType.getKey(e.getType()));
                }
            }
            drawPlayer(poses, buffers, partial);
            f.particles = minecraft.particleEngine.particles().size();
        }
        GuiGraphics g = new GuiGraphics(minecraft, f);
        ClientHooks.HUD.forEach(l -> l.accept(g, minecraft.getTimer()));
        if (minecraft.screen != null) {
            // The mouse is always passed as 0, 0, unlike the game, which passes the cursor's
            // position.
            minecraft.screen.render(g, 0, 0, partial);
            f.screen = minecraft.screen.getClass().getSimpleName();
        }
        f.postEffect = minecraft.gameRenderer.currentEffect() == null ? null : minecraft.gameRenderer.currentEffect().getName();
    }

    /** The local player as seen from behind, with each worn piece drawn by the armour renderer registered for it. */
    private void drawPlayer(PoseStack poses, MultiBufferSource buffers, float partial) {
        LocalPlayer player = minecraft.player;
        playerModel.setupAnim(player, 0, 0, player.tickCount + partial, 0, player.getXRot());
        playerModel.renderToBuffer(poses, buffers.getBuffer(RenderType.entityCutoutNoCull(player.getSkin().texture())),
                FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack worn = player.getItemBySlot(slot);
            ClientHooks.ArmorDraw draw = ClientHooks.ARMOR.get(worn.getItem());
            if (draw != null) {
                draw.render(poses, buffers, worn, player, slot, FULL_BRIGHT, playerModel);
            }
        }
    }
}
