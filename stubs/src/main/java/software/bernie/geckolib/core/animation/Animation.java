// Stand-in for GeckoLib 4's Animation (not the real record): one animation of an animation file, by name (keyframes are not kept).
package software.bernie.geckolib.core.animation;

public record Animation(String name) {}
