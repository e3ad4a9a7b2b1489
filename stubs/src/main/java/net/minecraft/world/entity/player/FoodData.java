// Stand-in for Minecraft's FoodData: a player's hunger and saturation.
package net.minecraft.world.entity.player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void setSaturation(float value) {
        saturationLevel = value;
    }
}
