// Stand-in for GeckoLib 4's AnimationState (not the real class): one frame's animatable, data by ticket, and the controller it drives.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final Map<DataTicket<?>, Object> data = new HashMap<>();
    /** Set by AnimationController.handleAnimationState. */
    @Nullable
    AnimationController<T> controller;

    public AnimationState(T animatable) {
        this.animatable = animatable;
    }

    public T getAnimatable() { return animatable; }

    /** Sets the animation of the controller running this state and keeps it playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        if (controller == null) throw new IllegalStateException("AnimationState is not being handled by a controller");
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }

    /** The data stored under the ticket, or null. */
    @Nullable
    public <D> D getData(DataTicket<D> ticket) {
        return ticket.objectType().cast(data.get(ticket));
    }

    /** Stores data for this frame (stand-in only; the renderer fills it in the game). */
    public <D> void setData(DataTicket<D> ticket, D value) {
        data.put(ticket, value);
    }
}
