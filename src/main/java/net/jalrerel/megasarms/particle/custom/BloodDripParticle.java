package net.jalrerel.megasarms.particle.custom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

/**
 * A small dark red drop that falls under gravity. The drip and the splash share this class; only
 * their providers differ.
 */
public class BloodDripParticle extends TextureSheetParticle {
    protected BloodDripParticle(ClientLevel pLevel, double pX, double pY, double pZ,
                                double pXSpeed, double pYSpeed, double pZSpeed, SpriteSet pSprites) {
        super(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed);
        this.xd = pXSpeed;
        this.yd = pYSpeed;
        this.zd = pZSpeed;
        this.gravity = 0.8F;
        this.friction = 0.96F;
        // Lives one to one and a half seconds.
        this.lifetime = 20 + this.random.nextInt(10);
        this.quadSize *= 0.5F;
        this.setColor(0.55F, 0.0F, 0.0F);
        this.pickSprite(pSprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    /**
     * Drips keep the speed they were spawned with, usually none, so they just fall.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet pSprites) {
            this.sprites = pSprites;
        }

        @Override
        public @Nullable Particle createParticle(SimpleParticleType pType, ClientLevel pLevel, double pX, double pY, double pZ,
                                                 double pXSpeed, double pYSpeed, double pZSpeed) {
            return new BloodDripParticle(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, this.sprites);
        }
    }

    /**
     * Splashes burst outward: each gets a small random sideways push and a hop upward on top of
     * the spawn speed.
     */
    public static class SplashProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public SplashProvider(SpriteSet pSprites) {
            this.sprites = pSprites;
        }

        @Override
        public @Nullable Particle createParticle(SimpleParticleType pType, ClientLevel pLevel, double pX, double pY, double pZ,
                                                 double pXSpeed, double pYSpeed, double pZSpeed) {
            double xSpread = (pLevel.random.nextDouble() - 0.5) * 0.2;
            double zSpread = (pLevel.random.nextDouble() - 0.5) * 0.2;
            return new BloodDripParticle(pLevel, pX, pY, pZ, pXSpeed + xSpread, pYSpeed + 0.15, pZSpeed + zSpread, this.sprites);
        }
    }
}
