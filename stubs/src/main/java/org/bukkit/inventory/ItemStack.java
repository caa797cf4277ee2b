// Stand-in of the Bukkit API in stubs/, not the real one: a stack of items of one material.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final int amount;

	public ItemStack(final Material type) {
		this(type, 1);
	}

	public ItemStack(final Material type, final int amount) {
		this.type = type;
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	// The same item, whatever the amount
	public boolean isSimilar(final ItemStack other) {
		// Compares type only; Bukkit also compares durability and meta.
		return other != null && other.type == type;
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof ItemStack && ((ItemStack)other).type == type && ((ItemStack)other).amount == amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount);
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + "}";
	}
}
