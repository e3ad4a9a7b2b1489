// Stand-in for Minecraft's Mob: goals, a target, navigation, move and look controls; NoAI switches the brain off.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    private final PathNavigation navigation;
    private final MoveControl moveControl;
    private final LookControl lookControl;
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this);
        moveControl = new MoveControl(this);
        lookControl = new LookControl(this);
        if (!level.isClientSide) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean value) {
        noAi = value;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        zza = speed;
    }

    @Override
    protected int getExperienceReward() {
        return xpReward;
    }

    /** Turns the body and head towards the entity's eyes, at most the given degrees each. */
    public void lookAt(Entity entity, float maxYRot, float maxXRot) {
        double dx = entity.getX() - getX();
        double dz = entity.getZ() - getZ();
        double dy = entity.getEyeY() - getEyeY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        setYRot(rotlerp(getYRot(), yaw, maxYRot));
        setXRot(rotlerp(getXRot(), pitch, maxXRot));
        setYHeadRot(getYRot());
    }

    private static float rotlerp(float from, float to, float max) {
        float delta = Mth.clamp(Mth.wrapDegrees(to - from), -max, max);
        return from + delta;
    }

    /** A melee blow at this mob's attack damage. */
    public boolean doHurtTarget(Entity target) {
        // Minecraft also adds enchantment damage and fire and pushes the target along the mob's
        // facing; here only attack damage and knockback apply, pushed along the line between the
        // two.
        boolean hurt = target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hurt && target instanceof LivingEntity living) {
            double knock = getAttribute(Attributes.ATTACK_KNOCKBACK) == null ? 0
                    : getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (knock > 0) {
                living.knockback(knock * 0.5, getX() - target.getX(), getZ() - target.getZ());
            }
        }
        return hurt;
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    @Override
    protected boolean isEffectiveAi() {
        return !noAi;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            // Unlike Minecraft, which skips the sound when getAmbientSound gives null and uses the
            // mob's voice pitch, this stub always calls playSound, with a pitch of 1.
            playSound(getAmbientSound(), getSoundVolume(), 1.0F);
        }
    }

    /** The brain's step: targets, goals, path, then the controls that steer the body. */
    @Override
    protected void serverAiStep() {
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only these two flags are saved here; Minecraft's Mob also writes equipment, loot and
        // leash data.
        tag.putBoolean("NoAI", noAi);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        noAi = tag.getBoolean("NoAI");
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}
