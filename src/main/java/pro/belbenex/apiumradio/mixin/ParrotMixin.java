package pro.belbenex.apiumradio.mixin;

import net.minecraft.world.entity.animal.Parrot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pro.belbenex.apiumradio.util.ParrotDuck;

/**
 * aiStep clears the party flag when no jukebox is near, so it is set again afterwards for as long
 * as a radio keeps calling apiumradio$setDancing (every 20 ticks).
 */
@Mixin(Parrot.class)
public abstract class ParrotMixin implements ParrotDuck {
    @Shadow private boolean f_29348_;

    @Unique private int apiumradio$danceTicks;

    @Override
    public void apiumradio$setDancing(boolean dancing) {
        this.apiumradio$danceTicks = dancing ? 40 : 0;
        this.f_29348_ = dancing;
    }

    @Inject(method = "m_8107_", at = @At("TAIL"))
    private void apiumradio$keepDancing(CallbackInfo ci) {
        if (this.apiumradio$danceTicks > 0) {
            this.apiumradio$danceTicks--;
            this.f_29348_ = true;
        }
    }
}
