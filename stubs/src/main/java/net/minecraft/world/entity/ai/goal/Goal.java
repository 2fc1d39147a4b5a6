// Stand-in for Minecraft 1.20.1's Goal (not the real class): an AI behaviour; goals are kept, not run.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
