/*
 * Finds the nearest living entity that the maid's stored target list accepts and gives it to the
 * mob as its target, so the attack goal can chase it. It claims only the target flag, leaving
 * movement and look to other goals. Searches are rate-limited by searchCooldown, which both the
 * start check and the per-tick method count down and reset to the configured searchInterval.
 * currentTarget is the shared state: set by searches, pushed to the mob each tick while it is
 * alive, and cleared together with the mob's target when the goal stops.
 */
package com.example.maidbattle.ai;

import com.example.maidbattle.MaidBattleConfig;
import com.example.maidbattle.capability.MaidBattleData;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * 战斗模式下的目标搜索 AI
 * 给 Mob 实体（女仆）注入，让它能主动寻找目标
 * 使用 setTarget 让其他 Goal 也能协作（如攻击、追击）
 */
public class MaidBattleTargetGoal extends Goal {
    private final Mob maid;
    private LivingEntity currentTarget;
    /**
     * Starts at 0, so the first check searches at once.
     */
    private int searchCooldown = 0;
    
    public MaidBattleTargetGoal(Mob maid) {
        this.maid = maid;
        // 只声明 TARGET 控制权，不影响移动/视线等其他 Goal
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }
    
    @Override
    public boolean m_8036_() {
        // 只在战斗模式下启动
        if (!MaidBattleData.isBattleModeActive(this.maid)) {
            return false;
        }

        // 搜索冷却，避免每 tick 都做实体搜索
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        // Example: with searchInterval 10, the ten calls that follow only count down and the
        // eleventh searches again.
        searchCooldown = MaidBattleConfig.COMMON.searchInterval.get();
        
        currentTarget = findNearestTarget();
        return currentTarget != null;
    }
    
    @Override
    public boolean m_8045_() {
        if (!MaidBattleData.isBattleModeActive(this.maid)) {
            return false;
        }
        
        if (currentTarget != null && currentTarget.m_6084_()) {
            double range = MaidBattleData.getAttackRange(this.maid);
            // Scaling the squared range by 1.5 widens the distance about 1.22 times: a 32-block
            // range keeps a target up to about 39.2 blocks away.
            double rangeSq = range * range * 1.5; // 追击距离放宽
            // isTarget is checked again here, so taking the type off the list ends the goal even
            // when the target is close.
            return this.maid.m_20280_(currentTarget) <= rangeSq 
                    && MaidBattleData.isTarget(this.maid, currentTarget);
        }
        return false;
    }
    
    @Override
    public void m_8056_() {
        if (currentTarget != null) {
            // 设置目标，让其他 Goal 能协作
            this.maid.m_6710_(currentTarget);
        }
    }
    
    @Override
    public void m_8041_() {
        // Clearing the mob's target also makes the attack goal's checks fail, since they require a
        // live target.
        this.maid.m_6710_(null);
        currentTarget = null;
    }
    
    @Override
    public void m_8037_() {
        // 继续追击当前目标
        if (currentTarget != null && currentTarget.m_6084_()) {
            // Setting the target again on every tick puts it back if the mob's target was changed
            // in the meantime.
            this.maid.m_6710_(currentTarget);
            return;
        }

        // 目标丢失，尝试找新目标
        if (searchCooldown > 0) {
            searchCooldown--;
            return;
        }
        searchCooldown = MaidBattleConfig.COMMON.searchInterval.get();
        
        currentTarget = findNearestTarget();
        if (currentTarget != null) {
            this.maid.m_6710_(currentTarget);
        }
    }

    /**
     * 在攻击范围内查找最近的目标
     */
    private LivingEntity findNearestTarget() {
        // Uses the maid's stored range, or the config default when none is stored.
        double range = MaidBattleData.getAttackRange(this.maid);
        boolean allowPlayers = MaidBattleConfig.COMMON.allowTargetPlayers.get();
        
        // The box is the maid's bounding box grown by range sideways and by half of it vertically;
        // with range 32 it reaches 32 blocks out but only 16 up or down.
        AABB searchBox = this.maid.m_20191_().m_82377_(range, range / 2.0, range);
        
        List<LivingEntity> entities = this.maid.m_9236_().m_6443_(
                LivingEntity.class,
                searchBox,
                e -> {
                    // Filters run in order: alive and not the maid, players refused by config, the
                    // owner, then membership in the list.
                    if (!e.m_6084_() || e == this.maid) return false;
                    
                    // 检查玩家目标设置
                    if (!allowPlayers && e instanceof Player) return false;
                    
                    // 检查是否是主人（主人永远保护）
                    if (e instanceof Player player && MaidBattleData.isOwner(this.maid, player)) {
                        // The owner is skipped even when players are allowed and even if the
                        // player type is on the list.
                        return false;
                    }
                    
                    // 检查是否在目标列表中
                    return MaidBattleData.isTarget(this.maid, e);
                }
        );
        
        if (entities.isEmpty()) return null;
        
        // 找最近的
        LivingEntity nearest = null;
        // Linear scan by squared distance; on a tie the entity the query returned first wins,
        // since only a strictly smaller distance replaces it.
        double nearestDist = Double.MAX_VALUE;
        for (LivingEntity entity : entities) {
            double dist = this.maid.m_20280_(entity);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = entity;
            }
        }
        return nearest;
    }
}
