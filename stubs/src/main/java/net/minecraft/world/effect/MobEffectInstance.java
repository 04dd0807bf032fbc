// Stand-in for Minecraft 1.21.1: an applied effect (effect holder, duration, amplifier, flags).
package net.minecraft.world.effect;

import java.util.Objects;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect) { this(effect, 0, 0); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(amplifier, 255));
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean showIcon() { return showIcon; }

    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

    public String getDescriptionId() { return effect.value().getDescriptionId(); }

    /** Merges a newer instance of the same effect: a higher amplifier replaces amplifier and duration, the same amplifier keeps the longer duration. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // Minecraft's version keeps the weaker but longer instance as a hidden effect that resumes
        // when the stronger one ends; this stub simply overwrites it.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && isShorterDurationThan(other)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
    }

    /**
     * One game tick: applies the effect when shouldApplyEffectTickThisTick(duration, amplifier) says so
     * (applyEffectTick returning false ends it), then counts the duration down. False when it ran out.
     */
    public boolean tick(LivingEntity entity, Runnable onExpiration) {
        if (duration == 0) return false;
        int d = isInfiniteDuration() ? entity.tickCount : duration;
        if (effect.value().shouldApplyEffectTickThisTick(d, amplifier) && !effect.value().applyEffectTick(entity, amplifier)) {
            // Sets the duration to zero here, where Minecraft calls removeEffect on the entity for
            // this effect.
            duration = 0;
        }
        if (duration > 0) duration--;
        // Runs whenever the duration reaches zero here, while Minecraft runs it only when a hidden
        // effect takes over.
        if (duration == 0) onExpiration.run();
        return duration != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof MobEffectInstance that && duration == that.duration && amplifier == that.amplifier
                && ambient == that.ambient && visible == that.visible && showIcon == that.showIcon && effect.equals(that.effect);
    }

    @Override
    public int hashCode() { return Objects.hash(effect, duration, amplifier, ambient, visible, showIcon); }

    @Override
    public String toString() {
        return getDescriptionId() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration;
    }
}
