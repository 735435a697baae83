/*
 * Runs the status, stopall and range subcommands of maidbattle as players and as a server source,
 * checking return codes, printed lines and maid data. Results are read from the end of the owner's
 * shown list, because battleOn has already added lines there.
 */
package com.example.maidbattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.maidbattle.ai.MaidBattleAttackGoal;
import com.example.maidbattle.capability.MaidBattleData;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class CommandTest extends ModTestBase {
    @Test
    void statusListsMaidsWithin64Blocks() {
        Mob zombie = mob(EntityType.ZOMBIE, 8, 0);
        battleOn(zombie);
        maid.m_6710_(zombie);
        // The owner's extra maids are 30 and 100 blocks away, so only the one at 30 is within 64
        // and listed, next to the first maid fighting the zombie.
        maid(owner, 0, 30);
        maid(owner, 0, 100);
        int from = owner.shown.size();
        assertEquals(1, owner.runCommand("maidbattle status"));
        List<String> shown = since(owner.shown, from);
        assertEquals("=== Maid Battle status ===", shown.get(0));
        assertEquals(List.of("Maid: in battle, 1 target types, range 32, target: Zombie", "Maid: idle, 0 target types, range 32, target: none"),
                shown.subList(1, 3));
        assertEquals(List.of("2 maids nearby, 1 in battle mode"), shown.subList(3, shown.size()));

        // A source built without an entity gets 0, so status has no result without a player.
        assertEquals(0, server.runCommand(new CommandSourceStack(null, 4), "maidbattle status"));
    }

    @Test
    void stopAllEndsBattleModeOfNearbyMaids() {
        battleOn();
        TamableAnimal idle = maid(owner, 0, 5);
        owner.runCommand("maidbattle stopall");
        // Only the maid in battle mode is counted; the idle one was already off.
        assertEquals("Battle mode stopped for 1 maids", owner.shown.get(owner.shown.size() - 1));
        assertFalse(MaidBattleData.isBattleModeActive(maid) || MaidBattleData.isBattleModeActive(idle));
        assertFalse(hasGoal(maid.f_21345_, MaidBattleAttackGoal.class));
    }

    @Test
    void rangeSetsBattleModeMaidsOnlyWithinBoundsForOps() {
        battleOn();
        TamableAnimal idle = maid(owner, 0, 5);
        // range changes only maids already in battle mode, so the idle maid keeps the 32 default.
        assertEquals(1, owner.runCommand("maidbattle range 50"));
        assertEquals("Attack range of 1 battle-mode maids set to 50 blocks", owner.shown.get(owner.shown.size() - 1));
        assertEquals(50.0, MaidBattleData.getAttackRange(maid));
        assertEquals(32.0, MaidBattleData.getAttackRange(idle));

        // 200 is over the argument's maximum of 128, so the command fails with the argument's
        // message and returns 0. A non-op does not reach the range node, gets the unknown-command
        // message, and the range stays at 50.
        assertEquals(0, owner.runCommand("maidbattle range 200"));
        assertEquals("Double must not be more than 128.0, found 200.0", owner.shown.get(owner.shown.size() - 1));
        Player guest = player("Guest", 0, 5);
        guest.op = false;
        assertEquals(0, guest.runCommand("maidbattle range 10"));
        assertEquals(List.of("Unknown or incomplete command: maidbattle range 10"), guest.shown);
        assertEquals(50.0, MaidBattleData.getAttackRange(maid));
    }
}
