// Stand-in of the Bukkit API in stubs/, not the real one: a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class BlockBreakEvent extends PlayerEvent {
	private final Block block;

	public BlockBreakEvent(final Block block, final Player player) {
		super(player);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
