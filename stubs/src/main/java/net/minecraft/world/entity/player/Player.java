// Host stand-in for Minecraft 1.21.1 (not the game): a player, with the living entity's state folded in.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class Player extends Entity {
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    /** Movement input: sideways (left is positive) and forward. */
    public float xxa;
    public float zza;
    public float swimAmount;
    public float swimAmountO;
    private final String name;
    private final Inventory inventory = new Inventory();
    private float health = 20.0F;
    private boolean jumping;
    private boolean sprinting;
    private boolean spectator;

    protected Player(Level level, int id, String name) {
        super(level, id, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    /**
     * This stub fixes it at 20; the game reads the max-health attribute, whose default is 20.
     */
    public float getMaxHealth() {
        return 20.0F;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** Nothing burns here, so there is no fire to put out. */
    public void clearFire() {
    }

    public void sendSystemMessage(Component message) {
    }

    /**
     * Lowers health, posts the damage dealt, and at 0 health posts the death; a death that nobody cancels
     * leaves the player dead at 0 health.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || !isAlive()) return false;
        // This stub takes the whole amount off health, with no armor, effects or invulnerability
        // ticks, unlike the game's LivingEntity.hurt.
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, amount));
        if (health <= 0.0F) NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }

    public boolean onGround() {
        // This stub goes by height alone; in the game, onGround is a flag set when movement
        // collides with blocks below.
        return getY() <= 0.0D;
    }

    /** The entity's own tick: keeps the old position and rotations, then jumps, walks and falls on a flat floor at y 0. */
    public void tick() {
        tickCount++;
        xo = getX();
        yo = getY();
        zo = getZ();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        xRotO = getXRot();
        if (!isAlive()) return;
        if (jumping && onGround()) {
            setDeltaMovement(getDeltaMovement().x, 0.42D, getDeltaMovement().z);
            NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
        }
        double speed = sprinting ? 0.13D : 0.1D;
        double sin = Math.sin(Math.toRadians(getYRot()));
        double cos = Math.cos(Math.toRadians(getYRot()));
        Vec3 motion = getDeltaMovement();
        double dx = motion.x + (xxa * cos - zza * sin) * speed;
        double dz = motion.z + (zza * cos + xxa * sin) * speed;
        setPos(getX() + dx, Math.max(0.0D, getY() + motion.y), getZ() + dz);
        setDeltaMovement(dx * 0.546D, onGround() ? 0.0D : (motion.y - 0.08D) * 0.98D, dz * 0.546D);
        yHeadRot = getYRot();
        yBodyRot = getYRot();
    }

    /** Client side: mirrors the server's player; the local player keeps its own look. */
    public void copyFrom(Player source, boolean withLook) {
        setPos(source.getX(), source.getY(), source.getZ());
        xo = source.xo;
        yo = source.yo;
        zo = source.zo;
        if (withLook) {
            setYRot(source.getYRot());
            setXRot(source.getXRot());
            xRotO = source.xRotO;
            yHeadRot = source.yHeadRot;
            yHeadRotO = source.yHeadRotO;
        }
        yBodyRot = source.yBodyRot;
        yBodyRotO = source.yBodyRotO;
        tickCount = source.tickCount;
        setDeltaMovement(source.getDeltaMovement());
        setPose(source.getPose());
        setForcedPose(source.getForcedPose());
        swimAmount = source.swimAmount;
        swimAmountO = source.swimAmountO;
        health = source.health;
        spectator = source.spectator;
        inventory.copyFrom(source.inventory);
        syncAttachmentsFrom(source);
    }
}
