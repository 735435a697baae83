/*
 * On each living tick on the server, a maid in battle mode whose current target is still alive
 * gets a burst of three crit particles at half its height, once every 20 ticks, but only while the
 * showBattleParticles config is on. Each check returns early, so other entities, client-side ticks
 * and idle maids stop before any particle is sent.
 */
package com.example.maidbattle.handler;

import com.example.maidbattle.MaidBattleConfig;
import com.example.maidbattle.capability.MaidBattleData;
import com.example.maidbattle.item.BattleCommandItem;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 战斗粒子效果处理器。
 *
 * <p>战斗模式中且有存活目标的东方女仆，每 20 ticks 在身上显示暴击粒子，
 * 受配置项 showBattleParticles 控制。</p>
 */
public class MaidBattleParticleHandler {

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return; // 只在服务端处理
        if (!(entity instanceof Mob mob)) return;
        if (!BattleCommandItem.isTouhouMaid(entity)) return;
        if (!MaidBattleConfig.COMMON.showBattleParticles.get()) return;
        // The tick count modulo 20 limits the burst to once a second: ticks 0, 20 and 40 pass, and
        // tick 21 does not.
        if (entity.f_19797_ % 20 != 0 || !MaidBattleData.isBattleModeActive(mob)) return;

        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return;

        serverLevel.m_8767_(ParticleTypes.f_123797_,
                entity.m_20185_(),
                entity.m_20186_() + entity.m_20206_() / 2.0,
                entity.m_20189_(),
                3, 0.3, 0.3, 0.3, 0.1);
    }
}
