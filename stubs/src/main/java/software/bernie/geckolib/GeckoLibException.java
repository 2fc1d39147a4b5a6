// Stand-in for GeckoLib 4's GeckoLibException (not the real class): a failure tied to one asset file, named in the message.
package software.bernie.geckolib;

import net.minecraft.resources.ResourceLocation;

public class GeckoLibException extends RuntimeException {
    public GeckoLibException(ResourceLocation fileLocation, String message) {
        super(fileLocation + ": " + message);
    }
}
