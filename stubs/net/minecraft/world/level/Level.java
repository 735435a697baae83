// Stand-in for the host: a level holding entities; a client-side one (m_5776_ true) has no server.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public final List<String> shown = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final MinecraftServer server;
    private final boolean clientSide;
    private long gameTime;

    public Level(@Nullable MinecraftServer server, boolean clientSide) {
        this.server = server;
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public long m_46467_() {
        return gameTime;
    }

    @Nullable
    public MinecraftServer m_7654_() {
        return server;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(e -> type.isInstance(e) && e.m_6084_() && e.m_20191_().intersects(box))
                .map(type::cast).filter(filter).toList();
    }

    @Nullable
    public Player m_46003_(UUID id) {
        return entities.stream().filter(e -> e instanceof Player && e.m_20148_().equals(id))
                .map(Player.class::cast).findFirst().orElse(null);
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        show("sound " + sound + " at " + pos.x() + " " + pos.y() + " " + pos.z());
    }

    protected void show(String text) {
        shown.add(text);
        System.out.println("[world] " + text);
    }

    /**
     * The join event is posted after the entity is already in the list, and its cancellation is
     * ignored, unlike Forge, where a cancelled join keeps the entity out of the level.
     */
    public <T extends Entity> T addEntity(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity));
        return entity;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_6084_()) continue;
            entity.f_19797_++;
            entity.tick();
        }
        entities.removeIf(e -> !e.m_6084_());
    }
}
