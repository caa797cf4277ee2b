// Stand-in of the Bukkit API in stubs/, not the real one: the materials that config.yml names.
package org.bukkit;

public enum Material {
	APPLE, BREAD, COOKED_BEEF, CARROT, GOLDEN_CARROT,
	STONE, DIRT, OAK_LOG, SAND, COAL_ORE,
	COBBLESTONE, GRAVEL, ROTTEN_FLESH,
	COD, SALMON, PUFFERFISH, TROPICAL_FISH,
	STICK, TORCH, CRAFTING_TABLE, OAK_PLANKS,
	IRON_INGOT, GOLD_INGOT, GLASS
}
