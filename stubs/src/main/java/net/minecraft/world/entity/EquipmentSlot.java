// Stand-in for Minecraft's EquipmentSlot, with each armour slot's index in a player's inventory.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(-1), OFFHAND(40), FEET(36), LEGS(37), CHEST(38), HEAD(39), BODY(-1);

    private final int inventorySlot;

    EquipmentSlot(int inventorySlot) {
        this.inventorySlot = inventorySlot;
    }

    /** The slot in a player's 41-slot inventory; the main hand follows the selected slot. */
    public int inventorySlot() {
        return inventorySlot;
    }
}
