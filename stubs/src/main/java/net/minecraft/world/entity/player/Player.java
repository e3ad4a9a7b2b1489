// Stand-in for Minecraft's Player: inventory, food, experience, abilities, cooldowns, and what they are shown.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final String name;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // Offline-mode id: the same name always gets the same UUID.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** The abilities changed; a real server would tell the client. */
    public void onUpdateAbilities() {
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public abstract boolean isCreative();

    public abstract void displayClientMessage(Component message, boolean actionBar);

    public boolean canEat(boolean alwaysEdible) {
        return abilities.invulnerable || alwaysEdible || foodData.needsFood();
    }

    @Override
    public ItemStack eat(Level level, ItemStack stack) {
        if (stack.getItem().getFood() != null) {
            foodData.eat(stack.getItem().getFood());
        }
        return super.eat(level, stack);
    }

    /** Adds experience, levelling up as the points fill each level. */
    public void giveExperiencePoints(int points) {
        // Negative points can leave progress below zero here, where the real player takes levels
        // away instead.
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + points);
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9
                : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /** Also safe while the abilities say so, as in creative, unless the blow bypasses that. */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The real player also turns off drowning, fall, fire and freeze damage by game rule; the
        // stub ignores those rules.
        return super.isInvulnerableTo(source)
                || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /** A melee blow at this player's attack damage, as a left click on the entity gives. */
    public void attack(Entity target) {
        // No attack-cooldown scaling, criticals, sweeps or knockback, which the real attack
        // applies.
        target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        swing(InteractionHand.MAIN_HAND);
    }

    /** Uses the held item on an entity, as a right click on it does. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // The entity's own interact response is skipped; the real method tries it before the held
        // item.
        ItemStack stack = getItemInHand(hand);
        if (entity instanceof LivingEntity living && !stack.isEmpty()) {
            return stack.getItem().interactLivingEntity(stack, this, living, hand);
        }
        return InteractionResult.PASS;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(slot == EquipmentSlot.MAINHAND ? inventory.selected : slot.inventorySlot());
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.selected : slot.inventorySlot(), stack);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Food, abilities and the selected slot are not saved, unlike the real player, so they
        // reset on reload.
        super.addAdditionalSaveData(tag);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) {
                CompoundTag item = inventory.getItem(i).save();
                item.putInt("Slot", i);
                items.add(item);
            }
        }
        tag.put("Inventory", items);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        tag.putFloat("XpP", experienceProgress);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ListTag items = tag.getList("Inventory", Tag.TAG_COMPOUND);
        // Slots absent from the list keep their current stacks; the real inventory load clears
        // every slot first.
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = (CompoundTag) items.get(i);
            inventory.setItem(item.getInt("Slot"), ItemStack.parse(item));
        }
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        experienceProgress = tag.getFloat("XpP");
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public void tick() {
        cooldowns.tick();
        super.tick();
    }

    /** A dead player lies until they respawn; the body is not removed. */
    @Override
    protected void tickDeath() {
        deathTime++;
    }

    /** Throws a stack from the player's eyes into the world. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) {
            return null;
        }
        // The randomly flag is ignored, and the item gets no throw speed or pickup delay, both of
        // which the real drop sets.
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 1.32, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }
}
