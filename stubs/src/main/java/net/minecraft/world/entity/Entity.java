// Stand-in for net.minecraft.world.entity.Entity (Minecraft): an object in a level with a type, position, UUID, shift state and NBT save/load; no physics. Not the real code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements CommandSource {
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;
    protected UUID uuid = UUID.randomUUID();
    private boolean removed, shiftKeyDown;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    /**
     * Always 0.85 of the type height here; Minecraft takes eye height from the entity's
     * dimensions, which a type may set, so a standing player's is 1.62, not 1.53 as here.
     */
    public double getEyeY() { return position.y + type.getHeight() * 0.85; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Component getName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public void tick() {}
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }

    public AABB getBoundingBox() {
        double w = type.getWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + type.getHeight(), getZ() + w);
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only the UUID and subclass data are written here; Minecraft also saves position, motion,
        // rotation and more.
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
    protected int getPermissionLevel() { return 0; }
    public void sendSystemMessage(Component message) {}
    public boolean acceptsSuccess() { return true; }
    public boolean acceptsFailure() { return true; }
}
