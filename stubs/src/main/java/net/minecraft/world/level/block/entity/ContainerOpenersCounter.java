// Stand-in for Minecraft 1.21.1: counts players that have a block's container open.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ContainerOpenersCounter {
    private int openCount;

    protected abstract void onOpen(Level level, BlockPos pos, BlockState state);

    protected abstract void onClose(Level level, BlockPos pos, BlockState state);

    protected abstract void openerCountChanged(Level level, BlockPos pos, BlockState state, int count, int openCount);

    protected abstract boolean isOwnContainer(Player player);

    public void incrementOpeners(Player player, Level level, BlockPos pos, BlockState state) {
        int old = openCount++;
        // Unlike the game, no container-open game event is emitted and no recheck is scheduled.
        if (old == 0) onOpen(level, pos, state);
        openerCountChanged(level, pos, state, old, openCount);
    }

    public void decrementOpeners(Player player, Level level, BlockPos pos, BlockState state) {
        int old = openCount--;
        if (openCount == 0) onClose(level, pos, state);
        openerCountChanged(level, pos, state, old, openCount);
    }

    /** Recounts the level's players whose open menu belongs to this container. */
    public void recheckOpeners(Level level, BlockPos pos, BlockState state) {
        int count = 0;
        // The game only counts players near the position; here every player in the level counts.
        for (Player player : level.players()) {
            if (isOwnContainer(player)) count++;
        }
        int old = openCount;
        if (old != count) {
            boolean nowOpen = count != 0;
            boolean wasOpen = old != 0;
            if (nowOpen && !wasOpen) onOpen(level, pos, state);
            else if (!nowOpen) onClose(level, pos, state);
            openCount = count;
        }
        openerCountChanged(level, pos, state, old, count);
    }

    public int getOpenerCount() { return openCount; }
}
