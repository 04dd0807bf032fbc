/*
 * Two-cell forge variant whose LOWER half owns a NetherForgeBlockEntity. On the server, getTicker
 * drives that entity's tick, and useWithoutItem sends a click on either half to the LOWER position
 * to open its menu. newBlockEntity gives only the LOWER half an entity, which is why the click has
 * to be routed there first.
 */
package net.jalrerel.megasarms.block;

import com.mojang.serialization.MapCodec;

import net.jalrerel.megasarms.block.entity.NetherForgeBlockEntity;
import net.jalrerel.megasarms.block.entity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The nether forge: a ForgeBlock (two cells, LOWER at the placed position, UPPER clockwise of
 * FACING) whose LOWER half carries the nether forge's block entity.
 */
public class NetherForgeBlock extends ForgeBlock {
    /**
     * codec returns this, so the block serializes as a NetherForgeBlock and not as the parent
     * forge.
     */
    public static final MapCodec<NetherForgeBlock> CODEC = simpleCodec(NetherForgeBlock::new);

    public NetherForgeBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // No ticker on the client: the nether forge entity is only ticked on the server.
        if (pLevel.isClientSide()) return null;
        // createTickerHelper gives a ticker only when the asked type is the nether forge type, so
        // the UPPER half, which has no entity, is not ticked.
        return createTickerHelper(pBlockEntityType,
                ModBlockEntities.NETHER_FORGE_BE.get(),
                (level, pos, state, blockEntity) -> blockEntity.tick(level, pos, state));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer,
                                               BlockHitResult pHit) {
        // The menu is opened only on the server; the client just reports success.
        if (!pLevel.isClientSide()) {
            // Either half routes to the LOWER position, which owns the block entity.
            BlockPos mainPos = pState.getValue(HALF) == DoubleBlockHalf.LOWER ?
                    pPos : pPos.relative(pState.getValue(FACING).getCounterClockWise());
            // One user at a time, as with the forge. Spectators still can open it.
            if (pLevel.getBlockEntity(mainPos) instanceof NetherForgeBlockEntity netherForgeBE && !(netherForgeBE.isUsed() && !pPlayer.isSpectator()))
                pPlayer.openMenu(netherForgeBE, mainPos);
        }
        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(pLevel.isClientSide());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        // The UPPER half returns null and so has no entity; every lookup must go through the LOWER
        // position.
        return pState.getValue(HALF) == DoubleBlockHalf.LOWER ? new NetherForgeBlockEntity(pPos, pState) : null;
    }
}
