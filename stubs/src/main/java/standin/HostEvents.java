// The stand-in's own glue: the points where the host hands its events to a loader's listeners.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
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
    /** The server has started, before anyone joins. */
    public static final List<Consumer<MinecraftServer>> SERVER_STARTED = new ArrayList<>();
    /** The server is stopping, with its players and levels still in place. */
    public static final List<Consumer<MinecraftServer>> SERVER_STOPPING = new ArrayList<>();
    /** The server has stopped. */
    public static final List<Consumer<MinecraftServer>> SERVER_STOPPED = new ArrayList<>();
    /** A player has joined and is in their level. */
    public static final List<Consumer<ServerGamePacketListenerImpl>> PLAYER_JOIN = new ArrayList<>();
    /** A player is disconnecting, still in their level. */
    public static final List<Consumer<ServerGamePacketListenerImpl>> PLAYER_LEAVE = new ArrayList<>();
    /** A player respawned as a new player object. */
    public static final List<Respawn> PLAYER_RESPAWN = new ArrayList<>();

    @FunctionalInterface
    public interface Respawn {
        void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }

    /** At the start of a server tick, before any level ticks. */
    public static final List<Consumer<MinecraftServer>> SERVER_TICK_START = new ArrayList<>();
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

    /** A loot table was built; listeners may add pools to it. */
    public static final List<BiConsumer<ResourceKey<LootTable>, LootTable>> LOOT_LOADED = new ArrayList<>();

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
