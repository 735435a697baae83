// Stand-in for the host: a mob that can have an owner, saved as "Owner".
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
    private UUID owner;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Nullable
    public UUID m_21805_() {
        return owner;
    }

    public void setOwnerUUID(@Nullable UUID owner) {
        this.owner = owner;
    }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        if (owner != null) tag.putUUID("Owner", owner);
    }
}
