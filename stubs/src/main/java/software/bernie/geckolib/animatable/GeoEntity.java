// Stand-in for GeckoLib 4's GeoEntity (not the real interface): an animated entity; triggers run on its controllers.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /**
     * Triggers the animation registered as animName on the controller controllerName of this entity
     * (its manager in the cache is keyed by the entity id). An unknown controller or name does nothing.
     */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManager(((Entity) this).m_19879_()).tryTriggerAnimation(controllerName, animName);
    }
}
