// Host stand-in for NeoForge 21.1 (not the loader): an event about a living entity.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class LivingEvent extends Event {
    private final Entity entity;

    protected LivingEvent(Entity entity) {
        this.entity = entity;
    }

    /**
     * Typed as Entity here; NeoForge's LivingEvent returns a LivingEntity.
     */
    public Entity getEntity() {
        return entity;
    }

    public static class LivingJumpEvent extends LivingEvent {
        public LivingJumpEvent(Entity entity) {
            super(entity);
        }
    }
}
