// Stand-in for NeoForge 1.21.1 (FML): the physical side this JVM runs as (set by the loader).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
