/*
 * Builds the mod's common config spec once, in a static initializer, and exposes both the finished
 * spec and the typed value holders defined with it. The builder's configure call runs the
 * CommonConfig constructor against one builder and returns the holder and the spec as a pair, so
 * COMMON and COMMON_SPEC always describe the same entries. register hands the spec to the mod
 * loading context as a COMMON config, so its values can be loaded from file. All entries sit in
 * one general section, each with a default and, for numbers, an inclusive range.
 */
package com.example.maidbattle;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.tuple.Pair;

public class MaidBattleConfig {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final CommonConfig COMMON;

    static {
        // configure calls CommonConfig::new with this builder and then builds the spec from
        // everything the constructor defined, so splitting the pair keeps both fields tied to a
        // single build.
        Pair<CommonConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder()
                .configure(CommonConfig::new);
        COMMON = pair.getLeft();
        COMMON_SPEC = pair.getRight();
    }

    /**
     * Uses the currently active mod loading context, which is why it is called from the mod
     * constructor.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, COMMON_SPEC);
    }

    /**
     * Each field is a handle that is read through get() at the moment of use, not a copied value.
     */
    public static class CommonConfig {
        public final ForgeConfigSpec.DoubleValue defaultAttackRange;
        public final ForgeConfigSpec.IntValue attackCooldown;
        public final ForgeConfigSpec.DoubleValue moveSpeedMultiplier;
        public final ForgeConfigSpec.IntValue searchInterval;
        public final ForgeConfigSpec.BooleanValue protectSameOwnerMaids;
        public final ForgeConfigSpec.IntValue maxTargetTypes;
        public final ForgeConfigSpec.BooleanValue showBattleParticles;
        public final ForgeConfigSpec.BooleanValue playBattleSounds;
        public final ForgeConfigSpec.BooleanValue allowTargetPlayers;

        public CommonConfig(ForgeConfigSpec.Builder builder) {
            // push opens the general section and the pop at the end closes it, so every define in
            // between becomes a key under general.
            builder.comment("Maid Battle Addon Settings").push("general");

            // Example: a file value of 200 lies outside 4 to 128, so the spec replaces it with the
            // default 32.0.
            defaultAttackRange = builder
                    .comment("Default detection range (blocks)")
                    .defineInRange("defaultAttackRange", 32.0, 4.0, 128.0);

            // Read each time a hit lands to reset the attack countdown, so the default of 20
            // allows at most one hit per second.
            attackCooldown = builder
                    .comment("Attack cooldown (ticks, 20 = 1 sec)")
                    .defineInRange("attackCooldown", 20, 5, 100);

            moveSpeedMultiplier = builder
                    .comment("Combat movement speed multiplier")
                    .defineInRange("moveSpeedMultiplier", 1.2, 0.5, 3.0);

            searchInterval = builder
                    .comment("Target search interval (ticks)")
                    .defineInRange("searchInterval", 10, 1, 60);

            // Defaults to false, so same-owner maids are not excluded as targets unless this is
            // enabled.
            protectSameOwnerMaids = builder
                    .comment("Protect same-owner maids from attacking each other (false = maids can fight each other)")
                    .define("protectSameOwnerMaids", false);

            maxTargetTypes = builder
                    .comment("Max target types per baton")
                    .defineInRange("maxTargetTypes", 20, 1, 100);

            showBattleParticles = builder
                    .comment("Show battle particle effects")
                    .define("showBattleParticles", true);

            playBattleSounds = builder
                    .comment("Play battle sound effects")
                    .define("playBattleSounds", true);

            // The owner is excluded by the target search whatever this flag says; the flag only
            // decides whether other players may be chosen.
            allowTargetPlayers = builder
                    .comment("Allow targeting players (owner always protected)")
                    .define("allowTargetPlayers", true);

            builder.pop();
        }
    }
}
