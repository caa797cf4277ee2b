// Stand-in of the Bukkit API in stubs/, not the real one: a boss bar's style.
package org.bukkit.boss;

public enum BarStyle {
	SOLID
}
