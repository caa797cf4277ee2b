// Stand-in of the Bukkit API in stubs/, not the real one: a player eats or drinks an item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerItemConsumeEvent extends PlayerEvent {
	private final ItemStack item;

	public PlayerItemConsumeEvent(final Player player, final ItemStack item) {
		super(player);
		this.item = item;
	}

	/**
	 * Returns the stored stack; Bukkit returns a clone.
	 */
	public ItemStack getItem() {
		return item;
	}
}
