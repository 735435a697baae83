// Stand-in for the host: the server's level.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) {
        super(server, false);
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        show(String.format("particles %s x%d at %.1f %.1f %.1f", type, count, x, y, z));
        // Returns the particle count here; the game returns how many players were sent the
        // particles.
        return count;
    }
}
