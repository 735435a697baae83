/*
 * Declares the mod's one item, a baton that stacks to one, and a creative tab titled from the
 * itemGroup.maidbattle key whose icon and sole entry are that baton. Both sit in deferred
 * registers, so their suppliers run only when the registers fire. Each of register and
 * registerCreativeTab must be given the mod event bus for the item and the tab to appear. The
 * tab's suppliers call BATTLE_COMMAND.get(), so they rely on the item being registered by the time
 * the tab is built.
 */
package com.example.maidbattle.item;

import com.example.maidbattle.MaidBattleMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 物品与创造模式物品栏注册
 */
public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MaidBattleMod.MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, MaidBattleMod.MOD_ID);

    public static final RegistryObject<Item> BATTLE_COMMAND = ITEMS.register("battle_command",
            () -> new BattleCommandItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<CreativeModeTab> MAIDBATTLE_TAB = CREATIVE_TABS.register("maidbattle",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.maidbattle"))
                    .m_257737_(() -> new ItemStack(BATTLE_COMMAND.get()))
                    .m_257501_((parameters, output) -> output.m_246326_(BATTLE_COMMAND.get()))
                    .m_257652_());

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }

    public static void registerCreativeTab(IEventBus eventBus) {
        CREATIVE_TABS.register(eventBus);
    }
}
