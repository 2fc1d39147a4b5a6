// Stand-in for Forge's FMLPaths (not the real enum): the config folder, from the fml.configDir property.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return Path.of(System.getProperty("fml.configDir", "config")); }
}
