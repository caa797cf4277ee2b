// Stand-in of the Bukkit API in stubs/, not the real one: a player takes smelted items from a furnace.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class FurnaceExtractEvent extends PlayerEvent {
	private final Material itemType;
	private final int itemAmount;

	public FurnaceExtractEvent(final Player player, final Material itemType, final int itemAmount) {
		super(player);
		this.itemType = itemType;
		this.itemAmount = itemAmount;
	}

	public Material getItemType() {
		return itemType;
	}

	public int getItemAmount() {
		return itemAmount;
	}
}
