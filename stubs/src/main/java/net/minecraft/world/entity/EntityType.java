// Stand-in for Minecraft 1.20.1's EntityType (not the real class): an entity factory with its category and size.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>m_20704_((t, l) -> new ItemEntity(l, 0, 0, 0, net.minecraft.world.item.ItemStack.f_41583_), MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Entity> PLAYER = register("player", Builder.<Entity>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));

    static {
        // Zombies get the plain mob attribute set here; the real game gives them the zombie set
        // with attack damage, armor and its own movement speed.
        DefaultAttributes.put(ZOMBIE, Mob.m_21552_().m_22265_());
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return BuiltInRegistries.f_256780_.register(new ResourceLocation(id), builder.m_20712_(id));
    }

    /** create(level). */
    @Nullable
    public T m_20615_(Level level) { return factory.create(this, level); }

    /** getCategory(). */
    public MobCategory m_20674_() { return category; }

    /** getDescriptionId(): entity.<ns>.<path>. */
    public String m_20675_() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    /** getWidth(). */
    public float m_20678_() { return width; }

    /** getHeight(). */
    public float m_20679_() { return height; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of(factory, category). */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized(width, height). */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange(chunks): tracking is not modelled. */
        public Builder<T> m_20702_(int range) { return this; }

        /** build(name). */
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height); }
    }
}
