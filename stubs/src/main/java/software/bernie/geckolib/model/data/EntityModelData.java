// Stand-in for GeckoLib 4's EntityModelData (not the real record): an entity's head pitch and yaw, in degrees, for one frame.
package software.bernie.geckolib.model.data;

public record EntityModelData(float headPitch, float netHeadYaw) {}
