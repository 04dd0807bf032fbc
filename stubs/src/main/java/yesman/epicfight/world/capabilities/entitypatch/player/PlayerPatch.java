// Stand-in for Epic Fight (1.21.1): a player's patch, holding whether it is in Epic Fight (combat) mode.
package yesman.epicfight.world.capabilities.entitypatch.player;

public class PlayerPatch {
    private boolean epicFightMode;

    public boolean isEpicFightMode() {
        return epicFightMode;
    }

    public void toEpicFightMode(boolean synchronize) {
        epicFightMode = true;
    }
}
