/*
 * Wires the mod into the Forge lifecycle. The constructor hands the mod event bus to the
 * decoration and NPC registries and subscribes a common-setup listener. That listener then creates
 * or merges the config files, registers networking and adds the advent and Grelot affinity pages.
 */
package com.calnotia.aylelrpgdecorations;

import com.calnotia.aylelrpgdecorations.advent.AdventCalendarConfig;
import com.calnotia.aylelrpgdecorations.advent.AdventQuestService;
import com.calnotia.aylelrpgdecorations.config.DecorationsConfigLoader;
import com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry;
import com.calnotia.aylelrpgdecorations.grelot.GrelotAffinityService;
import com.calnotia.aylelrpgdecorations.network.DecorationsNetwork;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point: registers the decorations and the Christmas NPCs
 * (Ermite de Tagalast and his elves, Grelot and Brindille).
 */
@Mod("aylelrpgdecorations")
public class CalnotiaRPGDecorationsMod {

    /**
     * Shared namespace for the saved-data name, the resource locations and the event-subscriber
     * annotations elsewhere in the mod.
     */
    public static final String MOD_ID = "aylelrpgdecorations";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public CalnotiaRPGDecorationsMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        DecorationObjectRegistry.register(modEventBus);
        ChristmasNpcRegistry.register(modEventBus);

        modEventBus.addListener(this::onCommonSetup);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda so it runs on the main thread after the parallel setup
        // phase rather than on a loader worker thread, and the steps run in the order written,
        // with both config files handled before networking.
        event.enqueueWork(() -> {
            DecorationsConfigLoader.createOrMergeDefaultConfig();
            AdventCalendarConfig.createOrMergeDefaultConfig();
            DecorationsNetwork.register();
            AdventQuestService.registerAffinityPage();
            GrelotAffinityService.registerAffinityPage();
        });
    }
}
