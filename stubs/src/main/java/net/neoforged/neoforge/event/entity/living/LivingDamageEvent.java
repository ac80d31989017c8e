// Host stand-in for NeoForge 21.1 (not the loader): damage that an entity took.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;

public abstract class LivingDamageEvent extends LivingEvent {
    protected LivingDamageEvent(Entity entity) {
        super(entity);
    }

    /** Posted after the damage was dealt. */
    public static class Post extends LivingDamageEvent {
        private final float newDamage;

        public Post(Entity entity, float newDamage) {
            super(entity);
            this.newDamage = newDamage;
        }

        public float getNewDamage() {
            return newDamage;
        }
    }
}
