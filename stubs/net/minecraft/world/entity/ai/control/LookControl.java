// Stand-in for the host: where a mob looks.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    public Entity lookingAt;

    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        lookingAt = entity;
    }
}
