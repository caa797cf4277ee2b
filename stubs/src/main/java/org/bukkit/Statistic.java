// Stand-in of the Bukkit API in stubs/, not the real one: the statistics that the craft and mini challenges count.
package org.bukkit;

public enum Statistic {
	CRAFT_ITEM, JUMP, ANIMALS_BRED, SLEEP_IN_BED
}
