/*
 * Checks that loading the mod registers the baton, a creative tab titled "Maid Battle" that lists
 * the baton first, the config with its 32-block default range, and the maidbattle command. Also
 * checks that the config file is written with every key under [general]. A file written by the
 * test is read back, and a value out of bounds is corrected and the corrected value saved to the
 * file.
 */
package com.example.maidbattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.maidbattle.capability.MaidBattleData;
import com.example.maidbattle.item.BattleCommandItem;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadAndConfigTest extends ModTestBase {
    @Test
    void loadRegistersBatonTabConfigAndCommand() {
        Item baton = ForgeRegistries.ITEMS.getValue(new ResourceLocation("maidbattle:battle_command"));
        assertInstanceOf(BattleCommandItem.class, baton);
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("maidbattle:maidbattle"));
        assertEquals("Maid Battle", tab.getTitle().getString());
        assertSame(baton, tab.getDisplayItems().get(0).m_41720_());
        assertEquals(32.0, MaidBattleConfig.COMMON.defaultAttackRange.get());
        assertEquals(1, owner.runCommand("maidbattle status"));
    }

    @Test
    void configFileIsWrittenReadBackAndCorrected() throws Exception {
        String written = Files.readString(config());
        assertTrue(written.contains("[general]"), written);
        for (String key : List.of("defaultAttackRange", "attackCooldown", "moveSpeedMultiplier", "searchInterval",
                "protectSameOwnerMaids", "maxTargetTypes", "showBattleParticles", "playBattleSounds", "allowTargetPlayers")) {
            assertTrue(written.contains(key + " = "), key);
        }

        // attackCooldown 500 comes back as 100, both in the config value and in the file. The
        // range of 50.0 is accepted and reaches the maid made by this load.
        load("defaultAttackRange = 50.0", "attackCooldown = 500");
        assertEquals(50.0, MaidBattleData.getAttackRange(maid));
        assertEquals(100, MaidBattleConfig.COMMON.attackCooldown.get());
        assertTrue(Files.readString(config()).contains("attackCooldown = 100"));
    }
}
