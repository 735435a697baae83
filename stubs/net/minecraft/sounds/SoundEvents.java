// Stand-in for the host: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    /**
     * Built directly and never registered, unlike the game's registered sound events.
     */
    public static final Holder.Reference<SoundEvent> f_12209_ = new Holder.Reference<>(new SoundEvent("minecraft:block.note_block.bass"));
    public static final Holder.Reference<SoundEvent> f_12211_ = new Holder.Reference<>(new SoundEvent("minecraft:block.note_block.chime"));
    public static final SoundEvent f_11671_ = new SoundEvent("minecraft:block.anvil.use");
    public static final SoundEvent f_12346_ = new SoundEvent("minecraft:item.shield.block");
}
