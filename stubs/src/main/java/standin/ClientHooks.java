// The stand-in's own glue: the points where the stand-in client hands its events to a loader's listeners, and what loaders registered for it.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ClientHooks {
    /** The start of each client tick. */
    public static final List<Consumer<Minecraft>> TICK_START = new ArrayList<>();
    /** The end of each client tick. */
    public static final List<Consumer<Minecraft>> TICK_END = new ArrayList<>();
    /** The client left the server. */
    public static final List<Consumer<Minecraft>> DISCONNECT = new ArrayList<>();
    /** The HUD is drawn, over the world and under the screen. */
    public static final List<BiConsumer<GuiGraphics, DeltaTracker>> HUD = new ArrayList<>();
    /** The world's translucent geometry is drawn. */
    public static final List<LevelRender> AFTER_TRANSLUCENT = new ArrayList<>();

    @FunctionalInterface
    public interface LevelRender {
        void render(PoseStack poses, Camera camera, DeltaTracker delta);
    }

    /** What receives each payload on the client: by its type's id, or by its class for a Forge channel message. */
    public static final Map<Object, Consumer<CustomPacketPayload>> RECEIVERS = new HashMap<>();
    /** The model layers, baked when the client loads its models. */
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new LinkedHashMap<>();
    /** The renderer of each entity type. */
    public static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new LinkedHashMap<>();
    /** What draws each armour item on its wearer. */
    public static final Map<Item, ArmorDraw> ARMOR = new HashMap<>();

    @FunctionalInterface
    public interface ArmorDraw {
        void render(PoseStack poses, MultiBufferSource buffers, ItemStack stack, LivingEntity wearer, EquipmentSlot slot,
                    int light, HumanoidModel<LivingEntity> wearerModel);
    }

    private ClientHooks() {
    }
}
