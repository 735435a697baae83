// Stand-in for the host: an NBT value with its type id.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
