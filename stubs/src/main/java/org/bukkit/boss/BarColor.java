// Stand-in of the Bukkit API in stubs/, not the real one: a boss bar's color.
package org.bukkit.boss;

public enum BarColor {
	GREEN
}
