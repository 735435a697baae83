// Stand-in for the host: a player who is shown messages and can sneak, right-click, use items and run commands.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class Player extends LivingEntity {
    public final List<String> shown = new ArrayList<>();
    public boolean op;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        customName = Component.m_237113_(name);
    }

    public void m_5661_(Component message, boolean actionBar) {
        show((actionBar ? "[action bar] " : "") + message.getString());
    }

    public void show(String text) {
        shown.add(text);
        System.out.println("[" + customName.getString() + " sees] " + text);
    }

    public InteractionResult interact(Entity target) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, InteractionHand.MAIN_HAND, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack held = m_21120_(InteractionHand.MAIN_HAND);
        // Skips the target's own interact step, which the game tries before the held item's.
        if (held.m_41619_() || !(target instanceof LivingEntity living)) return InteractionResult.PASS;
        return held.m_41720_().m_6880_(held, this, living, InteractionHand.MAIN_HAND);
    }

    public InteractionResult useItem() {
        // Posts no RightClickItem event before the item's use method, unlike Forge.
        ItemStack held = m_21120_(InteractionHand.MAIN_HAND);
        if (held.m_41619_()) return InteractionResult.PASS;
        return held.m_41720_().m_7203_(m_9236_(), this, InteractionHand.MAIN_HAND).result();
    }

    public int runCommand(String command) {
        return m_9236_().m_7654_().runCommand(new CommandSourceStack(this, op ? 4 : 0), command);
    }
}
