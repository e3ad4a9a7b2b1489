// Stand-in for Minecraft's LivingEntity: health, damage and death, effects, equipment, item use, walking.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import standin.HostEvents;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributeSupplier;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    /** The blow that started the hurt cooldown, or the largest since. */
    protected float lastHurt;
    public float yHeadRot;
    public float yHeadRotO;
    public float yBodyRot;
    public float yBodyRotO;
    public boolean swinging;
    public int swingTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float xxa;
    public float zza;
    private float speed;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributeSupplier = DefaultAttributes.getSupplier(type);
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.STEP_HEIGHT);
    }

    // --- Attributes and effects ---------------------------------------------------------------

    /** This entity's instance of the attribute, or null if its type has none. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, attributeSupplier::createInstance);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.getValue();
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** A stronger or longer instance replaces the one in place; the effect's modifiers follow its level. */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old != null && (old.getAmplifier() > instance.getAmplifier()
                || old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration())) {
            return false;
        }
        activeEffects.put(instance.getEffect(), instance);
        instance.getEffect().value().getModifiers().forEach((attribute, m) -> {
            AttributeInstance target = getAttribute(attribute);
            if (target != null) {
                target.addOrUpdateTransientModifier(new AttributeModifier(m.id(),
                        m.amount() * (instance.getAmplifier() + 1), m.operation()));
            }
        });
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) {
            effect.value().getModifiers().forEach((attribute, m) -> {
                AttributeInstance target = getAttribute(attribute);
                if (target != null) {
                    target.removeModifier(m.id());
                }
            });
        }
        return removed != null;
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!instance.tick()) {
                removeEffect(instance.getEffect());
            }
        }
    }

    // --- Health, damage and death -------------------------------------------------------------

    public float getHealth() {
        return health;
    }

    public void setHealth(float value) {
        health = Math.max(0, Math.min(value, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0) {
            setHealth(getHealth() + amount);
        }
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    /**
     * A blow as the game deals it: invulnerability and the hurt cooldown first (in it a blow deals only
     * what it exceeds the last blow by), then the loader's damage listeners, then health; at zero the
     * death listeners may still cancel the death.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean cooldown = invulnerableTime > 10;
        if (isInvulnerableTo(source) || dead || isDeadOrDying() || cooldown && amount <= lastHurt) {
            return false;
        }
        if (!level().isClientSide && !HostEvents.ALLOW_DAMAGE.stream().allMatch(l -> l.allow(this, source, amount))) {
            return false;
        }
        float dealt = cooldown ? amount - lastHurt : amount;
        lastHurt = amount;
        if (!cooldown) {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
            if (attacker instanceof Player player) {
                lastHurtByPlayer = player;
            }
        }
        Entity direct = source.getDirectEntity();
        if (direct != null) {
            knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
        }
        // Health falls by the raw amount in this stub; Minecraft first lowers the damage by armor,
        // armor toughness, the resistance effect, enchantments and absorption.
        setHealth(getHealth() - dealt);
        if (isDeadOrDying()) {
            if (level().isClientSide || HostEvents.ALLOW_DEATH.stream().allMatch(l -> l.allow(this, source, amount))) {
                playSound(getDeathSound(), getSoundVolume(), 1.0F);
                die(source);
            }
        } else {
            playSound(getHurtSound(source), getSoundVolume(), 1.0F);
        }
        return true;
    }

    /** Pushed away from the given direction, less by knockback resistance. */
    public void knockback(double strength, double dx, double dz) {
        AttributeInstance resistance = getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        strength *= 1.0 - (resistance == null ? 0 : resistance.getValue());
        if (strength <= 0 || dx * dx + dz * dz < 1.0E-5) {
            return;
        }
        Vec3 push = new Vec3(dx, 0, dz).normalize().scale(strength);
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x / 2 - push.x, onGround() ? Math.min(0.4, m.y / 2 + strength) : m.y, m.z / 2 - push.z);
        hurtMarked = true;
    }

    /** Dies: the death's loot falls, and a killing player gets the experience at once. */
    public void die(DamageSource source) {
        if (dead) {
            return;
        }
        dead = true;
        if (level() instanceof ServerLevel server) {
            Player killer = source.getEntity() instanceof Player p ? p : lastHurtByPlayer;
            for (ItemStack stack : server.getServer().reloadableRegistries().getLootTable(getType().getDefaultLootTable())
                    .getRandomItems(new LootParams(server, this, killer))) {
                spawnAtLocation(stack);
            }
            if (killer != null) {
                // This stub hands the points straight to the killer; Minecraft instead spawns
                // experience orbs at the body, and only when a player hurt it recently.
                killer.giveExperiencePoints(getExperienceReward());
            }
        }
    }

    protected int getExperienceReward() {
        return 0;
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 0.5, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    /** Dies at once: the blow no armour or invulnerability stops. */
    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Only the fixed three-block margin comes off here; Minecraft also subtracts the jump
        // boost effect's level and uses the safe fall distance attribute.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null) {
            super.playSound(sound, volume, pitch);
        }
    }

    // --- Equipment and item use ---------------------------------------------------------------

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            usedHand = hand;
            useItemRemaining = stack.getItem().getUseDuration(stack, this);
        }
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Let go before the use ran its course. */
    public void releaseUsingItem() {
        if (isUsingItem()) {
            useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        }
        stopUsingItem();
    }

    /** Eats the food on the stack; players are fed by it. */
    public ItemStack eat(Level level, ItemStack stack) {
        stack.consume(1, this);
        return stack;
    }

    private void updateUsingItem() {
        if (!isUsingItem()) {
            return;
        }
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0 && !level().isClientSide) {
            ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
            if (result != useItem) {
                setItemInHand(usedHand, result);
            }
            stopUsingItem();
        }
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = -1;
    }

    public float getAttackAnim(float partialTick) {
        return swinging ? Math.min(1.0F, (swingTime + partialTick) / 6.0F) : 0.0F;
    }

    public boolean isSleeping() {
        // Always false in this stub; in Minecraft it is true while the entity has a sleeping
        // position.
        return false;
    }

    // --- Sight and movement -------------------------------------------------------------------

    /** No solid block stands between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double length = from.distanceTo(to);
        if (length > 128) {
            return false;
        }
        for (double d = 0; d < length; d += 0.2) {
            Vec3 p = from.add(to.subtract(from).scale(d / length));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            for (AABB box : level().getBlockState(pos).getCollisionShape(level(), pos).toAabbs()) {
                if (box.move(pos.getX(), pos.getY(), pos.getZ()).contains(p)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Teleports onto the ground below the given point, if the body fits there. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        BlockPos pos = BlockPos.containing(x, y, z);
        while (pos.getY() > -64 && level().getBlockState(pos.below()).getCollisionShape(level(), pos.below()).isEmpty()) {
            pos = pos.below();
        }
        if (level().getBlockState(pos.below()).getCollisionShape(level(), pos.below()).isEmpty()) {
            return false;
        }
        AABB box = getBoundingBox().move(x - getX(), pos.getY() - getY(), z - getZ());
        for (AABB block : level().collisionBoxes(box)) {
            if (block.intersects(box)) {
                return false;
            }
        }
        // The broadcast flag is ignored here; in Minecraft true sends the teleport particle event
        // to clients watching the entity.
        teleportTo(x, pos.getY(), z);
        return true;
    }

    public void jumpFromGround() {
        Vec3 m = getDeltaMovement();
        // Always 0.42 in this stub; Minecraft scales the jump by the block's jump factor, adds
        // jump boost and gives a forward push while sprinting.
        setDeltaMovement(m.x, 0.42, m.z);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setZza(float value) {
        zza = value;
    }

    public void setYBodyRot(float rot) {
        yBodyRot = rot;
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float rot) {
        yHeadRot = rot;
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    /** Shoves every pushable entity overlapping this one. */
    protected void pushEntities() {
        for (Entity other : level().getEntities(this, getBoundingBox(), Entity::isPushable)) {
            doPush(other);
        }
    }

    protected void doPush(Entity other) {
        other.push(this);
    }

    // --- Ticking --------------------------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        updateUsingItem();
        if (!isRemoved()) {
            aiStep();
        }
        yBodyRot = getYRot();
        double walked = Math.sqrt(Math.pow(getX() - xOld, 2) + Math.pow(getZ() - zOld, 2));
        walkAnimation.update((float) Math.min(walked * 4.0, 1.0), 0.4F);
    }

    @Override
    public void baseTick() {
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
        super.baseTick();
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        tickEffects();
        if (isDeadOrDying()) {
            tickDeath();
        } else {
            dead = false;
        }
    }

    /** A dead body lies for 20 ticks, then is removed as killed. */
    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    protected boolean isEffectiveAi() {
        return true;
    }

    public void aiStep() {
        if (isEffectiveAi()) {
            serverAiStep();
            travel();
            pushEntities();
        }
    }

    protected void serverAiStep() {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.08;
    }

    /**
     * Walks by the forward and sideways input at this body's speed, moves, then gravity, air drag
     * and ground friction.
     */
    protected void travel() {
        Vec3 input = new Vec3(xxa, 0, zza);
        if (input.lengthSqr() > 1.0E-7) {
            if (input.lengthSqr() > 1) {
                input = input.normalize();
            }
            input = input.scale(onGround() ? speed : speed * 0.1F).yRot(-getYRot() * ((float) Math.PI / 180F));
            setDeltaMovement(getDeltaMovement().add(input));
        }
        move(getDeltaMovement());
        applyGravity();
        // Every block counts as friction 0.6 here; Minecraft reads the friction of the block
        // below, so ice and slime slide differently, and it moves through water, lava and elytra
        // flight by other rules.
        float friction = onGround() ? 0.6F * 0.91F : 0.91F;
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x * friction, m.y * 0.98, m.z * friction);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only health is saved in this stub; Minecraft also saves active effects, attributes,
        // absorption, and the hurt and death timers.
        tag.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        health = tag.getFloat("Health");
    }
}
