// The example start: plays the host (Forge's loader, the server, a player) around the real mod, through the stand-in in stubs/.
package com.example.maidbattle.example;

import com.example.maidbattle.MaidBattleMod;
import com.example.maidbattle.item.ModItems;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class MaidBattleExample {
    public static void main(String[] args) throws Exception {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        // The game directory comes from the first argument, or "run" when there is none. The
        // config path printed below lies under it.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        MinecraftServer server = ModLoader.load(MaidBattleMod.class, gameDir);
        System.out.println("Config: " + gameDir.resolve("config/maidbattle-common.toml"));

        // The maid mod registers its entity type (and names it in its lang file).
        EntityType<TamableAnimal> maidType = new EntityType<>(0.6f, 1.5f);
        // Messages in the tests name maids by this id and by the lang entry "Maid", so both are
        // set up before any maid exists.
        ForgeRegistries.ENTITY_TYPES.register("touhou_little_maid:maid", maidType);
        Component.LANG.put("entity.touhou_little_maid.maid", "Maid");

        ServerLevel level = server.overworld;
        Player player = level.addEntity(new Player(level, "Steve"), 0, 64, 0);
        // Op rights let the player reach the operator-only maidbattle subcommands; in the tests a
        // non-op cannot even see range.
        player.op = true;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BATTLE_COMMAND.get()));
        TamableAnimal maid = new TamableAnimal(maidType, level);
        // The maid belongs to Steve through his UUID, which is what lets him toggle her battle
        // mode with the baton.
        maid.setOwnerUUID(player.m_20148_());
        level.addEntity(maid, 2, 64, 0);
        // Both zombies stand inside the default 32-block range: one is 8 blocks along x, the other
        // 20 along z. Only the near one is clicked, but targets are kept by type, so the far one
        // is hunted too.
        Mob near = level.addEntity(new Mob(EntityType.ZOMBIE, level), 8, 64, 0);
        Mob far = level.addEntity(new Mob(EntityType.ZOMBIE, level), 0, 64, 20);

        // The order matters: switch to select mode, add the zombie type, show status, switch back
        // to toggle mode, then right-click the maid to start battle mode with that list.
        step("Steve Shift+uses the baton");
        shiftUse(player);
        step("Steve right-clicks the near zombie");
        player.interact(near);
        step("Steve uses the baton in the air");
        player.useItem();
        step("Steve Shift+uses the baton");
        shiftUse(player);
        step("Steve right-clicks his maid");
        player.interact(maid);

        step("The server ticks until both zombies are dead");
        int ticks = 0;
        // The loop ends when both zombies are dead or after 2000 ticks, whichever comes first, so
        // a maid that never finishes cannot hang the example.
        while ((near.m_6084_() || far.m_6084_()) && ticks < 2000) {
            server.tick();
            ticks++;
        }
        System.out.println("After " + ticks + " ticks: near zombie " + (near.m_6084_() ? "alive" : "dead")
                + ", far zombie " + (far.m_6084_() ? "alive" : "dead"));

        step("Steve runs /maidbattle status");
        player.runCommand("maidbattle status");
    }

    /**
     * Sneak is held only for this one use, which makes useItem switch the baton's mode instead of
     * showing status.
     */
    private static void shiftUse(Player player) {
        player.shiftKeyDown = true;
        player.useItem();
        player.shiftKeyDown = false;
    }

    private static void step(String text) {
        System.out.println();
        System.out.println("> " + text);
    }
}
