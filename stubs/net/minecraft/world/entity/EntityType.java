// Stand-in for the host: an entity type with its size; ids live in ForgeRegistries.ENTITY_TYPES.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(0.6f, 1.8f);
    public static final EntityType<Mob> ZOMBIE = new EntityType<>(0.6f, 1.95f);
    public static final EntityType<Mob> SKELETON = new EntityType<>(0.6f, 1.99f);

    final float width;
    final float height;

    public EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public Component m_20676_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        // Slashes in the path stay as they are here; the game turns them into dots.
        return Component.m_237115_("entity." + id.namespace() + "." + id.path());
    }
}
