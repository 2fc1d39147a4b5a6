// Stand-in for Minecraft 1.20.1's CreativeModeTab (not the real class): a titled list of items built from its generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public static final CreativeModeTab BUILDING_BLOCKS = BuiltInRegistries.CREATIVE_MODE_TAB.register(
            new ResourceLocation("building_blocks"),
            builder().m_257941_(Component.m_237115_("itemGroup.buildingBlocks")).m_257652_());

    private final Component displayName;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.icon = icon;
        this.generator = generator;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }

    /** The items listed by the last build. */
    public List<ItemStack> getDisplayItems() { return displayItems; }

    /** Rebuilds the list from the generator; the loader then adds what the contents event gives. */
    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Stacks are listed as given, including duplicates and counts other than one; Minecraft
        // throws on both and also fills a search list.
        generator.accept(parameters, displayItems::add);
    }

    /**
     * Carries only the permission flag; Minecraft's parameters also hold the enabled features and
     * registry lookups.
     */
    public record ItemDisplayParameters(boolean hasPermissions) {}

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        /** accept(item). */
        default void m_246326_(ItemLike item) { accept(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        /** title(component). */
        public Builder m_257941_(Component title) { this.title = title; return this; }

        /** icon(supplier). */
        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }

        /** displayItems(generator). */
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }

        /** build(). */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, icon, generator); }
    }
}
