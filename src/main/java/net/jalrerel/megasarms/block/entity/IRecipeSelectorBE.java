/*
 * Lets callers store which recipe entry is selected on a block entity.
 */
package net.jalrerel.megasarms.block.entity;

public interface IRecipeSelectorBE {
    void setSelectedRecipeIndex(int index);
}
