/*
 * Holds one entity's guard state as plain fields that callers read and write through the IGuard
 * accessors. tick() is the only method that changes state by itself: each call counts both
 * cooldowns down by one until they reach zero. Guard amount, regen rate, start tick and the
 * failed-parry flag change only through their setters or loadNBT. The NeoForge
 * serialize/deserialize hooks delegate to saveNBT/loadNBT, so there is a single key layout for
 * persistence.
 */
package net.jalrerel.megasarms.capability;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class PlayerGuard implements IGuard {
    private int guardBreakCooldown;
    private int guardRegenCooldown;
    private int regenRate;
    private long startUseTick;

    private int currentGuard = 0;
    private boolean failedParry;

    public PlayerGuard() {
        this.guardBreakCooldown = 0;
        this.guardRegenCooldown = 0;
        // A fresh instance starts with a regen rate of 60; every other counter starts at zero and
        // the parry flag at false.
        this.regenRate = 60;
        this.startUseTick = 0;
        this.failedParry = false;
    }

    public void setFailedParry(boolean failed) {
        this.failedParry = failed;
    }

    public boolean didFailParry() {
        return this.failedParry;
    }

    public int getCurrentGuard() {
        return this.currentGuard;
    }
    public void setCurrentGuard(int currentGuard) {
        this.currentGuard = currentGuard;
    }

    @Override
    public int getGuardBreakCooldown() {
        return this.guardBreakCooldown;
    }

    @Override
    public void setGuardBreakCooldown(int guardBreakCooldown) {
        this.guardBreakCooldown = guardBreakCooldown;
    }

    @Override
    public int getGuardRegenCooldown() {
        return this.guardRegenCooldown;
    }

    @Override
    public void setGuardRegenCooldown(int guardRegenCooldown) {
        this.guardRegenCooldown = guardRegenCooldown;
    }

    @Override
    public int getRegenRate() {
        return this.regenRate;
    }

    @Override
    public void setRegenRate(int regenRate) {
        this.regenRate = regenRate;
    }

    @Override
    public long getStartUseTick() {
        return this.startUseTick;
    }

    @Override
    public void setStartUseTick(long startUseTick) {
        this.startUseTick = startUseTick;
    }

    @Override
    public boolean isWieldingPenaltyActive() {
        // Reports false for every instance, and the setter below stores nothing, so the flag
        // cannot be turned on through this class.
        return false;
    }

    @Override
    public void setWieldingPenaltyActive(boolean active) {}

    @Override
    public void tick() {
        // Each cooldown stops at zero rather than going negative. A break cooldown of 3 reads 2,
        // 1, 0 over three calls and then stays at 0.
        if (this.guardBreakCooldown > 0) {
            this.guardBreakCooldown--;
        }
        if (this.guardRegenCooldown > 0) {
            this.guardRegenCooldown--;
        }
    }

    @Override
    public CompoundTag saveNBT() {
        // The keys written here must match those read in loadNBT one for one, or a saved value
        // comes back as the default.
        CompoundTag nbt = new CompoundTag();
        nbt.putInt("guardBreakCooldown", this.guardBreakCooldown);
        nbt.putInt("guardRegenCooldown", this.guardRegenCooldown);
        nbt.putInt("regenRate", this.regenRate);
        nbt.putLong("startUseTick", this.startUseTick);
        nbt.putBoolean("failedParry", this.failedParry);
        nbt.putInt("currentGuard", this.currentGuard);
        return nbt;
    }

    @Override
    public void loadNBT(CompoundTag nbt) {
        // CompoundTag getters return 0 or false for absent keys, so a tag missing "regenRate"
        // loads a rate of 0, not the constructor's 60.
        this.guardBreakCooldown = nbt.getInt("guardBreakCooldown");
        this.guardRegenCooldown = nbt.getInt("guardRegenCooldown");
        this.regenRate = nbt.getInt("regenRate");
        this.startUseTick = nbt.getLong("startUseTick");
        this.failedParry = nbt.getBoolean("failedParry");
        this.currentGuard = nbt.getInt("currentGuard");
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        // The registry lookup provider is not needed for these primitive fields, so it is ignored.
        return saveNBT();
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        loadNBT(tag);
    }
}
