// Stand-in for GeckoLib 4's CoreGeoBone (not the real interface): a named model bone with X and Y rotations in radians.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    float getRotX();

    float getRotY();

    void setRotX(float value);

    void setRotY(float value);
}
