/*
 * Moves a mob toward the target it already holds and strikes it in melee while battle mode is set
 * on it; it never picks targets itself and relies on whatever set the mob's target, such as
 * MaidBattleTargetGoal. It claims movement and look control, so goals needing those flags cannot
 * run alongside it. The start check is throttled to once every 5 game ticks through
 * lastCanUseCheck, path recomputation runs on a 20-tick countdown, and attacks wait on a countdown
 * reset from the configured cooldown.
 */
package com.example.maidbattle.ai;

import com.example.maidbattle.MaidBattleConfig;
import com.example.maidbattle.capability.MaidBattleData;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * 战斗模式下的攻击 AI
 * 给 Mob 实体（女仆）注入，让它能实际追入并攻击目标
 */
public class MaidBattleAttackGoal extends Goal {
    private final Mob maid;
    /**
     * Counts down by one per tick and stops at 0; an attack happens only at 0 and resets it to
     * attackCooldown.
     */
    private int ticksUntilNextAttack;
    private int ticksUntilNextPathRecalc;
    
    // 上次 canUse 检查的时间，避免频繁重试
    private long lastCanUseCheck;

    public MaidBattleAttackGoal(Mob maid) {
        this.maid = maid;
        // 声明控制权：移动 + 视线
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // 只在战斗模式下启动
        if (!MaidBattleData.isBattleModeActive(this.maid)) {
            return false;
        }

        // 避免频繁重试
        long gameTime = this.maid.m_9236_().m_46467_();
        // lastCanUseCheck starts at 0, so the first check passes; after a check at game time 100,
        // retries fail until time 105.
        if (gameTime - lastCanUseCheck < 5) {
            return false;
        }
        lastCanUseCheck = gameTime;

        LivingEntity target = this.maid.m_5448_();
        // A missing or dead target blocks the start; otherwise either a path to it or a squared
        // distance under 4.0, that is within 2 blocks, is enough.
        if (target == null || !target.m_6084_()) {
            return false;
        }

        // 有寻路路径或已足够近就可用
        return this.maid.m_21573_().m_6570_(target, 0) != null 
            || this.maid.m_20280_(target) < 4.0;
    }

    @Override
    public boolean m_8045_() {
        if (!MaidBattleData.isBattleModeActive(this.maid)) {
            return false;
        }

        LivingEntity target = this.maid.m_5448_();
        // Keeps running while the path is unfinished, or while the target is within 4 blocks
        // (squared distance under 16).
        if (target == null || !target.m_6084_()) {
            return false;
        }

        // 寻路已结束且离目标较远→停止
        return !this.maid.m_21573_().m_26571_() 
            || this.maid.m_20280_(target) < 16.0;
    }

    @Override
    public void m_8056_() {
        LivingEntity target = this.maid.m_5448_();
        if (target != null) {
            // 加速追击
            double speed = MaidBattleConfig.COMMON.moveSpeedMultiplier.get();
            this.maid.m_21573_().m_5624_(target, speed);
        }
        // Zeroing both counters makes the first tick recompute the path (the counter drops to -1)
        // and allows an immediate hit if the target is in reach.
        this.ticksUntilNextAttack = 0;
        this.ticksUntilNextPathRecalc = 0;
    }

    /**
     * Only navigation is cleared here; the mob's target is left as it is.
     */
    @Override
    public void m_8041_() {
        // 停止寻路，恢复正常 AI
        this.maid.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.maid.m_5448_();
        if (target == null || !target.m_6084_()) return;

        // 看向目标
        this.maid.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // Distance is measured once, before any movement this tick, and reused for both the path
        // check and the reach check.
        double distanceSq = this.maid.m_20280_(target);
        double speed = MaidBattleConfig.COMMON.moveSpeedMultiplier.get();

        // === 追击 ===
        // 每 20 tick 重算一次路径（避免卡顿）
        this.ticksUntilNextPathRecalc--;
        if (this.ticksUntilNextPathRecalc <= 0) {
            this.ticksUntilNextPathRecalc = 20;
            // Within 2 blocks the path is not renewed, so close range is handled by the movement
            // already under way.
            if (distanceSq > 4.0) {
                this.maid.m_21573_().m_5624_(target, speed);
            }
        }

        // === 攻击 ===
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);

        // 计算攻击范围（近战 + 目标体积）
        double meleeReach = this.maid.m_20205_() * 2.0 + target.m_20205_() + 0.5;

        // 重新获取当前目标
        LivingEntity finalTarget = this.maid.m_5448_();

        // 目标在攻击范围内且冷却结束
        if (finalTarget != null && finalTarget.m_6084_()
                && distanceSq <= meleeReach * meleeReach && this.ticksUntilNextAttack <= 0) {
            // Reach example: two mobs of width 0.6 give 0.6 * 2 + 0.6 + 0.5 = 2.3 blocks, so a hit
            // needs a squared distance of at most 5.29. The countdown is reset before the swing,
            // so the next hit waits attackCooldown ticks.
            this.ticksUntilNextAttack = MaidBattleConfig.COMMON.attackCooldown.get();
            this.maid.m_6674_(InteractionHand.MAIN_HAND);
            // 造成原版近战伤害
            this.maid.m_7327_(finalTarget);
        }
    }
}
