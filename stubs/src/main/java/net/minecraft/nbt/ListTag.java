// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public boolean add(Tag tag) {
        return list.add(tag);
    }

    public Tag get(int i) {
        return list.get(i);
    }

    public int size() {
        return list.size();
    }

    /**
     * An index out of range throws here, while Minecraft answers 0.
     */
    public double getDouble(int i) {
        return list.get(i) instanceof DoubleTag d ? d.value() : 0;
    }

    public float getFloat(int i) {
        return (float) getDouble(i);
    }

    public String getString(int i) {
        return list.get(i) instanceof StringTag s ? s.value() : "";
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(t -> copy.add(t.copy()));
        return copy;
    }
}
