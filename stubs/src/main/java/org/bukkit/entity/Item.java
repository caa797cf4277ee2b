// Stand-in of the Bukkit API in stubs/, not the real one: an item lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack itemStack;

	public Item(final ItemStack itemStack) {
		super(EntityType.ITEM);
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}
}
