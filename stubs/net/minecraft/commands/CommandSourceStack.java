// Stand-in for the host: who runs a command (a player, or the console when the entity is null).
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(@Nullable Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    @Nullable
    public Entity m_81373_() {
        return entity;
    }

    /**
     * The broadcast flag is ignored here, while the game can also relay the message to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        show(message.get().getString());
    }

    public void show(String text) {
        if (entity instanceof Player player) {
            player.show(text);
        } else {
            System.out.println("[Server] " + text);
        }
    }
}
