// Stand-in for the Bukkit API (org.bukkit.projectiles.ProjectileSource): what can shoot.
package org.bukkit.projectiles;

public interface ProjectileSource {}
