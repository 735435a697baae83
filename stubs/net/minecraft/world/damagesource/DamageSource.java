// Stand-in for the host: where damage came from.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public record DamageSource(@Nullable Entity entity) {
    @Nullable
    public Entity m_7639_() {
        return entity;
    }
}
