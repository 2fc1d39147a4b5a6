// Stand-in for Forge's FMLEnvironment (not the real class): the running side (the client, unless a launcher says otherwise).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static Dist dist = Dist.CLIENT;
}
