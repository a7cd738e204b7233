// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDamageByEntityEvent): one entity hurts another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Carries no damage amount or cause, unlike Bukkit's event.
 */
public class EntityDamageByEntityEvent extends Event implements Cancellable {
    private final Entity entity, damager;
    private boolean cancelled;

    public EntityDamageByEntityEvent(Entity entity, Entity damager) { this.entity = entity; this.damager = damager; }
    public Entity getEntity() { return entity; }
    public Entity getDamager() { return damager; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
