// Stand-in for the host: tooltip detail (normal or advanced).
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL, ADVANCED
}
