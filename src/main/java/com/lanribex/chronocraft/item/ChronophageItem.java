package com.lanribex.chronocraft.item;

import com.lanribex.chronocraft.ModEffects;
import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.curse.ShatteredAdvancements;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Chronophage — channel a beam onto a living thing: it ages, and the health it loses
 * heals you. Each drain also chains onto up to two nearby enemies at half strength.
 * Shift-use: every enemy within eight blocks is aged, hurt and pushed away at once.
 * Lesser creatures that reach the highest age crumble to dust.
 */
public class ChronophageItem extends TooltipItem {

    public static final int RANGE = 20;
    public static final int MAX_TICKS = 240;  // 12s of channelling
    public static final int COOLDOWN = 160;   // after letting go
    public static final int MAX_AGE = 6;      // highest aged amplifier; lesser mobs crumble to dust at it
    public static final int DRAIN_EVERY = 10; // ticks of channel per drain
    private static final float BOSS_CAP = 12.0F; // per-drain damage ceiling vs players / 150hp+
    private static final float CRUMBLE_BELOW = 150.0F; // only targets with less max health can crumble
    private static final double CHAIN_RANGE = 6.0; // chain reaches this far from a held target

    public static final double EPOCH_RANGE = 8.0;
    public static final int EPOCH_COOLDOWN = 600; // 30s
    private static final float EPOCH_DAMAGE = 10.0F;

    public ChronophageItem(Item.Properties properties) {
        super(properties, "chronophage");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player.isShiftKeyDown()) {
            ItemStack stack = player.getItemInHand(hand);
            if (level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer) {
                epoch(server, serverPlayer, stack);
                // The cooldown is set on the server only, and it is shortened or changed by
                // TimeMasterArmor for its wearer.
                player.getCooldowns().addCooldown(stack.getItem(), TimeMasterArmor.cooldown(player, EPOCH_COOLDOWN));
            }
            return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
        }
        player.startUsingItem(hand);
        if (!level.isClientSide()) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModSounds.CHRONOPHAGE_START, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return MAX_TICKS;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int ticksRemaining) {
        if (!(level instanceof ServerLevel server) || !(user instanceof ServerPlayer player)) return;
        int elapsed = MAX_TICKS - ticksRemaining;
        LivingEntity target = aim(player);

        // The beam — from the bow's tip to the target, or RANGE blocks ahead if there is none.
        Vec3 from = player.getEyePosition().add(player.getViewVector(1.0F).scale(0.6)).add(0.0, -0.25, 0.0);
        Vec3 to = target != null
                ? target.position().add(0.0, target.getBbHeight() * 0.6, 0.0)
                : player.getEyePosition().add(player.getViewVector(1.0F).scale(RANGE));
        // The beam is drawn every other tick to halve the particle traffic. The target is aimed
        // fresh every tick, so sweeping the sight moves the beam.
        if (elapsed % 2 == 0) beam(server, from, to, elapsed);

        // elapsed > 0 skips a drain on the first tick. After that one drain comes every 10 ticks,
        // so a full 240-tick channel gives 23 drains.
        if (target != null && elapsed > 0 && elapsed % DRAIN_EVERY == 0) {
            drain(server, player, target, stack);
            // Chain onto the two nearest enemies around the target.
            List<LivingEntity> near = server.getEntitiesOfClass(LivingEntity.class,
                    target.getBoundingBox().inflate(CHAIN_RANGE),
                    e -> e != target && e != player && e.isAlive() && e instanceof Enemy);
            near.sort(Comparator.comparingDouble(e -> e.distanceToSqr(target)));
            Vec3 at = target.position().add(0.0, target.getBbHeight() * 0.6, 0.0);
            // Chaining takes at most the two nearest Enemy mobs within 6 blocks of the held
            // target. It costs no durability and does not chain any further.
            for (LivingEntity next : near.subList(0, Math.min(2, near.size()))) {
                beam(server, at, next.position().add(0.0, next.getBbHeight() * 0.6, 0.0), elapsed);
                drainOnce(server, player, next, 0.5F);
            }
        }
    }

    /** The shift-use burst: every enemy close by is aged, hurt and pushed away at once. */
    public static void epoch(ServerLevel level, ServerPlayer player, ItemStack stack) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.CHRONOPHAGE_CRUMBLE, SoundSource.PLAYERS, 2.0F, 0.6F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.TIME_STOP, SoundSource.PLAYERS, 1.5F, 1.4F);
        for (int i = 0; i < 48; i++) { // motes, outward
            double a = i * Mth.TWO_PI / 48.0F;
            level.sendParticles(i % 2 == 0 ? ModParticles.MOTE_VIOLET : ModParticles.MOTE_WHITE,
                    player.getX(), player.getY() + 1.0, player.getZ(), 0,
                    Math.cos(a), 0.05, Math.sin(a), 0.6);
        }
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(EPOCH_RANGE),
                e -> e != player && e.isAlive() && e instanceof Enemy && e.distanceToSqr(player) < EPOCH_RANGE * EPOCH_RANGE)) {
            MobEffectInstance aged = e.getEffect(ModEffects.aged());
            // Epoch adds three levels on top of the current amplifier; an unaged mob starts at -1
            // and goes to 2. The result is capped at MAX_AGE but never makes them crumble.
            int age = Math.min(MAX_AGE, (aged == null ? -1 : aged.getAmplifier()) + 3);
            e.addEffect(new MobEffectInstance(ModEffects.aged(), 240, age), player);
            // Clearing invulnerableTime lets this hit land even when the mob was just hurt, for
            // example by a beam drain in the same tick.
            e.invulnerableTime = 0;
            e.hurt(level.damageSources().indirectMagic(player, player), EPOCH_DAMAGE);
            // push them horizontally away from the player
            Vec3 push = e.position().subtract(player.position()).multiply(1.0, 0.0, 1.0)
                    .normalize().scale(1.2);
            e.setDeltaMovement(e.getDeltaMovement().add(push.x, 0.4, push.z));
            // This flags the velocity change so it is sent to the client.
            e.hurtMarked = true;
            level.sendParticles(ParticleTypes.WHITE_ASH, e.getX(), e.getY() + e.getBbHeight() * 0.5, e.getZ(),
                    30, e.getBbWidth() * 0.5, e.getBbHeight() * 0.4, e.getBbWidth() * 0.5, 0.02);
        }
        stack.hurtAndBreak(3, player, EquipmentSlot.MAINHAND);
    }

    /** One full-strength drain pulse; costs one durability. */
    public static void drain(ServerLevel level, ServerPlayer player, LivingEntity target, ItemStack stack) {
        drainOnce(level, player, target, 1.0F);
        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
    }

    private static void drainOnce(ServerLevel level, ServerPlayer player, LivingEntity target, float strength) {
        // Babies are grown instead, so they take no damage, get no aged effect and cannot crumble.
        if (target instanceof AgeableMob mob && mob.isBaby()) {
            mob.setAge(0); // babies are grown up instead of harmed
            level.sendParticles(ModParticles.MOTE_GOLD, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                    target.getZ(), 20, 0.3, 0.4, 0.3, 0.05);
            return;
        }
        MobEffectInstance aged = target.getEffect(ModEffects.aged());
        // The first drain applies amplifier 0, and each later one raises it by one while the
        // effect lasts 200 ticks, up to MAX_AGE 6. Letting it run out starts the count over.
        int age = aged == null ? 0 : Math.min(MAX_AGE, aged.getAmplifier() + 1);
        target.addEffect(new MobEffectInstance(ModEffects.aged(), 200, age), player);
        boolean mighty = target instanceof Player || target.getMaxHealth() >= CRUMBLE_BELOW;
        // Damage is 4 at age 0 and 13 at age 6. For mighty targets it is capped at 12, and a
        // chained drain halves it, so age 6 chained gives 6.5.
        float damage = 4.0F + age * 1.5F;
        if (mighty) damage = Math.min(damage, BOSS_CAP); // players and the titans take dents, not doses
        damage *= strength;
        float before = target.getHealth();
        target.invulnerableTime = 0; // the beam bypasses i-frames
        target.hurt(level.damageSources().indirectMagic(player, player), damage);
        // Healing equals the health actually lost, so absorption, armour or a kill below the
        // damage dealt all limit the heal. It is zero if the hurt was cancelled.
        player.heal(before - target.getHealth());
        level.sendParticles(ParticleTypes.WHITE_ASH, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                target.getZ(), 30, target.getBbWidth() * 0.5, target.getBbHeight() * 0.4, target.getBbWidth() * 0.5, 0.02);
        level.playSound(null, target.getX(), target.getY(), target.getZ(), ModSounds.CHRONOPHAGE_DRAIN,
                SoundSource.PLAYERS, 1.0F, 1.2F - age * 0.06F); // the tone falls as the years add up
        // Crumbling needs the full age and a target still alive after the hit, and only lesser
        // non-player mobs qualify. Chained targets can crumble too.
        if (!mighty && age >= MAX_AGE && target.isAlive()) {
            level.sendParticles(ParticleTypes.WHITE_ASH, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                    target.getZ(), 200, target.getBbWidth(), target.getBbHeight() * 0.5, target.getBbWidth(), 0.05);
            level.playSound(null, target.getX(), target.getY(), target.getZ(), ModSounds.CHRONOPHAGE_CRUMBLE,
                    SoundSource.PLAYERS, 1.5F, 1.0F);
            target.kill();
            ShatteredAdvancements.award(player, "dust_to_dust");
        }
    }

    /** What the bow sight is on — the first living thing within RANGE ahead, if in line of sight. */
    private static LivingEntity aim(ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(RANGE));
        AABB box = player.getBoundingBox().expandTowards(player.getViewVector(1.0F).scale(RANGE)).inflate(1.0);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end, box,
                e -> e instanceof LivingEntity l && l.isAlive() && !e.isSpectator() && e != player, RANGE * RANGE);
        if (hit == null) return null;
        Entity e = hit.getEntity();
        // ProjectileUtil returns a hit only for a LivingEntity because of the predicate, so the
        // cast holds. Line of sight keeps the beam from locking on through walls.
        return player.hasLineOfSight(e) ? (LivingEntity) e : null;
    }

    /** A shimmering ray of mote particles between two points. */
    private static void beam(ServerLevel level, Vec3 from, Vec3 to, int elapsed) {
        Vec3 d = to.subtract(from);
        // About two particles are drawn per block, with at least three points, so a target very
        // close still shows a beam.
        int n = Math.max(2, (int) (d.length() * 2.0));
        for (int i = 0; i <= n; i++) {
            // a 4-tick pulse: the particles creep along the beam instead of standing still
            double f = (i + (elapsed % 4) / 4.0) / n;
            Vec3 p = from.add(d.scale(f));
            double wobble = Mth.sin(elapsed * 0.4F + i) * 0.04;
            level.sendParticles(i % 3 == 0 ? ModParticles.MOTE_WHITE : ModParticles.MOTE_VIOLET,
                    p.x, p.y + wobble, p.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remainingTime) {
        if (user instanceof Player p) p.getCooldowns().addCooldown(stack.getItem(), TimeMasterArmor.cooldown(p, COOLDOWN));
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repair) {
        return repair.is(TimeMasterArmor.REPAIRS);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // A channel that runs its full 240 ticks gets the same cooldown as one released early.
        releaseUsing(stack, level, user, 0); // full draw: pay the cooldown
        return stack;
    }
}
