/*
 * Defines the per-entity guard state: guard amount, two cooldowns, a regen rate, a use-start tick
 * and a failed-parry flag. It adds a per-tick update and an NBT save/load pair alongside the
 * INBTSerializable contract.
 */
package net.jalrerel.megasarms.capability;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public interface IGuard extends INBTSerializable<CompoundTag> {
    int getCurrentGuard();
    void setCurrentGuard(int amount);

    int getGuardBreakCooldown();
    void setGuardBreakCooldown(int ticks);

    int getGuardRegenCooldown();
    void setGuardRegenCooldown(int ticks);

    int getRegenRate();
    void setRegenRate(int rate);

    long getStartUseTick();
    void setStartUseTick(long tick);
    boolean isWieldingPenaltyActive();
    void setWieldingPenaltyActive(boolean active);

    void setFailedParry(boolean failed);
    boolean didFailParry();

    void tick();

    CompoundTag saveNBT();
    void loadNBT(CompoundTag nbt);
}
