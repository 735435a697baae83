/*
 * Drives the baton through the test base's fake server and checks what players see and what ends
 * up on the stack and the maid. The baton starts in toggle mode. A sneaking use switches between
 * toggle and select modes, and a plain use in the air prints status. Right-clicking an entity adds
 * or removes its type in select mode, and turns an owned maid's battle mode on or off in toggle
 * mode. Tests read the owner's shown list by index, so the number of earlier messages decides each
 * index.
 */
package com.example.maidbattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.maidbattle.ai.MaidBattleAttackGoal;
import com.example.maidbattle.ai.MaidBattleTargetGoal;
import com.example.maidbattle.capability.MaidBattleData;
import com.example.maidbattle.item.BattleCommandItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class BatonTest extends ModTestBase {
    @Test
    void shiftUseSwitchesMode() {
        shiftUse(owner);
        // The first switch prints two lines, so the second switch's message lands at index 2.
        assertEquals(List.of("Baton mode: select targets", "Right-click an entity to add or remove its type"), owner.shown);
        shiftUse(owner);
        assertEquals("Baton mode: toggle maids", owner.shown.get(2));
    }

    @Test
    void useInAirShowsStatus() {
        owner.useItem();
        assertEquals(List.of("=== Battle Command Baton ===", "Mode: toggle maids", "Target types: 0",
                "  (no targets yet)", "Shift+right-click to switch mode"), owner.shown);

        // A mob, a player and a maid are picked. pick ends back in toggle mode, and from skips the
        // messages that pick produced.
        pick(mob(EntityType.ZOMBIE, 5, 0), player("Stranger", 0, 5), maid(owner, 0, -5));
        int from = owner.shown.size();
        owner.useItem();
        List<String> status = since(owner.shown, from);
        // The count is at index 2, after the heading and the mode line. Players and maids carry
        // [player] and [maid] prefixes, and containsAll lets the listing order vary.
        assertEquals("Target types: 3", status.get(2));
        assertTrue(status.containsAll(List.of("  - Zombie (minecraft:zombie)", "  - [player] Player (minecraft:player)",
                "  - [maid] Maid (touhou_little_maid:maid)")), status.toString());
    }

    @Test
    void selectModeAddsThenRemovesType() {
        Mob zombie = mob(EntityType.ZOMBIE, 5, 0);
        shiftUse(owner);
        // Clicking the same type again removes it. Indices 2 and 3 follow the two lines from the
        // mode switch. Each change plays a sound at the owner's spot (0 64 0): a chime on add and
        // a bass on remove.
        owner.interact(zombie);
        assertEquals("Target added: minecraft:zombie", owner.shown.get(2));
        assertEquals(Set.of("minecraft:zombie"), BattleCommandItem.getTargetList(baton()));
        owner.interact(zombie);
        assertEquals("Target removed: minecraft:zombie", owner.shown.get(3));
        assertEquals(Set.of(), BattleCommandItem.getTargetList(baton()));
        assertEquals(List.of("sound minecraft:block.note_block.chime at 0 64 0", "sound minecraft:block.note_block.bass at 0 64 0"),
                level.shown);
    }

    @Test
    void selectModeRefusesSelfAndFullListAndNamesMaidProtection() throws Exception {
        // With maxTargetTypes 1 only the maid's type fits, so the zombie that follows is refused.
        // The add message names the current maid-protection setting.
        load("maxTargetTypes = 1", "protectSameOwnerMaids = true");
        shiftUse(owner);
        owner.interact(owner);
        assertEquals("You cannot target yourself", owner.shown.get(2));
        owner.interact(maid);
        assertEquals("Target added: touhou_little_maid:maid (maids of the same owner are protected)", owner.shown.get(3));
        owner.interact(mob(EntityType.ZOMBIE, 5, 0));
        assertEquals("The target list is full (at most 1 types)", owner.shown.get(4));
        assertEquals(Set.of("touhou_little_maid:maid"), BattleCommandItem.getTargetList(baton()));

        // Reloading builds a new server, owner and baton, so the mode switch starts from toggle
        // again and the indices restart at 2.
        load("protectSameOwnerMaids = false");
        shiftUse(owner);
        owner.interact(maid);
        assertEquals("Target added: touhou_little_maid:maid (maids of the same owner may fight each other)", owner.shown.get(2));
    }

    @Test
    void selectModeRefusesPlayersWhenNotAllowed() throws Exception {
        load("allowTargetPlayers = false");
        shiftUse(owner);
        owner.interact(player("Stranger", 0, 5));
        assertEquals("Targeting players is disabled in the config", owner.shown.get(2));
        assertEquals(Set.of(), BattleCommandItem.getTargetList(baton()));
    }

    @Test
    void toggleModeTurnsOwnMaidsBattleModeOnAndOff() {
        // battleOn picks both types, returns to toggle mode and right-clicks the maid. The last
        // two lines are the ON message with the type count and the player warning.
        battleOn(mob(EntityType.ZOMBIE, 5, 0), player("Stranger", 0, 5));
        int on = owner.shown.size();
        assertEquals("Battle mode ON (2 target types)", owner.shown.get(on - 2));
        assertEquals("Warning: players are on the target list", owner.shown.get(on - 1));
        assertTrue(MaidBattleData.isBattleModeActive(maid));
        assertEquals(Set.of("minecraft:zombie", "minecraft:player"), MaidBattleData.getTargetList(maid));
        // 32.0 is the config default, stored on the maid's persistent data when battle mode
        // starts.
        assertEquals(32.0, maid.getPersistentData().m_128459_(MaidBattleData.TAG_ATTACK_RANGE));
        // Turning battle mode on adds both battle goals and ends with an anvil sound; turning it
        // off removes both and ends with a shield-block sound.
        assertTrue(hasGoal(maid.f_21346_, MaidBattleTargetGoal.class) && hasGoal(maid.f_21345_, MaidBattleAttackGoal.class));
        assertTrue(level.shown.get(level.shown.size() - 1).startsWith("sound minecraft:block.anvil.use"));

        owner.interact(maid);
        assertEquals("Battle mode OFF", owner.shown.get(on));
        assertFalse(MaidBattleData.isBattleModeActive(maid));
        assertFalse(hasGoal(maid.f_21346_, MaidBattleTargetGoal.class) || hasGoal(maid.f_21345_, MaidBattleAttackGoal.class));
        assertTrue(level.shown.get(level.shown.size() - 1).startsWith("sound minecraft:item.shield.block"));
    }

    @Test
    void toggleModeRefusesOthersMaidsAndNonMaids() {
        Player stranger = player("Stranger", 0, 5);
        // A stranger's click changes nothing: neither the battle-mode tag nor the target-list tag
        // is even created on the maid.
        stranger.interact(maid);
        assertEquals(List.of("You are not this maid's owner"), stranger.shown);
        assertFalse(maid.getPersistentData().m_128441_(MaidBattleData.TAG_BATTLE_MODE));
        assertFalse(maid.getPersistentData().m_128441_(MaidBattleData.TAG_TARGET_LIST));

        // A non-maid in toggle mode only gets a message. The stranger's lines went to his own
        // list, so the owner's list holds just this one.
        owner.interact(mob(EntityType.ZOMBIE, 5, 0));
        assertEquals(List.of("That is not a maid"), owner.shown);
    }

    @Test
    void rightClickWithBatonIsInterceptedOnServerOnly() {
        // The baton returns SUCCESS even for a refused target, so the click is consumed.
        assertEquals(InteractionResult.SUCCESS, owner.interact(mob(EntityType.ZOMBIE, 5, 0)));
        assertEquals(List.of("That is not a maid"), owner.shown);

        // On a client level the click is still consumed, but nothing is shown and the stack gets
        // no tag, which shows the logic runs on the server only.
        Level client = new Level(null, true);
        Player clientOwner = client.addEntity(new Player(client, "Owner"), 0, 64, 0);
        clientOwner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(baton().m_41720_()));
        assertEquals(InteractionResult.SUCCESS, clientOwner.interact(client.addEntity(new TamableAnimal(maidType, client), 2, 64, 0)));
        assertEquals(List.of(), clientOwner.shown);
        assertNull(clientOwner.m_21120_(InteractionHand.MAIN_HAND).m_41783_());

        // With another item or an empty hand the interaction passes, and the owner's list keeps
        // only the one message from the first click.
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(new Item(new Item.Properties())));
        assertEquals(InteractionResult.PASS, owner.interact(maid));
        owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(InteractionResult.PASS, owner.interact(maid));
        assertEquals(1, owner.shown.size());
    }

    @Test
    void tooltipFollowsModeAndTargetsAndGlintsWithTargets() {
        // A fresh baton shows the description, a blank line, the mode, three usage hints, a blank
        // line and the type count.
        assertEquals(List.of("Commands your maids in battle", "", "Mode: toggle maids", "Right-click your maid: battle mode on or off",
                "Shift+right-click: switch mode", "Right-click the air: show status", "", "Target types: 0"), tooltip());
        assertFalse(baton().m_41720_().m_5812_(baton()));

        // Adding a player type and a maid type switches the tooltip to select-mode hints and both
        // warnings, and the check that was false on the fresh baton becomes true.
        shiftUse(owner);
        owner.interact(player("Stranger", 0, 5));
        owner.interact(maid);
        List<String> lines = tooltip();
        assertEquals(List.of("Mode: select targets", "Right-click an entity: add or remove its type", "Targets are kept by entity type"),
                lines.subList(2, 5));
        assertEquals(List.of("Target types: 2", "Players are on the target list!", "Maids are on the target list!"),
                lines.subList(lines.size() - 3, lines.size()));
        assertTrue(baton().m_41720_().m_5812_(baton()));
    }

    /**
     * Collects the tooltip of the owner's current baton as plain strings, so the tests compare
     * text only.
     */
    private List<String> tooltip() {
        List<Component> lines = new ArrayList<>();
        baton().m_41720_().m_7373_(baton(), level, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }
}
