// Stand-in for the host: a mob whose tick runs its target and goal selectors, then its navigation.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private static final float ATTACK_DAMAGE = 3.0f;
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(@Nullable LivingEntity target) {
        this.target = target;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public boolean m_7327_(Entity target) {
        // Deals a fixed 3 damage here; the game uses the attack damage attribute, enchantments and
        // knockback.
        return target instanceof LivingEntity living && living.hurt(new DamageSource(this), ATTACK_DAMAGE);
    }

    @Override
    public void tick() {
        super.tick();
        if (!m_6084_()) return;
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
    }
}
