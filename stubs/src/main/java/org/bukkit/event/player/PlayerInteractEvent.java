// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerInteractEvent): a player clicks a block or the air.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;
    private final Block block;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, Block block) { super(player); this.action = action; this.block = block; }
    public Action getAction() { return action; }
    public Block getClickedBlock() { return block; }
    public boolean isCancelled() { return cancelled; }
    /**
     * This only sets a flag, whereas Bukkit also denies use of the block and the item.
     */
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
