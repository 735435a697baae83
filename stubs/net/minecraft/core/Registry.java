// Stand-in for the host: what a registry key points at.
package net.minecraft.core;

public interface Registry<T> {
}
