/*
 * Speeds up blocks and baby animals. On a block, the server walks each position in a cube centred
 * on the clicked block and calls randomTick up to ticksPerBlock times on each block that takes
 * random ticks. It then shows particles where the state changed, draws a gold spiral, plays a
 * sound, and charges 1 durability and sometimes Curse. On an ageable baby, it moves the age
 * towards adulthood and charges 2 durability. The client side only returns success or pass.
 */
package com.lanribex.chronocraft.item;

import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.curse.Curse;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Use on a block to run random ticks across a cube around the clicked block. Use on a baby mob to
 * drag it towards adulthood.
 */
public class TemporalAcceleratorItem extends TooltipItem {
    /**
     * Added to a baby's negative age, so one use takes an age of -24000 to -18000.
     */
    private static final int BABY_AGE_SKIP = 6000;

    private final int reach;
    private final int ticksPerBlock;

    public TemporalAcceleratorItem(Item.Properties props, int size, int ticksPerBlock) {
        super(props, "accelerator", size, size, size);
        // Integer half of size, so sizes 3, 5 and 7 give reach 1, 2 and 3 and cubes 3, 5 and 7
        // blocks wide; an even size such as 4 would still give a 5-wide cube.
        this.reach = size / 2;
        this.ticksPerBlock = ticksPerBlock;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // Only the server ticks blocks; the client returns success at once.
        if (!(ctx.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos center = ctx.getClickedPos();
        RandomSource random = level.getRandom();
        boolean changedAny = false;
        // The cube spans reach blocks in each direction, so reach 2 covers 125 positions.
        for (BlockPos p : BlockPos.betweenClosed(
                center.offset(-reach, -reach, -reach), center.offset(reach, reach, reach))) {
            // betweenClosed hands out one reused mutable position, so a fixed copy is taken before
            // it is used for reads, ticks and particles.
            BlockPos pos = p.immutable();
            BlockState before = level.getBlockState(pos);
            // Blocks that take no random ticks are skipped without ticking.
            if (!before.isRandomlyTicking()) {
                continue;
            }
            for (int i = 0; i < ticksPerBlock; i++) {
                // The state is read again on each pass because a tick can replace the block, for
                // example a crop moving to its next stage; once the new state stops taking random
                // ticks, ticking stops.
                BlockState state = level.getBlockState(pos);
                if (!state.isRandomlyTicking()) {
                    break;
                }
                state.randomTick(level, pos, random);
            }
            // Block states are shared instances, so reference inequality means the ticks changed
            // the block; only those positions get particles.
            if (level.getBlockState(pos) != before) {
                changedAny = true;
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.7,
                        pos.getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.0);
                level.sendParticles(ModParticles.TWINKLE, pos.getX() + 0.5, pos.getY() + 0.7,
                        pos.getZ() + 0.5, 2, 0.3, 0.3, 0.3, 0.0);
                // A count of 0 makes the three offsets a direction and the last value its speed,
                // so these rune and white-mote particles drift straight upward.
                level.sendParticles(ModParticles.RUNE, pos.getX() + 0.5, pos.getY() + 0.9,
                        pos.getZ() + 0.5, 0, 0.0, 1.0, 0.0, 0.08);
                for (int k = 0; k < 3; k++) {
                    level.sendParticles(ModParticles.MOTE_WHITE,
                            pos.getX() + 0.2 + random.nextDouble() * 0.6, pos.getY() + 0.3,
                            pos.getZ() + 0.2 + random.nextDouble() * 0.6, 0, 0.0, 1.0, 0.0,
                            0.3 + random.nextDouble() * 0.2);
                }
            }
        }
        // Golden spiral and runes over the affected area.
        for (int i = 0; i < 24 * reach; i++) {
            double a = i * 0.5, r = 0.4 + (i % 12) * reach / 12.0;
            level.sendParticles(ModParticles.MOTE_GOLD, center.getX() + 0.5 + Math.cos(a) * r,
                    center.getY() + 1.0, center.getZ() + 0.5 + Math.sin(a) * r,
                    0, -Math.sin(a) * 0.4, 1.0, Math.cos(a) * 0.4, 0.12);
        }
        level.sendParticles(ModParticles.RUNE, center.getX() + 0.5, center.getY() + 1.2,
                center.getZ() + 0.5, 4 * reach, reach * 0.6, 0.3, reach * 0.6, 0.02);
        level.playSound(null, center, ModSounds.ACCELERATE, SoundSource.PLAYERS, 1.0F,
                changedAny ? 1.0F : 0.6F);
        Player player = ctx.getPlayer();
        // Without a player, no durability or curse is charged; with one, curse rises by 1 on about
        // half of uses.
        if (player != null) {
            ctx.getItemInHand().hurtAndBreak(1, player, LivingEntity.getSlotForHand(ctx.getHand()));
            if (player instanceof ServerPlayer sp && sp.getRandom().nextBoolean()) {
                Curse.add(sp, 1);
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (target instanceof AgeableMob mob && mob.isBaby()) {
            if (player.level() instanceof ServerLevel level) {
                // Babies have a negative age. Adding the skip and capping at 0 turns -4000 into 0,
                // which is adult, rather than a positive age.
                mob.setAge(Math.min(0, mob.getAge() + BABY_AGE_SKIP));
                level.sendParticles(ModParticles.MOTE_GOLD, mob.getX(), mob.getY() + 0.5, mob.getZ(),
                        30, 0.4, 0.4, 0.4, 0.06);
                level.sendParticles(ModParticles.TWINKLE, mob.getX(), mob.getY() + 0.8, mob.getZ(),
                        10, 0.5, 0.5, 0.5, 0.0);
                level.playSound(null, mob.blockPosition(), ModSounds.ACCELERATE, SoundSource.PLAYERS, 1.0F, 1.2F);
                stack.hurtAndBreak(2, player, hand == InteractionHand.MAIN_HAND
                        ? EquipmentSlot.MAINHAND
                        : EquipmentSlot.OFFHAND);
                return InteractionResult.CONSUME;
            }
            // On the client, a baby target still returns success; targets that are not babies
            // pass, so other interactions can run.
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
