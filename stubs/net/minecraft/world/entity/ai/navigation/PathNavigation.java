// Stand-in for the host: walks a mob straight toward an entity in its level until about a block away.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    private static final double BLOCKS_PER_TICK = 0.25;
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    @Nullable
    public Path m_6570_(Entity entity, int accuracy) {
        return entity.m_9236_() == mob.m_9236_() ? new Path(entity.m_20183_()) : null;
    }

    public boolean m_5624_(Entity entity, double speed) {
        if (m_6570_(entity, 1) == null) return false;
        this.target = entity;
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() {
        return target == null;
    }

    public void m_26573_() {
        target = null;
    }

    public void tick() {
        if (target == null) return;
        // Follows the entity's current position every tick; the game's path leads to where the
        // entity stood when the path was made.
        double dx = target.m_20185_() - mob.m_20185_(), dy = target.m_20186_() - mob.m_20186_(), dz = target.m_20189_() - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance <= 1.0 || !target.m_6084_()) {
            target = null;
            return;
        }
        double step = Math.min(BLOCKS_PER_TICK * speed, distance - 1.0) / distance;
        mob.setPos(mob.m_20185_() + dx * step, mob.m_20186_() + dy * step, mob.m_20189_() + dz * step);
    }
}
