package com.melrazo.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Combat tags kept in memory as epoch-millis end times; a new hit restarts the tag.
 */
public class CombatManager {
    private final Map<UUID, Long> tags = new HashMap<>();

    public void tag(Player player, int seconds) {
        // Multiplying by 1000L keeps the sum in long arithmetic; 5 seconds at time t gives an end
        // time of t + 5000.
        tags.put(player.getUniqueId(), System.currentTimeMillis() + seconds * 1000L);
    }

    public boolean isInCombat(Player player) {
        Long until = tags.get(player.getUniqueId());
        // Strictly greater: from the end millisecond on, the player is out of combat.
        return until != null && until > System.currentTimeMillis();
    }
}
