// Stand-in for Minecraft 1.20.1's CollisionContext (not the real interface): who asks for a shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {};
    }
}
