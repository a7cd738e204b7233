// Stand-in for the Bukkit API (org.bukkit.entity.Projectile): something shot by a source.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public abstract class Projectile extends Entity {
    public abstract ProjectileSource getShooter();
}
