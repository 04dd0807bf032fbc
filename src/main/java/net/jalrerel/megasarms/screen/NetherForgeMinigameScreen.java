/*
 * Runs a client-side forging minigame in which the player drags an ingot between a furnace, an
 * anvil and a water bucket, hammers it against a moving timing marker, and can throw it around the
 * panel under simple physics. The mouse handlers pick the ingot up and put it down, and each
 * requested ingot state goes to the server as a packet. A locally predicted state covers the gap
 * until the menu's synced state catches up. render runs once-per-game-tick logic (state
 * transitions, hitstop, steam) and per-frame logic (drag following with wall collisions, marker
 * motion, throw physics, particles), then renderBg draws the scene. Hit tests, physics and debug
 * outlines all share the geometry that init caches, so they rely on init having run.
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
 * Screen over a NetherForgeMinigameMenu. Ingot state, heat and progress come from the menu.
 * Motion, particles, timers and the predicted state live only in this screen's fields.
 */
public class NetherForgeMinigameScreen extends AbstractContainerScreen<NetherForgeMinigameMenu> {
    private static final ResourceLocation BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_background.png");
    private static final ResourceLocation FURNACE_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/furnace.png");
    private static final ResourceLocation ANVIL_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/anvil.png");
    private static final ResourceLocation TIMING_BAR_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/timing_bar.png");
    private static final ResourceLocation MARKER_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/marker.png");
    private static final ResourceLocation BUCKET_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/bucket.png");
    private static final ResourceLocation WATER_OVERLAY_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/water_overlay.png");
    /**
     * renderBg picks among these three button textures. Pressed wins while buttonPressedTicks is
     * above zero, then the normal texture while hammering is allowed, and disabled otherwise.
     */
    private static final ResourceLocation FORGE_BUTTON_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_button.png");
    private static final ResourceLocation FORGE_BUTTON_DISABLED_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_button_disabled.png");
    private static final ResourceLocation FORGE_BUTTON_PRESSED_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_button_pressed.png");
    
    // Ingot squash textures
    private static final List<ResourceLocation> SQUASH_TEXTURES = List.of(
        ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_base.png"), 
        ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_1.png"), 
        ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_2.png"), 
        ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_3.png")
    );
    /**
     * Indexed in step with SQUASH_TEXTURES. drawIngot draws the matching glow texture additively
     * over the base layer, with an alpha that rises with heat.
     */
    private static final List<ResourceLocation> SQUASH_GLOW_TEXTURES = List.of(
        ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_base_glow.png"), 
        ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_1_glow.png"), 
        ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_2_glow.png"), 
        ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/ingot_squash_3_glow.png")
    );

    /**
     * Sizes in texture pixels. At the 2.5 scales below, each sprite covers 80x80 GUI pixels. The
     * furnace texture stacks three such frames vertically, 96 pixels tall, for
     * drawCenteredAnimatedSprite.
     */
    private static final int FURNACE_SPRITE_WIDTH = 32;
    private static final int FURNACE_SPRITE_HEIGHT = 32;
    private static final int ANVIL_SPRITE_WIDTH = 32;
    private static final int ANVIL_SPRITE_HEIGHT = 32;
    private static final int BUCKET_SPRITE_WIDTH = 32;
    private static final int BUCKET_SPRITE_HEIGHT = 32;

    /**
     * Offsets are from leftPos/topPos. timingMarkerPosition runs from 0 to BAR_WIDTH in the same
     * pixels, so marker 0 sits at the bar's left edge.
     */
    private static final int BAR_X_OFFSET = 50;
    private static final int BAR_Y_OFFSET = 170;
    private static final int BAR_WIDTH = 120;
    private static final int BAR_HEIGHT = 10;
    /**
     * The zones are centred on the bar's middle. Green covers 53..67, yellow reaches out to 36 and
     * 84, and orange reaches out to 19 and 101. mouseClicked treats anything left of 19 or right
     * of 101 as a miss.
     */
    private static final int GREEN_ZONE_WIDTH = 14;
    private static final int YELLOW_ZONE_WIDTH = 17;
    private static final int ORANGE_ZONE_WIDTH = 17;

    /**
     * The ingot texture is 16x16, so at 2.25 it is drawn 36 GUI pixels wide and tall around its
     * pivot.
     */
    private static final float FURNACE_SCALE = 2.5f;
    private static final float INGOT_SCALE = 2.25f;
    private static final float ANVIL_SCALE = 2.5f;
    private static final float BUCKET_SCALE = 2.5f;

    /**
     * updatePhysics applies these once per call, and render calls it once per frame, so velocities
     * are pixels per frame. Damping 0.98 keeps 98% of speed each frame. In free fall, speed
     * settles where v = (v + 0.4) * 0.98, about 19.6 px per frame. A bounce turns an impact speed
     * of 10 into a rebound of 6.
     */
    private static final float GRAVITY = 0.4f;
    private static final float DAMPING = 0.98f;
    private static final float BOUNCE_FACTOR = 0.6f;
    /**
     * mouseReleased multiplies the smoothed drag velocity by 1.5 and clamps it. A drag velocity of
     * 15 gives 22.5, which is clamped to 20.
     */
    private static final float THROW_MULTIPLIER = 1.5f;
    private static final float MAX_THROW_VELOCITY = 20f;
    /**
     * Weight given to the newest drag delta in the moving average; the old smoothed value keeps
     * the remaining 0.2.
     */
    private static final float VELOCITY_SMOOTHING_FACTOR = 0.8f;
    /**
     * Speed above which a wall or bucket hit plays the collision sound and, at screen edges, emits
     * sparks.
     */
    private static final float SPARK_VELOCITY_THRESHOLD = 1.0f;

    /**
     * Bar pixels per second, because render multiplies by a deltaTime in seconds. One sweep across
     * the 120-pixel bar takes 0.8 s.
     */
    private static final float MARKER_SPEED = 150f;

    // Hitbox sizes and offsets in unscaled sprite pixels; multiplied by the sprite scale in init().
    private static final float FURNACE_HOLE_WIDTH_UNSCALED = 14f;
    /**
     * After scaling, the hole is 35 wide and 16.25 tall, raised 12.5 pixels above the furnace
     * centre.
     */
    private static final float FURNACE_HOLE_HEIGHT_UNSCALED = 6.5f;
    private static final float FURNACE_HOLE_Y_OFFSET_UNSCALED = -5f;

    /**
     * After scaling, the anvil hitbox is 70 wide and 25 tall, raised 7.5 pixels above the anvil
     * centre.
     */
    private static final float ANVIL_HITBOX_WIDTH_UNSCALED = 28f;
    private static final float ANVIL_HITBOX_HEIGHT_UNSCALED = 10f;
    private static final float ANVIL_HITBOX_Y_OFFSET_UNSCALED = -3f;

    /**
     * init places the button horizontally centred on the anvil, 5 pixels above the top of the
     * anvil sprite.
     */
    private static final int FORGE_BUTTON_WIDTH = 22;
    private static final int FORGE_BUTTON_HEIGHT = 22;

    /**
     * Sprite centres, measured from leftPos/topPos. The same values place sprites in renderBg and
     * hitboxes in init, so both move together.
     */
    private static final int FURNACE_CENTER_X_OFFSET = 50;
    private static final int FURNACE_CENTER_Y_OFFSET = 70;

    private static final int ANVIL_CENTER_X_OFFSET = 110;
    private static final int ANVIL_CENTER_Y_OFFSET = 140;

    private static final int BUCKET_CENTER_X_OFFSET = 170;
    private static final int BUCKET_CENTER_Y_OFFSET = 75;

    // Vertical render offsets of the ingot when resting on the furnace or anvil.
    private static final float INGOT_ON_FURNACE_OFFSET_Y = -12.75f;
    private static final float INGOT_ON_ANVIL_OFFSET_Y = -10f;

    // Bucket hitbox dimensions in GUI pixels.
    private static final float BUCKET_OUTER_HITBOX_WIDTH = 44f;
    /**
     * The outer box is 44x44 around the bucket centre. The inner box is 36x30, shifted 3 pixels
     * down. That leaves walls 4 pixels thick on the left, right and bottom. The inner box is also
     * the water area, whose top is the surface.
     */
    private static final float BUCKET_OUTER_HITBOX_HEIGHT = 44f;
    private static final float BUCKET_INNER_HITBOX_WIDTH = 36f;
    private static final float BUCKET_INNER_HITBOX_HEIGHT = 30f;
    private static final float BUCKET_INNER_HITBOX_OFFSET_X = 0f;
    private static final float BUCKET_INNER_HITBOX_OFFSET_Y = 3f;

    // Width, height and offset of the hitbox center from the ingot's pivot point.
    private record IngotHitbox(float width, float height, float offsetX, float offsetY) {
    }

    // Ingot hitboxes, one per squash stage.
    private static final List<IngotHitbox> INGOT_HITBOXES = List.of(
        // 0: Base
        new IngotHitbox(24.75f, 12.25f, -0.5f, 1.15f),

        // 1: Squash 1
        new IngotHitbox(29.75f, 9.75f, -0.25f, 2.15f),

        // 2: Squash 2
        new IngotHitbox(34.75f, 7.25f, -0.5f, 3.15f),

        // 3: Squash 3
        new IngotHitbox(33.75f, 5.15f, -0.5f, 4.6f)
    );

    // Water physics
    private static final float WATER_GRAVITY = 0.08f;
    /**
     * In water the gravity is a fifth of air gravity. Sinking speed settles where v = (v + 0.08) *
     * 0.92, which is 0.92 px per frame, so ingots drift down slowly.
     */
    private static final float WATER_DAMPING = 0.92f;

    /**
     * Marker position in bar pixels, 0..120. The direction is +1 or -1 and flips when the marker
     * reaches either end.
     */
    private float timingMarkerPosition = 0f;
    private int timingMarkerDirection = 1;

    /**
     * State seen at the last processed game tick. It starts null, so the first tick always counts
     * as a transition; an ingot already on the anvil then gets a random marker.
     */
    private IngotState lastState = null;

    /**
     * Pivot, rotation in degrees and per-frame velocities of the free ingot. They are used only
     * while the state is DROPPED or SINKING_IN_BUCKET.
     */
    private float ingotX;
    private float ingotY;
    private float velocityX;
    private float velocityY;
    private float rotation;
    private float angularVelocity;

    /**
     * Pivot of the held ingot, which trails the mouse in render. prevMouseX/Y hold the last drag
     * position, used to measure drag deltas.
     */
    private float ingotRenderX;
    private float ingotRenderY;
    private double prevMouseX;
    private double prevMouseY;

    private boolean isDraggingIngot = false;
    /**
     * Smoothed mouse motion in pixels per drag event. mouseReleased turns it into throw or sink
     * velocity.
     */
    private float mouseVelocityX;
    private float mouseVelocityY;

    private final List<Spark> sparks = new ArrayList<>();
    private final Random random = new Random();
    /**
     * While above zero, this blocks further hammer clicks and freezes the marker. It counts down
     * once per game tick.
     */
    private int hitstopTicks = 0;
    /**
     * lastTickTime is the last processed world game time, lastFrameTime is a System.nanoTime
     * stamp, and lastCollisionSoundTime is in milliseconds.
     */
    private long lastTickTime = 0;
    private long lastFrameTime = 0;
    private long lastCollisionSoundTime = 0;

    // Steam particles
    private final List<SteamParticle> steamParticles = new ArrayList<>();

    // Water Splashes
    private final List<WaterSplash> waterSplashes = new ArrayList<>();

    // Cached geometry for physics and rendering
    private float bucketHitboxLeft, bucketHitboxTop;
    /**
     * The inner box bounds serve three uses. "Submerged" means the ingot's hitbox centre lies
     * inside them, they confine a sinking ingot, and resolveCollisions builds the bucket walls
     * from them.
     */
    private float innerWallLeft, innerWallRight, innerWallTop, innerWallBottom;

    private float furnaceLeft, furnaceTop, furnaceScaledWidth, furnaceScaledHeight;

    private float anvilHitboxLeft, anvilHitboxTop, anvilHitboxScaledWidth, anvilHitboxScaledHeight;
    private float anvilLeft, anvilTop, anvilScaledWidth, anvilScaledHeight;

    private float furnaceHoleLeft, furnaceHoleTop, furnaceHoleScaledWidth, furnaceHoleScaledHeight;

    /**
     * Kept as ints because isMouseOver takes int bounds.
     */
    private int forgeButtonLeft, forgeButtonTop;
    private int buttonPressedTicks = 0;

    private int ticksUntilNextSound = 0; // Countdown timer to the next fire sound.
    private final Random soundRandom = new Random(); // A random generator for sound variations.
    /**
     * Whether the ingot centre was inside the water area at the last check. A change while
     * dragging sends HELD_IN_WATER or HELD, and entry with heat plays the extinguish sound.
     */
    private boolean wasSubmerged = false;

    /**
     * State this client expects the server to adopt after a pickup or release. While it is
     * non-null, getEffectiveState returns it instead of the synced state.
     */
    private IngotState predictedState = null;

    /**
     * Throttles the sound to at most one play per 100 ms, so an ingot rattling against a wall on
     * consecutive frames does not stack sounds.
     */
    private void playCollisionSound() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCollisionSoundTime > 100) {
            minecraft.player.playSound(SoundEvents.ANVIL_BREAK, 0.2f, 1.0f);
            lastCollisionSoundTime = currentTime;
        }
    }

    /**
     * Prefers the local prediction so dropping, sinking and placing look immediate. render clears
     * the prediction once the menu reports the same state, or reports QUENCHED.
     */
    private IngotState getEffectiveState() {
        if (predictedState != null) {
            return predictedState;
        }

        return this.menu.getIngotState();
    }

    /**
     * The panel size is set here because super.init centres the panel from imageWidth and
     * imageHeight to compute leftPos and topPos.
     */
    public NetherForgeMinigameScreen(NetherForgeMinigameMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.imageWidth = 220;
        this.imageHeight = 200;
    }

    @Override
    protected void init() {
        // Everything cached below depends on the leftPos/topPos that super.init just computed.
        // init runs again when the window is resized, so the geometry follows the panel.
        super.init();
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;

        // Seeds the frame clock. Without it, the first render would measure deltaTime from zero
        // and shoot the timing marker to an end of the bar.
        lastFrameTime = System.nanoTime();

        // --- Furnace ---
        float furnaceCenterX = this.leftPos + FURNACE_CENTER_X_OFFSET;
        float furnaceCenterY = this.topPos + FURNACE_CENTER_Y_OFFSET;

        this.furnaceScaledWidth = FURNACE_SPRITE_WIDTH * FURNACE_SCALE;
        this.furnaceScaledHeight = FURNACE_SPRITE_HEIGHT * FURNACE_SCALE;

        // With centre offset (50, 70) and an 80x80 sprite, the furnace box starts at (10, 30)
        // relative to the panel.
        this.furnaceLeft = furnaceCenterX - (furnaceScaledWidth / 2f);
        this.furnaceTop = furnaceCenterY - (furnaceScaledHeight / 2f);

        // Calculate clickable hole geometry from the unscaled constants
        this.furnaceHoleScaledWidth = FURNACE_HOLE_WIDTH_UNSCALED * FURNACE_SCALE;
        this.furnaceHoleScaledHeight = FURNACE_HOLE_HEIGHT_UNSCALED * FURNACE_SCALE;
        this.furnaceHoleLeft = furnaceCenterX - (furnaceHoleScaledWidth / 2f);
        // Worked example relative to the panel: hole left = 50 - 17.5 = 32.5, hole top = 70 -
        // 8.125 - 12.5 = 49.375.
        this.furnaceHoleTop = furnaceCenterY - (furnaceHoleScaledHeight / 2f) + FURNACE_HOLE_Y_OFFSET_UNSCALED * FURNACE_SCALE;

        // --- Anvil ---
        float anvilCenterX = this.leftPos + ANVIL_CENTER_X_OFFSET;
        float anvilCenterY = this.topPos + ANVIL_CENTER_Y_OFFSET;

        this.anvilScaledWidth = ANVIL_SPRITE_WIDTH * ANVIL_SCALE;
        this.anvilScaledHeight = ANVIL_SPRITE_HEIGHT * ANVIL_SCALE;

        this.anvilLeft = anvilCenterX - (anvilScaledWidth / 2f);
        this.anvilTop = anvilCenterY - (anvilScaledHeight / 2f);

        this.anvilHitboxScaledWidth = ANVIL_HITBOX_WIDTH_UNSCALED * ANVIL_SCALE;
        this.anvilHitboxScaledHeight = ANVIL_HITBOX_HEIGHT_UNSCALED * ANVIL_SCALE;
        this.anvilHitboxLeft = anvilCenterX - (anvilHitboxScaledWidth / 2f);
        // Worked example relative to the panel: hitbox left = 110 - 35 = 75, top = 140 - 12.5 -
        // 7.5 = 120, size 70x25.
        this.anvilHitboxTop = anvilCenterY - (anvilHitboxScaledHeight / 2f) + ANVIL_HITBOX_Y_OFFSET_UNSCALED * ANVIL_SCALE;

        // --- Bucket ---
        float bucketCenterX = this.leftPos + BUCKET_CENTER_X_OFFSET;
        float bucketCenterY = this.topPos + BUCKET_CENTER_Y_OFFSET;

        // Relative to the panel, the outer box starts at (148, 53).
        this.bucketHitboxLeft = bucketCenterX - BUCKET_OUTER_HITBOX_WIDTH / 2f;
        this.bucketHitboxTop = bucketCenterY - BUCKET_OUTER_HITBOX_HEIGHT / 2f;

        float innerHitboxCenterX = bucketCenterX + BUCKET_INNER_HITBOX_OFFSET_X;
        float innerHitboxCenterY = bucketCenterY + BUCKET_INNER_HITBOX_OFFSET_Y;

        // Relative to the panel, the inner box spans x 152..188 and y 63..93. Against the outer
        // box, this gives 4-pixel walls at x 148..152, x 188..192 and y 93..97.
        this.innerWallLeft = innerHitboxCenterX - BUCKET_INNER_HITBOX_WIDTH / 2f;
        this.innerWallRight = innerHitboxCenterX + BUCKET_INNER_HITBOX_WIDTH / 2f;
        this.innerWallTop = innerHitboxCenterY - BUCKET_INNER_HITBOX_HEIGHT / 2f;
        this.innerWallBottom = innerHitboxCenterY + BUCKET_INNER_HITBOX_HEIGHT / 2f;

        // Relative to the panel, this gives left = 110 - 11 = 99 and top = 100 - 22 - 5 = 73. The
        // button therefore sits above the anvil hitbox, which starts at y 120, with no overlap.
        this.forgeButtonLeft = (int) (anvilCenterX - FORGE_BUTTON_WIDTH / 2f);
        this.forgeButtonTop = (int) (this.anvilTop - FORGE_BUTTON_HEIGHT - 5);

        // Initialize previous mouse position from the current mouse position.
        if (minecraft != null) {
            this.prevMouseX = minecraft.mouseHandler.xpos();
            this.prevMouseY = minecraft.mouseHandler.ypos();
        }

        // Initialize water state
        IngotState state = this.menu.getIngotState();
        // Seeds the submersion flag from the synced state, so the first frame compares against how
        // the ingot stood when the screen opened.
        this.wasSubmerged = (state == IngotState.SINKING_IN_BUCKET || state == IngotState.HELD_IN_WATER);
    }

    // Calculates the physical X position of an ingot's center given its pivot point position and rotation.
    private float getPhysicalX(float x, float rotation, IngotHitbox hitbox) {
        // Rotates the hitbox offset about the pivot. For example, at 90 degrees cos is 0 and sin
        // is 1, so the base offset (-0.5, 1.15) becomes (-1.15, -0.5), and x shifts by -1.15.
        float rad = (float) Math.toRadians(rotation);
        return x + (hitbox.offsetX() * Mth.cos(rad) - hitbox.offsetY() * Mth.sin(rad));
    }

    // Calculates the physical Y position of an ingot's center given its pivot point position and rotation.
    private float getPhysicalY(float y, float rotation, IngotHitbox hitbox) {
        // Y part of the same rotation. For the 90-degree example it shifts y by -0.5.
        float rad = (float) Math.toRadians(rotation);
        return y + (hitbox.offsetX() * Mth.sin(rad) + hitbox.offsetY() * Mth.cos(rad));
    }

    @Override
    public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
        // The hammer button is tested before pickup. A click on the active button never starts a
        // drag.
        if (pButton == 0) { // Left-click
            // This is the same activity test renderBg uses for the button texture and the timing
            // bar, so a hammer click is accepted only when both are shown.
            boolean isButtonActive = this.menu.getIngotState() == IngotState.ON_ANVIL && this.menu.getHeat() > 0;

            // While hitstop is running, clicks on the button fall through to the pickup checks,
            // which find nothing to lift over the button area.
            if (isButtonActive && hitstopTicks <= 0 && isMouseOver(pMouseX, pMouseY, forgeButtonLeft, forgeButtonTop, FORGE_BUTTON_WIDTH, FORGE_BUTTON_HEIGHT)) {
                if (minecraft != null && minecraft.player != null) {
                    // Sends the raw marker position along with the forge's block position. The
                    // sound chosen below is a purely local reaction to the same value.
                    ModMessages.sendToServer(new HammerC2SPacket(this.menu.blockEntity.getBlockPos(), this.timingMarkerPosition));

                    // Ten game ticks of hitstop and pressed texture. When hitstop reaches zero in
                    // render's tick block, the marker jumps to a new random spot.
                    this.hitstopTicks = 10;
                    this.buttonPressedTicks = 10;

                    // Calculate zone boundaries relative to the bar
                    float greenZoneStart = (BAR_WIDTH / 2f) - (GREEN_ZONE_WIDTH / 2f); // 60 - 7 = 53
                    float greenZoneEnd = greenZoneStart + GREEN_ZONE_WIDTH; // 53 + 14 = 67

                    float yellowZone1Start = greenZoneStart - YELLOW_ZONE_WIDTH; // 53 - 17 = 36
                    float yellowZone2End = greenZoneEnd + YELLOW_ZONE_WIDTH; // 67 + 17 = 84

                    float orangeZone1Start = yellowZone1Start - ORANGE_ZONE_WIDTH; // 36 - 17 = 19
                    // The right end of orange is 84 + 17 = 101.
                    float orangeZone2End = yellowZone2End + ORANGE_ZONE_WIDTH;

                    // Green includes both of its end points. The neighbouring zones use strict
                    // comparisons at the green edges, so each position falls into exactly one
                    // zone.
                    if (timingMarkerPosition >= greenZoneStart && timingMarkerPosition <= greenZoneEnd) {
                        // Perfect hit
                        minecraft.player.playSound(SoundEvents.ANVIL_USE, 1.0f, 1.0f);
                    } else if ((timingMarkerPosition >= yellowZone1Start && timingMarkerPosition < greenZoneStart) || (timingMarkerPosition > greenZoneEnd && timingMarkerPosition <= yellowZone2End)) {
                        // Good hit (Yellow zone)
                        minecraft.player.playSound(SoundEvents.ANVIL_LAND, 0.9f, 1.2f);
                    } else if ((timingMarkerPosition >= orangeZone1Start && timingMarkerPosition < yellowZone1Start) || (timingMarkerPosition > yellowZone2End && timingMarkerPosition <= orangeZone2End)) {
                        // Okay hit (Orange zone)
                        minecraft.player.playSound(SoundEvents.ANVIL_LAND, 0.9f, 0.8f);
                    } else {
                        // Miss (Red zone)
                        minecraft.player.playSound(SoundEvents.ANVIL_DESTROY, 0.8f, 1.0f);
                    }

                    // Create sparks on the anvil surface
                    float ingotOnAnvilX = this.leftPos + ANVIL_CENTER_X_OFFSET;
                    // Sparks start at the fixed resting spot of an ingot on the anvil, not at any
                    // tracked ingot position.
                    float ingotOnAnvilY = this.topPos + ANVIL_CENTER_Y_OFFSET + INGOT_ON_ANVIL_OFFSET_Y;
                    createHammerSparks(ingotOnAnvilX, ingotOnAnvilY);
                }

                // The click is consumed even when no player exists and nothing was sent.
                return true;
            }

            // startDragging both tests the hit and sends the HELD request. This branch only sets
            // up local drag tracking.
            if (startDragging(pMouseX, pMouseY)) {
                this.isDraggingIngot = true;
                // A drop or sink predicted before the server answered is stale once the ingot is
                // held again; the synced state takes over.
                this.predictedState = null;

                // Initialize previous mouse position to prevent velocity spike.
                this.prevMouseX = pMouseX;
                // Measuring the first drag delta from the click point keeps an old prevMouse value
                // from producing a huge initial velocity.
                this.prevMouseY = pMouseY;
                this.mouseVelocityX = 0;
                this.mouseVelocityY = 0;

                return true;
            }
        }

        return super.mouseClicked(pMouseX, pMouseY, pButton);
    }

    /**
     * Tries each pickup source that matches the effective state. On a hit it sends HELD and
     * positions the held ingot; on a miss it returns false and changes nothing.
     */
    private boolean startDragging(double pMouseX, double pMouseY) {
        IngotState currentState = getEffectiveState();
        boolean submergedBefore = this.wasSubmerged;
        // Outside the water-held state this clears the flag. That way, if a sinking ingot is
        // lifted while its centre is still under water, the next frame's drag check sends
        // HELD_IN_WATER.
        this.wasSubmerged = currentState == IngotState.HELD_IN_WATER;

        // The hole's float bounds are truncated to ints here; a left edge of 32.5 tests as 32.
        if (currentState == IngotState.IN_FURNACE && isMouseOver(pMouseX, pMouseY, (int)furnaceHoleLeft, (int)furnaceHoleTop, (int)furnaceHoleScaledWidth, (int)furnaceHoleScaledHeight)) {
            // Picking up from furnace uses its tight hitbox
            this.ingotRenderX = (float) pMouseX;
            this.ingotRenderY = (float) pMouseY;
            sendStateChange(IngotState.HELD);
            return true;
        }

        // A finished ingot can still be lifted off the anvil. mouseReleased, however, refuses to
        // put one back when progress is 100.
        if (currentState == IngotState.ON_ANVIL || currentState == IngotState.FINISHED_ON_ANVIL) {
            if (isMouseOver(pMouseX, pMouseY, (int)anvilHitboxLeft, (int)anvilHitboxTop, (int)anvilHitboxScaledWidth, (int)anvilHitboxScaledHeight)) {
                this.ingotRenderX = (float) pMouseX;
                this.ingotRenderY = (float) pMouseY;
                sendStateChange(IngotState.HELD);
                return true;
            }
        } else if (currentState == IngotState.DROPPED || currentState == IngotState.SINKING_IN_BUCKET) {
            // A free ingot is hit-tested against its own squash-stage hitbox at its current pivot.
            IngotHitbox currentHitbox = getCurrentIngotHitbox();

            // Physical center is the pivot position plus the (unrotated) hitbox offset.
            float physicalX = this.ingotX + currentHitbox.offsetX();
            float physicalY = this.ingotY + currentHitbox.offsetY();

            // The test box is axis-aligned around the hitbox centre and ignores the current
            // rotation.
            if (isMouseOver(pMouseX, pMouseY, (int)(physicalX - currentHitbox.width()/2f), (int)(physicalY - currentHitbox.height()/2f), (int)currentHitbox.width(), (int)currentHitbox.height())) { // Pickup for dropped items uses visual hitbox
                // The held position starts at the ingot rather than the mouse, so render's follow
                // step glides it toward the cursor.
                this.ingotRenderX = this.ingotX;
                this.ingotRenderY = this.ingotY;
                sendStateChange(IngotState.HELD);
                // Stop physics when picked up
                this.velocityX = 0;
                this.velocityY = 0;
                this.rotation = 0;
                this.angularVelocity = 0;
                return true;
            }
        }
        // Nothing picked up: the flag stays as it was, so a sinking ingot does not hiss again.
        this.wasSubmerged = submergedBefore;
        return false;
    }

    @Override
    public boolean mouseReleased(double pMouseX, double pMouseY, int pButton) {
        // Only a release that ends an ingot drag is handled here. Other releases go to the base
        // screen.
        if (pButton == 0 && this.isDraggingIngot) {
            this.isDraggingIngot = false;

            // The physics pivot takes the last held position, so a dropped or sinking ingot starts
            // exactly where it was drawn.
            if (this.ingotX != this.ingotRenderX) this.ingotX = this.ingotRenderX;
            if (this.ingotY != this.ingotRenderY) this.ingotY = this.ingotRenderY;

            IngotHitbox currentHitbox = getCurrentIngotHitbox();

            float physicalX = this.ingotRenderX + currentHitbox.offsetX();
            float physicalY = this.ingotRenderY + currentHitbox.offsetY();
            // Destinations are checked in order: water first, then the furnace hole, then the
            // anvil, then a free drop. The water test uses the ingot's centre, while the furnace
            // and anvil tests use the mouse position.
            boolean isInWater = physicalX >= innerWallLeft && physicalX <= innerWallRight &&
                    physicalY >= innerWallTop && physicalY <= innerWallBottom;

            boolean isOverAnvilHitbox = isMouseOver(pMouseX, pMouseY, (int)anvilHitboxLeft, (int)anvilHitboxTop, (int)anvilHitboxScaledWidth, (int)anvilHitboxScaledHeight);
            boolean isOverFurnaceHole = isMouseOver(pMouseX, pMouseY, (int)furnaceHoleLeft, (int)furnaceHoleTop, (int)furnaceHoleScaledWidth, (int)furnaceHoleScaledHeight);

            // Sinking starts gently. Drag velocity is scaled by 0.1 and clamped to ±2, so a drag
            // velocity of 30 becomes 2. The splash is placed on the water surface above the ingot.
            if (isInWater) {
                predictedState = IngotState.SINKING_IN_BUCKET; // Predict state change
                sendStateChangeWithCoords(IngotState.SINKING_IN_BUCKET, (int)this.ingotRenderX, (int)this.ingotRenderY);
                createWaterSplash(physicalX, innerWallTop, mouseVelocityX * 0.5f, mouseVelocityY * 0.5f);
                velocityX = Mth.clamp(mouseVelocityX * 0.1f, -2f, 2f);
                velocityY = Mth.clamp(mouseVelocityY * 0.1f, -2f, 2f);
                angularVelocity = velocityX * 0.5f;
            } else if (isOverFurnaceHole) {
                predictedState = IngotState.IN_FURNACE; // Predict state change
                sendStateChange(IngotState.IN_FURNACE);
            } else if (isOverAnvilHitbox && this.menu.getProgress() < 100) {
                predictedState = IngotState.ON_ANVIL; // Predict state change
                sendStateChange(IngotState.ON_ANVIL);
            } else {
                predictedState = IngotState.DROPPED; // Predict state change
                sendStateChangeWithCoords(IngotState.DROPPED, (int)this.ingotRenderX, (int)this.ingotRenderY);
                this.velocityX = Mth.clamp(this.mouseVelocityX * THROW_MULTIPLIER, -MAX_THROW_VELOCITY, MAX_THROW_VELOCITY);
                this.velocityY = Mth.clamp(this.mouseVelocityY * THROW_MULTIPLIER, -MAX_THROW_VELOCITY, MAX_THROW_VELOCITY);
                // Spin follows horizontal throw speed: a throw of 10 px per frame spins 20 degrees
                // per frame.
                this.angularVelocity = this.velocityX * 2.0f;
            }
            return true;
        }
        return super.mouseReleased(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean mouseDragged(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        // Velocity comes from the position change between drag events, not the supplied drag
        // amounts. Example: a smoothed value of 10 and a new delta of 5 give 0.2 * 10 + 0.8 * 5 =
        // 6.
        if (this.isDraggingIngot) {
            // Calculate raw delta from previous position to prevent frame time spikes
            float deltaX = (float)(pMouseX - this.prevMouseX);
            float deltaY = (float)(pMouseY - this.prevMouseY);

            // Use a simple exponential moving average for smoothing
            float inverseFactor = 1.0f - VELOCITY_SMOOTHING_FACTOR;
            this.mouseVelocityX = (this.mouseVelocityX * inverseFactor) + (deltaX * VELOCITY_SMOOTHING_FACTOR);
            this.mouseVelocityY = (this.mouseVelocityY * inverseFactor) + (deltaY * VELOCITY_SMOOTHING_FACTOR);

            // Saving the position here makes the next event's delta cover only the motion since
            // this one.
            this.prevMouseX = pMouseX;
            this.prevMouseY = pMouseY;
            return true;
        }
        return super.mouseDragged(pMouseX, pMouseY, pButton, pDragX, pDragY);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Nothing is drawn or ticked without a player and level, because sounds, game time and the
        // collision sound all go through them.
        if (minecraft == null || minecraft.level == null || minecraft.player == null) return;

        // Reset prediction once server catches up
        if (predictedState != null && this.menu.getIngotState() == predictedState) {
            predictedState = null;
        }

        // Reset prediction on quenching to avoid staying in HELD_IN_WATER visually
        if (predictedState != null && this.menu.getIngotState() == IngotState.QUENCHED) {
            predictedState = null;
        }

        this.ticksUntilNextSound--; // Decrement the timer on the client every frame.
        if (this.ticksUntilNextSound <= 0) {
            float pitch;
            float volume;

            // Check the current state to determine the sound parameters.
            if (getEffectiveState() == IngotState.IN_FURNACE) {
                // Parameters for a roaring furnace.
                pitch = 1.0f + (this.soundRandom.nextFloat() * 0.1f - 0.05f); // Normal pitch
                volume = 2.0f;
            } else {
                // Parameters for a distant fire in the user interface.
                pitch = 0.5f + (this.soundRandom.nextFloat() * 0.1f - 0.05f); // Lower pitch for a "farther away" effect.
                volume = 7.5f;
            }

            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.FIRE_AMBIENT, pitch, volume));
            // The next fire sound comes 120 to 239 rendered frames later.
            this.ticksUntilNextSound = 120 + this.soundRandom.nextInt(120); // Reset timer for the next sound.
        }

        // --- Tick-based Logic (Server sync) ---
        long currentGameTime = minecraft.level.getGameTime();
        // World game time advances once per tick, so this block runs at most once per tick however
        // fast frames are drawn. hitstopTicks and buttonPressedTicks therefore count ticks. If
        // several ticks pass between two frames, only one step is taken.
        if (currentGameTime > lastTickTime) {
            lastTickTime = currentGameTime;
            IngotState currentState = getEffectiveState();

            // Steam rises only while the ingot is in water and still hot.
            if ((currentState == IngotState.SINKING_IN_BUCKET || currentState == IngotState.HELD_IN_WATER) && this.menu.getHeat() > 0) {
                float steamX, steamY;
                // A held ingot is drawn from the render coordinates and a sinking one from the
                // physics pivot, so steam follows whichever set is on screen.
                if (currentState == IngotState.HELD_IN_WATER) {
                    steamX = this.ingotRenderX;
                    steamY = this.ingotRenderY;
                } else {
                    steamX = this.ingotX;
                    steamY = this.ingotY;
                }
                createSteamParticles(steamX, steamY);
            }

            // Reactions fire on the tick the effective state first differs from the last one seen,
            // not on every tick spent in a state.
            if (lastState != currentState) {
                if (currentState == IngotState.QUENCHED) {
                    // Reaching QUENCHED closes the screen.
                    this.onClose();
                } else if (currentState == IngotState.ON_ANVIL) {
                    // Each placement on the anvil starts the marker at a random spot and
                    // direction.
                    randomizeMarkerPosition();
                } else if (currentState == IngotState.FINISHED_ON_ANVIL) {
                    minecraft.player.playSound(SoundEvents.PLAYER_LEVELUP, 0.5f, 1.0f);
                }

                lastState = currentState;
            }

            // When hitstop runs out, the marker is re-randomized, so the player cannot learn a
            // fixed rhythm between hits.
            if (this.hitstopTicks > 0) {
                this.hitstopTicks--;
                if (this.hitstopTicks == 0) {
                    randomizeMarkerPosition();
                }
            }

            if (this.buttonPressedTicks > 0) {
                this.buttonPressedTicks--;
            }
        }

        // --- Frame-based Logic (Smoothness) ---
        long currentTime = System.nanoTime();
        // Frame time in seconds. At 60 fps it is about 0.0167 s, which moves the marker 150 *
        // 0.0167, about 2.5 pixels.
        float deltaTime = (currentTime - lastFrameTime) / 1_000_000_000.0f;
        lastFrameTime = currentTime;

        if (this.isDraggingIngot) {
            // Each frame the held ingot covers 40% of the remaining gap to the mouse. From 0
            // toward a mouse at 50, it moves 20.
            float followSpeed = 0.4f;
            float totalMoveX = Mth.lerp(followSpeed, this.ingotRenderX, mouseX) - this.ingotRenderX;
            float totalMoveY = Mth.lerp(followSpeed, this.ingotRenderY, mouseY) - this.ingotRenderY;

            // The 4-pixel cap matches the bucket wall thickness, so no single substep can jump
            // over a wall. Example: a 20-pixel move becomes 5 steps of 4.
            float maxStep = 4f; // Max distance to move per substep
            float distance = (float)Math.sqrt(totalMoveX * totalMoveX + totalMoveY * totalMoveY);

            if (distance > 0) {
                int numSteps = (int) Math.ceil(distance / maxStep);
                float stepX = totalMoveX / numSteps;
                float stepY = totalMoveY / numSteps;

                for (int i = 0; i < numSteps; i++) {
                    // Each substep is resolved against the position left by the previous one,
                    // because resolveCollisions reads ingotRenderX/Y.
                    float[] resolvedStep = resolveCollisions(new float[]{stepX, stepY});
                    this.ingotRenderX += resolvedStep[0];
                    this.ingotRenderY += resolvedStep[1];
                }
            }

            // While dragging, crossing the water boundary sends HELD_IN_WATER or HELD. The flag
            // itself is updated after the physics further down.
            IngotHitbox currentHitbox = getCurrentIngotHitbox();
            float physicalX = this.ingotRenderX + currentHitbox.offsetX();
            float physicalY = this.ingotRenderY + currentHitbox.offsetY();
            boolean isIngotInWaterNow = physicalX >= innerWallLeft && physicalX <= innerWallRight &&
                    physicalY >= innerWallTop && physicalY <= innerWallBottom;

            if (isIngotInWaterNow && !this.wasSubmerged) {
                sendStateChange(IngotState.HELD_IN_WATER);
            } else if (!isIngotInWaterNow && this.wasSubmerged) {
                sendStateChange(IngotState.HELD);
            }

            // Final clamp to keep the held ingot inside the GUI bounds
            float ingotHalfWidth = currentHitbox.width() / 2.0f;
            float ingotHalfHeight = currentHitbox.height() / 2.0f;
            // Clamp bounds for the hitbox centre. The base hitbox half-width of 12.375 keeps its
            // centre at least that far inside the left and right panel edges.
            float guiLeft = this.leftPos + ingotHalfWidth;
            float guiRight = this.leftPos + this.imageWidth - ingotHalfWidth;
            float guiTop = this.topPos + ingotHalfHeight;
            float guiBottom = this.topPos + this.imageHeight - ingotHalfHeight;

            // The clamp works on the physical centre and converts back to the pivot, so the hitbox
            // rather than the pivot stays inside the panel.
            this.ingotRenderX = Mth.clamp(physicalX, guiLeft, guiRight) - currentHitbox.offsetX();
            this.ingotRenderY = Mth.clamp(physicalY, guiTop, guiBottom) - currentHitbox.offsetY();
        }

        // The marker moves only while the synced state is ON_ANVIL and no hitstop is running. At
        // either end it is pinned there and reversed, and any overshoot from that frame is
        // discarded.
        if (this.menu.getIngotState() == IngotState.ON_ANVIL && this.hitstopTicks <= 0) {
            this.timingMarkerPosition += (this.timingMarkerDirection * MARKER_SPEED * deltaTime);

            if (this.timingMarkerPosition > BAR_WIDTH) {
                this.timingMarkerPosition = BAR_WIDTH;
                this.timingMarkerDirection *= -1;
            } else if (this.timingMarkerPosition < 0) {
                this.timingMarkerPosition = 0;
                this.timingMarkerDirection *= -1;
            }
        }

        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Physics runs after super.render, which already drew the ingot through renderBg. A free
        // ingot is therefore drawn at the position left by the previous frame's step.
        if (getEffectiveState() == IngotState.DROPPED || getEffectiveState() == IngotState.SINKING_IN_BUCKET) {
            updatePhysics();
        }

        // Particles advance one step per rendered frame, in the same call that draws them.
        tickAndRenderSparks(guiGraphics);
        tickAndRenderSteam(guiGraphics);
        tickAndRenderWaterSplashes(guiGraphics);

        // Calculate the current physical position for real-time submersion detection during render.
        IngotState currentState = getEffectiveState();
        // The submersion test matches the one in renderBg: held ingots use the render position and
        // all others use the physics pivot.
        IngotHitbox currentHitbox = getCurrentIngotHitbox();
        float physX, physY;

        if (currentState == IngotState.HELD || currentState == IngotState.HELD_IN_WATER) {
            physX = this.ingotRenderX + currentHitbox.offsetX();
            physY = this.ingotRenderY + currentHitbox.offsetY();
        } else {
            physX = this.ingotX + currentHitbox.offsetX();
            physY = this.ingotY + currentHitbox.offsetY();
        }

        boolean isSubmergedNow = physX >= innerWallLeft && physX <= innerWallRight &&
                physY >= innerWallTop && physY <= innerWallBottom;

        // The extinguish sound plays only on the frame the centre first enters the water, and only
        // while heat is above zero.
        if (isSubmergedNow && !this.wasSubmerged && this.menu.getHeat() > 0) {
            minecraft.player.playSound(SoundEvents.GENERIC_EXTINGUISH_FIRE, 1.0f, 1.0f);
        }

        // Refreshed every frame, so the next frame detects a new entry or exit.
        this.wasSubmerged = isSubmergedNow;

        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * Takes a planned step, copies it, and reduces it against three 4-pixel bucket walls (left,
     * right and bottom) built from the cached geometry. The top is open, so a held ingot can be
     * lowered in from above but not pushed through the sides or floor.
     */
    private float[] resolveCollisions(float[] move) {
        // This function checks a planned small movement step against the bucket walls.
        // It returns a 2-element array containing the allowed movement, clamped by any collisions.
        IngotHitbox currentHitbox = getCurrentIngotHitbox();
        
        float wallLeftW = innerWallLeft - bucketHitboxLeft;
        float wallRightW = (bucketHitboxLeft + BUCKET_OUTER_HITBOX_WIDTH) - innerWallRight;
        float wallBottomH = (bucketHitboxTop + BUCKET_OUTER_HITBOX_HEIGHT) - innerWallBottom;

        float wallLeftX = bucketHitboxLeft;
        float wallRightX = innerWallRight;
        float wallBottomY = innerWallBottom;

        float[] currentMove = new float[]{move[0], move[1]};

        // The walls are checked in order. Each check sees the step as already shortened by the
        // earlier ones.
        resolveCollisionForWall(currentMove, wallLeftX, bucketHitboxTop, wallLeftW, BUCKET_OUTER_HITBOX_HEIGHT, currentHitbox);
        resolveCollisionForWall(currentMove, wallRightX, bucketHitboxTop, wallRightW, BUCKET_OUTER_HITBOX_HEIGHT, currentHitbox);
        resolveCollisionForWall(currentMove, bucketHitboxLeft, wallBottomY, BUCKET_OUTER_HITBOX_WIDTH, wallBottomH, currentHitbox);

        return currentMove;
    }

    /**
     * Treats each axis on its own. The horizontal part of move is shortened so the ingot stops
     * touching the wall, and the vertical part likewise. The array is changed in place.
     */
    private void resolveCollisionForWall(float[] move, float wallX, float wallY, float wallW, float wallH, IngotHitbox ingotHitbox) {
        // This function checks and resolves horizontal and vertical collisions for a single wall against a planned movement.
        float physicalRenderX = this.ingotRenderX + ingotHitbox.offsetX();
        float physicalRenderY = this.ingotRenderY + ingotHitbox.offsetY();

        float ingotHalfWidth = ingotHitbox.width() / 2.0f;
        float ingotHalfHeight = ingotHitbox.height() / 2.0f;

        // Horizontal check
        float targetX = physicalRenderX + move[0];
        // Example: half-width 12.375, wall at x 148, centre at 130, step +8. The target's right
        // edge is 150.375, which passes 148, so with vertical overlap the step becomes max(0, 148
        // - 12.375 - 130) = 5.625.
        if (targetX + ingotHalfWidth > wallX && targetX - ingotHalfWidth < wallX + wallW && physicalRenderY + ingotHalfHeight > wallY && physicalRenderY - ingotHalfHeight < wallY + wallH) {
            if (move[0] > 0) { // Moving right, hit the left side of the wall
                move[0] = Math.max(0, (wallX - ingotHalfWidth) - physicalRenderX);
            } else if (move[0] < 0) { // Moving left, hit the right side of the wall
                move[0] = Math.min(0, (wallX + wallW + ingotHalfWidth) - physicalRenderX);
            }
        }

        // Vertical check
        float targetY = physicalRenderY + move[1];
        // The vertical test uses the current X, not X plus the already-reduced horizontal step.
        if (physicalRenderX + ingotHalfWidth > wallX && physicalRenderX - ingotHalfWidth < wallX + wallW && targetY + ingotHalfHeight > wallY && targetY - ingotHalfHeight < wallY + wallH) {
            if (move[1] > 0) { // Moving down, hit the top of the wall
                move[1] = Math.max(0, (wallY - ingotHalfHeight) - physicalRenderY);
            } else if (move[1] < 0) { // Moving up, hit the bottom of the wall
                move[1] = Math.min(0, (wallY + wallH + ingotHalfHeight) - physicalRenderY);
            }
        }
    }

    /**
     * Called when a free ingot hits a floor-like surface. A slow vertical speed means it is
     * resting: spin stops, rotation eases toward a flat angle and sliding is damped harder.
     * Otherwise it is still bouncing.
     */
    private void handleSettlingPhysics() {
        if (Math.abs(velocityY) < 0.5f) {
            // When settling, snap to the nearest 180-degree orientation for visual consistency.
            float targetRotation = (float)(Math.round(this.rotation / 180.0) * 180.0);
            this.rotation = Mth.lerp(0.05f, this.rotation, targetRotation); // Slowly rotate to the nice angle
            this.angularVelocity = 0;
            // Horizontal speed keeps 70% per resting contact. A slide at 10 px per frame is under
            // 1 after seven contacts.
            this.velocityX *= 0.7f; // Apply friction to stop it from sliding
        } else {
            // Not settled yet, just dampen angular velocity a little.
            this.angularVelocity *= 0.4f;
            // While still bouncing, spin keeps 40% per contact and horizontal speed keeps 80%.
            this.velocityX *= 0.8f;
        }
    }

    /**
     * One physics step for a free ingot: pick water or air values, integrate velocity, then
     * resolve water confinement, bucket contact or panel edges. It stores results in ingotX/Y,
     * rotation and the velocities, and it may predict and send SINKING_IN_BUCKET.
     */
    private void updatePhysics() {
        if (minecraft == null || minecraft.player == null) return;

        // Check if the effective state is SINKING_IN_BUCKET to apply water physics.
        IngotState currentState = getEffectiveState();
        // Gravity is added before damping, so each frame's speed is (v + g) * d.
        if (currentState == IngotState.SINKING_IN_BUCKET) {
            // Apply water physics values
            this.velocityY += WATER_GRAVITY;
            this.velocityX *= WATER_DAMPING;
            this.velocityY *= WATER_DAMPING;
            this.angularVelocity *= WATER_DAMPING;
        } else {
            // If in the air, apply normal air physics values.
            this.velocityY += GRAVITY;
            this.velocityX *= DAMPING;
            this.velocityY *= DAMPING;
            this.angularVelocity *= DAMPING;
        }

        // Apply the calculated velocity to the ingot's position.
        this.ingotX += this.velocityX;
        this.ingotY += this.velocityY;
        this.rotation += this.angularVelocity;

        // Collisions use the squash-stage hitbox for the current progress, so a flatter ingot
        // rests lower and wider.
        IngotHitbox currentHitbox = getCurrentIngotHitbox();
        float physicalX = this.ingotX + currentHitbox.offsetX();
        float physicalY = this.ingotY + currentHitbox.offsetY();
        float ingotHalfWidth = currentHitbox.width() / 2.0f;
        float ingotHalfHeight = currentHitbox.height() / 2.0f;

        // The centre's position before this frame's move, rebuilt by subtracting the velocity just
        // applied.
        float previousPhysicalY = physicalY - this.velocityY;

        // Water physics apply when the ingot is inside the water chute below the surface and was either
        // already sinking or was not below the bucket floor on the previous frame.
        boolean inWaterChute = physicalX >= innerWallLeft && physicalX <= innerWallRight;
        // Water physics applies only inside the chute's horizontal span and below the surface. A
        // fresh entry also needs the previous centre to have been no lower than the bucket floor,
        // so an ingot rising from under the bucket is not counted as entering.
        boolean validWaterPhysics = false;
        if (inWaterChute && physicalY >= innerWallTop) {
            if (currentState == IngotState.SINKING_IN_BUCKET) {
                // Case 1: It was ALREADY in water. Always apply water physics.
                validWaterPhysics = true;
            } else if (previousPhysicalY <= innerWallBottom) {
                // Case 2: It just entered the water. Switch state and apply water physics.
                validWaterPhysics = true;
            }
        }

        if (validWaterPhysics) {
            // When entering the water, change state only once
            if (currentState != IngotState.SINKING_IN_BUCKET) {
                // The entry reaction runs once. It predicts and sends the new state, splashes with
                // the full impact velocity, and then halves the speed.
                predictedState = IngotState.SINKING_IN_BUCKET; // Predict the state change
                sendStateChange(IngotState.SINKING_IN_BUCKET);

                // Fizz/splash effect on entry.
                createWaterSplash(physicalX, innerWallTop, velocityX, velocityY);

                this.velocityX *= 0.5f;
                this.velocityY *= 0.5f;
            }
            
            // Confine the item to the inner wall boundaries while in water.
            if (physicalX - ingotHalfWidth <= innerWallLeft) {
                // Inside the water, the side walls reflect both motion and spin at 60%.
                this.ingotX = innerWallLeft - currentHitbox.offsetX() + ingotHalfWidth;
                this.velocityX *= -BOUNCE_FACTOR;
                this.angularVelocity *= -BOUNCE_FACTOR;
            } else if (physicalX + ingotHalfWidth >= innerWallRight) {
                this.ingotX = innerWallRight - currentHitbox.offsetX() - ingotHalfWidth;
                this.velocityX *= -BOUNCE_FACTOR;
                this.angularVelocity *= -BOUNCE_FACTOR;
            }
            // On the bucket floor, an impact slower than 1 px per frame stops all motion. Faster
            // impacts bounce before settling is applied.
            if (physicalY + ingotHalfHeight >= innerWallBottom) {
                this.ingotY = innerWallBottom - currentHitbox.offsetY() - ingotHalfHeight;
                if (Math.abs(this.velocityY) < 1.0f) {
                    this.velocityY = 0; this.velocityX = 0; this.angularVelocity = 0;
                } else {
                    this.velocityY *= -BOUNCE_FACTOR;
                }
                handleSettlingPhysics();
            }
        } else {
            // If it's not in the water, we check for collisions with bucket walls first.
            boolean collidedWithBucket = false;
            // The centre crossed the floor line from below while inside the chute span. The ingot
            // is pushed back under the outer bucket box and bounces down.
            if (inWaterChute && previousPhysicalY > innerWallBottom && physicalY <= innerWallBottom) {
                // Moving up from below, hit the underside of the bucket floor.
                collidedWithBucket = true;
                this.ingotY = bucketHitboxTop + BUCKET_OUTER_HITBOX_HEIGHT + ingotHalfHeight - currentHitbox.offsetY();
                this.velocityY *= -BOUNCE_FACTOR;
                playCollisionSound();
            }

            // The outer box is tested only when the centre is outside the chute span; inside the
            // span the water rules above or the underside case apply.
            if (!collidedWithBucket && !inWaterChute && physicalX + ingotHalfWidth > bucketHitboxLeft && physicalX - ingotHalfWidth < bucketHitboxLeft + BUCKET_OUTER_HITBOX_WIDTH && physicalY + ingotHalfHeight > bucketHitboxTop && physicalY - ingotHalfHeight < bucketHitboxTop + BUCKET_OUTER_HITBOX_HEIGHT) {
                // Counts as landing on top if last frame's bottom edge was within 3 pixels below
                // the bucket top and the ingot is not moving up.
                boolean wasAbove = (this.ingotY - this.velocityY + currentHitbox.offsetY()) + ingotHalfHeight <= (bucketHitboxTop + 3f);
                if (this.velocityY < 0) wasAbove = false;

                collidedWithBucket = true;

                // Play sound if impact is significant
                if (Math.abs(this.velocityY) > SPARK_VELOCITY_THRESHOLD || Math.abs(this.velocityX) > SPARK_VELOCITY_THRESHOLD) {
                    playCollisionSound();
                }

                if (wasAbove) {
                    // If landing on top of the bucket, stop.
                    this.ingotY = bucketHitboxTop - currentHitbox.offsetY() - ingotHalfHeight;
                    this.velocityY *= -BOUNCE_FACTOR;
                    handleSettlingPhysics();
                } else {
                    // Colliding from the side or from below: push out and reflect velocity.
                    float prevPhysicalX = this.ingotX - this.velocityX + currentHitbox.offsetX();

                    // The side is chosen from last frame's centre. If the box lay fully left or
                    // right of the bucket, the ingot is pushed back to that side.
                    if (prevPhysicalX + ingotHalfWidth <= bucketHitboxLeft) { // Was left-below, now inside, hit the LEFT wall.
                        this.ingotX = bucketHitboxLeft - currentHitbox.offsetX() - ingotHalfWidth; // Collide with the OUTER wall.
                        this.velocityX *= -BOUNCE_FACTOR;
                    } else if (prevPhysicalX - ingotHalfWidth >= bucketHitboxLeft + BUCKET_OUTER_HITBOX_WIDTH) { // Was right-below, now inside, hit the RIGHT wall.
                        this.ingotX = (bucketHitboxLeft + BUCKET_OUTER_HITBOX_WIDTH) - currentHitbox.offsetX() + ingotHalfWidth; // Collide with the OUTER wall.
                        this.velocityX *= -BOUNCE_FACTOR;
                    } else if (this.ingotY - this.velocityY + currentHitbox.offsetY() - ingotHalfHeight >= bucketHitboxTop + BUCKET_OUTER_HITBOX_HEIGHT) {
                        this.ingotY = bucketHitboxTop + BUCKET_OUTER_HITBOX_HEIGHT - currentHitbox.offsetY() + ingotHalfHeight; // Stop at the bottom of the rim.
                        this.velocityY *= -BOUNCE_FACTOR;
                    }
                }
            }

            // If no collision with the bucket occurred, check for collision with the screen edges.
            if (!collidedWithBucket) {
                // The panel rectangle is the arena. The edge checks are skipped on a frame when
                // the bucket was hit.
                float leftWall = this.leftPos, rightWall = this.leftPos + this.imageWidth, topWall = this.topPos, bottomWall = this.topPos + this.imageHeight;

                // Left and right are exclusive, as are top and bottom, so at most one horizontal
                // and one vertical push happens per frame.
                if (physicalX - ingotHalfWidth <= leftWall) {
                    // Play sound and create sparks if the impact is significant
                    if (Math.abs(velocityX) > SPARK_VELOCITY_THRESHOLD) {
                        createSparks(leftWall, physicalY, 1, 0);
                        playCollisionSound();
                    }

                    this.ingotX = leftWall - currentHitbox.offsetX() + ingotHalfWidth;
                    this.velocityX *= -BOUNCE_FACTOR;
                    this.angularVelocity *= -BOUNCE_FACTOR;
                }
                else if (physicalX + ingotHalfWidth >= rightWall) {
                    if (Math.abs(velocityX) > SPARK_VELOCITY_THRESHOLD) {
                        createSparks(rightWall, physicalY, -1, 0);
                        playCollisionSound();
                    }

                    this.ingotX = rightWall - currentHitbox.offsetX() - ingotHalfWidth;
                    this.velocityX *= -BOUNCE_FACTOR;
                    this.angularVelocity *= -BOUNCE_FACTOR;
                }

                // Sparks point away from the wall they hit: (0, 1) points down from the top edge.
                if (physicalY - ingotHalfHeight <= topWall) {
                    if (Math.abs(velocityY) > SPARK_VELOCITY_THRESHOLD) {
                        createSparks(physicalX, topWall, 0, 1);
                        playCollisionSound();
                    }

                    this.ingotY = topWall - currentHitbox.offsetY() + ingotHalfHeight;
                    this.velocityY *= -BOUNCE_FACTOR;
                }
                else if (physicalY + ingotHalfHeight >= bottomWall) {
                    if (Math.abs(velocityY) > SPARK_VELOCITY_THRESHOLD) {
                        createSparks(physicalX, bottomWall, 0, -1);
                        playCollisionSound();
                    }

                    this.ingotY = bottomWall - currentHitbox.offsetY() - ingotHalfHeight;
                    this.velocityY *= -BOUNCE_FACTOR;
                    // Only the bottom edge counts as a floor for settling.
                    handleSettlingPhysics();
                }
            }
        }
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Resets the shader color, so any tint left over from drawIngot's previous frame does not
        // bleed into the background.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();

        // The background texture is sized exactly to the panel, 220x200.
        guiGraphics.blit(BACKGROUND_TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);

        // Three furnace frames, each shown for 5 game ticks, so the cycle repeats every 15 ticks.
        drawCenteredAnimatedSprite(guiGraphics, FURNACE_TEXTURE, this.leftPos + FURNACE_CENTER_X_OFFSET, this.topPos + FURNACE_CENTER_Y_OFFSET, FURNACE_SPRITE_WIDTH, FURNACE_SPRITE_HEIGHT, 3, 5, FURNACE_SCALE);
        drawCenteredSprite(guiGraphics, ANVIL_TEXTURE, this.leftPos + ANVIL_CENTER_X_OFFSET, this.topPos + ANVIL_CENTER_Y_OFFSET, ANVIL_SPRITE_WIDTH, ANVIL_SPRITE_HEIGHT, ANVIL_SCALE);
        drawCenteredSprite(guiGraphics, BUCKET_TEXTURE, this.leftPos + BUCKET_CENTER_X_OFFSET, this.topPos + BUCKET_CENTER_Y_OFFSET, BUCKET_SPRITE_WIDTH, BUCKET_SPRITE_HEIGHT, BUCKET_SCALE);

        // Always draw the water overlay sprite.
        drawCenteredSprite(guiGraphics, WATER_OVERLAY_TEXTURE, this.leftPos + BUCKET_CENTER_X_OFFSET, this.topPos + BUCKET_CENTER_Y_OFFSET, BUCKET_SPRITE_WIDTH, BUCKET_SPRITE_HEIGHT, BUCKET_SCALE);

        // Debug outlines for the collision areas.
        if (ModConfig.ENABLE_FORGE_DEBUG.get()) {
            guiGraphics.renderOutline((int)bucketHitboxLeft, (int)bucketHitboxTop, (int)BUCKET_OUTER_HITBOX_WIDTH, (int)BUCKET_OUTER_HITBOX_HEIGHT, 0xFF0000FF); // Blue outer box
            guiGraphics.renderOutline((int)innerWallLeft, (int)innerWallTop, (int)BUCKET_INNER_HITBOX_WIDTH, (int)BUCKET_INNER_HITBOX_HEIGHT, 0xFFFF0000); // Red inner box
            guiGraphics.hLine((int)innerWallLeft, (int)innerWallRight, (int)innerWallTop, 0xFF00FF00); // Green water line

            guiGraphics.renderOutline((int)furnaceHoleLeft, (int)furnaceHoleTop, (int)furnaceHoleScaledWidth, (int)furnaceHoleScaledHeight, 0xFF00FF00); // Green furnace hole
            guiGraphics.renderOutline((int)anvilHitboxLeft, (int)anvilHitboxTop, (int)anvilHitboxScaledWidth, (int)anvilHitboxScaledHeight, 0xFF00FF00); // Green anvil box
        }

        // Uses the synced state, like mouseClicked, rather than the prediction.
        boolean isButtonActive = this.menu.getIngotState() == IngotState.ON_ANVIL && this.menu.getHeat() > 0;

        ResourceLocation buttonTexture;
        if (buttonPressedTicks > 0) {
            buttonTexture = FORGE_BUTTON_PRESSED_TEXTURE;
        } else if (isButtonActive) {
            buttonTexture = FORGE_BUTTON_TEXTURE;
        } else {
            buttonTexture = FORGE_BUTTON_DISABLED_TEXTURE;
        }

        guiGraphics.blit(buttonTexture, this.forgeButtonLeft, this.forgeButtonTop, 0, 0, FORGE_BUTTON_WIDTH, FORGE_BUTTON_HEIGHT, FORGE_BUTTON_WIDTH, FORGE_BUTTON_HEIGHT);

        // The ingot is drawn after the bucket and the first water overlay. A second overlay drawn
        // below can then cover it.
        drawIngot(guiGraphics);

        // Calculate the physical center to decide whether the water overlay covers the ingot.
        IngotState currentState = this.menu.getIngotState();
        IngotHitbox currentHitbox = getCurrentIngotHitbox();
        float physicalX, physicalY;
        // This decision uses the synced state rather than the effective one, unlike the submersion
        // check in render.
        if (currentState == IngotState.HELD || currentState == IngotState.HELD_IN_WATER) {
            physicalX = this.ingotRenderX + currentHitbox.offsetX();
            physicalY = this.ingotRenderY + currentHitbox.offsetY();
        } else {
            physicalX = this.ingotX + currentHitbox.offsetX();
            physicalY = this.ingotY + currentHitbox.offsetY();
        }

        boolean isIngotSubmerged = physicalX >= innerWallLeft && physicalX <= innerWallRight &&
                physicalY >= innerWallTop && physicalY <= innerWallBottom;
        
        // Drawing the overlay again over a submerged ingot makes it look inside the water instead
        // of in front of it.
        if (isIngotSubmerged) {
            drawCenteredSprite(guiGraphics, WATER_OVERLAY_TEXTURE, this.leftPos + BUCKET_CENTER_X_OFFSET, this.topPos + BUCKET_CENTER_Y_OFFSET, BUCKET_SPRITE_WIDTH, BUCKET_SPRITE_HEIGHT, BUCKET_SCALE);
        }

        // The bar and marker appear only when the button is active.
        if (isButtonActive) {
            int barX = this.leftPos + BAR_X_OFFSET;
            int barY = this.topPos + BAR_Y_OFFSET;
            guiGraphics.blit(TIMING_BAR_TEXTURE, barX, barY, 0, 0, BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);

            // The marker position is truncated to whole pixels.
            int markerX = barX + (int)timingMarkerPosition;
            int markerWidth = 5;
            int markerHeight = 14;
            // Adjust drawing position to make the marker centered on its position
            int drawX = markerX - (markerWidth / 2);
            int drawY = barY - 2; // Center it vertically around the bar
            guiGraphics.blit(MARKER_TEXTURE, drawX, drawY, 0, 0, markerWidth, markerHeight, markerWidth, markerHeight);
        }
    }

    /**
     * Moves the origin to the sprite's top-left, then scales, so the blit works in unscaled sprite
     * pixels. A 32-pixel sprite at 2.5 centred on x = 100 spans 60..140. Push and pop keep the
     * transform from leaking.
     */
    private void drawCenteredSprite(GuiGraphics guiGraphics, ResourceLocation texture, float centerX, float centerY, int spriteWidth, int spriteHeight, float scale) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc(); // Use default blend for opaque sprites
        guiGraphics.pose().pushPose();
        float scaledWidth = spriteWidth * scale;
        float scaledHeight = spriteHeight * scale;
        float drawLeft = centerX - scaledWidth / 2f;
        float drawTop = centerY - scaledHeight / 2f;
        guiGraphics.pose().translate(drawLeft, drawTop, 0);
        guiGraphics.pose().scale(scale, scale, 1);
        guiGraphics.blit(texture, 0, 0, 0, 0, spriteWidth, spriteHeight, spriteWidth, spriteHeight);
        guiGraphics.pose().popPose();
    }

    /**
     * Same centring as drawCenteredSprite, but it draws one vertical frame chosen from game time,
     * so all animated sprites stay in step with world ticks.
     */
    private void drawCenteredAnimatedSprite(GuiGraphics guiGraphics, ResourceLocation texture, float centerX, float centerY, int spriteWidth, int spriteHeight, int totalFrames, int ticksPerFrame, float scale) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // If the world exists, sync to world time. Otherwise, use a static frame.
        long gameTime = minecraft.level != null ? minecraft.level.getGameTime() : 0;

        // Example with 5 ticks per frame and 3 frames: game time 12 gives 12 / 5 = 2, then 2 % 3 =
        // 2, the last frame.
        int currentFrame = (int)(gameTime / ticksPerFrame % totalFrames);

        guiGraphics.pose().pushPose();
        float scaledWidth = spriteWidth * scale;
        float scaledHeight = spriteHeight * scale;
        float drawLeft = centerX - scaledWidth / 2f;
        float drawTop = centerY - scaledHeight / 2f;
        guiGraphics.pose().translate(drawLeft, drawTop, 0);
        guiGraphics.pose().scale(scale, scale, 1);

        // Frame 2 of a 32-pixel sprite starts 64 pixels down a 96-pixel texture.
        int vOffset = currentFrame * spriteHeight;
        int totalTextureHeight = spriteHeight * totalFrames;
        guiGraphics.blit(texture, 0, 0, 0, vOffset, spriteWidth, spriteHeight, spriteWidth, totalTextureHeight);

        guiGraphics.pose().popPose();
    }

    /**
     * Picks the ingot's spot from the effective state, tints the squash-stage texture by heat,
     * adds a glow layer whose alpha rises with heat, and rotates both about the hitbox centre.
     */
    private void drawIngot(GuiGraphics guiGraphics) {
        IngotState currentState = getEffectiveState();

        // A null state, as before the first sync, or a quenched ingot draws nothing.
        if (currentState == null || currentState == IngotState.QUENCHED) return;

        int baseItemWidth = 16;
        int baseItemHeight = 16;

        float currentRotation = 0f;
        float currentX, currentY;

        // Only free ingots carry rotation. Resting or held ingots are drawn flat at a fixed spot
        // or at the held position.
        switch (currentState) {
            case IN_FURNACE:
                currentX = this.leftPos + FURNACE_CENTER_X_OFFSET;
                currentY = this.topPos + FURNACE_CENTER_Y_OFFSET + INGOT_ON_FURNACE_OFFSET_Y;
                break;
            case ON_ANVIL:
            case FINISHED_ON_ANVIL:
                currentX = this.leftPos + ANVIL_CENTER_X_OFFSET;
                currentY = this.topPos + ANVIL_CENTER_Y_OFFSET + INGOT_ON_ANVIL_OFFSET_Y;
                break;
            case HELD:
            case HELD_IN_WATER:
                currentX = this.ingotRenderX;
                currentY = this.ingotRenderY;
                break;
            case SINKING_IN_BUCKET:
            case DROPPED:
                currentX = this.ingotX;
                currentY = this.ingotY;
                currentRotation = this.rotation;
                break;
            // Returns before any pose push, so the pose stack stays balanced.
            default:
                return;
        }

        float heat = this.menu.getHeat();
        // Heat is treated as a percentage. Heat 75 gives ratio 0.75, which falls in the second
        // half: mix 0.5, green 0.35.
        float heatRatio = heat / 100.0f;

        // --- Base Ingot Color Logic ---
        // Lerps from a cold grayish brown to red, then from red to orange.
        float baseRed, baseGreen, baseBlue;
        // At heat 0 the tint is (0.6, 0.4, 0.35). At heat 50 it reaches pure red (1.0, 0.2, 0.0).
        // Heat above 100 would push the second lerp past its end.
        if (heatRatio <= 0.5f) {
            // First half of heat gain (0% to 50% visual ingot heat): from cold gray/brown to strong red.
            float mix = heatRatio / 0.5f;
            baseRed = Mth.lerp(mix, 0.6f, 1.0f);
            baseGreen = Mth.lerp(mix, 0.4f, 0.2f);
            baseBlue = Mth.lerp(mix, 0.35f, 0.0f);
        } else {
            // Second half of heat gain (50% to 100% visual ingot heat): from red to orange
            float mix = (heatRatio - 0.5f) / 0.5f;
            baseRed = 1.0f; // Red stays at max.
            baseGreen = Mth.lerp(mix, 0.2f, 0.5f);
            baseBlue = 0.0f;
        }

        // --- Glow Color and Alpha Logic ---
        float glowRed = 1.0f, glowGreen = 1.0f;
        // The glow's blue channel rises with heat, whitening the glow: heat 65 gives 0.2 + 0.65 *
        // 0.6 = 0.59.
        float glowBlue = Mth.lerp(heatRatio, 0.2f, 0.8f);
        float glowAlpha = 0.0f;
        // The glow is invisible up to heat 30. Example: heat 65 gives mix (0.65 - 0.3) / 0.7 =
        // 0.5, so alpha is 0.5.
        if (heatRatio > 0.3f) {
            float mix = (heatRatio - 0.3f) / 0.7f;
            glowAlpha = Mth.lerp(mix, 0.0f, 1.0f);
        }

        IngotHitbox currentHitbox = getCurrentIngotHitbox();

        // Determine which texture to draw based on forging progress
        int progress = this.menu.getProgress();
        // Progress 0..32 picks the base texture, 33..65 squash 1, 66..99 squash 2, and 100 or more
        // squash 3. Progress 50 gives index 1.
        int textureIndex = (progress >= 100) ? 3 : (progress >= 66) ? 2 : (progress >= 33) ? 1 : 0;

        ResourceLocation textureToDraw = SQUASH_TEXTURES.get(textureIndex);
        ResourceLocation glowTextureToDraw = SQUASH_GLOW_TEXTURES.get(textureIndex);

        // Translate to the hitbox centre, rotate, then translate back. This makes the ingot spin
        // about its hitbox centre rather than its pivot.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(currentX + currentHitbox.offsetX(), currentY + currentHitbox.offsetY(), 0);
        guiGraphics.pose().mulPose(Axis.ZP.rotationDegrees(currentRotation));
        guiGraphics.pose().translate(-currentHitbox.offsetX(), -currentHitbox.offsetY(), 0);

        // --- Main Ingot Layer ---
        guiGraphics.pose().pushPose();
        // The 16-pixel texture is scaled to 36 pixels and shifted by half its size, so it is
        // centred on the pivot.
        guiGraphics.pose().scale(INGOT_SCALE, INGOT_SCALE, 1);
        guiGraphics.pose().translate(-baseItemWidth / 2f, -baseItemHeight / 2f, 0);
        RenderSystem.enableBlend();
        // The shader color multiplies the texture, so a grey texture takes on the heat tint.
        RenderSystem.setShaderColor(baseRed, baseGreen, baseBlue, 1.0f);
        guiGraphics.blit(textureToDraw, 0, 0, 0, 0, baseItemWidth, baseItemHeight, baseItemWidth, baseItemHeight);
        guiGraphics.pose().popPose();

        // --- Glow Layer (only visible when hot) ---
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(INGOT_SCALE, INGOT_SCALE, 1);
        guiGraphics.pose().translate(-baseItemWidth / 2f, -baseItemHeight / 2f, 0);
        // Source-alpha-over-one blending adds the glow onto what is already drawn, brightening it
        // and never darkening it.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE); // Additive blending
        RenderSystem.setShaderColor(glowRed, glowGreen, glowBlue, glowAlpha);
        guiGraphics.blit(glowTextureToDraw, 0, 0, 0, 0, baseItemWidth, baseItemHeight, baseItemWidth, baseItemHeight);
        guiGraphics.pose().popPose();

        // Reset render state
        RenderSystem.defaultBlendFunc();
        // Restores the blend function and colour so later draws in this frame are not tinted or
        // additive.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Collision Debug Render
        if (ModConfig.ENABLE_FORGE_DEBUG.get() && (currentState == IngotState.HELD || currentState == IngotState.DROPPED || currentState == IngotState.SINKING_IN_BUCKET || currentState == IngotState.HELD_IN_WATER)) {
            // The outline is drawn inside the rotated pose, offset to the hitbox centre, so it
            // turns with the ingot.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(currentHitbox.offsetX(), currentHitbox.offsetY(), 0);
            float halfW = currentHitbox.width() / 2f;
            float halfH = currentHitbox.height() / 2f;
            // This will draw a yellow outline for the item's collision box.
            guiGraphics.renderOutline((int)(-halfW), (int)(-halfH), (int)(currentHitbox.width()), (int)(currentHitbox.height()), 0xFFFFFF00);
            guiGraphics.pose().popPose();
        }

        // Pops the transform pushed before the layers, leaving the pose stack as it was.
        guiGraphics.pose().popPose();
    }

    /**
     * The new spot is uniform over 0..120 and the direction is a coin flip, so a fresh placement
     * or hitstop end gives no fixed starting rhythm.
     */
    private void randomizeMarkerPosition() {
        this.timingMarkerPosition = this.random.nextFloat() * BAR_WIDTH;
        this.timingMarkerDirection = this.random.nextBoolean() ? 1 : -1;
    }

    /**
     * Uses the same progress thresholds as drawIngot's texture choice, so the hitbox always
     * matches the squash stage on screen.
     */
    private IngotHitbox getCurrentIngotHitbox() {
        int progress = this.menu.getProgress();
        int textureIndex = (progress >= 100) ? 3 : (progress >= 66) ? 2 : (progress >= 33) ? 1 : 0;
        return INGOT_HITBOXES.get(textureIndex);
    }

    /**
     * maxLifetime keeps the starting lifetime, so the fade can be computed as a fraction of it.
     */
    private static class SteamParticle {
        float x, y, vx, vy;
        int lifetime, maxLifetime;

        SteamParticle(float x, float y, float vx, float vy, int lifetime) {
            this.x = x; this.y = y;
            this.vx = vx; this.vy = vy;
            this.lifetime = lifetime;
            this.maxLifetime = lifetime;
        }
    }

    /**
     * Called once per game tick while the ingot steams. One call in three spawns anything, and
     * then 1 or 2 particles rising at 0.5..1.5 px per frame, living 30..59 frames.
     */
    private void createSteamParticles(float x, float y) {
        if (random.nextInt(3) != 0) return;
        int count = 1 + random.nextInt(2);
        for(int i = 0; i < count; i++) {
            // Spawns particles rising upwards from the given coordinates.
            float vx = (random.nextFloat() - 0.5f) * 0.5f;
            float vy = -0.5f - random.nextFloat();
            int lifetime = 30 + random.nextInt(30);
            // The spawn point is raised by up to 5 pixels, so puffs do not all start on one line.
            steamParticles.add(new SteamParticle(x, y + (random.nextFloat() * -5), vx, vy, lifetime));
        }
    }

    /**
     * removeIf advances, draws and culls each particle in a single pass. Returning true drops a
     * particle once its lifetime reaches zero.
     */
    private void tickAndRenderSteam(GuiGraphics guiGraphics) {
        RenderSystem.enableBlend();
        steamParticles.removeIf(p -> {
            p.x += p.vx; p.y += p.vy;
            p.vy *= 0.98f; p.lifetime--;
            if (p.lifetime <= 0) return true;
            float alpha = Mth.clamp(p.lifetime / (float)p.maxLifetime, 0f, 1f);
            // Peak opacity is 150 of 255. A particle at 30 of 60 frames left draws with alpha 75
            // in the top byte of the ARGB colour.
            int alphaInt = (int)(alpha * 150);
            guiGraphics.fill((int)p.x, (int)p.y, (int)p.x + 2, (int)p.y + 2, (alphaInt << 24) | 0xFFFFFF);
            return false;
        });
    }

    /**
     * Sparks fade against a fixed 25-frame scale rather than their own starting lifetime.
     */
    private static class Spark {
        float x, y, vx, vy;
        int lifetime;
        Spark(float x, float y, float vx, float vy, int lifetime) {
            this.x = x; this.y = y; this.vx = vx; this.vy = vy; this.lifetime = lifetime;
        }
    }

    /**
     * Emits 5 sparks within a 120-degree fan around the wall's normal, at 50% to 100% of the
     * ingot's current speed, each living 10..24 frames.
     */
    private void createSparks(float x, float y, float normalX, float normalY) {
        float speed = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        // atan2(y, x) of the normal gives the fan's centre angle: the normal (1, 0) gives 0,
        // pointing right.
        float baseAngle = (float) Mth.atan2(normalY, normalX);
        float spread = (float) (Math.PI * 2.0 / 3.0);
        for (int i = 0; i < 5; i++) {
            float angle = baseAngle + (random.nextFloat() - 0.5f) * spread;
            float spawnSpeed = speed * (0.5f + random.nextFloat() * 0.5f);
            float vx = Mth.cos(angle) * spawnSpeed;
            float vy = Mth.sin(angle) * spawnSpeed;
            int lifetime = 10 + random.nextInt(15);
            sparks.add(new Spark(x, y, vx, vy, lifetime));
        }
    }

    /**
     * Sparks fall under 0.05 gravity per frame and are drawn as single yellow pixels until their
     * lifetime runs out.
     */
    private void tickAndRenderSparks(GuiGraphics guiGraphics) {
        final float sparkGravity = 0.05f;
        sparks.removeIf(spark -> {
            spark.vy += sparkGravity;
            spark.x += spark.vx; spark.y += spark.vy;
            spark.lifetime--;
            if (spark.lifetime > 0) {
                // Example: 12 frames left gives 12 / 25 * 255, truncated to 122.
                int alpha = Mth.clamp((int)(spark.lifetime / 25.0f * 255), 0, 255);
                guiGraphics.fill((int)spark.x, (int)spark.y, (int)spark.x + 1, (int)spark.y + 1, (alpha << 24) | 0xFFFF00);
                return false;
            }
            return true;
        });
    }

    /**
     * Emits 6 to 11 sparks in random directions at 2..5 px per frame, scattered over a 20x5 area
     * around the anvil point, each living 10..24 frames.
     */
    private void createHammerSparks(float x, float y) {
        int sparkCount = 6 + random.nextInt(6);
        for (int i = 0; i < sparkCount; i++) {
            float angle = (float) (random.nextFloat() * 2 * Math.PI);
            float speed = 2.0f + random.nextFloat() * 3.0f;

            float vx = Mth.cos(angle) * speed;
            float vy = Mth.sin(angle) * speed;

            // Bias sparks to fly upwards.
            if (vy > 0) vy *= -0.5f;
            // Example: vy 3 becomes -1.5 and then -3.0, and vy -2 becomes -3.5, so every hammer
            // spark starts moving up.
            vy -= 1.5f;

            // Add a random spawn offset to emit from the ingot's bounds, not just a point.
            float offsetX = (random.nextFloat() - 0.5f) * 20f;
            // Half-ranges of ±10 horizontally and ±2.5 vertically roughly cover a flattened ingot.
            float offsetY = (random.nextFloat() - 0.5f) * 5f;

            int lifetime = 10 + random.nextInt(15);
            sparks.add(new Spark(x + offsetX, y + offsetY, vx, vy, lifetime));
        }
    }

    /**
     * Same shape as Spark but drawn in light blue, with stronger gravity.
     */
    private static class WaterSplash {
        float x, y, vx, vy;
        int lifetime;
        WaterSplash(float x, float y, float vx, float vy, int lifetime) {
            this.x = x; this.y = y; this.vx = vx; this.vy = vy; this.lifetime = lifetime;
        }
    }

    /**
     * Count and spread grow with impact speed. Below 0.5 nothing is emitted, so gentle placements
     * stay quiet.
     */
    private void createWaterSplash(float x, float y, float impactVx, float impactVy) {
        float speed = (float) Math.sqrt(impactVx * impactVx + impactVy * impactVy);
        if (speed < 0.5f) return; // Don't splash for slow movements

        // Speed 4 gives (int)6 + 5 = 11 droplets. The cap of 30 is reached from about speed 16.7.
        int count = (int)(speed * 1.5f) + 5;
        count = Math.min(count, 30); // Cap max particles

        for (int i = 0; i < count; i++) {
            // Random spread based on impact speed
            float spreadX = (random.nextFloat() - 0.5f) * (speed * 0.8f + 2.0f);
            float spreadY = -random.nextFloat() * (speed * 0.5f + 1.0f) - 1.0f; // Always upwards (negative Y)

            // Also inherit some momentum from the drop
            float vx = spreadX + (impactVx * 0.3f);
            float vy = spreadY;

            int lifetime = 15 + random.nextInt(15);
            waterSplashes.add(new WaterSplash(x, y, vx, vy, lifetime));
        }
    }

    /**
     * Droplets fall at 0.2 px per frame squared, which is faster than sparks, so a splash arcs up
     * and drops back quickly.
     */
    private void tickAndRenderWaterSplashes(GuiGraphics guiGraphics) {
        final float splashGravity = 0.2f;
        waterSplashes.removeIf(splash -> {
            splash.vy += splashGravity; // Pull down
            splash.x += splash.vx;
            splash.y += splash.vy;
            splash.lifetime--;

            if (splash.lifetime > 0) {
                // Lifetimes start at 15..29, so droplets stay fully opaque until fewer than 20
                // frames remain and then fade.
                int alpha = Mth.clamp((int)(splash.lifetime / 20.0f * 255), 0, 255);
                guiGraphics.fill((int)splash.x, (int)splash.y, (int)splash.x + 1, (int)splash.y + 1, (alpha << 24) | 0x33AAFF);
                return false;
            }
            return true;
        });
    }

    /**
     * The title x was centred in init from the font width.
     */
    @Override
    protected void renderLabels(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
        pGuiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);

        // With the debug option on, heat and progress are printed as percentages in the panel's
        // top-left corner.
        if (ModConfig.ENABLE_FORGE_DEBUG.get()) {
            int heat = this.menu.getHeat();
            int progress = this.menu.getProgress();
            String heatText = "Heat: " + heat + "%";
            String progressText = "Progress: " + progress + "%";

            pGuiGraphics.drawString(this.font, heatText, 5, 5, 0xFFFFFF, false);
            pGuiGraphics.drawString(this.font, progressText, 5, 15, 0xFFFFFF, false);
        }
    }

    /**
     * Sends only the requested state. The receiving side decides the resulting position.
     */
    private void sendStateChange(IngotState newState) {
        ModMessages.sendToServer(new SetIngotStateC2SPacket(this.menu.blockEntity.getBlockPos(), newState));
    }

    /**
     * Also carries the drop or sink position as whole pixels, truncated from the float pivot.
     */
    private void sendStateChangeWithCoords(IngotState newState, int x, int y) {
        ModMessages.sendToServer(new SetIngotStateC2SPacket(this.menu.blockEntity.getBlockPos(), newState, x, y));
    }

    /**
     * The box is half-open: a point on the left or top edge is inside, but one at x + width or y +
     * height is not.
     */
    private boolean isMouseOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
