// The stand-in's own glue: the points where the host hands its events to a loader's listeners.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;

public final class HostEvents {
    /** After every level has ticked, at the end of a server tick. */
    public static final List<Consumer<MinecraftServer>> SERVER_TICK_END = new ArrayList<>();
    /** An entity was added to a level. */
    public static final List<BiConsumer<Entity, ServerLevel>> ENTITY_LOAD = new ArrayList<>();
    /** An entity is leaving a level; its removal reason is already set. */
    public static final List<BiConsumer<Entity, ServerLevel>> ENTITY_UNLOAD = new ArrayList<>();

    /** A living entity is about to be hurt; false from any listener cancels the blow. */
    public static final List<LivingCheck> ALLOW_DAMAGE = new ArrayList<>();
    /** A living entity is about to die; false from any listener cancels the death. */
    public static final List<LivingCheck> ALLOW_DEATH = new ArrayList<>();

    /** A built-in loot table is being built; listeners may add pools. */
    public static final List<BiConsumer<ResourceKey<LootTable>, LootTable.Builder>> LOOT_MODIFY = new ArrayList<>();

    /** A player right-clicks a block; a listener's answer other than PASS ends the use. */
    public static final List<UseBlock> USE_BLOCK = new ArrayList<>();

    @FunctionalInterface
    public interface UseBlock {
        InteractionResult interact(Player player, Level level, InteractionHand hand, BlockHitResult hit);
    }

    @FunctionalInterface
    public interface LivingCheck {
        boolean allow(LivingEntity entity, DamageSource source, float amount);
    }

    private HostEvents() {
    }
}
