// Stand-in for Minecraft's ClientLevel: the client's copy of a level: the blocks it was sent, its own entities and particles.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    /** The server's level, whose blocks and clock stand in for the chunk and time packets. */
    private final Level source;

    public ClientLevel(Minecraft minecraft, Level source) {
        super(source.dimension(), true, List.of(), source.getRandom().nextLong());
        this.minecraft = minecraft;
        this.source = source;
    }

    public Level source() {
        return source;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return source.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return source.getBlockEntity(pos);
    }

    @Override
    public long getGameTime() {
        return source.getGameTime();
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof AbstractClientPlayer p) {
                players.add(p);
            }
        }
        return players;
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
        // Made at any distance and particle setting here, while Minecraft's level renderer can
        // skip it.
        minecraft.particleEngine.createParticle(options, x, y, z, vx, vy, vz);
    }

    /** Made whatever the particle setting (which the stand-in does not have). */
    public void addAlwaysVisibleParticle(ParticleOptions options, double x, double y, double z,
                                         double vx, double vy, double vz) {
        addParticle(options, x, y, z, vx, vy, vz);
    }
}
