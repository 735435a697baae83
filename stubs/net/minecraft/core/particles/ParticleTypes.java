// Stand-in for the host: the vanilla particles the mod shows.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123798_ = new SimpleParticleType("minecraft:damage_indicator");
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("minecraft:totem_of_undying");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:crit");
}
