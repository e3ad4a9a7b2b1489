// Stand-in for Minecraft's FoodProperties: what eating an item gives.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds) {
    public int eatDurationTicks() {
        return (int) (eatSeconds * 20.0F);
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        public Builder nutrition(int value) {
            nutrition = value;
            return this;
        }

        public Builder saturationModifier(float value) {
            saturationModifier = value;
            return this;
        }

        public Builder alwaysEdible() {
            canAlwaysEat = true;
            return this;
        }

        /** Saturation is nutrition times the modifier, twice. */
        public FoodProperties build() {
            // No fast eating or effects here, so every built food takes 1.6 seconds, unlike the
            // real builder.
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, 1.6F);
        }
    }
}
