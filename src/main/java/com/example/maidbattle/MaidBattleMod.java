/*
 * Mod entry point: on construction it registers the common config, registers items and the
 * creative tab on the mod event bus, then registers four handler instances on the global Forge bus
 * and logs that loading finished. Config registration comes first so the spec is attached to this
 * mod while its constructor runs.
 */
package com.example.maidbattle;

import com.example.maidbattle.handler.MaidBattleEventHandler;
import com.example.maidbattle.handler.MaidBattleParticleHandler;
import com.example.maidbattle.handler.MaidDeathEventHandler;
import com.example.maidbattle.handler.MaidInteractHandler;
import com.example.maidbattle.item.ModItems;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(MaidBattleMod.MOD_ID)
public class MaidBattleMod {
    public static final String MOD_ID = "maidbattle";
    public static final Logger LOGGER = LogManager.getLogger();

    public MaidBattleMod() {
        // The mod bus carries registration events, so item and tab registration take it, while the
        // gameplay handlers below go on MinecraftForge.EVENT_BUS.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        MaidBattleConfig.register();
        ModItems.register(modEventBus);
        ModItems.registerCreativeTab(modEventBus);

        // Instances are registered, so their non-static subscriber methods are the ones that
        // receive events.
        MinecraftForge.EVENT_BUS.register(new MaidInteractHandler());
        MinecraftForge.EVENT_BUS.register(new MaidBattleEventHandler());
        MinecraftForge.EVENT_BUS.register(new MaidBattleParticleHandler());
        MinecraftForge.EVENT_BUS.register(new MaidDeathEventHandler());

        LOGGER.info("Maid Battle Addon loaded!");
    }
}
