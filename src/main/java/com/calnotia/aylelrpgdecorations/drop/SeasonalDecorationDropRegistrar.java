package com.calnotia.aylelrpgdecorations.drop;

import com.calnotia.aylelrpgdecorations.CalnotiaRPGDecorationsMod;
import com.calnotia.aylelrpgdecorations.config.DecorationsConfigLoader;
import com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;

import net.minecraft.world.item.Item;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Pose les décorations dans le butin d'CalnotiaRPG ; leur poids de butin suit la
 * saison selon la configuration.
 */
@Mod.EventBusSubscriber(modid = "aylelrpgdecorations")
public final class SeasonalDecorationDropRegistrar {

    /**
     * Holds only static event handlers and is never instantiated.
     */
    private SeasonalDecorationDropRegistrar() {
    }

    /**
     * Au démarrage du serveur, inscrit chaque décoration au butin et lui
     * associe son facteur de poids saisonnier.
     */
    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        int registered = 0;
        for (DecorationObjectRegistry.DecorObject decor : DecorationObjectRegistry.DecorObject.values()) {
            Item item = DecorationObjectRegistry.DECOR_ITEMS.get(decor).get();
            // Only items the API accepts are counted in the log, but every item still gets its
            // weight factor below.
            if (CalnotiaRPGAPI.registerDroppableItem(item)) {
                registered++;
            }
            // The supplier reads the config each time it is called, so the weight follows the
            // current season rather than the one at start-up.
            CalnotiaRPGAPI.setDropWeightFactor(item, () -> DecorationsConfigLoader.getDropWeightNow(decor.season));
        }
        CalnotiaRPGDecorationsMod.LOGGER.info("[Decorations] {} decorations inscrites au butin de saison.", registered);
    }
}
