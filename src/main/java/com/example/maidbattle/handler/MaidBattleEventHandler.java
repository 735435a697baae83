package com.example.maidbattle.handler;

import com.example.maidbattle.ai.MaidBattleAttackGoal;
import com.example.maidbattle.ai.MaidBattleTargetGoal;
import com.example.maidbattle.capability.MaidBattleData;
import com.example.maidbattle.item.BattleCommandItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * MaidBattle 事件处理器。
 *
 * <p>通过 Forge 事件总线监听实体加入世界、生物更新等事件，
 * 在东方女仆实体进入世界或战斗模式变更时，
 * 自动注入/移除战斗相关的 AI 目标。</p>
 */
public class MaidBattleEventHandler {

    /** 目标获取 Goal 的优先级（数值越小优先级越高） */
    private static final int TARGET_GOAL_PRIORITY = 4;
    /** 攻击行为 Goal 的优先级 */
    private static final int ATTACK_GOAL_PRIORITY = 5;

    /**
     * 实体加入世界事件处理。
     *
     * <p>当任意实体在服务端加入世界时触发。如果该实体是已激活战斗模式的
     * 东方女仆，则重新注入战斗 AI Goal。</p>
     *
     * @param event Forge 实体加入世界事件
     */
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
            if (entity.m_9236_().m_5776_()) return; // 只在服务端处理
            if (!(entity instanceof Mob mob)) return;
            if (!BattleCommandItem.isTouhouMaid(entity)) return;
            if (MaidBattleData.isBattleModeActive(mob)) {
                // 交给服务器任务队列执行，不在加入世界的回调中直接注入
                if (mob.m_9236_().m_7654_() != null) {
                    // The injected marker lives in persistent data, which is saved with the
                    // entity, so after a reload it can read true while no goals exist. Injection
                    // here therefore depends only on battle mode, not on the marker.
                    mob.m_9236_().m_7654_().execute(() -> injectBattleGoals(mob));
                }
            }
    }

    /**
     * 为东方女仆注入战斗 AI Goal。
     *
     * <p>先尝试移除可能存在的旧 Goal（避免重复），
     * 再添加战斗目标获取和攻击行为 Goal。</p>
     *
     * @param entity 东方女仆实体
     */
    public static void injectBattleGoals(Entity entity) {
        // Injection always removes first, so repeated calls leave exactly one goal of each type.
        // As a side effect, any current attack target is cleared.
        if (!(entity instanceof Mob mob)) return;
        if (entity.m_9236_().m_5776_()) return;

        // 先移除可能存在的旧 Goal
        removeBattleGoals(entity);

        // 添加目标获取 Goal（优先级 4）
        mob.f_21346_.m_25352_(TARGET_GOAL_PRIORITY, new MaidBattleTargetGoal(mob));
        // 添加攻击行为 Goal（优先级 5）
        mob.f_21345_.m_25352_(ATTACK_GOAL_PRIORITY, new MaidBattleAttackGoal(mob));
        // The marker is set only after both goals are added. onLivingTick compares it with battle
        // mode to repair mismatches.
        mob.getPersistentData().m_128379_(MaidBattleData.TAG_GOALS_INJECTED, true);
    }

    /**
     * 移除东方女仆的战斗 AI Goal。
     *
     * <p>通过类型检查（instanceof）确保只移除本 mod 添加的 Goal，
     * 不影响女仆模组自带的其他 Goal。同时清除当前攻击目标。</p>
     *
     * @param entity 东方女仆实体
     */
    public static void removeBattleGoals(Entity entity) {
        if (!(entity instanceof Mob mob)) return;

        // 移除目标获取 Goal
        removeGoalsByType(mob.f_21346_, MaidBattleTargetGoal.class);
        // 移除攻击行为 Goal
        removeGoalsByType(mob.f_21345_, MaidBattleAttackGoal.class);
        // 清除当前攻击目标
        mob.m_6710_(null);
        // The marker is cleared even when no goals were found, so on a maid without goals this
        // only drops the target.
        mob.getPersistentData().m_128379_(MaidBattleData.TAG_GOALS_INJECTED, false);
    }

    /**
     * 通过遍历 Goal 列表，移除指定类型的所有 Goal。
     *
     * <p>实现说明：</p>
     * <ul>
     *   <li>先收集所有匹配的 WrappedGoal（避免遍历时修改集合导致 ConcurrentModificationException）</li>
     *   <li>然后逐个调用 removeGoal 移除</li>
     * </ul>
     *
     * @param selector  Goal 选择器（可能是 targetSelector 或 goalSelector）
     * @param goalClass 要移除的 Goal 类型
     */
    private static void removeGoalsByType(GoalSelector selector, Class<? extends Goal> goalClass) {
        // 先收集所有匹配类型的 WrappedGoal，避免遍历时修改集合
        List<WrappedGoal> toRemove = new ArrayList<>();
        for (WrappedGoal wrappedGoal : selector.m_148105_()) {
            // isInstance also matches subclasses of the given goal class, so those are removed
            // too.
            if (goalClass.isInstance(wrappedGoal.m_26015_())) {
                toRemove.add(wrappedGoal);
            }
        }
        // 逐个移除匹配的 Goal
        for (WrappedGoal wrappedGoal : toRemove) {
            selector.m_25363_(wrappedGoal.m_26015_());
        }
    }

    /**
     * 实体 tick 事件处理。
     *
     * <p>周期性（每 60 ticks）检查东方女仆的战斗模式状态，
     * 如果战斗标志为 true 但 Goal 未注入（或反之），自动修正。</p>
     *
     * @param event 生物 tick 事件
     */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
            if (entity.m_9236_().m_5776_()) return;
            if (!(entity instanceof Mob mob)) return;
            if (!BattleCommandItem.isTouhouMaid(entity)) return;

            // 每 60 ticks 检查一次
            if (entity.f_19797_ % 60 != 0) return;

            // Both directions of mismatch are repaired, so a battle-mode change made without
            // touching goals is corrected at the next 60-tick check.
            boolean battleMode = MaidBattleData.isBattleModeActive(mob);
            boolean goalsInjected = mob.getPersistentData().m_128471_(MaidBattleData.TAG_GOALS_INJECTED);

            // 处于战斗模式但 Goal 未注入 → 补注入
            if (battleMode && !goalsInjected) {
                injectBattleGoals(mob);
            }
            // 非战斗模式但 Goal 仍在 → 清理
            else if (!battleMode && goalsInjected) {
                removeBattleGoals(mob);
            }
        }
}
