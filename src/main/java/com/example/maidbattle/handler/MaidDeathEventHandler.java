/*
 * Reacts on the server to deaths and hurts that involve touhou maids. When a maid mob is the
 * source entity of a death, notifyOwnerOfKill looks up the owner by UUID, sends an action-bar
 * message and spawns particles at the victim. A maid that dies in battle mode has its battle flag
 * cleared and its owner told. A hurt maid in battle mode may retarget the attacker; this depends
 * on the player-targeting config, an owner check and a distance comparison.
 */
package com.example.maidbattle.handler;

import com.example.maidbattle.MaidBattleConfig;
import com.example.maidbattle.capability.MaidBattleData;
import com.example.maidbattle.item.BattleCommandItem;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 女仆死亡事件处理器。
 *
 * <p>监听生物死亡和受伤事件，处理以下逻辑：</p>
 * <ul>
 *   <li>女仆击杀其他生物时，向主人发送消息通知</li>
 *   <li>战斗模式中的东方女仆受伤时，将攻击目标设为攻击者</li>
 *   <li>东方女仆死亡时，自动解除战斗模式并通知主人</li>
 * </ul>
 */
public class MaidDeathEventHandler {

    /**
     * 实体死亡事件处理。
     *
     * <p>处理两种场景：
     * <ul>
     *   <li>击杀通知：东方女仆击杀生物时，通知其主人</li>
     *   <li>死亡清理：东方女仆死亡时解除战斗模式</li>
     * </ul>
     * </p>
     *
     * @param event Forge 实体死亡事件
     */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Only server-side deaths go on; this is where battle data is changed and messages are
        // sent.
        if (victim.m_9236_().m_5776_()) return;
        if (event.getSource() == null) return;

        // The source entity may be null, and instanceof on null is false, so in that case scenario
        // 1 is skipped.
        Entity attacker = event.getSource().m_7639_();

        // 场景 1：东方女仆击杀其他生物 → 通知主人
        if (attacker instanceof Mob attackerMob && BattleCommandItem.isTouhouMaid(attacker)) {
            // Kill notices do not depend on battle mode; a kill by any maid is reported to its
            // owner.
            notifyOwnerOfKill(attackerMob, victim);
        }

        // 场景 2：东方女仆死亡 → 解除战斗模式
        if (BattleCommandItem.isTouhouMaid(victim) && MaidBattleData.isBattleModeActive(victim)) {
            // The flag is cleared before the owner lookup, so the mode ends even when no owner can
            // be found.
            MaidBattleData.setBattleMode(victim, false);

            // 向女仆主人发送死亡通知
            UUID ownerUUID = MaidBattleData.getOwnerUUID(victim);
            if (ownerUUID != null) {
                // The owner is looked up by UUID in the maid's own level only, so an owner who is
                // in another level or offline gets no message.
                Player owner = victim.m_9236_().m_46003_(ownerUUID);
                if (owner != null) {
                    // Passing false keeps this death message out of the action bar, unlike the
                    // kill notice, which passes true.
                    owner.m_5661_(
                            Component.m_237110_("maidbattle.msg.death_notify", victim.m_7755_().getString()),
                            false);
                }
            }
        }
    }

    /**
     * 生物受伤事件处理。
     *
     * <p>已激活战斗模式的东方女仆被攻击时，如果当前没有目标或攻击者更近，
     * 则将攻击目标设为攻击者。</p>
     *
     * @param event Forge 生物受伤事件
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;
        // The cheap checks run first; battle mode is read only after the attacker is known to be a
        // living entity.
        if (!(victim instanceof Mob maidMob)) return; // 受害者必须是 Mob
        if (!BattleCommandItem.isTouhouMaid(victim)) return;
        if (event.getSource() == null) return;

        Entity attacker = event.getSource().m_7639_();
        // Damage with no living source entity gives the maid nothing to target.
        if (attacker == null || !(attacker instanceof LivingEntity livingAttacker)) return;

            // 检查女仆是否处于战斗模式
            if (!MaidBattleData.isBattleModeActive(maidMob)) return;

            // 如果攻击者是玩家，检查全局配置
            if (livingAttacker instanceof Player attackerPlayer) {
                // With player targeting disabled in the config, every player attacker is ignored,
                // not just the owner.
                if (!MaidBattleConfig.COMMON.allowTargetPlayers.get()) return;
                // 不追打女仆自己的主人
                if (MaidBattleData.isOwner(maidMob, attackerPlayer)) return;
            }

            // 只在当前没有攻击目标或攻击者更近时才替换目标，避免打断战斗
            LivingEntity currentTarget = maidMob.m_5448_();
            // Both sides of the comparison come from the same m_20280_ call. For example, 9 for
            // the attacker against 25 for the current target switches to the attacker, while equal
            // values keep the current target.
            if (currentTarget == null || maidMob.m_20280_(livingAttacker) < maidMob.m_20280_(currentTarget)) {
                maidMob.m_6710_(livingAttacker);
            }

            // 反击触发时的粒子视觉提示
            if (victim.m_9236_() instanceof ServerLevel serverLevel) {
                // The burst appears whether or not the target was replaced: 5 particles at the
                // victim's mid-height, spread 0.3 on each axis, with speed 0.02.
                serverLevel.m_8767_(ParticleTypes.f_123798_,
                        victim.m_20185_(),
                        victim.m_20186_() + victim.m_20206_() / 2.0f,
                        victim.m_20189_(),
                        5, 0.3, 0.3, 0.3, 0.02);
            }
    }

    /**
     * 通知女仆主人其女仆击杀了目标。
     *
     * <p>消息显示在动作栏（actionBar）中，
     * 并在目标位置生成粒子效果作为视觉反馈。</p>
     *
     * @param maid   击杀目标的女仆
     * @param victim 被击杀的生物
     */
    private void notifyOwnerOfKill(Mob maid, LivingEntity victim) {
        UUID ownerUUID = MaidBattleData.getOwnerUUID(maid);
        if (ownerUUID == null) return;

        // As with death notices, the owner must be in the maid's level to be told.
        Player owner = maid.m_9236_().m_46003_(ownerUUID);
        if (owner != null) {
            // Passing true routes this message to the action bar, as the method's doc describes.
            owner.m_5661_(Component.m_237110_("maidbattle.msg.kill_notify", maid.m_7755_().getString(), victim.m_7755_().getString()), true);
            // 在目标位置生成击杀粒子效果
            if (maid.m_9236_() instanceof ServerLevel serverLevel) {
                // Particles spawn only when the owner was found: 10 particles at 1.0 above the
                // victim's position, spread 0.5, with speed 0.1.
                serverLevel.m_8767_(ParticleTypes.f_123767_,
                        victim.m_20185_(),
                        victim.m_20186_() + 1.0,
                        victim.m_20189_(),
                        10, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }
}
