// Stand-in for Minecraft 1.20.1's Entity (not the real class): id, UUID, position, rotation, name, removal and NBT save.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final RandomSource random;
    private final CompoundTag persistentData = new CompoundTag();
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float yHeadRot;
    /** tickCount. */
    public int f_19797_;
    private boolean removed;
    @Nullable
    private Component customName;
    private boolean customNameVisible;
    private boolean shiftKeyDown;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the id, so each entity's random sequence repeats from run to run, unlike the
        // unseeded random of the real Entity.
        this.random = RandomSource.create(id * 31L + 7L);
    }

    /** getId(). */
    public int m_19879_() { return id; }

    /** getUUID(). */
    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /** level(). */
    public Level m_9236_() { return level; }

    /** getType(). */
    public EntityType<?> m_6095_() { return type; }

    /** getX(). */
    public double m_20185_() { return x; }

    /** getY(). */
    public double m_20186_() { return y; }

    /** getZ(). */
    public double m_20189_() { return z; }

    /** getEyeY(). */
    public double m_20188_() { return y + type.m_20679_() * 0.85; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** blockPosition(). */
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    /** distanceToSqr(entity). */
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getYRot(). */
    public float m_146908_() { return yRot; }

    /** moveTo(x, y, z, yRot, xRot). */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        // xRot is ignored, where the real moveTo also sets the pitch.
        this.yRot = yRot;
    }

    /** setYHeadRot(yaw). */
    public void m_5616_(float yaw) { yHeadRot = yaw; }

    public float getYHeadRot() { return yHeadRot; }

    /** isAlive(). */
    public boolean m_6084_() { return !removed; }

    public boolean isRemoved() { return removed; }

    /** discard(). */
    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    /** tick(). */
    public void m_8119_() { f_19797_++; }

    /** getRandom(). */
    public RandomSource m_217043_() { return random; }

    /** playSound(sound, volume, pitch). */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always NEUTRAL at the block position; the real method uses the entity's own sound source
        // and exact coordinates and stays quiet for silent entities.
        level.m_5594_(null, m_20183_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** setCustomName(name). */
    public void m_6593_(@Nullable Component name) { customName = name; }

    @Nullable
    public Component getCustomName() { return customName; }

    /** setCustomNameVisible(visible). */
    public void m_20340_(boolean visible) { customNameVisible = visible; }

    /** isCustomNameVisible(). */
    public boolean m_20151_() { return customNameVisible; }

    /** getDisplayName(): the custom name, else the type's name. */
    public Component m_5446_() { return customName != null ? customName : Component.m_237115_(type.m_20675_()); }

    public int getPermissionLevel() { return 0; }

    /** hasPermissions(level). */
    public boolean m_20310_(int permissionLevel) { return getPermissionLevel() >= permissionLevel; }

    /** isShiftKeyDown(). */
    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    /** isInvulnerableTo(source). */
    public boolean m_6673_(DamageSource source) { return false; }

    /** isPushable(). */
    public boolean m_6094_() { return false; }

    /** isPushedByFluid(). */
    public boolean m_6063_() { return true; }

    /** canBeCollidedWith(). */
    public boolean m_5829_() { return false; }

    /** addAdditionalSaveData(tag). */
    public void m_7380_(CompoundTag tag) {}

    /** readAdditionalSaveData(tag). */
    public void m_7378_(CompoundTag tag) {}

    /** sendSystemMessage(message): entities other than players ignore it. */
    public void m_213846_(Component message) {}

    /** Forge: data kept with the entity for other mods. */
    public CompoundTag getPersistentData() { return persistentData; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Flat X, Y, Z and Yaw tags replace the real Pos and Rotation lists, and motion and pitch
        // are not saved.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.m_128350_("Yaw", yRot);
        tag.m_128362_("UUID", uuid);
        // Plain text here, and in load, where the real class stores the name as component JSON.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128365_("ForgeData", persistentData.copy());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        yRot = tag.m_128457_("Yaw");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        CompoundTag forge = tag.getCompound("ForgeData");
        for (String k : forge.getAllKeys()) persistentData.m_128365_(k, forge.get(k).copy());
        m_7378_(tag);
    }
}
