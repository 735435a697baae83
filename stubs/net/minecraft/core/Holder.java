// Stand-in for the host: a registry holder.
package net.minecraft.core;

public interface Holder<T> {
    T get();

    record Reference<T>(T get) implements Holder<T> {
    }
}
