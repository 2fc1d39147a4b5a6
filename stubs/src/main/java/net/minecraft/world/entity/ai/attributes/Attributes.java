// Stand-in for Minecraft 1.20.1's Attributes (not the real class).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {}

    /** MAX_HEALTH. */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0);
    /** MOVEMENT_SPEED. */
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7);
}
