// Stand-in of the Bukkit API in stubs/, not the real one: a player drops an item.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerEvent {
	private final Item drop;

	public PlayerDropItemEvent(final Player player, final Item drop) {
		super(player);
		this.drop = drop;
	}

	public Item getItemDrop() {
		return drop;
	}
}
