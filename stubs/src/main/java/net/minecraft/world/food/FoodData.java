// Stand-in for Minecraft's FoodData: a player's hunger and saturation.
package net.minecraft.world.food;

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

    public boolean needsFood() {
        return foodLevel < 20;
    }

    /** Food up to 20; saturation up to the food level. */
    public void eat(FoodProperties food) {
        foodLevel = Math.min(foodLevel + food.nutrition(), 20);
        saturationLevel = Math.min(saturationLevel + food.saturation(), foodLevel);
    }
}
