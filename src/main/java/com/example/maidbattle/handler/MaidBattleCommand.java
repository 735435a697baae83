/*
 * Registers the /maidbattle command tree on Forge's command registration event, with status,
 * stopall and range subcommands gated behind permission level 2. Each subcommand follows the same
 * pattern. It takes the executing entity, gathers touhou maid mobs around it through
 * findNearbyMaids with a fixed distance of 64, reads or changes each maid's battle data through
 * MaidBattleData, and reports a count back to the source. stopall also calls
 * MaidBattleEventHandler.removeBattleGoals, so a maid's AI goals are dropped together with its
 * battle flag.
 */
package com.example.maidbattle.handler;

import com.example.maidbattle.MaidBattleMod;
import com.example.maidbattle.capability.MaidBattleData;
import com.example.maidbattle.item.BattleCommandItem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * MaidBattle 指令注册处理器。
 *
 * <p>提供以下指令（作用于执行者附近 64 格内的东方女仆）：</p>
 * <ul>
 *   <li>{@code /maidbattle status} — 显示附近东方女仆的战斗状态</li>
 *   <li>{@code /maidbattle stopall} — 解除附近东方女仆的战斗模式</li>
 *   <li>{@code /maidbattle range <距离>} — 批量设置附近处于战斗模式的女仆的攻击范围</li>
 * </ul>
 *
 * <p>所有指令仅 OP（权限等级 2）可用。</p>
 */
@Mod.EventBusSubscriber(modid = MaidBattleMod.MOD_ID)
public class MaidBattleCommand {

    /**
     * 注册所有 MaidBattle 指令。
     *
     * @param event Forge 指令注册事件，由 Forge 自动触发
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Only one literal root is registered. The requires check on it applies to every child
        // node, so the subcommands need no permission checks of their own.
        dispatcher.register(
                Commands.m_82127_("maidbattle")
                        .requires(source -> source.m_6761_(2))
                        // /maidbattle status — 显示战斗状态
                        .then(Commands.m_82127_("status")
                                .executes(context -> {
                                    CommandSourceStack source = context.getSource();
                                    Entity player = source.m_81373_();
                                    // With no entity behind the source there is no center for the
                                    // search, so the command returns 0 and sends nothing.
                                    if (player == null) return 0;

                                    List<Mob> maids = findNearbyMaids(player, 64);
                                    int battleCount = 0;

                                    // The header is sent before the loop, so it still appears when
                                    // no maid is found; the summary then reports 0 maids and 0 in
                                    // battle.
                                    source.m_288197_(() -> Component.m_237115_("maidbattle.cmd.status_header"), false);

                                    for (Mob maid : maids) {
                                        // Every nearby maid gets a line, idle ones included;
                                        // battleCount tallies only the active ones for the
                                        // summary.
                                        boolean active = MaidBattleData.isBattleModeActive(maid);
                                        if (active) battleCount++;
                                        int targetCount = MaidBattleData.getTargetList(maid).size();
                                        double range = MaidBattleData.getAttackRange(maid);
                                        // When the maid has no current target, the localized
                                        // "none" text is shown in the target slot instead.
                                        String targetName = maid.m_5448_() != null
                                                ? maid.m_5448_().m_7755_().getString()
                                                : Component.m_237115_("maidbattle.cmd.status_none").getString();
                                        String statusText = active ?
                                                Component.m_237115_("maidbattle.cmd.status_active").getString() :
                                                Component.m_237115_("maidbattle.cmd.status_idle").getString();

                                        // The range is printed with %.0f, which rounds half up, so
                                        // a stored 12.5 shows as 13 while the stored value keeps
                                        // its fraction.
                                        source.m_288197_(() -> Component.m_237110_("maidbattle.cmd.status_entry",
                                                maid.m_7755_().getString(),
                                                statusText,
                                                String.valueOf(targetCount),
                                                String.format("%.0f", range),
                                                targetName), false);
                                    }

                                    // Lambdas may only capture effectively final locals, and
                                    // battleCount changes inside the loop, so its final value is
                                    // copied first.
                                    int finalBattleCount = battleCount;
                                    source.m_288197_(() -> Component.m_237110_("maidbattle.cmd.status_summary",
                                            String.valueOf(maids.size()),
                                            String.valueOf(finalBattleCount)), false);

                                    return 1;
                                }))
                        // /maidbattle stopall — 解除所有战斗模式
                        .then(Commands.m_82127_("stopall")
                                .executes(context -> {
                                    CommandSourceStack source = context.getSource();
                                    Entity player = source.m_81373_();
                                    if (player == null) return 0;

                                    List<Mob> maids = findNearbyMaids(player, 64);
                                    int stopped = 0;

                                    for (Mob maid : maids) {
                                        // Idle maids are skipped, so the reported count covers
                                        // only the maids that were actually switched off.
                                        if (MaidBattleData.isBattleModeActive(maid)) {
                                            MaidBattleData.setBattleMode(maid, false);
                                            // Clearing the flag alone would leave the goals
                                            // running until the periodic check in
                                            // MaidBattleEventHandler notices the mismatch. Calling
                                            // removeBattleGoals right away drops both goals,
                                            // clears the attack target and resets the injected
                                            // tag.
                                            MaidBattleEventHandler.removeBattleGoals(maid);
                                            stopped++;
                                        }
                                    }

                                    int finalStopped = stopped;
                                    source.m_288197_(() -> Component.m_237110_("maidbattle.cmd.stopall",
                                            String.valueOf(finalStopped)), false);
                                    return 1;
                                }))
                        // /maidbattle range <距离> — 批量设置攻击范围
                        .then(Commands.m_82127_("range")
                                .then(Commands.m_82129_("distance", DoubleArgumentType.doubleArg(4.0, 128.0))
                                        .executes(context -> {
                                            CommandSourceStack source = context.getSource();
                                            Entity player = source.m_81373_();
                                            if (player == null) return 0;
                                            double range = DoubleArgumentType.getDouble(context, "distance");

                                            // The search distance stays 64 whatever new range is
                                            // given; only maids found within that region are
                                            // changed.
                                            List<Mob> maids = findNearbyMaids(player, 64);
                                            int updated = 0;
                                                for (Mob maid : maids) {
                                                    if (MaidBattleData.isBattleModeActive(maid)) {
                                                        // The value is written straight into the maid's
                                                        // persistent data under TAG_ATTACK_RANGE. Maids not
                                                        // in battle mode keep their old value.
                                                        maid.getPersistentData().m_128347_(MaidBattleData.TAG_ATTACK_RANGE, range);
                                                        updated++;
                                                    }
                                                }

                                                int finalUpdated = updated;
                                                source.m_288197_(() -> Component.m_237110_("maidbattle.cmd.range_set",
                                                        String.valueOf(finalUpdated),
                                                        String.format("%.0f", range)), false);
                                                return 1;
                                        }))));
    }

    /**
     * 查找指定实体附近指定半径内所有东方女仆实体。
     *
     * @param center      搜索中心实体
     * @param maxDistance 最大搜索半径（方块）
     * @return 找到的女仆列表
     */
    private static List<Mob> findNearbyMaids(Entity center, double maxDistance) {
        // Candidates are Mob instances in a region built from the center entity's bounds and
        // maxDistance, then filtered by BattleCommandItem.isTouhouMaid.
        return center.m_9236_().m_6443_(Mob.class,
                center.m_20191_().m_82400_(maxDistance),
                entity -> BattleCommandItem.isTouhouMaid(entity));
    }
}
