// Stand-in for the Bukkit API (org.bukkit.entity.ArmorStand): used as a hologram; its looks are not modelled.
package org.bukkit.entity;

public class ArmorStand extends Entity {
    /**
     * These setters do nothing here. Bukkit applies them to the armor stand.
     */
    public void setVisible(boolean visible) {}
    public void setGravity(boolean gravity) {}
    public void setMarker(boolean marker) {}
    public void setSmall(boolean small) {}
}
