/*
 * Stores battle state for any living entity in its Forge persistent data under prefixed keys: a
 * boolean mode flag, a list of entity type ids as strings, and an optional attack range. The AI
 * goals read these through static helpers; isTarget combines the stored list, the registry id of
 * the candidate's type and, when configured, a same-owner check. Owner lookup tries several
 * sources in turn and returns the first UUID found, or null.
 */
package com.example.maidbattle.capability;

import com.example.maidbattle.MaidBattleConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 战斗模式数据存储
 * 使用实体的 persistentData 存储
 */
public class MaidBattleData {
    public static final String TAG_BATTLE_MODE = "MaidBattle_BattleMode";
    public static final String TAG_TARGET_LIST = "MaidBattle_TargetList";
    public static final String TAG_ATTACK_RANGE = "MaidBattle_AttackRange";
    public static final String TAG_GOALS_INJECTED = "MaidBattle_GoalsInjected";
    
    // 兼容多种 Maid mod 的主人 UUID NBT key
    private static final String[] OWNER_UUID_KEYS = {"OwnerUUID", "Owner", "owner", "ownerUUID", "tlm_owner", "MaidOwner"};
    
    public static boolean isBattleModeActive(LivingEntity maid) {
        // A missing key reads as false, so entities that were never switched on stay out of battle
        // mode.
        return maid.getPersistentData().m_128471_(TAG_BATTLE_MODE);
    }
    
    public static Set<String> getTargetList(LivingEntity maid) {
        // A new set is built on each call, so callers may change it without touching stored data,
        // and every isTarget call rebuilds it.
        Set<String> targets = new HashSet<>();
        CompoundTag data = maid.getPersistentData();
        if (data.m_128441_(TAG_TARGET_LIST)) {
            // Type 8 is the NBT string type, so only a list of strings is read; a list of any
            // other type comes back empty.
            ListTag listTag = data.m_128437_(TAG_TARGET_LIST, 8);
            for (int i = 0; i < listTag.size(); i++) {
                targets.add(listTag.m_128778_(i));
            }
        }
        return targets;
    }
    
    public static double getAttackRange(LivingEntity maid) {
        CompoundTag data = maid.getPersistentData();
        // A stored range is returned as it is, without the config's 4 to 128 limits; only a
        // missing key falls back to defaultAttackRange.
        if (data.m_128441_(TAG_ATTACK_RANGE)) {
            return data.m_128459_(TAG_ATTACK_RANGE);
        }
        return MaidBattleConfig.COMMON.defaultAttackRange.get();
    }
    
    /**
     * 检查目标是否满足：存活 + 不是自己 + 不是受保护的同主人女仆 + 在目标列表中
     */
    public static boolean isTarget(LivingEntity maid, Entity target) {
        if (target == null || !target.m_6084_()) return false;
        if (target == maid) return false;
        
        // 检查是否是同主人的女仆（可配置）
        if (MaidBattleConfig.COMMON.protectSameOwnerMaids.get()) {
            if (isSameOwnerMaid(maid, target)) return false;
        }
        
        // Matching uses the full namespaced id, so a zombie matches only if the list holds
        // minecraft:zombie.
        ResourceLocation targetId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        if (targetId == null) return false;
        
        return getTargetList(maid).contains(targetId.toString());
    }
    
    /**
     * 检查对方是否是女仆且与本女仆同主人
     */
    private static boolean isSameOwnerMaid(Entity maid, Entity other) {
        ResourceLocation otherId = ForgeRegistries.ENTITY_TYPES.getKey(other.m_6095_());
        if (otherId == null) return false;
        // 检查是否是女仆实体
        // Only this one maid type is protected. Every other type skips the owner comparison.
        if (!otherId.toString().equals("touhou_little_maid:maid")) {
            return false;
        }
        
        // 获取两个女仆的主人 UUID
        UUID ownerA = getOwnerUUID(maid);
        UUID ownerB = getOwnerUUID(other);
        
        // Both owners must be known; two maids without owners do not count as same-owner.
        if (ownerA == null || ownerB == null) return false;
        return ownerA.equals(ownerB);
    }
    
    /**
     * 获取女仆的主人 UUID（兼容多种 mod）
     *
     * 依次尝试：TamableAnimal 接口、实体序列化后的 NBT、persistentData。
     */
    public static UUID getOwnerUUID(Entity entity) {
        // 方案1：通过 TamableAnimal 接口直接获取主人 UUID
        try {
            // This source returns only a non-null owner; any exception falls through to the next
            // source.
            if (entity instanceof TamableAnimal tamable) {
                UUID uuid = tamable.m_21805_();
                if (uuid != null) return uuid;
            }
        } catch (Exception ignored) {}

        // 方案2：从实体序列化的 NBT 中读取
        if (entity instanceof LivingEntity living) {
            // The entity is saved into a new tag, and each key is tried in OWNER_UUID_KEYS order,
            // first as a stored UUID and then as a string parsed with UUID.fromString; an
            // unparsable string moves on to the next key.
            CompoundTag nbt = new CompoundTag();
            try {
                living.m_20240_(nbt);
                for (String key : OWNER_UUID_KEYS) {
                    if (nbt.m_128403_(key)) {
                        return nbt.m_128342_(key);
                    }
                    if (nbt.m_128425_(key, 8)) {
                        try {
                            return UUID.fromString(nbt.m_128461_(key));
                        } catch (IllegalArgumentException ignored) {}
                    }
                }
            } catch (Exception ignored) {}
        }

        // 方案3：从 persistentData 读取
        try {
            // persistentData is checked last, and only for stored UUID values, not strings.
            CompoundTag persistent = entity.getPersistentData();
            for (String key : OWNER_UUID_KEYS) {
                if (persistent.m_128403_(key)) return persistent.m_128342_(key);
            }
        } catch (Exception ignored) {}

        return null;
    }
    
    /**
     * 检查玩家是否是女仆的主人
     */
    public static boolean isOwner(Entity maid, Player player) {
        // Without a resolvable owner no player counts as the owner, so an ownerless maid may
        // target any player when players are allowed.
        UUID ownerUUID = getOwnerUUID(maid);
        if (ownerUUID == null) return false;
        return ownerUUID.equals(player.m_20148_());
    }
    
    /**
     * Only the flag changes; switching off keeps the stored target list and range.
     */
    public static void setBattleMode(LivingEntity maid, boolean active) {
        maid.getPersistentData().m_128379_(TAG_BATTLE_MODE, active);
    }
    
    /**
     * Replaces the whole stored list; the set's iteration order decides the stored order, and the
     * set input rules out duplicates.
     */
    public static void setTargetList(LivingEntity maid, Set<String> targets) {
        ListTag listTag = new ListTag();
        for (String t : targets) {
            listTag.add(StringTag.m_129297_(t));
        }
        maid.getPersistentData().m_128365_(TAG_TARGET_LIST, listTag);
    }
}
