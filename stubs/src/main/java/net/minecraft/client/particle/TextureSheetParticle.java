// Stand-in for Minecraft's TextureSheetParticle: a quad particle showing one sprite of its set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    /** The set the sprite is taken from. */
    protected SpriteSet sprites;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public void pickSprite(SpriteSet sprites) {
        this.sprites = sprites;
    }

    /**
     * Only stores the set; Minecraft picks the sprite that matches age over lifetime.
     */
    public void setSpriteFromAge(SpriteSet sprites) {
        this.sprites = sprites;
    }
}
