/*
 * Gives each test a fresh temp game directory and loads the mod through ModLoader. It registers
 * the maid type under touhou_little_maid:maid with its lang name, and places an op owner holding a
 * baton at the origin, with his maid 2 blocks along x. Helpers add players, maids and mobs at
 * height 64, drive the baton (sneak-use, picking types, starting battle) and tick until a
 * condition holds. load may be called again inside a test. It then replaces the server, level,
 * owner and maid, so references taken earlier belong to the old world.
 */
package com.example.maidbattle;

import com.example.maidbattle.item.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod with the stand-in loader, then plays the server and its players. */
abstract class ModTestBase {
    @TempDir
    Path gameDir;
    MinecraftServer server;
    ServerLevel level;
    EntityType<TamableAnimal> maidType;
    Player owner;
    TamableAnimal maid;

    @BeforeEach
    void setUp() throws Exception {
        load();
    }

    /** (Re)loads the mod; the given lines go under [general] in its config file first. */
    void load(String... configLines) throws Exception {
        // A call with lines replaces the whole file, so only that call's keys are set and lines
        // from an earlier call do not carry over.
        if (configLines.length > 0) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(config(), "[general]\n" + String.join("\n", configLines) + "\n");
        }
        server = ModLoader.load(MaidBattleMod.class, gameDir);
        // A new maid type is made and registered on every load, so maids created after a reload
        // use the new type.
        maidType = new EntityType<>(0.6f, 1.5f);
        ForgeRegistries.ENTITY_TYPES.register("touhou_little_maid:maid", maidType);
        Component.LANG.put("entity.touhou_little_maid.maid", "Maid");
        level = server.overworld;
        owner = player("Owner", 0, 0);
        maid = maid(owner, 2, 0);
    }

    Path config() {
        return gameDir.resolve("config/maidbattle-common.toml");
    }

    /**
     * Every player is an op holding a fresh baton, so each can use the baton and op commands
     * unless a test changes that.
     */
    Player player(String name, double x, double z) {
        Player player = level.addEntity(new Player(level, name), x, 64, z);
        player.op = true;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BATTLE_COMMAND.get()));
        return player;
    }

    TamableAnimal maid(Player owner, double x, double z) {
        TamableAnimal maid = new TamableAnimal(maidType, level);
        maid.setOwnerUUID(owner.m_20148_());
        return level.addEntity(maid, x, 64, z);
    }

    Mob mob(EntityType<Mob> type, double x, double z) {
        return level.addEntity(new Mob(type, level), x, 64, z);
    }

    ItemStack baton() {
        return owner.m_21120_(InteractionHand.MAIN_HAND);
    }

    void shiftUse(Player player) {
        player.shiftKeyDown = true;
        player.useItem();
        player.shiftKeyDown = false;
    }

    /** The owner puts the targets' types on the baton and goes back to toggle mode. */
    void pick(Entity... targets) {
        // It starts and ends with a mode switch, so it expects the baton in toggle mode and leaves
        // it there.
        shiftUse(owner);
        for (Entity target : targets) owner.interact(target);
        shiftUse(owner);
    }

    /**
     * The final right-click toggles, so calling this for a maid already in battle mode would turn
     * it off.
     */
    void battleOn(Entity... targets) {
        pick(targets);
        owner.interact(maid);
    }

    /**
     * The condition is checked before each tick, so one already true runs no ticks, and maxTicks
     * caps the count. With () -> false it just runs maxTicks ticks. Returns the number of ticks
     * run.
     */
    int tickUntil(BooleanSupplier done, int maxTicks) {
        int ticks = 0;
        while (!done.getAsBoolean() && ticks < maxTicks) {
            server.tick();
            ticks++;
        }
        return ticks;
    }

    static boolean hasGoal(GoalSelector selector, Class<?> type) {
        return selector.m_148105_().stream().anyMatch(w -> type.isInstance(w.m_26015_()));
    }

    /**
     * Copies the lines after index from, so later messages don't change the result.
     */
    static List<String> since(List<String> shown, int from) {
        return List.copyOf(shown.subList(from, shown.size()));
    }
}
