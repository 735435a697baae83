// Stand-in for the host: the registries the mod uses, emptied and refilled with vanilla types on each load.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(new ResourceKey<>(new ResourceLocation("entity_type")));
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(new ResourceKey<>(new ResourceLocation("item")));
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_);

    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) List.of(ENTITY_TYPES, ITEMS, CREATIVE_MODE_TABS).stream()
                .filter(r -> r.key.equals(key)).findFirst().orElseThrow();
    }

    /**
     * Forge has no such reset; here the registries are emptied and refilled with three vanilla
     * entity types, so other vanilla entries are absent.
     */
    public static void reset() {
        ITEMS.clear();
        CREATIVE_MODE_TABS.clear();
        ENTITY_TYPES.clear();
        ENTITY_TYPES.register("minecraft:player", EntityType.PLAYER);
        ENTITY_TYPES.register("minecraft:zombie", EntityType.ZOMBIE);
        ENTITY_TYPES.register("minecraft:skeleton", EntityType.SKELETON);
    }
}
