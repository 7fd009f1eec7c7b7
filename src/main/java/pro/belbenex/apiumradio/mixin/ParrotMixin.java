package pro.belbenex.apiumradio.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.animal.Parrot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pro.belbenex.apiumradio.util.ParrotDuck;

/**
 * A radio calls apiumradio$setDancing on the server parrot every 20 ticks. The synced dancing value
 * carries that to the clients; aiStep clears the party flag when no jukebox is near, so it is set
 * again afterwards: on the server for the countdown, on a client while the synced value is true.
 */
@Mixin(Parrot.class)
public abstract class ParrotMixin implements ParrotDuck {
    /**
     * Defined with false in the injected m_8097_, so it exists before any set or get on this
     * parrot.
     */
    @Unique private static final EntityDataAccessor<Boolean> apiumradio$DANCING =
            SynchedEntityData.m_135353_(Parrot.class, EntityDataSerializers.f_135035_);

    @Shadow private boolean f_29348_;

    @Unique private int apiumradio$danceTicks;

    @Override
    public void apiumradio$setDancing(boolean dancing) {
        // 40 ticks spans two 20-tick radio calls, so one late call does not stop the dance. false
        // ends it at once.
        this.apiumradio$danceTicks = dancing ? 40 : 0;
        this.f_29348_ = dancing;
        ((Parrot) (Object) this).m_20088_().m_135381_(apiumradio$DANCING, dancing);
    }

    @Inject(method = "m_8097_", at = @At("TAIL"))
    private void apiumradio$defineDancing(CallbackInfo ci) {
        ((Parrot) (Object) this).m_20088_().m_135372_(apiumradio$DANCING, false);
    }

    /**
     * Runs after the body of m_8107_, so f_29348_ set here holds for the rest of this tick.
     */
    @Inject(method = "m_8107_", at = @At("TAIL"))
    private void apiumradio$keepDancing(CallbackInfo ci) {
        SynchedEntityData data = ((Parrot) (Object) this).m_20088_();
        if (this.apiumradio$danceTicks > 0) {
            this.f_29348_ = true;
            // The synced value drops only when the countdown reaches zero, so clients stop dancing
            // in the same tick as the server.
            if (--this.apiumradio$danceTicks == 0) data.m_135381_(apiumradio$DANCING, false);
        } else if (data.m_135370_(apiumradio$DANCING)) {
            this.f_29348_ = true;
        }
    }
}
