// The stand-in's own glue: what one client frame drew, for a run or a test to read.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Frame {
    /** Every string drawn on the GUI, in order. */
    public final List<String> text = new ArrayList<>();
    /** The textures blitted onto the GUI, in order. */
    public final List<ResourceLocation> blits = new ArrayList<>();
    /** The items drawn on the GUI. */
    public final List<Item> items = new ArrayList<>();
    /** Vertices drawn in the world, by render type name. */
    public final Map<String, Integer> vertices = new LinkedHashMap<>();
    /** The entity type of every entity drawn through its registered renderer. */
    public final List<ResourceLocation> drawn = new ArrayList<>();
    /** Filled rectangles and gradients. */
    public int fills;
    /** The post effect running, or null. */
    public String postEffect;
    /** The field of view the world was drawn with. */
    public double fov;
    public float cameraYaw;
    public float cameraPitch;
    /** Live particles. */
    public int particles;
    /** The open screen's class, or null. */
    public String screen;

    void vertex(String renderType) {
        vertices.merge(renderType, 1, Integer::sum);
    }
}
