/*
 * Runs the client side of a forging minigame in which the player drags a glowing ingot between a
 * furnace, an anvil and a water bucket, and times hammer blows on a sliding marker. Input handlers
 * turn clicks and releases into ingot-state packets for the server, and they set a local predicted
 * state so the ingot shows at its new place before the synced menu state catches up. Each render
 * call clears a prediction the server has confirmed, runs once-per-game-tick logic, moves a held
 * ingot with wall collisions, steps the free-fall or sinking physics and draws the particles. All
 * hit rectangles are absolute GUI coordinates computed in init, so init must run before any input
 * or drawing uses them.
 */
package net.jalrerel.megasarms.screen;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.jalrerel.megasarms.block.entity.IngotState;
import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.networking.ModMessages;
import net.jalrerel.megasarms.networking.packet.HammerC2SPacket;
import net.jalrerel.megasarms.networking.packet.SetIngotStateC2SPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only client-side presentation state; the ingot state, heat and progress it reacts to are
 * read from the menu, whose values come from the server.
 */
public class ForgeMinigameScreen extends AbstractContainerScreen<ForgeMinigameMenu> {

    /**
     * Every texture lives in the "megasarms" namespace and is blitted with its full size given as
     * the texture size, so each file is drawn whole.
     */
    private static final ResourceLocation BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_background.png");
    private static final ResourceLocation FURNACE_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/furnace.png");
    private static final ResourceLocation ANVIL_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/anvil.png");
    private static final ResourceLocation TIMING_BAR_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/timing_bar.png");
    private static final ResourceLocation MARKER_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/marker.png");
    private static final ResourceLocation BUCKET_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/bucket.png");
    private static final ResourceLocation WATER_OVERLAY_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/water_overlay.png");
    private static final ResourceLocation FORGE_BUTTON_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_button.png");
    private static final ResourceLocation FORGE_BUTTON_DISABLED_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_button_disabled.png");
    private static final ResourceLocation FORGE_BUTTON_PRESSED_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_button_pressed.png");

    /**
     * One entry per squash stage, picked by progress at 33, 66 and 100; the same index also picks
     * the glow texture and the hitbox, so the three lists must stay the same length.
     */
    private static final List<ResourceLocation> SQUASH_TEXTURES = List.of(
            ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_base.png"),
            ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_1.png"),
            ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_2.png"),
            ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_3.png")
    );

    private static final List<ResourceLocation> SQUASH_GLOW_TEXTURES = List.of(
            ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_base_glow.png"),
            ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_1_glow.png"),
            ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_2_glow.png"),
            ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_3_glow.png")
    );

    /**
     * Sizes in texture pixels before scaling; for example, 32 times a scale of 2.5 gives an
     * 80-pixel sprite on screen.
     */
    private static final int FURNACE_SPRITE_WIDTH = 32, FURNACE_SPRITE_HEIGHT = 32;
    private static final int ANVIL_SPRITE_WIDTH = 32, ANVIL_SPRITE_HEIGHT = 32;
    private static final int BUCKET_SPRITE_WIDTH = 32, BUCKET_SPRITE_HEIGHT = 32;
    /**
     * The bar offsets are relative to leftPos and topPos, and BAR_WIDTH is also the range of
     * timingMarkerPosition, from 0 to 120.
     */
    private static final int BAR_X_OFFSET = 50, BAR_Y_OFFSET = 170, BAR_WIDTH = 120, BAR_HEIGHT = 10;

    /**
     * Around a green zone starting at 53, these widths give green 53 to 67, yellow 36 to 53 and 67
     * to 84, orange 19 to 36 and 84 to 101, and red for the rest of the 0 to 120 bar.
     */
    private static final int GREEN_ZONE_WIDTH = 14;
    private static final int YELLOW_ZONE_WIDTH = 17;
    private static final int ORANGE_ZONE_WIDTH = 17;

    private static final float FURNACE_SCALE = 2.5f;
    private static final float INGOT_SCALE = 2.25f;
    private static final float ANVIL_SCALE = 2.5f;
    private static final float BUCKET_SCALE = 2.5f;
    /**
     * Physics values are applied once per call to updatePhysics, which runs once per rendered
     * frame, so speeds are in GUI pixels per frame; in air the fall speed levels off where v
     * equals 0.98 times (v plus 0.4), about 19.6.
     */
    private static final float GRAVITY = 0.4f;
    private static final float DAMPING = 0.98f;
    private static final float BOUNCE_FACTOR = 0.6f;
    /**
     * The throw velocity is the smoothed mouse velocity times 1.5, clamped to plus or minus 20; a
     * drag of 8 pixels per event throws at 12, and 20 pixels per event hits the 30-to-20 clamp.
     */
    private static final float THROW_MULTIPLIER = 1.5f;
    private static final float MAX_THROW_VELOCITY = 20.0f;
    /**
     * Weight given to the newest drag sample; the old smoothed velocity keeps the remaining 0.2.
     */
    private static final float VELOCITY_SMOOTHING_FACTOR = 0.8f;
    /**
     * Wall hits faster than this, on either axis, spawn sparks and play the collision sound.
     */
    private static final float SPARK_VELOCITY_THRESHOLD = 1.0f;
    /**
     * Measured in GUI pixels per second and multiplied by the real frame time, so one crossing of
     * the 120-pixel bar takes 0.8 seconds.
     */
    private static final float MARKER_SPEED = 150.0f;

    /**
     * Sprite-pixel sizes, scaled by FURNACE_SCALE in init: a hole 35 by 16.25 pixels whose center
     * sits 12.5 pixels above the furnace center.
     */
    private static final float FURNACE_HOLE_WIDTH_UNSCALED = 14.0f;
    private static final float FURNACE_HOLE_HEIGHT_UNSCALED = 6.5f;
    private static final float FURNACE_HOLE_Y_OFFSET_UNSCALED = -5.0f;

    /**
     * Scaled in init to a 70 by 25 pick-up and drop area whose center sits 7.5 pixels above the
     * anvil center.
     */
    private static final float ANVIL_HITBOX_WIDTH_UNSCALED = 28.0f;
    private static final float ANVIL_HITBOX_HEIGHT_UNSCALED = 10.0f;
    private static final float ANVIL_HITBOX_Y_OFFSET_UNSCALED = -3.0f;

    private static final int FORGE_BUTTON_WIDTH = 22;
    private static final int FORGE_BUTTON_HEIGHT = 22;

    /**
     * Sprite centers relative to leftPos and topPos; drawing code and hitbox code both use these
     * offsets, so moving a sprite moves its hitbox too.
     */
    private static final int FURNACE_CENTER_X_OFFSET = 50;
    private static final int FURNACE_CENTER_Y_OFFSET = 70;
    private static final int ANVIL_CENTER_X_OFFSET = 110;
    private static final int ANVIL_CENTER_Y_OFFSET = 140;
    private static final int BUCKET_CENTER_X_OFFSET = 170;
    private static final int BUCKET_CENTER_Y_OFFSET = 75;

    /**
     * Vertical offsets from the furnace and anvil centers at which a resting ingot is drawn; the
     * hammer sparks also start at the anvil offset.
     */
    private static final float INGOT_ON_FURNACE_OFFSET_Y = -12.75f;
    private static final float INGOT_ON_ANVIL_OFFSET_Y = -10.0f;

    /**
     * The outer box is centered on the bucket, and the inner water box sits 3 pixels lower; this
     * leaves solid walls 4 pixels thick on the left, right and bottom and a 10-pixel rim above the
     * water.
     */
    private static final float BUCKET_OUTER_HITBOX_WIDTH = 44.0f;
    private static final float BUCKET_OUTER_HITBOX_HEIGHT = 44.0f;
    private static final float BUCKET_INNER_HITBOX_WIDTH = 36.0f;
    private static final float BUCKET_INNER_HITBOX_HEIGHT = 30.0f;
    private static final float BUCKET_INNER_HITBOX_OFFSET_X = 0.0f;
    private static final float BUCKET_INNER_HITBOX_OFFSET_Y = 3.0f;

    /**
     * A collision rectangle for one squash stage, with its center offset from the ingot's draw
     * anchor in GUI pixels; later stages are wider and flatter, from 24.75 by 12.25 down to 33.75
     * by 5.15.
     */
    private record IngotHitbox(float width, float height, float offsetX, float offsetY) {}
    private static final List<IngotHitbox> INGOT_HITBOXES = List.of(
            new IngotHitbox(24.75f, 12.25f, -0.5f, 1.15f),
            new IngotHitbox(29.75f, 9.75f, -0.25f, 2.15f),
            new IngotHitbox(34.75f, 7.25f, -0.5f, 3.15f),
            new IngotHitbox(33.75f, 5.15f, -0.5f, 4.6f)
    );

    // Additional physics constants
    private static final float WATER_GRAVITY = 0.08f;
    /**
     * Water gravity and damping give a sinking speed that levels off where v equals 0.92 times (v
     * plus 0.08), which is 0.92 pixels per frame, against about 19.6 in air.
     */
    private static final float WATER_DAMPING = 0.92f;

    /**
     * Position of the marker along the timing bar, kept between 0 and BAR_WIDTH, and sent with
     * each hammer packet; the direction is plus or minus 1.
     */
    private float timingMarkerPosition = 0;
    private int timingMarkerDirection = 1;
    /**
     * Effective state seen on the last processed game tick; a change fires one-time reactions, and
     * because it starts null the first tick after opening always counts as a change.
     */
    private IngotState lastState = null;

    /**
     * ingotX and ingotY anchor a dropped or sinking ingot, and ingotRenderX and ingotRenderY
     * anchor a held one; in both cases the collision center is the anchor plus the stage's hitbox
     * offset.
     */
    private float ingotX, ingotY, velocityX, velocityY, rotation, angularVelocity;
    private float ingotRenderX, ingotRenderY;

    /**
     * Last mouse position used for drag velocity; init seeds it from the raw mouse handler, and
     * each new drag resets it to the click point in GUI coordinates.
     */
    private double prevMouseX, prevMouseY;
    private boolean isDraggingIngot = false;
    /**
     * Exponentially smoothed mouse movement per drag event, used as the throw velocity on release.
     */
    private float mouseVelocityX, mouseVelocityY;

    /**
     * Sparks from hammer blows and wall impacts share this list, and each frame both moves and
     * draws them.
     */
    private final List<Spark> sparks = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Game ticks left in the pause after a hammer blow; while it is above zero the marker stands
     * still and the forge button ignores clicks.
     */
    private int hitstopTicks = 0;
    /**
     * Game time of the last tick handled in render, so per-tick logic runs once per tick however
     * many frames are drawn.
     */
    private long lastTickTime = 0;
    /**
     * nanoTime of the previous frame; the marker's motion is scaled by the time between frames.
     */
    private long lastFrameTime = 0;
    private long lastCollisionSoundTime = 0; // Sound throttle timestamp

    private final List<SteamParticle> steamParticles = new ArrayList<>();
    private final List<WaterSplash> waterSplashes = new ArrayList<>();

    /**
     * Bucket, furnace and anvil rectangles in absolute GUI coordinates, recomputed in init from
     * leftPos and topPos.
     */
    private float bucketHitboxLeft, bucketHitboxTop;
    private float innerWallLeft, innerWallRight, innerWallTop, innerWallBottom;

    private float furnaceLeft, furnaceTop, furnaceScaledWidth, furnaceScaledHeight;
    private float anvilHitboxLeft, anvilHitboxTop, anvilHitboxScaledWidth, anvilHitboxScaledHeight;
    private float anvilLeft, anvilTop, anvilScaledWidth, anvilScaledHeight;
    private float furnaceHoleLeft, furnaceHoleTop, furnaceHoleScaledWidth, furnaceHoleScaledHeight;

    /**
     * Top-left corner of the 22 by 22 forge button, placed centered above the anvil sprite.
     */
    private int forgeButtonLeft, forgeButtonTop;
    /**
     * Keeps the pressed button texture for 10 game ticks after a hammer blow.
     */
    private int buttonPressedTicks = 0;

    /**
     * Counted down once per rendered frame; when it reaches zero the fire ambience plays and a new
     * wait of 120 to 239 is drawn.
     */
    private int ticksUntilNextSound = 0;
    private final Random soundRandom = new Random();

    /**
     * Whether the ingot's collision center was inside the water box at the last check; comparing
     * it with the current position finds the moment of entering or leaving, for the hiss and for
     * the held-in-water packets.
     */
    private boolean wasSubmerged = false;
    /**
     * Local guess of the state after a release or a splash, returned by getEffectiveState until
     * the synced state matches it or becomes QUENCHED, and dropped when a new drag starts.
     */
    private IngotState predictedState = null;

    /**
     * Called only from updatePhysics, which has already checked that the player exists; the 100 ms
     * gap caps the sound at ten plays a second.
     */
    private void playCollisionSound() {
        long currentTime = System.currentTimeMillis();
        // Only play if 100ms have passed (allows for rapid-fire hits but not deafening spam)
        if (currentTime - lastCollisionSoundTime > 100) {
            minecraft.player.playSound(SoundEvents.ANVIL_BREAK, 0.2F, 1.0F); // Reduced volume
            lastCollisionSoundTime = currentTime;
        }
    }

    /**
     * Prefers the local prediction so the ingot is drawn and simulated in its new state while the
     * server's answer is still on its way.
     */
    private IngotState getEffectiveState() {
        if (predictedState != null) {
            return predictedState;
        }
        return this.menu.getIngotState();
    }

    /**
     * The image size is set before init, because the parent screen centers leftPos and topPos from
     * imageWidth and imageHeight.
     */
    public ForgeMinigameScreen(ForgeMinigameMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.imageWidth = 220;
        this.imageHeight = 200;
    }

    /**
     * Also runs again when the window is resized, which is why every absolute rectangle is rebuilt
     * here from the new leftPos and topPos.
     */
    @Override
    protected void init() {
        super.init();
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
        // Seeding the frame clock here keeps the first deltaTime to the gap since opening instead
        // of an arbitrary nanoTime value.
        lastFrameTime = System.nanoTime();

        // --- Define constant GUI coordinates for all interactive elements ---

        // Scaled Furnace
        float guiFurnaceCenterX = leftPos + FURNACE_CENTER_X_OFFSET;
        float guiFurnaceCenterY = topPos + FURNACE_CENTER_Y_OFFSET;
        // The furnace sprite is 80 by 80 around (leftPos+50, topPos+70); the hole is 35 by 16.25
        // with its top at the center minus 8.125 minus 12.5, so at topPos+49.375.
        furnaceScaledWidth = FURNACE_SPRITE_WIDTH * FURNACE_SCALE;
        furnaceScaledHeight = FURNACE_SPRITE_HEIGHT * FURNACE_SCALE;
        furnaceLeft = guiFurnaceCenterX - furnaceScaledWidth / 2f;
        furnaceTop = guiFurnaceCenterY - furnaceScaledHeight / 2f;
        furnaceHoleScaledWidth = FURNACE_HOLE_WIDTH_UNSCALED * FURNACE_SCALE;
        furnaceHoleScaledHeight = FURNACE_HOLE_HEIGHT_UNSCALED * FURNACE_SCALE;
        furnaceHoleLeft = guiFurnaceCenterX - furnaceHoleScaledWidth / 2f;
        furnaceHoleTop = guiFurnaceCenterY - furnaceHoleScaledHeight / 2f + (FURNACE_HOLE_Y_OFFSET_UNSCALED * FURNACE_SCALE);

        // Scaled Anvil
        float guiAnvilCenterX = leftPos + ANVIL_CENTER_X_OFFSET;
        float guiAnvilCenterY = topPos + ANVIL_CENTER_Y_OFFSET;
        // The anvil sprite is 80 by 80 around (leftPos+110, topPos+140), so anvilTop is
        // topPos+100; the 70 by 25 hitbox spans leftPos+75 to leftPos+145 with its top at
        // topPos+120.
        anvilScaledWidth = ANVIL_SPRITE_WIDTH * ANVIL_SCALE;
        anvilScaledHeight = ANVIL_SPRITE_HEIGHT * ANVIL_SCALE;
        anvilLeft = guiAnvilCenterX - anvilScaledWidth / 2f;
        anvilTop = guiAnvilCenterY - anvilScaledHeight / 2f;
        anvilHitboxScaledWidth = ANVIL_HITBOX_WIDTH_UNSCALED * ANVIL_SCALE;
        anvilHitboxScaledHeight = ANVIL_HITBOX_HEIGHT_UNSCALED * ANVIL_SCALE;
        anvilHitboxLeft = guiAnvilCenterX - anvilHitboxScaledWidth / 2f;
        anvilHitboxTop = guiAnvilCenterY - anvilHitboxScaledHeight / 2f + (ANVIL_HITBOX_Y_OFFSET_UNSCALED * ANVIL_SCALE);

        // Bucket
        float guiBucketCenterX = leftPos + BUCKET_CENTER_X_OFFSET;
        float guiBucketCenterY = topPos + BUCKET_CENTER_Y_OFFSET;
        // The outer box spans the center plus or minus 22; the inner box spans plus or minus 18
        // across and from 12 above to 18 below the center vertically.
        bucketHitboxLeft = guiBucketCenterX - BUCKET_OUTER_HITBOX_WIDTH / 2f;
        bucketHitboxTop = guiBucketCenterY - BUCKET_OUTER_HITBOX_HEIGHT / 2f;
        float innerCenterX = guiBucketCenterX + BUCKET_INNER_HITBOX_OFFSET_X;
        float innerCenterY = guiBucketCenterY + BUCKET_INNER_HITBOX_OFFSET_Y;
        innerWallLeft = innerCenterX - BUCKET_INNER_HITBOX_WIDTH / 2f;
        innerWallRight = innerCenterX + BUCKET_INNER_HITBOX_WIDTH / 2f;
        innerWallTop = innerCenterY - BUCKET_INNER_HITBOX_HEIGHT / 2f;
        innerWallBottom = innerCenterY + BUCKET_INNER_HITBOX_HEIGHT / 2f;

        // Forge Button
        this.forgeButtonLeft = (int) (guiAnvilCenterX - (FORGE_BUTTON_WIDTH / 2f));
        this.forgeButtonTop = (int)(anvilTop - FORGE_BUTTON_HEIGHT - 5);

        if (minecraft != null) {
            prevMouseX = minecraft.mouseHandler.xpos();
            prevMouseY = minecraft.mouseHandler.ypos();
        }

        IngotState currentState = this.menu.getIngotState();
        // Seeds the submersion flag from the synced state at open time.
        wasSubmerged = (currentState == IngotState.SINKING_IN_BUCKET || currentState == IngotState.HELD_IN_WATER);
    }

    /**
     * Rotates the hitbox offset by the rotation in degrees and adds it to the anchor, as in a
     * standard 2D rotation; at 180 degrees an offset of (-0.5, 1.15) becomes (0.5, -1.15).
     */
    private float getPhysicalX(float renderX, float currentRotation, IngotHitbox hitbox) {
        float rotationRad = (float) Math.toRadians(currentRotation);
        return renderX + (hitbox.offsetX() * Mth.cos(rotationRad) - hitbox.offsetY() * Mth.sin(rotationRad));
    }

    private float getPhysicalY(float renderY, float currentRotation, IngotHitbox hitbox) {
        float rotationRad = (float) Math.toRadians(currentRotation);
        return renderY + (hitbox.offsetX() * Mth.sin(rotationRad) + hitbox.offsetY() * Mth.cos(rotationRad));
    }

    /**
     * Only the left button is handled; a click on the forge button wins over a pick-up, and
     * anything else goes to the parent screen.
     */
    @Override
    public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
        if (pButton == 0) {
            // Uses the same synced-state and heat test as renderBg, so the button draws as active
            // exactly when it can be clicked.
            boolean isButtonActive = this.menu.getIngotState() == IngotState.ON_ANVIL && this.menu.getHeat() > 0;
            // The hitstop check blocks a second blow during the 10-tick pause after the last one.
            if (isButtonActive && hitstopTicks <= 0 &&
                    isMouseOver(pMouseX, pMouseY, forgeButtonLeft, forgeButtonTop, FORGE_BUTTON_WIDTH, FORGE_BUTTON_HEIGHT)) {

                if(this.minecraft != null && this.minecraft.player != null) {
                    // The packet carries the block position and the raw marker position; the local
                    // zone test below only chooses which sound to play.
                    ModMessages.sendToServer(new HammerC2SPacket(this.menu.blockEntity.getBlockPos(), timingMarkerPosition));
                    // At the standard 20 ticks per second, both counters last half a second;
                    // render counts them down once per tick.
                    this.hitstopTicks = 10;
                    this.buttonPressedTicks = 10;

                    // --- Timing Evaluation Logic ---
                    final float greenZoneStart = 53.0f; // A centered green zone
                    // With the marker at 60 the blow is green, at 40 yellow, at 25 orange and at
                    // 10 red; the green bounds 53 and 67 are inclusive.
                    final float greenZoneEnd = greenZoneStart + GREEN_ZONE_WIDTH; // 14 pixels wide

                    final float yellowZone1Start = greenZoneStart - YELLOW_ZONE_WIDTH; // 17 pixels wide
                    final float yellowZone2End = greenZoneEnd + YELLOW_ZONE_WIDTH;

                    final float orangeZone1Start = yellowZone1Start - ORANGE_ZONE_WIDTH; // 17 pixels wide
                    final float orangeZone2End = yellowZone2End + ORANGE_ZONE_WIDTH;

                    if (timingMarkerPosition >= greenZoneStart && timingMarkerPosition <= greenZoneEnd) {
                        // Perfect Hit - Green Zone (Game continues)
                        this.minecraft.player.playSound(SoundEvents.ANVIL_USE, 1.0F, 1.0F);
                    } else if ((timingMarkerPosition >= yellowZone1Start && timingMarkerPosition < greenZoneStart) || (timingMarkerPosition > greenZoneEnd && timingMarkerPosition <= yellowZone2End)) {
                        // Good Hit - Yellow Zone (Game continues)
                        this.minecraft.player.playSound(SoundEvents.ANVIL_LAND, 0.9F, 1.2F);
                    } else if ((timingMarkerPosition >= orangeZone1Start && timingMarkerPosition < yellowZone1Start) || (timingMarkerPosition > yellowZone2End && timingMarkerPosition <= orangeZone2End)) {
                        // Bad Hit - Orange Zone (Game continues)
                        this.minecraft.player.playSound(SoundEvents.ANVIL_LAND, 0.9F, 0.8F);
                    } else {
                        // Miss - Red Zone (At the very edge)
                        // Play a sad/failure sound
                        this.minecraft.player.playSound(SoundEvents.ANVIL_DESTROY, 0.8F, 1.0F);
                    }

                    // Create sparks on local client immediately for feedback
                    final float anvilSurfaceX = leftPos + ANVIL_CENTER_X_OFFSET;
                    // The sparks start where an ingot on the anvil is drawn, 10 pixels above the
                    // anvil center, at topPos+130.
                    final float anvilSurfaceY = topPos + ANVIL_CENTER_Y_OFFSET + INGOT_ON_ANVIL_OFFSET_Y;
                    createHammerSparks(anvilSurfaceX, anvilSurfaceY);
                }
                // The click is consumed even if the client had no player to send from.
                return true;
            }
            // startDragging sends the HELD packet when it picks the ingot up.
            if (startDragging(pMouseX, pMouseY)) {
                isDraggingIngot = true;
                // A drop or sink predicted before the server answered is stale once the ingot is
                // held again; the synced state takes over.
                predictedState = null;
                // Measuring the first drag delta from the click point, with the velocity reset,
                // keeps an earlier throw from carrying into this one.
                prevMouseX = pMouseX;
                prevMouseY = pMouseY;
                mouseVelocityX = 0;
                mouseVelocityY = 0;
                return true;
            }
        }
        return super.mouseClicked(pMouseX, pMouseY, pButton);
    }

    /**
     * Tests the click against the area that holds the ingot in its current effective state, and on
     * a hit positions the held ingot, sends HELD and returns true.
     */
    private boolean startDragging(double pMouseX, double pMouseY) {
        IngotState currentState = getEffectiveState();
        // Kept so a click that misses can put the flag back.
        boolean submergedBefore = wasSubmerged;
        // For a sinking ingot this clears the flag, so the next frame sees the held ingot enter
        // the water and sends HELD_IN_WATER for it.
        wasSubmerged = (currentState == IngotState.HELD_IN_WATER);

        if (currentState == IngotState.IN_FURNACE) {
            if (isMouseOver(pMouseX, pMouseY, (int)furnaceHoleLeft, (int)furnaceHoleTop, (int)furnaceHoleScaledWidth, (int)furnaceHoleScaledHeight)) {
                // A pick-up from the furnace or anvil snaps the held ingot to the pointer; render
                // then eases it after the mouse.
                ingotRenderX = (float) pMouseX; ingotRenderY = (float) pMouseY;
                sendStateChange(IngotState.HELD);
                return true;
            }
        } else if (currentState == IngotState.ON_ANVIL || currentState == IngotState.FINISHED_ON_ANVIL) {
            if (isMouseOver(pMouseX, pMouseY, (int)anvilHitboxLeft, (int)anvilHitboxTop, (int)anvilHitboxScaledWidth, (int)anvilHitboxScaledHeight)) {
                ingotRenderX = (float) pMouseX; ingotRenderY = (float) pMouseY;
                sendStateChange(IngotState.HELD);
                return true;
            }
        } else if (currentState == IngotState.DROPPED || currentState == IngotState.SINKING_IN_BUCKET) {
            // A loose ingot is picked up by its axis-aligned hitbox, without regard to its current
            // rotation.
            IngotHitbox currentHitbox = getCurrentIngotHitbox();
            float hitboxCenterX = ingotX + currentHitbox.offsetX();
            float hitboxCenterY = ingotY + currentHitbox.offsetY();
            if (isMouseOver(pMouseX, pMouseY, (int)(hitboxCenterX - currentHitbox.width()/2f), (int)(hitboxCenterY - currentHitbox.height()/2f), (int)currentHitbox.width(), (int)currentHitbox.height())) {
                // Starting from the physics position avoids a jump, and the motion is reset so the
                // ingot is held level and still.
                ingotRenderX = ingotX; ingotRenderY = ingotY;
                sendStateChange(IngotState.HELD);
                velocityX = 0; velocityY = 0; rotation = 0; angularVelocity = 0;
                return true;
            }
        }

        // Nothing picked up: the flag stays as it was, so a sinking ingot does not hiss again.
        wasSubmerged = submergedBefore;
        return false;
    }

    /**
     * Chooses where the ingot goes in priority order: water, then furnace hole, then anvil, and
     * otherwise a throw.
     */
    @Override
    public boolean mouseReleased(double pMouseX, double pMouseY, int pButton) {
        if (pButton == 0 && isDraggingIngot) {
            isDraggingIngot = false;

            // Copies the held position into the physics anchor, so a dropped or sinking ingot
            // starts exactly where it was released.
            if (ingotX != ingotRenderX) ingotX = ingotRenderX;
            if (ingotY != ingotRenderY) ingotY = ingotRenderY;

            IngotHitbox currentHitbox = getCurrentIngotHitbox();
            // Use base drag coordinates (ingotRenderX/Y) to find the final physical position.
            float physicalX = ingotRenderX + currentHitbox.offsetX();
            float physicalY = ingotRenderY + currentHitbox.offsetY();

            // Water is tested with the ingot's collision center, while the furnace and anvil tests
            // below use the mouse pointer.
            boolean isInWater = physicalX >= innerWallLeft && physicalX <= innerWallRight && physicalY >= innerWallTop && physicalY <= innerWallBottom;
            boolean isOverAnvilHitbox = isMouseOver(pMouseX, pMouseY, (int)anvilHitboxLeft, (int)anvilHitboxTop, (int)anvilHitboxScaledWidth, (int)anvilHitboxScaledHeight);
            boolean isOverFurnaceHole = isMouseOver(pMouseX, pMouseY, (int)furnaceHoleLeft, (int)furnaceHoleTop, (int)furnaceHoleScaledWidth, (int)furnaceHoleScaledHeight);

            if (isInWater) {
                predictedState = IngotState.SINKING_IN_BUCKET;
                // Coordinates are truncated to whole pixels for the packet.
                sendStateChangeWithCoords(IngotState.SINKING_IN_BUCKET, (int)ingotRenderX, (int)ingotRenderY);
                // The splash starts at the water surface above the ingot, at half the mouse speed;
                // createWaterSplash skips speeds below 0.5.
                createWaterSplash(physicalX, innerWallTop, mouseVelocityX * 0.5f, mouseVelocityY * 0.5f);
                // A drop into water keeps only a tenth of the mouse speed, clamped to 2; a drag of
                // 30 pixels per event gives 3, which is clamped to 2.
                velocityX = Mth.clamp(mouseVelocityX * 0.1f, -2.0f, 2.0f);
                velocityY = Mth.clamp(mouseVelocityY * 0.1f, -2.0f, 2.0f);
                angularVelocity = velocityX * 0.5f;
            } else if (isOverFurnaceHole) {
                predictedState = IngotState.IN_FURNACE;
                sendStateChange(IngotState.IN_FURNACE);
            } else if (isOverAnvilHitbox && this.menu.getProgress() < 100) {
                predictedState = IngotState.ON_ANVIL;
                sendStateChange(IngotState.ON_ANVIL);
            } else {
                predictedState = IngotState.DROPPED;
                sendStateChangeWithCoords(IngotState.DROPPED, (int)ingotRenderX, (int)ingotRenderY);
                // The ingot spins at twice its horizontal speed in degrees per frame, so throwing
                // right makes it turn clockwise on screen.
                velocityX = Mth.clamp(mouseVelocityX * THROW_MULTIPLIER, -MAX_THROW_VELOCITY, MAX_THROW_VELOCITY);
                velocityY = Mth.clamp(mouseVelocityY * THROW_MULTIPLIER, -MAX_THROW_VELOCITY, MAX_THROW_VELOCITY);
                angularVelocity = velocityX * 2f;
            }
            return true;
        }
        return super.mouseReleased(pMouseX, pMouseY, pButton);
    }

    /**
     * Only updates the smoothed velocity; the held ingot's position is moved in render toward the
     * mouse.
     */
    @Override
    public boolean mouseDragged(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        if (isDraggingIngot) {
            float currentVelX = (float) (pMouseX - prevMouseX);
            float currentVelY = (float) (pMouseY - prevMouseY);
            float oldVelocityWeight = 1.0f - VELOCITY_SMOOTHING_FACTOR;
            // With an old velocity of 10 and a new delta of 0, the result is 10 times 0.2 plus 0
            // times 0.8, which is 2.
            mouseVelocityX = mouseVelocityX * oldVelocityWeight + currentVelX * VELOCITY_SMOOTHING_FACTOR;
            mouseVelocityY = mouseVelocityY * oldVelocityWeight + currentVelY * VELOCITY_SMOOTHING_FACTOR;
            prevMouseX = pMouseX;
            prevMouseY = pMouseY;
            return true;
        }
        return super.mouseDragged(pMouseX, pMouseY, pButton, pDragX, pDragY);
    }

    /**
     * Order matters: predictions are settled first, then per-tick logic, the held-ingot move and
     * the marker; after that the screen is drawn, the free physics step runs, and particles and
     * the hiss come last.
     */
    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (this.minecraft == null || this.minecraft.level == null || this.minecraft.player == null) {
            return;
        }

        // The prediction is no longer needed once the synced state has caught up.
        if (predictedState != null && this.menu.getIngotState() == predictedState) {
            predictedState = null;
        }

        // A quenched ingot overrides any pending prediction, so the state change below can close
        // the screen.
        if (predictedState != null && this.menu.getIngotState() == IngotState.QUENCHED) {
            predictedState = null;
        }

        ticksUntilNextSound--;
        if (ticksUntilNextSound <= 0) {
            float pitch;
            float volume;

            // Near the furnace the crackle plays at pitch 0.95 to 1.05 and volume 2; elsewhere it
            // plays at pitch 0.45 to 0.55 and volume 7.5.
            if (getEffectiveState() == IngotState.IN_FURNACE) {
                pitch = 1.0f + (soundRandom.nextFloat() * 0.1f - 0.05f);
                volume = 2.0f;
            } else {
                pitch = 0.5f + (soundRandom.nextFloat() * 0.1f - 0.05f);
                volume = 7.5f;
            }

            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.FIRE_AMBIENT, pitch, volume));
            ticksUntilNextSound = 120 + soundRandom.nextInt(120);
        }

        long currentGameTime = this.minecraft.level.getGameTime();
        // Level game time advances once per tick, so everything in this block runs once per tick.
        if (currentGameTime > lastTickTime) {
            lastTickTime = currentGameTime;
            IngotState currentState = getEffectiveState();

            // A hot ingot in water steams from whichever anchor is current, the held one or the
            // sinking one.
            if ((currentState == IngotState.SINKING_IN_BUCKET || currentState == IngotState.HELD_IN_WATER) && this.menu.getHeat() > 0) {
                float particleX, particleY;
                if (currentState == IngotState.HELD_IN_WATER) {
                    particleX = ingotRenderX;
                    particleY = ingotRenderY;
                } else {
                    particleX = ingotX;
                    particleY = ingotY;
                }
                createSteamParticles(particleX, particleY);
            }

            // React once per change: quenching closes the screen, arriving on the anvil restarts
            // the marker at a random spot, and finishing plays the level-up sound.
            if (lastState != currentState) {
                if(currentState == IngotState.QUENCHED) {
                    this.onClose();
                } else if (currentState == IngotState.ON_ANVIL) {
                    randomizeMarkerPosition();
                } else if (currentState == IngotState.FINISHED_ON_ANVIL) {
                    this.minecraft.player.playSound(SoundEvents.PLAYER_LEVELUP, 0.5F, 1.0F);
                }
                lastState = currentState;
            }

            if (hitstopTicks > 0) {
                hitstopTicks--;
                // When the pause after a blow ends, the marker restarts at a random place and
                // direction, so a player cannot simply repeat the same timing.
                if (hitstopTicks == 0) randomizeMarkerPosition();
            }

            if (buttonPressedTicks > 0) {
                buttonPressedTicks--;
            }
        }

        long currentTime = System.nanoTime();
        // Seconds since the last frame; at 60 frames per second it is about 0.0167, which moves
        // the marker 2.5 pixels.
        float deltaTime = (currentTime - lastFrameTime) / 1_000_000_000.0f;
        lastFrameTime = currentTime;

        // The held ingot moves 40 percent of the way to the mouse each frame, in sub-steps of at
        // most 4 pixels so it cannot jump through a bucket wall; a 20-pixel gap gives an 8-pixel
        // move in 2 steps of 4.
        if (isDraggingIngot) {
            float newInterpolatedX = Mth.lerp(0.4f, this.ingotRenderX, mouseX);
            float newInterpolatedY = Mth.lerp(0.4f, this.ingotRenderY, mouseY);

            float totalMoveX = newInterpolatedX - this.ingotRenderX;
            float totalMoveY = newInterpolatedY - this.ingotRenderY;
            float distance = (float) Math.sqrt(totalMoveX * totalMoveX + totalMoveY * totalMoveY);

            if (distance > 0) {
                float maxStep = 4.0f;
                int numSteps = (int) Math.ceil(distance / maxStep);
                float stepX = totalMoveX / numSteps;
                float stepY = totalMoveY / numSteps;

                for (int i = 0; i < numSteps; i++) {
                    // Each sub-step is checked from the position the previous step reached, and a
                    // wall can shorten it to zero.
                    float[] resolvedStep = resolveCollisions(new float[]{stepX, stepY});
                    this.ingotRenderX += resolvedStep[0];
                    this.ingotRenderY += resolvedStep[1];
                }
            }

            IngotHitbox currentHitbox = getCurrentIngotHitbox();
            float physicalX = this.ingotRenderX + currentHitbox.offsetX();
            float physicalY = this.ingotRenderY + currentHitbox.offsetY();
            boolean isIngotInWaterNow = physicalX >= this.innerWallLeft && physicalX <= this.innerWallRight && physicalY >= this.innerWallTop && physicalY <= this.innerWallBottom;

            // wasSubmerged is only refreshed at the end of render, so each crossing of the water
            // edge sends one packet.
            if (isIngotInWaterNow && !wasSubmerged) {
                sendStateChange(IngotState.HELD_IN_WATER);
            } else if (!isIngotInWaterNow && wasSubmerged) {
                sendStateChange(IngotState.HELD);
            }

            float hitboxHalfWidth = currentHitbox.width() / 2.0f;
            float hitboxHalfHeight = currentHitbox.height() / 2.0f;
            // Keeps the hitbox inside the GUI; for the first stage, which is 24.75 wide, the
            // center x stays between leftPos+12.375 and leftPos+207.625.
            float minX = leftPos + hitboxHalfWidth;
            float maxX = leftPos + imageWidth - hitboxHalfWidth;
            float minY = topPos + hitboxHalfHeight;
            float maxY = topPos + imageHeight - hitboxHalfHeight;

            this.ingotRenderX = Mth.clamp(physicalX, minX, maxX) - currentHitbox.offsetX();
            this.ingotRenderY = Mth.clamp(physicalY, minY, maxY) - currentHitbox.offsetY();
        }

        // The marker moves only while the synced state is ON_ANVIL and no hammer pause is running,
        // and it bounces between 0 and BAR_WIDTH.
        if (this.menu.getIngotState() == IngotState.ON_ANVIL && hitstopTicks <= 0) {
            timingMarkerPosition += timingMarkerDirection * MARKER_SPEED * deltaTime;
            // An overshoot is clipped to the end of the bar before the direction flips, so the
            // position never leaves 0 to 120.
            if (timingMarkerPosition > BAR_WIDTH) {
                timingMarkerPosition = BAR_WIDTH;
                timingMarkerDirection *= -1;
            } else if (timingMarkerPosition < 0) {
                timingMarkerPosition = 0;
                timingMarkerDirection *= -1;
            }
        }

        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // The parent render draws renderBg, the slots and renderLabels; because the physics step
        // runs after it, the ingot drawn this frame shows the position from the previous step.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Only a loose ingot is simulated; in every other state its position comes from the
        // furnace, the anvil or the mouse.
        if (getEffectiveState() == IngotState.DROPPED || getEffectiveState() == IngotState.SINKING_IN_BUCKET) {
            updatePhysics();
        }

        // Particles are drawn after the parent render, so they appear over the sprites and the
        // ingot.
        tickAndRenderSparks(guiGraphics);
        tickAndRenderSteam(guiGraphics);
        tickAndRenderWaterSplashes(guiGraphics);

        IngotState currentState = getEffectiveState();
        IngotHitbox currentHitbox = getCurrentIngotHitbox();

        // Uses the same held-or-loose anchor choice as renderBg's water overlay, so the hiss and
        // the overlay agree on when the ingot is submerged.
        float physicalCheckX, physicalCheckY;
        if (currentState == IngotState.HELD || currentState == IngotState.HELD_IN_WATER) {
            physicalCheckX = ingotRenderX + currentHitbox.offsetX();
            physicalCheckY = ingotRenderY + currentHitbox.offsetY();
        } else {
            physicalCheckX = ingotX + currentHitbox.offsetX();
            physicalCheckY = ingotY + currentHitbox.offsetY();
        }

        boolean isSubmergedNow = physicalCheckX >= innerWallLeft && physicalCheckX <= innerWallRight && physicalCheckY >= innerWallTop && physicalCheckY <= innerWallBottom;

        // The hiss plays only on entry into the water, and only while the ingot still has heat.
        if (isSubmergedNow && !wasSubmerged) {
            if (this.menu.getHeat() > 0) {
                this.minecraft.player.playSound(SoundEvents.GENERIC_EXTINGUISH_FIRE, 1.0F, 1.0F);
            }
        }
        wasSubmerged = isSubmergedNow;

        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * Treats the bucket as three solid walls, left, right and bottom, around the water box,
     * leaving the top open so a held ingot can be lowered in from above; each wall may shorten the
     * move in turn.
     */
    private float[] resolveCollisions(float[] move) {
        IngotHitbox currentHitbox = getCurrentIngotHitbox();

        float leftWallWidth = innerWallLeft - bucketHitboxLeft;
        float rightWallWidth = (bucketHitboxLeft + BUCKET_OUTER_HITBOX_WIDTH) - innerWallRight;
        float bottomWallHeight = (bucketHitboxTop + BUCKET_OUTER_HITBOX_HEIGHT) - innerWallBottom;

        float leftWallLeft = bucketHitboxLeft;
        float rightWallLeft = innerWallRight;
        float bottomWallTop = innerWallBottom;

        // Works on a copy, so the caller's array keeps the requested step.
        float[] currentMove = new float[]{move[0], move[1]};

        resolveCollisionForWall(currentMove, leftWallLeft, bucketHitboxTop, leftWallWidth, BUCKET_OUTER_HITBOX_HEIGHT, currentHitbox);
        resolveCollisionForWall(currentMove, rightWallLeft, bucketHitboxTop, rightWallWidth, BUCKET_OUTER_HITBOX_HEIGHT, currentHitbox);
        resolveCollisionForWall(currentMove, bucketHitboxLeft, bottomWallTop, BUCKET_OUTER_HITBOX_WIDTH, bottomWallHeight, currentHitbox);

        return currentMove;
    }

    /**
     * Separates the axes: the horizontal move is tested at the current height and the vertical
     * move at the current x, and each is cut so the hitbox edge stops against the wall.
     */
    private void resolveCollisionForWall(float[] move, float wallLeft, float wallTop, float wallWidth, float wallHeight, IngotHitbox ingotHitbox) {
        float physicalRenderX = ingotRenderX + ingotHitbox.offsetX();
        float physicalRenderY = ingotRenderY + ingotHitbox.offsetY();
        float hitboxHalfWidth = ingotHitbox.width() / 2f;
        float hitboxHalfHeight = ingotHitbox.height() / 2f;

        // Horizontal step: clamp the move so the ingot stops at the wall edge
        float futurePhysicalX = physicalRenderX + move[0];
        if (futurePhysicalX + hitboxHalfWidth > wallLeft && futurePhysicalX - hitboxHalfWidth < (wallLeft + wallWidth)
                && physicalRenderY + hitboxHalfHeight > wallTop && physicalRenderY - hitboxHalfHeight < (wallTop + wallHeight)) {
            if (move[0] > 0) {
                // With a half width of 12.375, a center at 100, a wall at 115 and a move of +5,
                // the right edge would reach 117.375, so the move is cut to 2.625; the max with 0
                // keeps an ingot already overlapping from being pulled backwards.
                move[0] = Math.max(0, wallLeft - hitboxHalfWidth - physicalRenderX);
            } else if (move[0] < 0) {
                move[0] = Math.min(0, (wallLeft + wallWidth) + hitboxHalfWidth - physicalRenderX);
            }
        }

        // Vertical step, tested from the current horizontal position
        float futurePhysicalY = physicalRenderY + move[1];
        // The vertical test uses the x before the horizontal move, not after it.
        if (physicalRenderX + hitboxHalfWidth > wallLeft && physicalRenderX - hitboxHalfWidth < (wallLeft + wallWidth)
                && futurePhysicalY + hitboxHalfHeight > wallTop && futurePhysicalY - hitboxHalfHeight < (wallTop + wallHeight)) {
            if (move[1] > 0) {
                move[1] = Math.max(0, wallTop - hitboxHalfHeight - physicalRenderY);
            } else if (move[1] < 0) {
                move[1] = Math.min(0, (wallTop + wallHeight) + hitboxHalfHeight - physicalRenderY);
            }
        }
    }

    /**
     * Called after a floor-type bounce: a slow ingot eases 5 percent per frame toward the nearest
     * multiple of 180 degrees and loses spin and 30 percent of its sideways speed, while a faster
     * one only damps both.
     */
    private void handleSettlingPhysics() {
        if (Math.abs(velocityY) < 0.5f) {
            // A rotation of 170 gives round(0.944) times 180, which is 180, and the lerp moves it
            // to 170.5 this frame.
            float targetAngle = (float)(Math.round(rotation / 180.0) * 180.0);
            rotation = Mth.lerp(0.05f, rotation, targetAngle);
            angularVelocity = 0f;
            velocityX *= 0.7f;
        } else {
            angularVelocity *= 0.4f;
            velocityX *= 0.8f;
        }
    }

    /**
     * One step per rendered frame: velocity is updated first and position after it, then
     * collisions are resolved in order against the water box, the bucket walls and the GUI edges.
     */
    private void updatePhysics() {
        if (this.minecraft == null || this.minecraft.player == null) return;

        IngotState currentState = getEffectiveState();

        if (currentState == IngotState.SINKING_IN_BUCKET) {
            // The water branch runs off the effective state, so a predicted SINKING_IN_BUCKET uses
            // water physics right away.
            velocityY += WATER_GRAVITY;
            velocityX *= WATER_DAMPING;
            velocityY *= WATER_DAMPING;
            angularVelocity *= WATER_DAMPING;
        } else { // This is for DROPPED state
            velocityY += GRAVITY;
            velocityX *= DAMPING;
            velocityY *= DAMPING;
            angularVelocity *= DAMPING;
        }

        ingotX += velocityX;
        ingotY += velocityY;
        rotation += angularVelocity;

        final float gui_bottom = topPos + imageHeight;
        final float gui_right = leftPos + imageWidth;
        final float gui_left = leftPos;
        final float gui_top = topPos;

        // Collisions use the axis-aligned hitbox of the current stage whatever the rotation.
        IngotHitbox currentHitbox = getCurrentIngotHitbox();
        float physicalX = ingotX + currentHitbox.offsetX();
        float physicalY = ingotY + currentHitbox.offsetY();
        float hitboxHalfWidth = currentHitbox.width() / 2.0f;
        float hitboxHalfHeight = currentHitbox.height() / 2.0f;

        // The previous height can be rebuilt by subtracting velocityY, because the position has
        // just moved by exactly that amount.
        float previousPhysicalY = physicalY - velocityY;

        // Only the center's x is compared with the water column; the hitbox width is checked later
        // against the side walls.
        boolean isInsideOrMovingToWater = (physicalX >= innerWallLeft && physicalX <= innerWallRight);
        boolean hitWaterThisFrame = false;

        // --- Water Physics Block ---
        if (isInsideOrMovingToWater && physicalY >= innerWallTop) {
            // Once sinking, any center at or below the water's top stays in water physics; a
            // falling ingot enters only if last frame it was no lower than the bottom of the
            // water, so one coming up from under the bucket is kept out.
            if (currentState == IngotState.SINKING_IN_BUCKET) {
                hitWaterThisFrame = true;
            } else if (previousPhysicalY <= innerWallBottom) {
                hitWaterThisFrame = true;
            }
        }

        if (hitWaterThisFrame) {
            // On first entry the state is predicted and sent, a splash is made from the full
            // impact speed, and the speed is halved, since the packet here has no coordinates.
            if (currentState != IngotState.SINKING_IN_BUCKET) {
                predictedState = IngotState.SINKING_IN_BUCKET;
                sendStateChange(IngotState.SINKING_IN_BUCKET);
                createWaterSplash(physicalX, innerWallTop, velocityX, velocityY);
                velocityX *= 0.5f;
                velocityY *= 0.5f;
            }

            // Side-wall collision inside the bucket
            if (physicalX - hitboxHalfWidth <= innerWallLeft) {
                // The ingot is pushed back so its hitbox edge touches the inner wall, and both
                // speed and spin reverse at 60 percent; a horizontal speed of -3 becomes 1.8.
                ingotX = innerWallLeft - currentHitbox.offsetX() + hitboxHalfWidth;
                velocityX *= -BOUNCE_FACTOR;
                angularVelocity *= -BOUNCE_FACTOR;
            } else if (physicalX + hitboxHalfWidth >= innerWallRight) {
                ingotX = innerWallRight - currentHitbox.offsetX() - hitboxHalfWidth;
                velocityX *= -BOUNCE_FACTOR;
                angularVelocity *= -BOUNCE_FACTOR;
            }

            // Resting on the bottom of the water: below 1 pixel per frame all motion stops,
            // otherwise it bounces at 60 percent before settling is applied.
            if (physicalY + hitboxHalfHeight >= innerWallBottom) {
                ingotY = innerWallBottom - currentHitbox.offsetY() - hitboxHalfHeight;
                if (Math.abs(velocityY) < 1.0f) { velocityY = 0; velocityX = 0; angularVelocity = 0; }
                else { velocityY *= -BOUNCE_FACTOR; }
                handleSettlingPhysics();
            }

        } else {
            // --- Standard physics when NOT in the special water region ---
            boolean hitBucketWall = false;

            // A center rising from under the bucket, inside the water column, is stopped just
            // below the bucket's bottom and bounced back down.
            if (isInsideOrMovingToWater && previousPhysicalY > innerWallBottom && physicalY <= innerWallBottom) {
                hitBucketWall = true;
                ingotY = innerWallBottom + hitboxHalfHeight - currentHitbox.offsetY();
                velocityY *= -BOUNCE_FACTOR;
                playCollisionSound();
            }

            // Outside the water column, any overlap with the outer bucket box counts as a hit on
            // the rim or the outer walls.
            if (!hitBucketWall && !isInsideOrMovingToWater && physicalX + hitboxHalfWidth > bucketHitboxLeft && physicalX - hitboxHalfWidth < bucketHitboxLeft + BUCKET_OUTER_HITBOX_WIDTH && physicalY + hitboxHalfHeight > bucketHitboxTop && physicalY - hitboxHalfHeight < bucketHitboxTop + BUCKET_OUTER_HITBOX_HEIGHT) {
                hitBucketWall = true;
                final float TOLERANCE = 3.0f;
                // Counts as landing on the rim if last frame the hitbox bottom was within 3 pixels
                // below the rim top; an ingot moving upward never counts as landing.
                boolean wasAbove = previousPhysicalY + hitboxHalfHeight <= bucketHitboxTop + TOLERANCE;
                if (velocityY < 0) wasAbove = false;

                if (Math.abs(velocityY) > SPARK_VELOCITY_THRESHOLD || Math.abs(velocityX) > SPARK_VELOCITY_THRESHOLD) {
                    playCollisionSound();
                }

                if (wasAbove) {
                    ingotY = bucketHitboxTop - currentHitbox.offsetY() - hitboxHalfHeight;
                    velocityY *= -BOUNCE_FACTOR;
                    handleSettlingPhysics();
                } else {
                    // The previous x decides which side was hit: left wall, right wall or
                    // underside; if the ingot was already inside the box last frame, none of these
                    // applies and no position is corrected.
                    float previousPhysicalX = ingotX - velocityX + currentHitbox.offsetX();
                    if (previousPhysicalX + hitboxHalfWidth <= bucketHitboxLeft) {
                        ingotX = bucketHitboxLeft - currentHitbox.offsetX() - hitboxHalfWidth;
                        velocityX *= -BOUNCE_FACTOR;
                    } else if (previousPhysicalX - hitboxHalfWidth >= bucketHitboxLeft + BUCKET_OUTER_HITBOX_WIDTH) {
                        ingotX = bucketHitboxLeft + BUCKET_OUTER_HITBOX_WIDTH - currentHitbox.offsetX() + hitboxHalfWidth;
                        velocityX *= -BOUNCE_FACTOR;
                    } else if (previousPhysicalY - hitboxHalfHeight >= bucketHitboxTop + BUCKET_OUTER_HITBOX_HEIGHT) {
                        ingotY = bucketHitboxTop + BUCKET_OUTER_HITBOX_HEIGHT - currentHitbox.offsetY() + hitboxHalfHeight;
                        velocityY *= -BOUNCE_FACTOR;
                    }
                }
            }

            // The GUI edges are checked only when no bucket hit happened this frame; the spark
            // normal points back into the GUI, for example (1, 0) at the left edge.
            if (!hitBucketWall) {
                if (physicalX - hitboxHalfWidth <= gui_left) {
                    if (Math.abs(velocityX) > SPARK_VELOCITY_THRESHOLD) { createSparks(gui_left, physicalY, 1, 0); playCollisionSound(); }
                    ingotX = gui_left - currentHitbox.offsetX() + hitboxHalfWidth;
                    velocityX *= -BOUNCE_FACTOR;
                    angularVelocity *= -BOUNCE_FACTOR;
                } else if (physicalX + hitboxHalfWidth >= gui_right) {
                    if (Math.abs(velocityX) > SPARK_VELOCITY_THRESHOLD) { createSparks(gui_right, physicalY, -1, 0); playCollisionSound(); }
                    ingotX = gui_right - currentHitbox.offsetX() - hitboxHalfWidth;
                    velocityX *= -BOUNCE_FACTOR;
                    angularVelocity *= -BOUNCE_FACTOR;
                }

                if (physicalY - hitboxHalfHeight <= gui_top) {
                    if (Math.abs(velocityY) > SPARK_VELOCITY_THRESHOLD) { createSparks(physicalX, gui_top, 0, 1); playCollisionSound(); }
                    ingotY = gui_top - currentHitbox.offsetY() + hitboxHalfHeight;
                    velocityY *= -BOUNCE_FACTOR;
                } else if (physicalY + hitboxHalfHeight >= gui_bottom) {
                    if (Math.abs(velocityY) > SPARK_VELOCITY_THRESHOLD) { createSparks(physicalX, gui_bottom, 0, -1); playCollisionSound(); }
                    ingotY = gui_bottom - currentHitbox.offsetY() - hitboxHalfHeight;
                    velocityY *= -BOUNCE_FACTOR;
                    handleSettlingPhysics();
                }
            }
        }
    }

    /**
     * Draws the background, the furnace, anvil and bucket, the water overlay, debug outlines, the
     * button, the ingot, a second overlay over a submerged ingot, and finally the timing bar.
     */
    @Override
    protected void renderBg(@NotNull GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Resets the shader color and enables blending before the first blit, so nothing is left
        // tinted by earlier drawing.
        RenderSystem.setShader(GameRenderer::getPositionTexShader); RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F); RenderSystem.enableBlend();
        guiGraphics.blit(BACKGROUND_TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);

        // The furnace has 3 frames shown for 5 ticks each, so one animation cycle lasts 15 ticks.
        drawCenteredAnimatedSprite(guiGraphics, FURNACE_TEXTURE, leftPos + FURNACE_CENTER_X_OFFSET, topPos + FURNACE_CENTER_Y_OFFSET, FURNACE_SPRITE_WIDTH, FURNACE_SPRITE_HEIGHT, 3, 5, FURNACE_SCALE);
        drawCenteredSprite(guiGraphics, ANVIL_TEXTURE, leftPos + ANVIL_CENTER_X_OFFSET, topPos + ANVIL_CENTER_Y_OFFSET, ANVIL_SPRITE_WIDTH, ANVIL_SPRITE_HEIGHT, ANVIL_SCALE);
        drawCenteredSprite(guiGraphics, BUCKET_TEXTURE, leftPos + BUCKET_CENTER_X_OFFSET, topPos + BUCKET_CENTER_Y_OFFSET, BUCKET_SPRITE_WIDTH, BUCKET_SPRITE_HEIGHT, BUCKET_SCALE);
        drawCenteredSprite(guiGraphics, WATER_OVERLAY_TEXTURE, leftPos + BUCKET_CENTER_X_OFFSET, topPos + BUCKET_CENTER_Y_OFFSET, BUCKET_SPRITE_WIDTH, BUCKET_SPRITE_HEIGHT, BUCKET_SCALE);

        if (ModConfig.ENABLE_FORGE_DEBUG.get()) {
            // Debug outlines for the outer bucket box, the water box, its surface line, the
            // furnace hole and the anvil hitbox, all using the same truncated rectangles as the
            // hit tests.
            guiGraphics.renderOutline((int)bucketHitboxLeft, (int)bucketHitboxTop, (int)BUCKET_OUTER_HITBOX_WIDTH, (int)BUCKET_OUTER_HITBOX_HEIGHT, 0xFF0000FF);
            guiGraphics.renderOutline((int)innerWallLeft, (int)innerWallTop, (int)BUCKET_INNER_HITBOX_WIDTH, (int)BUCKET_INNER_HITBOX_HEIGHT, 0xFFFF0000);
            guiGraphics.hLine((int)innerWallLeft, (int)innerWallRight, (int)innerWallTop, 0xFF00FF00);
            guiGraphics.renderOutline((int)furnaceHoleLeft, (int)furnaceHoleTop, (int)furnaceHoleScaledWidth, (int)furnaceHoleScaledHeight, 0xFF00FF00);
            guiGraphics.renderOutline((int)anvilHitboxLeft, (int)anvilHitboxTop, (int)anvilHitboxScaledWidth, (int)anvilHitboxScaledHeight, 0xFF00FF00);
        }

        boolean isButtonActive = this.menu.getIngotState() == IngotState.ON_ANVIL && this.menu.getHeat() > 0;

        // Determine which button texture to use: pressed, enabled, or disabled.
        ResourceLocation buttonTexture;
        // The pressed texture wins for 10 ticks after a blow, even though the button counts as
        // active again only when the pause ends.
        if (buttonPressedTicks > 0) {
            buttonTexture = FORGE_BUTTON_PRESSED_TEXTURE;
        } else if (isButtonActive) {
            buttonTexture = FORGE_BUTTON_TEXTURE;
        } else {
            buttonTexture = FORGE_BUTTON_DISABLED_TEXTURE;
        }
        guiGraphics.blit(buttonTexture, forgeButtonLeft, forgeButtonTop, 0, 0, FORGE_BUTTON_WIDTH, FORGE_BUTTON_HEIGHT, FORGE_BUTTON_WIDTH, FORGE_BUTTON_HEIGHT);

        drawIngot(guiGraphics);

        // Check if the ingot is in the water for the overlay logic
        IngotState currentState = this.menu.getIngotState();
        // Reads the synced state for the anchor choice, while drawIngot places the ingot from
        // getEffectiveState.
        IngotHitbox currentHitbox = getCurrentIngotHitbox();
        float physicalX, physicalY;
        if (currentState == IngotState.HELD || currentState == IngotState.HELD_IN_WATER) {
            physicalX = ingotRenderX + currentHitbox.offsetX();
            physicalY = ingotRenderY + currentHitbox.offsetY();
        } else {
            physicalX = ingotX + currentHitbox.offsetX();
            physicalY = ingotY + currentHitbox.offsetY();
        }
        boolean isIngotSubmerged = physicalX >= innerWallLeft && physicalX <= innerWallRight && physicalY >= innerWallTop && physicalY <= innerWallBottom;

        // Draw a transparent water overlay over the ingot in the water
        if (isIngotSubmerged) {
            // Drawing the overlay again after the ingot makes a submerged ingot look as if it sits
            // behind the water.
            drawCenteredSprite(guiGraphics, WATER_OVERLAY_TEXTURE, leftPos + BUCKET_CENTER_X_OFFSET, topPos + BUCKET_CENTER_Y_OFFSET, BUCKET_SPRITE_WIDTH, BUCKET_SPRITE_HEIGHT, BUCKET_SCALE);
        }

        // The bar and marker show only while the button is usable; the 5 by 14 marker is centered
        // on its position and sticks out 2 pixels above and below the 10-pixel bar.
        if (isButtonActive) {
            int barX = leftPos + BAR_X_OFFSET; int barY = topPos + BAR_Y_OFFSET;
            guiGraphics.blit(TIMING_BAR_TEXTURE, barX, barY, 0, 0, BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
            int markerX = barX + (int)timingMarkerPosition; int markerWidth = 5; int markerHeight = 14;
            int drawX = markerX - markerWidth / 2; int drawY = barY - (markerHeight - BAR_HEIGHT) / 2;
            guiGraphics.blit(MARKER_TEXTURE, drawX, drawY, 0, 0, markerWidth, markerHeight, markerWidth, markerHeight);
        }
    }

    /**
     * Translates to the top-left corner of the scaled sprite and then scales, so a blit at the
     * origin fills the whole scaled area; a 32-pixel sprite at scale 2.5 starts 40 pixels left of
     * and above the center.
     */
    private void drawCenteredSprite(GuiGraphics guiGraphics, ResourceLocation texture, float centerX, float centerY, int spriteWidth, int spriteHeight, float scale) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.pose().pushPose();
        float scaledWidth = spriteWidth * scale; float scaledHeight = spriteHeight * scale;
        float drawX = centerX - scaledWidth / 2f; float drawY = centerY - scaledHeight / 2f;
        guiGraphics.pose().translate(drawX, drawY, 0); guiGraphics.pose().scale(scale, scale, 1.0f);
        guiGraphics.blit(texture, 0, 0, 0, 0, spriteWidth, spriteHeight, spriteWidth, spriteHeight);
        guiGraphics.pose().popPose();
    }

    /**
     * The texture is a vertical strip of frames; at game time 37 with 5 ticks per frame and 3
     * frames the index is 7 mod 3, which is 1, so the frame starts at v 32 of a 96-pixel strip.
     */
    private void drawCenteredAnimatedSprite(GuiGraphics guiGraphics, ResourceLocation texture, float centerX, float centerY, int spriteWidth, int spriteHeight, int totalFrames, int ticksPerFrame, float scale) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        long gameTime = this.minecraft.level != null ? this.minecraft.level.getGameTime() : 0;
        int currentFrame = (int) ((gameTime / ticksPerFrame) % totalFrames);
        guiGraphics.pose().pushPose();
        float scaledWidth = spriteWidth * scale; float scaledHeight = spriteHeight * scale;
        float drawX = centerX - scaledWidth / 2f; float drawY = centerY - scaledHeight / 2f;
        guiGraphics.pose().translate(drawX, drawY, 0); guiGraphics.pose().scale(scale, scale, 1.0f);
        int vOffset = currentFrame * spriteHeight;
        int totalTextureHeight = spriteHeight * totalFrames;
        guiGraphics.blit(texture, 0, 0, 0, vOffset, spriteWidth, spriteHeight, spriteWidth, totalTextureHeight);
        guiGraphics.pose().popPose();
    }

    /**
     * Places the ingot by state, tints it by heat, picks the squash texture by progress and
     * rotates it about its collision center, then adds an additive glow.
     */
    private void drawIngot(GuiGraphics guiGraphics) {
        IngotState currentState = getEffectiveState();
        // No ingot is drawn before a state exists or after quenching.
        if (currentState == null || currentState == IngotState.QUENCHED) return;
        int ingotWidth = 16, ingotHeight = 16;
        float drawRotation = 0.0f;
        float drawX, drawY;
        switch (currentState) {
            case IN_FURNACE: drawX = leftPos + FURNACE_CENTER_X_OFFSET; drawY = topPos + FURNACE_CENTER_Y_OFFSET + INGOT_ON_FURNACE_OFFSET_Y; break;
            case ON_ANVIL: case FINISHED_ON_ANVIL: drawX = leftPos + ANVIL_CENTER_X_OFFSET; drawY = topPos + ANVIL_CENTER_Y_OFFSET + INGOT_ON_ANVIL_OFFSET_Y; break;
            case HELD: case HELD_IN_WATER: drawX = ingotRenderX; drawY = ingotRenderY; break;
            case SINKING_IN_BUCKET: case DROPPED: drawX = ingotX; drawY = ingotY; drawRotation = rotation; break;
            // Any other state draws nothing.
            default: return;
        }

        // Heat is treated as a percent; at heat 25 the mix is 0.5, giving red 0.8, green 0.3 and
        // blue 0.175, and at heat 100 the color is red 1, green 0.5 and blue 0.
        float heatPercent = this.menu.getHeat() / 100.0f;

        // --- BASE INGOT COLOR ---
        float r, g, b;
        if (heatPercent <= 0.5f) {
            float mix = heatPercent / 0.5f;
            r = Mth.lerp(mix, 0.6f, 1.0f); // Deeper, rustier red
            g = Mth.lerp(mix, 0.4f, 0.2f); // Begins with hint of gold
            b = Mth.lerp(mix, 0.35f, 0.0f); // Blends to pure red
        } else { // Mid Heat -> Full Heat (Orange)
            float mix = (heatPercent - 0.5f) / 0.5f;
            r = 1.0f;
            g = Mth.lerp(mix, 0.2f, 0.5f); // Adds slight rust tint to orange
            b = 0.0f;
        }

        // --- GLOW COLOR ---
        float glowR = 1.0f;
        float glowG = 1.0f;
        // The glow is invisible up to 30 percent heat and fades in linearly to full at 100; at
        // heat 65 the alpha is 0.5.
        float glowB = Mth.lerp(heatPercent, 0.2f, 0.8f);
        float glowAlpha = 0.0f;
        if (heatPercent > 0.3f) {
            float mix = (heatPercent - 0.3f) / 0.7f;
            glowAlpha = Mth.lerp(mix, 0.0f, 1.0f);
        }

        IngotHitbox currentHitbox = getCurrentIngotHitbox();
        int progress = this.menu.getProgress();
        // Uses the same thresholds as getCurrentIngotHitbox, so the drawn stage and the collision
        // box always match; progress 50 gives index 1.
        int textureIndex = progress >= 100 ? 3 : progress >= 66 ? 2 : progress >= 33 ? 1 : 0;
        ResourceLocation textureToDraw = SQUASH_TEXTURES.get(textureIndex);
        ResourceLocation glowTextureToDraw = SQUASH_GLOW_TEXTURES.get(textureIndex);

        guiGraphics.pose().pushPose();
        // Moves to the hitbox center, rotates and moves back, so the ingot turns about the point
        // the physics uses instead of its draw anchor.
        guiGraphics.pose().translate(drawX + currentHitbox.offsetX(), drawY + currentHitbox.offsetY(), 0);
        guiGraphics.pose().mulPose(Axis.ZP.rotationDegrees(drawRotation));
        guiGraphics.pose().translate(-currentHitbox.offsetX(), -currentHitbox.offsetY(), 0);

        // --- DRAW BASE INGOT ---
        guiGraphics.pose().pushPose();
        // Scaling then shifting by -8 centers the 16-pixel texture on the anchor, making it 36 GUI
        // pixels across.
        guiGraphics.pose().scale(INGOT_SCALE, INGOT_SCALE, 1.0f);
        guiGraphics.pose().translate(-8, -8, 0);
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(r, g, b, 1.0F);
        guiGraphics.blit(textureToDraw, 0, 0, 0, 0, ingotWidth, ingotHeight, ingotWidth, ingotHeight);
        guiGraphics.pose().popPose();

        // --- DRAW GLOW OVERLAY ---
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(INGOT_SCALE, INGOT_SCALE, 1.0f);
        guiGraphics.pose().translate(-8, -8, 0);
        // With additive source-alpha blending the glow only brightens what lies under it, more
        // strongly as the alpha rises.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.setShaderColor(glowR, glowG, glowB, glowAlpha);
        guiGraphics.blit(glowTextureToDraw, 0, 0, 0, 0, ingotWidth, ingotHeight, ingotWidth, ingotHeight);
        guiGraphics.pose().popPose();

        // --- RESET STATE ---
        RenderSystem.defaultBlendFunc();
        // Restores the default blend and an untinted color so later sprites and particles draw
        // normally.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // The debug outline is drawn inside the rotated pose, centered at the hitbox offset.
        if (ModConfig.ENABLE_FORGE_DEBUG.get() && (currentState == IngotState.HELD || currentState == IngotState.DROPPED || currentState == IngotState.SINKING_IN_BUCKET || currentState == IngotState.HELD_IN_WATER)) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(currentHitbox.offsetX(), currentHitbox.offsetY(), 0);
            float halfW = currentHitbox.width() / 2.0f;
            float halfH = currentHitbox.height() / 2.0f;
            guiGraphics.renderOutline((int)-halfW, (int)-halfH, (int)currentHitbox.width(), (int)currentHitbox.height(), 0xFFFFFF00);
            guiGraphics.pose().popPose();
        }

        guiGraphics.pose().popPose();
    }

    /**
     * Puts the marker at a uniform spot on the bar with a random direction, after each blow and
     * each arrival on the anvil.
     */
    private void randomizeMarkerPosition() { timingMarkerPosition = random.nextFloat() * BAR_WIDTH; timingMarkerDirection = random.nextBoolean() ? 1 : -1; }
    /**
     * Stages change at progress 33, 66 and 100.
     */
    private IngotHitbox getCurrentIngotHitbox() {
        int progress = this.menu.getProgress();
        int textureIndex = progress >= 100 ? 3 : progress >= 66 ? 2 : progress >= 33 ? 1 : 0;
        return INGOT_HITBOXES.get(textureIndex);
    }

    private static class SteamParticle {
        float x, y, vx, vy; int lifetime, maxLifetime;
        SteamParticle(float x, float y, float vx, float vy, int lifetime) { this.x = x; this.y = y; this.vx = vx; this.vy = vy; this.lifetime = lifetime; this.maxLifetime = lifetime; }
    }
    /**
     * Called once per game tick while a hot ingot is in water; one tick in three adds 1 or 2 puffs
     * that drift up at 0.5 to 1.5 pixels per frame and live 30 to 59 frames.
     */
    private void createSteamParticles(float x, float y) {
        if (random.nextInt(3) != 0) { return; }
        int count = 1 + random.nextInt(2);
        for (int i = 0; i < count; i++) {
            float vx = (random.nextFloat() - 0.5f) * 0.5f;
            float vy = -0.5f - random.nextFloat();
            int lifetime = 30 + random.nextInt(30);
            steamParticles.add(new SteamParticle(x, y + (random.nextFloat() * -5f), vx, vy, lifetime));
        }
    }
    /**
     * Updates and draws in one pass; the 2 by 2 white puff fades from alpha 150 to 0 as its
     * lifetime runs out, and removeIf drops expired puffs.
     */
    private void tickAndRenderSteam(GuiGraphics guiGraphics) {
        RenderSystem.enableBlend();
        steamParticles.removeIf(p -> {
            p.x += p.vx; p.y += p.vy; p.vy *= 0.98f; p.lifetime--;
            if (p.lifetime <= 0) return true;
            float alphaRatio = Mth.clamp((float)p.lifetime / p.maxLifetime, 0f, 1f);
            int alpha = (int) (alphaRatio * 150);
            guiGraphics.fill((int)p.x, (int)p.y, (int)p.x + 2, (int)p.y + 2, (alpha << 24) | 0xFFFFFF);
            return false;
        });
    }
    private static class Spark {
        float x, y, vx, vy; int lifetime;
        Spark(float x, float y, float vx, float vy, int lifetime) { this.x = x; this.y = y; this.vx = vx; this.vy = vy; this.lifetime = lifetime; }
    }
    /**
     * Sprays 5 sparks within a 120-degree cone around the wall normal, each at 50 to 100 percent
     * of the ingot's current speed; a normal of (1, 0) gives angles between -60 and 60 degrees.
     */
    private void createSparks(float x, float y, float normalX, float normalY) {
        float impactSpeed = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        float angle = (float) Mth.atan2(normalY, normalX); float spread = (float) Math.PI * 2f / 3f;
        for (int i = 0; i < 5; i++) {
            float sparkAngle = angle + (random.nextFloat() - 0.5f) * spread;
            float speed = impactSpeed * (0.5f + random.nextFloat() * 0.5f);
            float vx = Mth.cos(sparkAngle) * speed; float vy = Mth.sin(sparkAngle) * speed;
            sparks.add(new Spark(x, y, vx, vy, 10 + random.nextInt(15)));
        }
    }
    private void tickAndRenderSparks(GuiGraphics guiGraphics) {
        final float gravity = 0.05f;
        // Each frame adds 0.05 of gravity, moves the spark and draws a 1-pixel yellow dot whose
        // alpha is lifetime/25, so a 24-frame spark starts nearly opaque.
        sparks.removeIf(s -> {
            s.vy += gravity; s.x += s.vx; s.y += s.vy; s.lifetime--;
            if (s.lifetime > 0) {
                int alpha = Mth.clamp((int)(255 * (s.lifetime / 25f)), 0, 255);
                guiGraphics.fill((int)s.x, (int)s.y, (int)s.x + 1, (int)s.y + 1, alpha << 24 | 0xFFFF00);
                return false;
            }
            return true;
        });
    }
    /**
     * Makes 6 to 11 sparks; a downward vertical part is flipped and halved and 1.5 is then
     * subtracted, so every spark starts moving up, scattered 20 pixels across and 5 pixels high
     * around the anvil point.
     */
    private void createHammerSparks(float x, float y) {
        int sparkCount = 6 + random.nextInt(6);
        for (int i = 0; i < sparkCount; i++) {
            float angle = (float) (random.nextFloat() * 2 * Math.PI); float speed = 2.0f + random.nextFloat() * 3.0f;
            float vx = Mth.cos(angle) * speed; float vy = Mth.sin(angle) * speed;
            if (vy > 0) vy *= -0.5f; vy -= 1.5f;
            float offsetX = (random.nextFloat() - 0.5f) * 20f; float offsetY = (random.nextFloat() - 0.5f) * 5.0f;
            sparks.add(new Spark(x + offsetX, y + offsetY, vx, vy, 10 + random.nextInt(15)));
        }
    }
    private static class WaterSplash {
        float x, y, vx, vy; int lifetime;
        WaterSplash(float x, float y, float vx, float vy, int lifetime) { this.x = x; this.y = y; this.vx = vx; this.vy = vy; this.lifetime = lifetime; }
    }
    /**
     * Impacts slower than 0.5 make no splash; the drop count is 1.5 times the speed plus 5, capped
     * at 30, so speed 4 gives 11 drops and speed 20 gives 30.
     */
    private void createWaterSplash(float x, float y, float impactVx, float impactVy) {
        float impactSpeed = (float) Math.sqrt(impactVx * impactVx + impactVy * impactVy);
        if (impactSpeed < 0.5f) return;

        int count = (int) (impactSpeed * 1.5f) + 5;
        count = Math.min(count, 30);

        for (int i = 0; i < count; i++) {
            float spreadX = (random.nextFloat() - 0.5f) * (impactSpeed * 0.8f + 2f);
            // Every drop starts upward at between 1 and 2 plus half the impact speed, and drifts
            // sideways with 30 percent of the impact's horizontal speed.
            float upwardForce = -random.nextFloat() * (impactSpeed * 0.5f + 1.0f) - 1.0f;
            float vx = spreadX + impactVx * 0.3f;
            float vy = upwardForce;
            waterSplashes.add(new WaterSplash(x, y, vx, vy, 15 + random.nextInt(15)));
        }
    }
    private void tickAndRenderWaterSplashes(GuiGraphics guiGraphics) {
        final float gravity = 0.2f;
        // Drops fall at 0.2 per frame and fade as lifetime/20, so drops with more than 20 frames
        // left draw fully opaque.
        waterSplashes.removeIf(s -> {
            s.vy += gravity; s.x += s.vx; s.y += s.vy; s.lifetime--;
            if (s.lifetime > 0) {
                int alpha = Mth.clamp((int) (255 * (s.lifetime / 20f)), 0, 255);
                int color = 0x33aaff;
                guiGraphics.fill((int) s.x, (int) s.y, (int) s.x + 1, (int) s.y + 1, (alpha << 24) | color);
                return false;
            }
            return true;
        });
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
        pGuiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 4210752, false);
        if (ModConfig.ENABLE_FORGE_DEBUG.get()) {
            int currentHeat = this.menu.getHeat(); int currentProgress = this.menu.getProgress();
            String heatText = "Heat: " + currentHeat + "%"; String progressText = "Progress: " + currentProgress + "%";
            pGuiGraphics.drawString(this.font, heatText, 5, 5, 0xFFFFFF, false);
            pGuiGraphics.drawString(this.font, progressText, 5, 15, 0xFFFFFF, false);
        }
    }
    /**
     * Both senders tag the packet with the block position so the state change applies to the forge
     * this menu belongs to.
     */
    private void sendStateChange(IngotState newState) { ModMessages.sendToServer(new SetIngotStateC2SPacket(this.menu.blockEntity.getBlockPos(), newState)); }
    private void sendStateChangeWithCoords(IngotState newState, int x, int y) { ModMessages.sendToServer(new SetIngotStateC2SPacket(this.menu.blockEntity.getBlockPos(), newState, x, y)); }
    /**
     * The rectangle includes its left and top edges but not its right and bottom; callers pass
     * float geometry truncated to int.
     */
    private boolean isMouseOver(double mouseX, double mouseY, int x, int y, int width, int height) { return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height; }
}
