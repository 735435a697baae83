// Stand-in for the host: a found way to a block (straight lines only).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public record Path(BlockPos target) {
}
