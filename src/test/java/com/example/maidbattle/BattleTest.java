/*
 * Runs the maid's battle behaviour on the fake server and checks targeting, hit spacing, goal
 * upkeep, kill and death messages, retaliation and particles. Each test sets the list through
 * battleOn or writes MaidBattleData directly. It then ticks with tickUntil and inspects the maid's
 * target, the health values and the level's shown log. Positions are in blocks, with the owner at
 * the origin and the first maid at x 2.
 */
package com.example.maidbattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.maidbattle.ai.MaidBattleAttackGoal;
import com.example.maidbattle.ai.MaidBattleTargetGoal;
import com.example.maidbattle.capability.MaidBattleData;
import com.example.maidbattle.handler.MaidBattleEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class BattleTest extends ModTestBase {
    @Test
    void maidHuntsNearestListedTypeInRangeWithCooldown() {
        // The skeleton is closest but its type is not listed. Measured from the maid, the near
        // zombie is 6 blocks away, the far one 20 and the third 40, which is outside the 32
        // default.
        Mob skeleton = mob(EntityType.SKELETON, 3, 0);
        Mob near = mob(EntityType.ZOMBIE, 8, 0);
        Mob far = mob(EntityType.ZOMBIE, 2, 20);
        Mob outOfRange = mob(EntityType.ZOMBIE, 2, -40);
        battleOn(near);
        tickUntil(() -> maid.m_5448_() != null, 20);
        assertSame(near, maid.m_5448_());

        List<Integer> hits = new ArrayList<>();
        float health = near.health;
        for (int tick = 0; tick < 400 && near.m_6084_(); tick++) {
            server.tick();
            if (near.health < health) hits.add(tick);
            health = near.health;
        }
        assertFalse(near.m_6084_());
        // Hits are the ticks where health dropped, and every gap between two of them must be at
        // least 20 ticks.
        for (int i = 1; i < hits.size(); i++) assertTrue(hits.get(i) - hits.get(i - 1) >= 20, hits.toString());

        tickUntil(() -> !far.m_6084_(), 600);
        // After 100 more ticks with no stop condition, the maid must have cleared her target and
        // left the unlisted skeleton and the out-of-range zombie at their full 20 health.
        tickUntil(() -> false, 100);
        assertFalse(far.m_6084_());
        assertTrue(skeleton.m_6084_() && outOfRange.m_6084_() && outOfRange.health == 20);
        assertNull(maid.m_5448_());
    }

    @Test
    void maidSparesOwnerAndTargetsPlayersOnlyWhenAllowed() throws Exception {
        Player stranger = player("Stranger", 6, 0);
        battleOn(stranger);
        tickUntil(() -> maid.m_5448_() != null, 20);
        assertSame(stranger, maid.m_5448_());

        // After the reload the player type is written directly and the goals are added by hand,
        // because the baton would refuse that type. The maid still must not target the stranger.
        load("allowTargetPlayers = false");
        player("Stranger", 6, 0);
        MaidBattleData.setTargetList(maid, Set.of("minecraft:player"));
        MaidBattleData.setBattleMode(maid, true);
        MaidBattleEventHandler.injectBattleGoals(maid);
        tickUntil(() -> maid.m_5448_() != null, 40);
        assertNull(maid.m_5448_());
    }

    @Test
    void sameOwnerMaidIsSparedWhenProtected() throws Exception {
        load("protectSameOwnerMaids = true");
        // The owner's second maid is 2 blocks away and the stranger's maid 8, so choosing the
        // stranger's shows that maids of the same owner are skipped.
        maid(owner, 4, 0);
        TamableAnimal strangersMaid = maid(player("Stranger", 0, 30), 10, 0);
        battleOn(maid);
        tickUntil(() -> maid.m_5448_() != null, 20);
        assertSame(strangersMaid, maid.m_5448_());
    }

    @Test
    void goalsAreInjectedOnJoinAndKeptInStepWithBattleMode() {
        // A maid whose data already says battle mode before joining gets her goals only after a
        // server tick, not when she is added.
        TamableAnimal loaded = new TamableAnimal(maidType, level);
        MaidBattleData.setBattleMode(loaded, true);
        level.addEntity(loaded, 4, 64, 0);
        assertFalse(hasGoal(loaded.f_21346_, MaidBattleTargetGoal.class));
        server.tick();
        assertTrue(hasGoal(loaded.f_21346_, MaidBattleTargetGoal.class) && hasGoal(loaded.f_21345_, MaidBattleAttackGoal.class));

        MaidBattleData.setBattleMode(maid, true);
        // Setting the flag without the baton is picked up within 60 ticks both ways, so the goals
        // follow the stored flag.
        tickUntil(() -> hasGoal(maid.f_21345_, MaidBattleAttackGoal.class), 60);
        assertTrue(hasGoal(maid.f_21346_, MaidBattleTargetGoal.class) && hasGoal(maid.f_21345_, MaidBattleAttackGoal.class));
        MaidBattleData.setBattleMode(maid, false);
        tickUntil(() -> !hasGoal(maid.f_21345_, MaidBattleAttackGoal.class), 60);
        assertFalse(hasGoal(maid.f_21346_, MaidBattleTargetGoal.class) || hasGoal(maid.f_21345_, MaidBattleAttackGoal.class));
    }

    @Test
    void killByMaidNotifiesOwnerOnActionBar() {
        Mob zombie = mob(EntityType.ZOMBIE, 3, 0);
        // With one health point left, the maid's single attack is a kill. It sends the owner an
        // action-bar line and ten totem particles one block above the zombie's feet (3, 65, 0).
        zombie.health = 1;
        maid.m_7327_(zombie);
        assertEquals(List.of("[action bar] Maid defeated Zombie"), owner.shown);
        assertEquals("particles minecraft:totem_of_undying x10 at 3.0 65.0 0.0", level.shown.get(0));
    }

    @Test
    void maidDeathEndsBattleModeAndTellsOwner() {
        battleOn(mob(EntityType.ZOMBIE, 30, 0));
        maid.health = 1;
        // The zombie's hit kills the maid at 1 health. Her battle mode is cleared, and the owner's
        // last line says so.
        mob(EntityType.ZOMBIE, 3, 0).m_7327_(maid);
        assertFalse(MaidBattleData.isBattleModeActive(maid));
        assertEquals("Maid fell in battle; battle mode is off", owner.shown.get(owner.shown.size() - 1));
    }

    @Test
    void hurtMaidTurnsOnCloserAttackersButNotOwnerOrBarredPlayers() throws Exception {
        Mob far = mob(EntityType.ZOMBIE, 2, 20);
        battleOn(far);
        // With the far zombie (20 blocks) as target, the skeleton 2 blocks away hits her and takes
        // over. The one at 10 blocks does not, because the current target is closer.
        maid.m_6710_(far);
        Mob closer = mob(EntityType.SKELETON, 4, 0);
        closer.m_7327_(maid);
        assertSame(closer, maid.m_5448_());
        assertTrue(level.shown.get(level.shown.size() - 1).startsWith("particles minecraft:damage_indicator x5"));
        mob(EntityType.SKELETON, 12, 0).m_7327_(maid);
        assertSame(closer, maid.m_5448_());

        // With no target set, a hit from the owner is ignored and a stranger's is answered. Once
        // allowTargetPlayers is off, a stranger's hit is ignored as well.
        maid.m_6710_(null);
        maid.hurt(new DamageSource(owner), 1);
        assertNull(maid.m_5448_());
        Player stranger = player("Stranger", 0, 5);
        maid.hurt(new DamageSource(stranger), 1);
        assertSame(stranger, maid.m_5448_());

        load("allowTargetPlayers = false");
        battleOn();
        maid.hurt(new DamageSource(player("Stranger", 0, 5)), 1);
        assertNull(maid.m_5448_());
    }

    @Test
    void fightingMaidShowsCritParticlesOnlyWhenEnabled() throws Exception {
        battleOn(mob(EntityType.ZOMBIE, 8, 0));
        // 40 ticks cover at least two 20-tick bursts while the maid fights. After the reload,
        // which also gives a new log, particles are off and none may appear.
        tickUntil(() -> false, 40);
        assertTrue(level.shown.stream().anyMatch(s -> s.startsWith("particles minecraft:crit x3")), level.shown.toString());

        load("showBattleParticles = false");
        battleOn(mob(EntityType.ZOMBIE, 8, 0));
        tickUntil(() -> false, 40);
        assertTrue(level.shown.stream().noneMatch(s -> s.startsWith("particles minecraft:crit")), level.shown.toString());
    }
}
