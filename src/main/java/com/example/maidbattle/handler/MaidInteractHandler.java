/*
 * Intercepts player right-clicks on living entities when the interacting hand holds a
 * BattleCommandItem. On the server the click is passed to the item's own entity-interaction
 * method. On both sides the event is cancelled with a SUCCESS result.
 */
package com.example.maidbattle.handler;

import com.example.maidbattle.item.BattleCommandItem;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 女仆交互事件处理器。
 *
 * <p>监听玩家右键点击实体的事件，当玩家手持 BattleCommandItem
 * 时拦截事件并转发给物品的 {@link BattleCommandItem#m_6880_}（与生物交互）。
 * 这样女仆模组自身的右键交互会被拦截，
 * 确保目标选择功能始终生效。</p>
 */
public class MaidInteractHandler {

    /**
     * 实体交互事件处理。
     *
     * <p>优先级 HIGHEST，确保在其他交互处理之前拦截。
     * 仅在目标为 LivingEntity 且交互手中持有 BattleCommandItem 时处理。</p>
     *
     * @param event Forge 实体交互事件
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
            ItemStack held = player.m_21120_(event.getHand());
            // The hand comes from the event, so an off-hand click checks the off-hand stack; an
            // empty stack or any other item leaves the event untouched.
            if (held.m_41619_() || !(held.m_41720_() instanceof BattleCommandItem baton)) return;

            // Clicks on non-living entities are not cancelled and still reach other handlers.
            if (event.getTarget() instanceof LivingEntity target) {
                // 服务端委托给物品的生物交互方法处理目标选择逻辑
                // 客户端直接取消事件拦截，不执行任何操作
                if (!player.m_9236_().m_5776_()) {
                    // The item method's return value is ignored; the event result is SUCCESS
                    // either way.
                    baton.m_6880_(held, player, target, event.getHand());
                }
                // 取消事件传播，阻止女仆模组处理交互
                event.setCanceled(true);
                // 声明交互已成功消耗，避免其他模组继续处理
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
    }
}
