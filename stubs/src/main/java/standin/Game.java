// The stand-in's own glue: a running stand-in game, and a player's acts in it as the client would send them.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Game {
    public final MinecraftServer server;
    public final ServerLevel level;
    /** The player who joined at the start. */
    public final ServerPlayer player;
    /** That player's client, when the game was started with one; else null. */
    public final Client client;

    Game(MinecraftServer server, Client client) {
        this.server = server;
        this.level = server.overworld();
        this.client = client;
        Connection connection = new Connection(Payloads.clientboundChannels());
        if (client != null) {
            client.listen(connection);
        }
        this.player = join("Player", 0.5, 0.5, connection);
        if (client != null) {
            client.connect(this, player);
        }
    }

    /** A player with the mod joins, standing on the ground at x, z. */
    public ServerPlayer join(String name, double x, double z) {
        return join(name, x, z, new Connection(Payloads.clientboundChannels()));
    }

    /** A player joins over the given connection, standing on the ground at x, z. */
    public ServerPlayer join(String name, double x, double z, Connection connection) {
        ServerPlayer joined = new ServerPlayer(server, level, name);
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, BlockPos.containing(x, 0, z));
        joined.moveTo(x, ground.getY(), z, 0, 0);
        server.getPlayerList().placeNewPlayer(connection, joined);
        return joined;
    }

    /** Creates and adds an entity where /summon would. */
    public <T extends Entity> T summon(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.moveTo(x, y, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    /** A right click with the item in the hand: on the player's client first, if it runs, then on the server. */
    public InteractionResult use(ServerPlayer p, InteractionHand hand) {
        if (client != null && p == player) {
            client.use(hand);
        }
        return p.gameMode.useItem(p, p.level(), p.getItemInHand(hand), hand);
    }

    /** A right click on the top face of a block. */
    public InteractionResult useOn(ServerPlayer p, BlockPos pos, InteractionHand hand) {
        return p.gameMode.useItemOn(p, p.level(), p.getItemInHand(hand), hand,
                new BlockHitResult(Vec3.atBottomCenterOf(pos).add(0, 1, 0), Direction.UP, pos, false));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            if (client != null) {
                client.tick();
                client.frame();
            }
        }
    }

    /** How many of the item the player carries, in all inventory slots. */
    public int count(ServerPlayer p, Item item) {
        int n = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (p.getInventory().getItem(i).is(item)) {
                n += p.getInventory().getItem(i).getCount();
            }
        }
        return n;
    }

    /** What the player's client received of the given payload type, oldest first. */
    public <T> List<T> received(ServerPlayer p, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object payload : p.connection.getConnection().received()) {
            if (type.isInstance(payload)) {
                found.add(type.cast(payload));
            }
        }
        return found;
    }

    public void stop() {
        server.stopServer();
    }
}
