/*
 * Copies guard values into the local client player's attached PlayerGuard data. Each handler gets
 * the current player, fetches the data through GUARD_CAPABILITY, and overwrites one field: the
 * current guard amount or the wielding-penalty flag. Both handlers do nothing when there is no
 * player yet or no guard data is attached.
 */
package net.jalrerel.megasarms.network;

import net.jalrerel.megasarms.capability.GuardCapabilities;
import net.jalrerel.megasarms.capability.PlayerGuard;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class ClientAccess {

    public static void handleSyncGuard(int currentGuard) {
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            PlayerGuard guard = player.getData(GuardCapabilities.GUARD_CAPABILITY.get());
            if (guard != null) {
                guard.setCurrentGuard(currentGuard);
            }
        }
    }

    public static void handleSyncWielding(boolean isWieldingPenaltyActive) {
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            PlayerGuard guard = player.getData(GuardCapabilities.GUARD_CAPABILITY.get());
            if (guard != null) {
                guard.setWieldingPenaltyActive(isWieldingPenaltyActive);
            }
        }
    }
}
