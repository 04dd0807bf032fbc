/*
 * Two-block-wide workstation. The placed block is the LOWER half, and setPlacedBy adds the UPPER
 * half on the clockwise side of its facing. updateShape turns either half to air when its partner
 * is gone. playerWillDestroy clears the lower half without drops when the upper half is broken in
 * creative mode or without the right tool. Only the lower half owns the block entity, which ticks
 * on the server only, and using either half opens that entity's menu. Outline and collision shapes
 * are built once in the static block, rotated for each facing, and cached under keys such as
 * north_lower.
 */
package net.jalrerel.megasarms.block;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

import net.jalrerel.megasarms.block.entity.ForgeBlockEntity;
import net.jalrerel.megasarms.block.entity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("deprecation")
public class ForgeBlock extends BaseEntityBlock {
    public static final MapCodec<ForgeBlock> CODEC = simpleCodec(ForgeBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    /**
     * Selection holds only the frame boxes, while collision adds the solid inner boxes, so the
     * outline can be smaller than what entities collide with.
     */
    private static final Map<String, VoxelShape> SELECTION_CACHE = new HashMap<>();
    private static final Map<String, VoxelShape> COLLISION_CACHE = new HashMap<>();

    static {
        // This loop runs over the four horizontal directions, so both caches end with eight
        // entries.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Lower Half: Frame
            VoxelShape lowerFrame = Shapes.or(
                    px(0, 0, 0, 2, 6, 2),
                    px(0, 0, 14, 2, 6, 16),
                    px(0, 6, 0, 16, 9, 16),
                    px(0, 9, 0, 16, 20, 2),
                    px(0, 9, 0, 2, 10, 16)
            );

            // Lower Half: Solid
            VoxelShape lowerSolid = Shapes.or(lowerFrame, px( 4, 9, 5, 12, 17, 13));

            // Upper Half: Frame
            VoxelShape upperFrame = Shapes.or(
                    px(14, 0, 0, 16, 6, 2),
                    px(14, 0, 14, 16, 6, 16),
                    px(0, 6, 0, 16, 9, 16),
                    px(0, 9, 0, 16, 20, 2),
                    px(14, 9, 0, 16, 10, 16)
            );

            // Upper Half: Solid
            VoxelShape upperSolid = Shapes.or(
                    upperFrame,
                    px(2, 9, 4, 11, 14, 12),
                    px(11, 9, 6, 15, 14, 11)
            );

            // The keys must match the format that getShape and getCollisionShape build: the facing
            // name, an underscore, then HALF's serialized name, lower or upper.
            String lowerKey = dir.getName() + "_lower";
            String upperKey = dir.getName() + "_upper";

            // Selection should always use the structural frame
            SELECTION_CACHE.put(lowerKey, rotate(lowerFrame, dir).optimize());
            COLLISION_CACHE.put(lowerKey, rotate(lowerSolid, dir).optimize());

            SELECTION_CACHE.put(upperKey, rotate(upperFrame, dir).optimize());
            COLLISION_CACHE.put(upperKey, rotate(upperSolid, dir).optimize());
        }
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public ForgeBlock(BlockBehaviour.Properties pProperties) {
        // noOcclusion keeps the faces of neighbouring blocks rendered, because this shape does not
        // fill the cube.
        super(pProperties.noOcclusion());
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER)
        );

    }

    // Helper to make coordinates readable (16x16x16 pixel grid)
    private static VoxelShape px(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Divides pixel units by 16 to get block units; for example px(0, 6, 0, 16, 9, 16) spans x
        // 0 to 1, y 0.375 to 0.5625, z 0 to 1.
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        String key = state.getValue(FACING).getName() + "_" + state.getValue(HALF).getSerializedName();
        // Any key missing from the cache falls back to a full cube.
        return SELECTION_CACHE.getOrDefault(key, Shapes.block());
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        String key = state.getValue(FACING).getName() + "_" + state.getValue(HALF).getSerializedName();
        return COLLISION_CACHE.getOrDefault(key, Shapes.block());
    }

    // Helper to rotate shapes for NORTH, EAST, SOUTH, WEST
    private static VoxelShape rotate(VoxelShape shape, Direction to) {
        // The shapes are modelled facing NORTH, so that facing needs no turn.
        if (to == Direction.NORTH) return shape;

        // Array slots let the box lambda build up a result, because a lambda cannot assign to a
        // local variable.
        VoxelShape[] buffer = new VoxelShape[] { shape, Shapes.empty() };
        // Counts quarter turns from NORTH using horizontal data values (south 0, west 1, north 2,
        // east 3): EAST gives (3 - 2 + 4) % 4 = 1, SOUTH 2, WEST 3.
        int times = (to.get2DDataValue() - Direction.NORTH.get2DDataValue() + 4) % 4;

        for (int i = 0; i < times; i++) {
            // Reset each pass so the new turn starts empty instead of piling onto the previous
            // one.
            buffer[1] = Shapes.empty();
            buffer[0].forAllBoxes((x1, y1, z1, x2, y2, z2) ->
                    buffer[1] = Shapes.or(buffer[1], Shapes.box(1 - z2, y1, x1, 1 - z1, y2, x2)));
            buffer[0] = buffer[1];
        }

        return buffer[0];
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // Returning null on the client means only the server ticks the block entity;
        // createTickerHelper also gives null when the type is not FORGE_BE.
        if (pLevel.isClientSide()) return null;
        return createTickerHelper(pBlockEntityType,
                ModBlockEntities.FORGE_BE.get(),
                (level, pos, state, blockEntity) -> blockEntity.tick(level, pos, state));
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext pContext) {
        Direction direction = pContext.getHorizontalDirection();
        // The partner goes clockwise from the direction the player faces; facing north, that is
        // the block to the east.
        BlockPos otherPos = pContext.getClickedPos().relative(direction.getClockWise());

        // Returning null cancels placement, so the lower half is never placed without room for the
        // upper half inside the world border.
        if (pContext.getLevel().getBlockState(otherPos).canBeReplaced(pContext) &&
                pContext.getLevel().getWorldBorder().isWithinBounds(otherPos)) {
            return defaultBlockState()
                    .setValue(FACING, direction)
                    .setValue(HALF, DoubleBlockHalf.LOWER);
        }
        return null;
    }

    @Override
    public void setPlacedBy(Level pLevel, BlockPos pPos, BlockState pState, @Nullable LivingEntity pPlacer, ItemStack pStack) {
        if (!pLevel.isClientSide) {
            BlockPos otherPos = pPos.relative(pState.getValue(FACING).getClockWise());
            // Flag 3 updates neighbours and sends the change to clients; placing the upper half
            // here is what gives the lower half a valid partner.
            pLevel.setBlock(otherPos, pState.setValue(HALF, DoubleBlockHalf.UPPER), 3);
        }
    }

    @Override
    public BlockState playerWillDestroy(Level pLevel, BlockPos pPos, BlockState pState, Player pPlayer) {
        // In creative mode, or without the tool the block needs for drops, breaking the UPPER half
        // removes the LOWER half directly, as doors do. Flag 35 adds drop suppression to 3, so the
        // lower half drops nothing, and the particles are played by hand.
        if (!pLevel.isClientSide && (pPlayer.isCreative() || !pPlayer.hasCorrectToolForDrops(pState))) {
            DoubleBlockHalf half = pState.getValue(HALF);
            if (half == DoubleBlockHalf.UPPER) {
                // From the upper half the lower half lies counter-clockwise of the facing.
                BlockPos otherPos = pPos.relative(getNeighbourDirection(half, pState.getValue(FACING)));
                BlockState otherState = pLevel.getBlockState(otherPos);
                if (otherState.is(this) && otherState.getValue(HALF) == DoubleBlockHalf.LOWER) {
                    pLevel.setBlock(otherPos, Blocks.AIR.defaultBlockState(), 35);
                    pLevel.levelEvent(pPlayer, LevelEvent.PARTICLES_DESTROY_BLOCK, otherPos, Block.getId(otherState));
                }
            }
        }
        // The base call still handles the half the player broke.
        return super.playerWillDestroy(pLevel, pPos, pState, pPlayer);
    }

    private static Direction getNeighbourDirection(DoubleBlockHalf half, Direction facing) {
        // This mirrors placement: the lower half's partner is clockwise of the facing and the
        // upper half's is counter-clockwise.
        return half == DoubleBlockHalf.LOWER ? facing.getClockWise() : facing.getCounterClockWise();
    }

    @Override
    public BlockState updateShape(BlockState pState, Direction pFacing, BlockState pFacingState, LevelAccessor pLevel, BlockPos pCurrentPos, BlockPos pFacingPos) {
        DoubleBlockHalf half = pState.getValue(HALF);
        Direction facing = pState.getValue(FACING);
        // Facing north, the lower half checks its east neighbour and the upper half checks its
        // west one; if that neighbour is not the matching half, this half becomes air, so removing
        // one half removes the other.
        if (half == DoubleBlockHalf.LOWER && pFacing == facing.getClockWise()) {
            return pFacingState.is(this) && pFacingState.getValue(HALF) == DoubleBlockHalf.UPPER ?
                    pState : Blocks.AIR.defaultBlockState();
        } else if (half == DoubleBlockHalf.UPPER && pFacing == facing.getCounterClockWise()) {
            return pFacingState.is(this) && pFacingState.getValue(HALF) == DoubleBlockHalf.LOWER ?
                    pState : Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(pState, pFacing, pFacingState, pLevel, pCurrentPos, pFacingPos);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer,
                                               BlockHitResult pHit) {
        if (!pLevel.isClientSide()) {
            // Either half resolves to the lower position, which is where the block entity lives.
            BlockPos mainPos = pState.getValue(HALF) == DoubleBlockHalf.LOWER ?
                    pPos : pPos.relative(pState.getValue(FACING).getCounterClockWise());
            BlockEntity be = pLevel.getBlockEntity(mainPos);
            if (be instanceof ForgeBlockEntity forgeBE) {
                // When the entity reports isUsed, a non-spectator's click is consumed without
                // opening the menu.
                if (forgeBE.isUsed() && !pPlayer.isSpectator()) {
                    return InteractionResult.CONSUME;
                } else {
                    // Passing mainPos writes the lower half's position into the menu's opening
                    // data for the client.
                    pPlayer.openMenu(forgeBE, mainPos);
                }
            }
        }
        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(pLevel.isClientSide());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        // The upper half has no block entity, so the ticker and menu always go through the lower
        // position.
        return pState.getValue(HALF) == DoubleBlockHalf.LOWER ? new ForgeBlockEntity(pPos, pState) : null;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.add(FACING, HALF);
    }

    @Override
    protected RenderShape getRenderShape(BlockState pState) {
        // BaseEntityBlock renders as INVISIBLE by default, so MODEL is needed for the block model
        // to draw.
        return RenderShape.MODEL;
    }
}
