// Stand-in for GeckoLib 4's AnimationState (not the real class): one frame's data by ticket.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final Map<DataTicket<?>, Object> data = new HashMap<>();
    @Nullable
    private AnimationController<T> controller;

    public AnimationState(T animatable) {}

    /** The controller whose handler runs with this state next. */
    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    /** Asks the current controller for the animation and keeps it playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        if (controller != null) controller.setAnimation(animation);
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
