/*
 * Implements a right-click item with two modes, kept as a string in the stack's tag, plus a set of
 * entity type ids kept as a string list in the same tag. Sneak-use in the air flips the mode, and
 * plain use in the air prints the mode and the saved ids. In select mode, using the item on an
 * entity adds or removes that entity's type id. In toggle mode, using it on a maid you own flips
 * her battle flag in her persistent data and copies the current id set into her data. The
 * maid-side goal hooks are then called to match the new flag.
 */
package com.example.maidbattle.item;

import com.example.maidbattle.MaidBattleConfig;
import com.example.maidbattle.capability.MaidBattleData;
import com.example.maidbattle.handler.MaidBattleEventHandler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 战斗指令指挥棒
 * 
 * 两种操作：
 *   Shift右击：切换模式（选定目标 / 切换女仆）
 *   普通右击：查看当前状态（模式、目标列表）
 * 
 * 选定目标模式：右击实体添加/移除目标，按实体类型记录
 * 切换女仆模式：右击触动幻想乡女仆，加入/移出战斗
 */
public class BattleCommandItem extends Item {

    /**
     * Tag key for the mode string; when the key is absent, getMode falls back to MODE_TOGGLE.
     */
    private static final String TAG_MODE = "BatonMode";
    private static final String MODE_SELECT = "select_target";
    private static final String MODE_TOGGLE = "toggle_maid";
    /**
     * Tag key for the saved entity type ids, stored as a list of string tags.
     */
    private static final String TAG_TARGETS = "TargetList";

    public BattleCommandItem(Properties properties) {
        super(properties);
    }

    /**
     * Entity-use handler; it returns FAIL without touching the stack whenever a check refuses the
     * entity, and only the select branch writes the stick's tag.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target,
                                   InteractionHand hand) {
        // 客户端直接返回，逻辑只在服务端处理
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        // Any stored value other than MODE_SELECT, including a missing one, takes the toggle
        // branch.
        String mode = getMode(stack);

        if (MODE_SELECT.equals(mode)) {
            // 选定目标模式：右击实体添加/移除目标
            ResourceLocation entityKey = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
            // Types without a registry key cannot be stored as an id string, so they are refused.
            if (entityKey == null) {
                return InteractionResult.FAIL;
            }
            String entityId = entityKey.toString();

            // 配置不允许选择玩家
            if (target instanceof Player && !MaidBattleConfig.COMMON.allowTargetPlayers.get()) {
                // This check runs before the self check, so when player targets are disallowed,
                // using the stick on yourself shows this message rather than the self-target one.
                player.m_5661_(Component.m_237115_("maidbattle.msg.player_not_allowed"), false);
                return InteractionResult.FAIL;
            }

            // 不允许选自己
            if (target == player) {
                player.m_5661_(Component.m_237115_("maidbattle.msg.self_target"), false);
                return InteractionResult.FAIL;
            }

            // getTargetList returns a fresh set, so the edits below reach the stack only through
            // saveTargetList at the end.
            Set<String> targets = getTargetList(stack);

            // Using the stick on an entity whose type is already listed removes that type, so the
            // same action both adds and removes.
            if (targets.contains(entityId)) {
                // 已在列表中 → 移除
                targets.remove(entityId);
                player.m_5661_(Component.m_237110_("maidbattle.msg.target_remove", entityId), false);
                player.m_9236_().m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12209_.get(),
                        SoundSource.PLAYERS, 0.5f, 0.8f);
            } else {
                // 检查目标数量上限
                int maxTargets = MaidBattleConfig.COMMON.maxTargetTypes.get();
                // Only additions are capped; with a limit of 5 and five ids saved, a sixth type is
                // refused, while removals still work at the limit.
                if (targets.size() >= maxTargets) {
                    player.m_5661_(
                            Component.m_237110_("maidbattle.msg.target_max", String.valueOf(maxTargets)),
                            false);
                    return InteractionResult.FAIL;
                }
                // Any player adds the single shared player type id, so one entry covers every
                // player.
                if (target instanceof Player) {
                    // 加入列表
                    targets.add(entityId);
                    player.m_5661_(Component.m_237110_("maidbattle.msg.target_add_player", entityId), false);
                    player.m_9236_().m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12211_.get(),
                            SoundSource.PLAYERS, 0.5f, 1.2f);
                } else {
                    // 加入列表
                    targets.add(entityId);
                    // 如果选中的是东方女仆，提示保护机制
                    if (isTouhouMaid(target)) {
                        // The protection setting only picks the chat message here; the item does
                        // not apply any protection itself.
                        boolean protectEnabled = MaidBattleConfig.COMMON.protectSameOwnerMaids.get();
                        player.m_5661_(
                                Component.m_237110_(protectEnabled
                                        ? "maidbattle.msg.target_add_maid_protected"
                                        : "maidbattle.msg.target_add_maid_unprotected", entityId),
                                false);
                    } else {
                        player.m_5661_(Component.m_237110_("maidbattle.msg.target_add", entityId), false);
                    }
                    player.m_9236_().m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12211_.get(),
                            SoundSource.PLAYERS, 0.5f, 1.2f);
                }
            }

            // Reached only on a successful add or remove; every refusal returns earlier and leaves
            // the saved list as it was.
            saveTargetList(stack, targets);
            return InteractionResult.SUCCESS;

        } else {
            // 切换女仆模式：右击幻想乡女仆触动
            if (isTouhouMaid(target)) {
                // 所有权验证：非主人不能操控
                if (!MaidBattleData.isOwner(target, player)) {
                    // The owner check comes before any read or write, so a non-owner leaves the
                    // maid's data unchanged.
                    player.m_5661_(Component.m_237115_("maidbattle.msg.not_owner"), false);
                    return InteractionResult.FAIL;
                }

                CompoundTag maidData = target.getPersistentData();
                // A missing flag reads as false, so the first toggle on a fresh maid turns battle
                // mode on.
                boolean currentState = maidData.m_128471_(MaidBattleData.TAG_BATTLE_MODE);
                boolean newState = !currentState;
                maidData.m_128379_(MaidBattleData.TAG_BATTLE_MODE, newState);

                // 将当前目标列表也写入女仆NBT（供女仆AI使用）
                Set<String> targets = getTargetList(stack);
                // The maid gets a copy of the list taken now, so later edits on the stick reach
                // her only when she is toggled again.
                ListTag targetListTag = new ListTag();
                for (String t : targets) {
                    targetListTag.add(StringTag.m_129297_(t));
                }
                maidData.m_128365_(MaidBattleData.TAG_TARGET_LIST, targetListTag);
                
                // 设置攻击距离（如果尚未设置）
                if (!maidData.m_128441_(MaidBattleData.TAG_ATTACK_RANGE)) {
                    // A range the maid already has is kept; the configured default is written only
                    // the first time.
                    maidData.m_128347_(MaidBattleData.TAG_ATTACK_RANGE,
                            MaidBattleConfig.COMMON.defaultAttackRange.get());
                }

                // These two literal ids match the ones checked in isTouhouMaid, the status listing
                // and the tooltip warnings.
                boolean hasPlayerTarget = targets.contains("minecraft:player");
                boolean hasMaidTarget = targets.contains("touhou_little_maid:maid");

                // The flag and the list are written before this branch, so the hook calls below
                // see the updated data.
                if (newState) {
                    player.m_5661_(Component.m_237110_("maidbattle.msg.battle_on", String.valueOf(targets.size())), false);
                    if (hasPlayerTarget) {
                        player.m_5661_(Component.m_237115_("maidbattle.msg.warn_player_target"), false);
                    }
                    if (hasMaidTarget) {
                        player.m_5661_(Component.m_237115_("maidbattle.msg.warn_maid_target"), false);
                    }
                    if (MaidBattleConfig.COMMON.playBattleSounds.get()) {
                        // The sound is played at the maid's position rather than the player's, and
                        // only when battle sounds are enabled in the config.
                        player.m_9236_().m_5594_(null, target.m_20183_(),
                                SoundEvents.f_11671_, SoundSource.NEUTRAL,
                                0.6f, 1.5f);
                    }
                    // 注入战斗AI目标
                    MaidBattleEventHandler.injectBattleGoals(target);
                } else {
                    player.m_5661_(Component.m_237115_("maidbattle.msg.battle_off"), false);
                    if (MaidBattleConfig.COMMON.playBattleSounds.get()) {
                        player.m_9236_().m_5594_(null, target.m_20183_(),
                                SoundEvents.f_12346_, SoundSource.NEUTRAL,
                                0.6f, 1.0f);
                    }
                    // 移除战斗AI目标
                    MaidBattleEventHandler.removeBattleGoals(target);
                }
                return InteractionResult.SUCCESS;
            }

            // 非幻想乡女仆
            player.m_5661_(Component.m_237115_("maidbattle.msg.not_maid"), false);
            return InteractionResult.FAIL;
        }
    }

    /**
     * Use in the air; it always returns the same stack, and on the server it either flips the mode
     * or prints the status.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(stack);
        }

        if (player.m_6144_()) {
            // Shift+右击 → 切换模式
            String currentMode = getMode(stack);
            // Because a missing mode counts as toggle, the first sneak-use on a new stick switches
            // it to select.
            String newMode = MODE_SELECT.equals(currentMode) ? MODE_TOGGLE : MODE_SELECT;
            stack.m_41784_().m_128359_(TAG_MODE, newMode);

            if (MODE_SELECT.equals(newMode)) {
                player.m_5661_(Component.m_237115_("maidbattle.msg.mode_select"), false);
                player.m_5661_(Component.m_237115_("maidbattle.msg.mode_select_hint"), false);
            } else {
                player.m_5661_(Component.m_237115_("maidbattle.msg.mode_toggle"), false);
            }
        } else {
            // 普通右击空气 → 显示当前状态
            Set<String> targets = getTargetList(stack);
            String mode = getMode(stack);

            player.m_5661_(Component.m_237115_("maidbattle.msg.status_header"), false);

            // The localized mode label is resolved to a plain string and passed as an argument
            // into the status line.
            String modeDisplay = MODE_SELECT.equals(mode)
                    ? Component.m_237115_("maidbattle.msg.status_mode_select").getString()
                    : Component.m_237115_("maidbattle.msg.status_mode_toggle").getString();
            player.m_5661_(
                    Component.m_237110_("maidbattle.msg.status_mode", modeDisplay), false);

            player.m_5661_(
                    Component.m_237110_("maidbattle.msg.status_targets", String.valueOf(targets.size())),
                    false);

            if (targets.isEmpty()) {
                player.m_5661_(Component.m_237115_("maidbattle.msg.status_empty"), false);
            } else {
                for (String t : targets) {
                    // 尝试获取实体类型的显示名称
                    String displayName;
                    // Ids that no longer match a registered type fall back to showing the raw id
                    // string.
                    EntityType<?> entityType =
                            ForgeRegistries.ENTITY_TYPES.getValue(
                                    new ResourceLocation(t));
                    if (entityType != null) {
                        displayName = entityType.m_20676_().getString();
                    } else {
                        displayName = t;
                    }
                    // Player and maid entries get their own message keys; each key receives both
                    // the display name and the raw id.
                    String msgKey;
                    if ("minecraft:player".equals(t)) {
                        msgKey = "maidbattle.msg.status_entry_player";
                    } else if ("touhou_little_maid:maid".equals(t)) {
                        msgKey = "maidbattle.msg.status_entry_maid";
                    } else {
                        msgKey = "maidbattle.msg.status_entry";
                    }
                    player.m_5661_(
                            Component.m_237110_(msgKey, displayName, t), false);
                }
            }

            // The closing hint line is sent after the list, including when the list is empty.
            player.m_5661_(Component.m_237115_("maidbattle.msg.status_shift"), false);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * 检查是否是东方女仆
     */
    public static boolean isTouhouMaid(Entity entity) {
        // Matches by registry id string only, so it depends on the maid mod's type id and not on
        // any entity class.
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (entityId == null) return false;
        return "touhou_little_maid:maid".equals(entityId.toString());
    }

    /**
     * Reads the tag without creating one, so a stick with no tag reports toggle mode.
     */
    private String getMode(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_MODE)) {
            return tag.m_128461_(TAG_MODE);
        }
        return MODE_TOGGLE; // 默认
    }

    /**
     * Builds a new set on every call, so callers may change it freely; repeated ids in the stored
     * list collapse into one entry.
     */
    public static Set<String> getTargetList(ItemStack stack) {
        Set<String> targets = new HashSet<>();
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(TAG_TARGETS)) {
            ListTag listTag = tag.m_128437_(TAG_TARGETS, 8); // 8 = 字符串类型
            for (int i = 0; i < listTag.size(); i++) {
                targets.add(listTag.m_128778_(i));
            }
        }
        return targets;
    }

    /**
     * Replaces the whole stored list; the order follows the set's iteration order, not the order
     * in which ids were added.
     */
    private void saveTargetList(ItemStack stack, Set<String> targets) {
        ListTag listTag = new ListTag();
        for (String t : targets) {
            listTag.add(StringTag.m_129297_(t));
        }
        stack.m_41784_().m_128365_(TAG_TARGETS, listTag);
    }

    /**
     * Tooltip text shows the mode-specific hints, the target count, and a warning for each
     * dangerous id that is present.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        String mode = getMode(stack);
        Set<String> targets = getTargetList(stack);

        tooltip.add(Component.m_237115_("maidbattle.tooltip.description"));
        // Empty literal components act as blank spacer lines between tooltip sections.
        tooltip.add(Component.m_237113_(""));

        if (MODE_SELECT.equals(mode)) {
            tooltip.add(Component.m_237115_("maidbattle.tooltip.mode_select"));
            tooltip.add(Component.m_237115_("maidbattle.tooltip.select_hint"));
            tooltip.add(Component.m_237115_("maidbattle.tooltip.select_hint2"));
        } else {
            tooltip.add(Component.m_237115_("maidbattle.tooltip.mode_toggle"));
            tooltip.add(Component.m_237115_("maidbattle.tooltip.toggle_hint"));
        }
        tooltip.add(Component.m_237115_("maidbattle.tooltip.shift_hint"));
        tooltip.add(Component.m_237115_("maidbattle.tooltip.status_hint"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237110_("maidbattle.tooltip.target_count", String.valueOf(targets.size())));

        // 提示安全警告
        if (targets.contains("minecraft:player")) {
            // Player and maid ids each get their own warning, since both can be in the list at
            // once.
            tooltip.add(Component.m_237115_("maidbattle.tooltip.player_warning"));
        }
        if (targets.contains("touhou_little_maid:maid")) {
            tooltip.add(Component.m_237115_("maidbattle.tooltip.maid_warning"));
        }

        super.m_7373_(stack, level, tooltip, flag);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return !getTargetList(stack).isEmpty();
    }
}
