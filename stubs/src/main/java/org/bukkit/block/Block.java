// Stand-in of the Bukkit API in stubs/, not the real one: a block of a material.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private final Material type;

	public Block(final Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}
}
