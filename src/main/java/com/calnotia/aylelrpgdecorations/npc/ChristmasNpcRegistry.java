/*
 * Declares the mod's NPC entity types, their spawn items, the stolen sleigh bell items and three
 * sound events through three deferred registers, then wires them to the mod event bus. Static
 * fields initialise top to bottom, so each register exists before its entries, and
 * CHRISTMAS_HERMIT exists before the item that spawns it. Every entry stays a supplier until the
 * registry events run. register must be called with the mod bus so that the registers and both
 * listeners attach. onAttributes then gives each entity type its attribute set, and onCreativeTab
 * lists the items in the decorations tab.
 */
package com.calnotia.aylelrpgdecorations.npc;

import com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry;
import com.calnotia.aylelrpgdecorations.grelot.StolenSleighBellItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for the three Christmas NPCs (GeckoLib models), their spawn items, their sounds
 * and the stolen sleigh bells, plus their attributes and creative-tab entries.
 */
public final class ChristmasNpcRegistry {

    /**
     * All three registers use the same mod id namespace, so every name below becomes
     * aylelrpgdecorations:<name>.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "aylelrpgdecorations");

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "aylelrpgdecorations");

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "aylelrpgdecorations");

    // 'ho ho ho' (Tagalast)
    public static final ResourceLocation HOHOHO_ID = new ResourceLocation("aylelrpgdecorations", "tagalast_hohoho");
    /**
     * Registered under the same path that HOHOHO_ID holds, so the registry name and the event id
     * match; laugh in the hermit entity plays it.
     */
    public static final RegistryObject<SoundEvent> TAGALAST_HOHOHO =
            SOUNDS.register("tagalast_hohoho", () -> SoundEvent.m_262824_(HOHOHO_ID));

    // Advent elves: laughs
    public static final RegistryObject<SoundEvent> GRELOT_LAUGH = registerSound("christmas_elf_grelot_laugh");
    /**
     * Created through registerSound, which is usable here even though it is declared later, since
     * only SOUNDS must already be initialised.
     */
    public static final RegistryObject<SoundEvent> BRINDILLE_LAUGH = registerSound("christmas_elf_brindille_laugh");

    /**
     * Builds a sound event whose id equals its registry name in the mod namespace.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        return SOUNDS.register(name,
                () -> SoundEvent.m_262824_(new ResourceLocation("aylelrpgdecorations", name)));
    }

    /**
     * The second sizing value, 2.4, is the height the spawn item reads. Because it is above 2.0,
     * placement also needs the third block in front of the clicked face to be empty.
     */
    public static final RegistryObject<EntityType<ChristmasHermitTagalastEntity>> CHRISTMAS_HERMIT =
            ENTITIES.register("christmas_hermit", () -> EntityType.Builder
                    .<ChristmasHermitTagalastEntity>m_20704_(ChristmasHermitTagalastEntity::new, MobCategory.MISC)
                    .m_20699_(0.9F, 2.4F)
                    .m_20702_(10)
                    .m_20712_("christmas_hermit"));

    /**
     * Second sizing value 1.3 is below 2.0, so the spawn item checks only the two blocks in front
     * of the face.
     */
    public static final RegistryObject<EntityType<ChristmasElfEntity>> CHRISTMAS_ELF_GRELOT =
            ENTITIES.register("christmas_elf_grelot", () -> EntityType.Builder
                    .<ChristmasElfEntity>m_20704_(ChristmasElfEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.3F)
                    .m_20702_(10)
                    .m_20712_("christmas_elf_grelot"));

    /**
     * Same factory as Grelot with a 1.7 second value, still below the 2.0 limit that adds the
     * third-block check.
     */
    public static final RegistryObject<EntityType<ChristmasElfEntity>> CHRISTMAS_ELF_BRINDILLE =
            ENTITIES.register("christmas_elf_brindille", () -> EntityType.Builder
                    .<ChristmasElfEntity>m_20704_(ChristmasElfEntity::new, MobCategory.MISC)
                    .m_20699_(0.8F, 1.7F)
                    .m_20702_(10)
                    .m_20712_("christmas_elf_brindille"));

    // 'Stolen sleigh bells': one item per metal variant, stackable to 64.
    public static final java.util.Map<StolenSleighBellItem.Metal, RegistryObject<StolenSleighBellItem>> STOLEN_SLEIGH_BELLS =
            new java.util.EnumMap<>(StolenSleighBellItem.Metal.class);
    static {
        // One item per enum constant, named stolen_sleigh_bell_ plus the metal's key. Keys must
        // therefore differ between constants, or two registrations would share a name.
        for (StolenSleighBellItem.Metal metal : StolenSleighBellItem.Metal.values()) {
            STOLEN_SLEIGH_BELLS.put(metal, ITEMS.register("stolen_sleigh_bell_" + metal.key,
                    () -> new StolenSleighBellItem(new Item.Properties().m_41487_(64), metal)));
        }
    }

    /**
     * Stack size 1. The owner callback casts the spawned mob to the hermit class, which holds
     * because the supplier passed is CHRISTMAS_HERMIT.
     */
    public static final RegistryObject<ChristmasNpcSpawnItem> CHRISTMAS_HERMIT_ITEM =
            ITEMS.register("christmas_hermit", () -> new ChristmasNpcSpawnItem(
                    new Item.Properties().m_41487_(1), CHRISTMAS_HERMIT,
                    (npc, owner) -> ((ChristmasHermitTagalastEntity) npc).setOwner(owner)));

    /**
     * Same shape as the hermit item, casting to ChristmasElfEntity because both elf types build
     * that class.
     */
    public static final RegistryObject<ChristmasNpcSpawnItem> CHRISTMAS_ELF_GRELOT_ITEM =
            ITEMS.register("christmas_elf_grelot", () -> new ChristmasNpcSpawnItem(
                    new Item.Properties().m_41487_(1), CHRISTMAS_ELF_GRELOT,
                    (npc, owner) -> ((ChristmasElfEntity) npc).setOwner(owner)));

    public static final RegistryObject<ChristmasNpcSpawnItem> CHRISTMAS_ELF_BRINDILLE_ITEM =
            ITEMS.register("christmas_elf_brindille", () -> new ChristmasNpcSpawnItem(
                    new Item.Properties().m_41487_(1), CHRISTMAS_ELF_BRINDILLE,
                    (npc, owner) -> ((ChristmasElfEntity) npc).setOwner(owner)));

    private ChristmasNpcRegistry() {
    }

    /** Registers the deferred registers and the attribute / creative-tab listeners on the mod bus. */
    public static void register(IEventBus modEventBus) {
        // Each deferred register must be attached before the bus fires registry events, or its
        // entries never register and get() on them fails.
        ENTITIES.register(modEventBus);
        ITEMS.register(modEventBus);
        SOUNDS.register(modEventBus);
        // The listeners are added here rather than by annotation, so they exist only once register
        // has been called.
        modEventBus.addListener(ChristmasNpcRegistry::onAttributes);
        modEventBus.addListener(ChristmasNpcRegistry::onCreativeTab);
    }

    private static void onAttributes(EntityAttributeCreationEvent event) {
        // Both elf types share one attribute recipe, but each builds its own finished supplier
        // from it.
        event.put(CHRISTMAS_HERMIT.get(), ChristmasHermitTagalastEntity.createAttributes().m_22265_());
        event.put(CHRISTMAS_ELF_GRELOT.get(), ChristmasElfEntity.createAttributes().m_22265_());
        event.put(CHRISTMAS_ELF_BRINDILLE.get(), ChristmasElfEntity.createAttributes().m_22265_());
    }

    private static void onCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the mod's decorations tab receives entries; events for any other tab are ignored.
        if (event.getTabKey().equals(DecorationObjectRegistry.CALNOTIA_RPG_DECORATIONS_TAB.getKey())) {
            event.m_246326_(CHRISTMAS_HERMIT_ITEM.get());
            event.m_246326_(CHRISTMAS_ELF_GRELOT_ITEM.get());
            event.m_246326_(CHRISTMAS_ELF_BRINDILLE_ITEM.get());
            // Bells follow the three NPC items in enum declaration order. Each lookup is non-null
            // because the static block registered every constant.
            for (StolenSleighBellItem.Metal metal : StolenSleighBellItem.Metal.values()) {
                event.m_246326_(STOLEN_SLEIGH_BELLS.get(metal).get());
            }
        }
    }
}
