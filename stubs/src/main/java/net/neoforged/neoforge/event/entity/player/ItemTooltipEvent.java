// Stand-in for NeoForge 21.1: posted after an item's tooltip lines are built; handlers edit the list.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<Component> toolTip;

    public ItemTooltipEvent(ItemStack itemStack, @Nullable Player player, List<Component> list, TooltipFlag flags, Item.TooltipContext context) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = list;
    }

    public ItemStack getItemStack() { return itemStack; }

    /** The mutable tooltip lines. */
    public List<Component> getToolTip() { return toolTip; }

    /** The player the tooltip is built for; null when there is none (e.g. while loading). */
    @Override
    @Nullable
    public Player getEntity() { return super.getEntity(); }
}
