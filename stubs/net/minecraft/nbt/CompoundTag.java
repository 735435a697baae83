// Stand-in for the host: an NBT compound (type 10); bytes (1), doubles (6) and int arrays (11) are plain values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    private record Value(byte getId, Object value) implements Tag {
    }

    @Override
    public byte getId() {
        return 10;
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) {
        // Type 99 matches nothing here; the game treats 99 as any numeric tag.
        return tags.containsKey(key) && tags.get(key).getId() == type;
    }

    public boolean m_128471_(String key) {
        // Only a byte value counts here; the game reads any numeric tag, such as an int 1, as
        // true.
        return tags.get(key) instanceof Value v && v.getId() == 1 && (Byte) v.value() != 0;
    }

    public double m_128459_(String key) {
        // Any number that is not a double gives 0.0 here, unlike the game, which converts any
        // numeric tag.
        return tags.get(key) instanceof Value v && v.getId() == 6 ? (Double) v.value() : 0.0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
        return new ListTag();
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof Value v && v.getId() == 11 && ((int[]) v.value()).length == 4;
    }

    public UUID m_128342_(String key) {
        int[] a = (int[]) ((Value) tags.get(key)).value();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new Value((byte) 1, (byte) (value ? 1 : 0)));
    }

    public void m_128347_(String key, double value) {
        tags.put(key, new Value((byte) 6, value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    public void m_128365_(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putUUID(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new Value((byte) 11, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }
}
