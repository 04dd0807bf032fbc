// Stand-in for Minecraft 1.21.1: a player's inventory (36 items + 4 armor + 1 offhand, selected hotbar slot).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private static final int SELECTION_SIZE = 9;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public Component getName() { return Component.translatable("container.inventory"); }

    public Component getDisplayName() { return getName(); }

    public ItemStack getSelected() {
        return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY;
    }

    public static boolean isHotbarSlot(int index) { return index >= 0 && index < SELECTION_SIZE; }

    private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack origin) {
        return !destination.isEmpty() && ItemStack.isSameItemSameComponents(destination, origin)
                && destination.isStackable() && destination.getCount() < destination.getMaxStackSize()
                && destination.getCount() < getMaxStackSize();
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) return i;
        }
        return -1;
    }

    /** Selected slot, then offhand, then the main inventory in order; -1 when none has room. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) {
            if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        }
        return -1;
    }

    /** Moves as much of the stack as fits (merging first, then free slots); the stack shrinks by what moved. */
    public boolean add(ItemStack stack) { return add(-1, stack); }

    /**
     * Unlike Minecraft, a damaged stack is not put straight into a free slot, and a creative
     * player's leftover count is not cleared, so add can return false in creative mode.
     */
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot == -1) {
            int before = stack.getCount();
            while (!stack.isEmpty()) {
                int target = getSlotWithRemainingSpace(stack);
                if (target == -1) target = getFreeSlot();
                if (target == -1) break;
                ItemStack present = getItem(target);
                if (present.isEmpty()) {
                    int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                    setItem(target, stack.copyWithCount(moved));
                    stack.shrink(moved);
                } else {
                    int moved = Math.min(stack.getCount(), Math.min(present.getMaxStackSize(), getMaxStackSize()) - present.getCount());
                    present.grow(moved);
                    stack.shrink(moved);
                }
            }
            setChanged();
            return stack.getCount() < before;
        }
        if (!items.get(slot).isEmpty()) return false;
        items.set(slot, stack.copyAndClear());
        setChanged();
        return true;
    }

    /** Adds the stack back; what does not fit is dropped at the player (server side). */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty() && !player.level().isClientSide) {
            player.drop(stack.copyAndClear(), false);
        }
    }

    // ---- Container ----
    @Override
    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override
    public boolean isEmpty() {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack s : list) {
                if (!s.isEmpty()) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index < list.size()) return list.get(index);
            index -= list.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        ItemStack s = getItem(index);
        if (s.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack split = s.split(count);
        setChanged();
        return split;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        ItemStack s = getItem(index);
        setItem(index, ItemStack.EMPTY);
        return s;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index < list.size()) {
                list.set(index, stack);
                return;
            }
            index -= list.size();
        }
    }

    /**
     * Empty in this stub, while Minecraft's Inventory counts each change, so nothing here tracks
     * or reacts to changes.
     */
    @Override
    public void setChanged() {}

    @Override
    public boolean stillValid(Player player) { return player == this.player && !player.isRemoved(); }

    @Override
    public void clearContent() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }
}
